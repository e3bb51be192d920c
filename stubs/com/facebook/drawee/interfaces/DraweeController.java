// Stand-in for Fresco's DraweeController: here it loads its image into the view it is set on.
package com.facebook.drawee.interfaces;

import android.widget.ImageView;

public interface DraweeController {
    /** Called by the view this controller is set on (the stand-in's link between the two). */
    void loadInto(ImageView view);
}
