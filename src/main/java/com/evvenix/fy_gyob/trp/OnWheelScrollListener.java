/*
 * Callback pair signalling when a WheelView starts and finishes scrolling.
 */
package com.evvenix.fy_gyob.trp;

import com.evvenix.fy_gyob.dialog.WheelView;

public interface OnWheelScrollListener {
	
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
