/*
 * GridView that, when its height is WRAP_CONTENT, asks to be measured at its full content height,
 * which suits a grid placed inside another scrolling parent.
 */
package com.solmelix.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomGridView extends GridView {
	public Handler callback = null;
	
	public CustomGridView(Context context) {
		super(context);
	}
	
	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = heightMeasureSpec;
		if(getLayoutParams().height == LayoutParams.WRAP_CONTENT){
			// MeasureSpec keeps the mode in the top two bits, so MAX_VALUE >> 2 (536870911) fits
			// in the size field. With AT_MOST, the grid takes as much height as its rows need.
			expandSpec = MeasureSpec.makeMeasureSpec(  
	                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);  
		}
        super.onMeasure(widthMeasureSpec, expandSpec); 
	} 
}
