/*
 * Builds a dialog with two radio options, whose labels come from string resources, plus a negative
 * and a positive button. The constructor only stores the Context and the default Display.
 * builder() creates the Dialog and every view field, so it must be called before any other method,
 * or those methods will hit null fields. Callers attach button listeners, show the dialog, and
 * then read the choice as 0 or 1 through getcheck().
 */
package com.evvenix.fy_gyob.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evvenix.fygyob.R;

public class UserRelationDialog {

	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private Display display;
	private Button btn_neg;
	private Button btn_pos;

	private 	RadioGroup groupview;

	public   UserRelationDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The display is kept so that builder() can size the dialog relative to the screen width.
		display = windowManager.getDefaultDisplay();
	}

	public UserRelationDialog builder() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.pirse_dialog_ui, null);

		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos =  (Button) view.findViewById(R.id.btn_pos);
		dialog = new Dialog(context,R.style.AlertDialogStyle);
		groupview = 	 (RadioGroup) view.findViewById(R.id.radioGroup1);
		
		
		 RadioButton r0=(RadioButton) view.findViewById(R.id.radio0);
	       RadioButton r1=(RadioButton) view.findViewById(R.id.radio1);
	    	 r0.setText(R.string.user_relation_jvbao);
	    	 r1.setText(R.string.user_relation_lahei);
		dialog.setContentView(view);

		// Dialog takes 85% of the screen width
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

		return this;
	}
 
	 
 
	public UserRelationDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public void show() {
		dialog.show();
	}
    public void  dismiss(){
    	// Uses cancel rather than dismiss, so any cancel listener set on the Dialog also runs.
    	dialog.cancel();
    }
     public void setoncancel(View.OnClickListener linseter){
    	// A null listener is ignored, and any listener already set on the button stays in place.
    	if (linseter!=null) {
    		btn_neg.setOnClickListener(linseter);
		}
     }
     public void setonOK(View.OnClickListener linseter){
     	if (linseter!=null) {
     		btn_pos.setOnClickListener(linseter);
 		}
      }
     
     public int  getcheck(){
    	 // Starts at 0, so when no option is checked (-1) or the id is unknown, the result is 0,
    	 // the same as for the first option.
    	 int reback=0;
    	 int id = groupview.getCheckedRadioButtonId();
    	  
			switch (id) {
			
			case  R.id.radio0:
				  reback=0;
				break;
			case     R.id.radio1:
			  reback=1;
			 break;
			}
    	 return reback;
     }
     
	  
}
