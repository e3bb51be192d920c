// Stand-in for Fresco's SimpleDraweeView: an ImageView that shows what its controller loads.
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.interfaces.DraweeController;

public class SimpleDraweeView extends ImageView {
    private DraweeController controller;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setController(DraweeController draweeController) {
        controller = draweeController;
        if (draweeController != null) {
            // Starts loading at once, even if the view is not attached; Fresco waits until the
            // view is attached.
            draweeController.loadInto(this);
        }
    }

    public DraweeController getController() {
        return controller;
    }
}
