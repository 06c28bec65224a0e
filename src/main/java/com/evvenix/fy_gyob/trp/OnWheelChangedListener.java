/*
 * Callback reporting a WheelView change, with its previous and new integer values.
 */
package com.evvenix.fy_gyob.trp;

import com.evvenix.fy_gyob.dialog.WheelView;

public interface OnWheelChangedListener {
	
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
