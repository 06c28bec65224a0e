/*
 * Callback reporting a click on a WheelView, with the clicked item's index.
 */
package com.evvenix.fy_gyob.trp;

import com.evvenix.fy_gyob.dialog.WheelView;

public interface OnWheelClickedListener {
	
	void onItemClicked(WheelView wheel, int itemIndex);
}
