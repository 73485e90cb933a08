/*
 * Sizes itself to a set width-to-height ratio within the space the parent offers, then lets
 * FrameLayout lay out its children at that exact size. setAspectRatio stores the ratio and asks
 * for a new layout pass, and onMeasure applies the ratio during that pass.
 */
package com.envcat.gles;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that measures itself to a width/height ratio inside the space it is given.
 */
public class AspectFrameLayout extends FrameLayout {

	/**
	 * Zero or below, including the starting -1, turns the ratio off, so onMeasure passes the
	 * parent's specs through unchanged.
	 */
	private double aspectRatio = -1;

	public AspectFrameLayout(Context context) {
		super(context);
	}

	public AspectFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAspectRatio(double ratio) {
		// Only a changed ratio triggers a new layout pass.
		if (ratio != aspectRatio) {
			aspectRatio = ratio;
			requestLayout();
		}
	}

	/**
	 * Keeps the side that fits and shrinks the other: 640/480 in 1000x600 gives 800x600.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (aspectRatio > 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = MeasureSpec.getSize(heightMeasureSpec);
			if (width > height * aspectRatio) {
				width = (int) (height * aspectRatio);
			} else {
				// Example: with 640/480 in 600x1000, 600 is not above 1000*1.333, so the width
				// stays 600 and the height becomes 600/1.333, truncated to 450.
				height = (int) (width / aspectRatio);
			}
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
