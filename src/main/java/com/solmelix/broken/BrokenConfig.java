/*
 * Package-private settings holder: integer defaults plus a region, view and paint that stay null
 * until assigned.
 */
package com.solmelix.broken;

import android.graphics.Paint;
import android.graphics.Region;
import android.view.View;

class BrokenConfig {
	int complexity = 12;
	int breakDuration = 700;
	int fallDuration = 2000;
	int circleRiftsRadius = 66;

	Region region = null;
	View childView = null;
	Paint paint = null;
}
