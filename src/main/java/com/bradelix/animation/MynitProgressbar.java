/*
 * A compound progress view: both constructors run the two-argument one, which inflates
 * R.layout.mynit_progressbar with attachToRoot set to true, so the layout's views become children
 * of this LinearLayout.
 */
package com.bradelix.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bradelix.mynit.R;

public class MynitProgressbar extends LinearLayout {
	private Context context;

	public MynitProgressbar(Context context) {
		this(context, null);
	}

	public MynitProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflateLayout();
	}

	private void inflateLayout(){
		LayoutInflater.from(context).inflate(R.layout.mynit_progressbar, this, true);
	}
}
