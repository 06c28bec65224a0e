/*
 * Holder of public widget references with no logic of its own. Callers assign each field and read
 * it back later, and any field they never set stays null. The fields cover standard widgets plus
 * this library's BadgeView, CircleImageView and CustomGridView.
 */
package com.solmelix.cache;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.view.BadgeView;
import com.solmelix.view.CircleImageView;
import com.solmelix.view.CustomGridView;

public class CacheView {
	public LinearLayout linear1;
	public Button button1;
	public Button button2;

	public CheckBox cheackbox;
	public RadioButton radioButton;
	public RatingBar ratingbar_1;

	public LinearLayout L1;
	public LinearLayout L2;

	public TextView textview1;
	public TextView textview2;
	public TextView textview3;
	public TextView textview4;
	public ImageView imageview1;
	public ImageView imageview2;
	public WebView webview1;
	public CheckBox checkbox1;
	public RadioButton radiobutton;

	public RelativeLayout relative_1;
	public RelativeLayout relative_2;

	public BadgeView bview;
	public CircleImageView cview1;
	public CircleImageView cview2;

	public TextView TOne;
	public TextView TTwo;
	public TextView TThree;

	public ImageView imageOne;
	public Button but1;
	public Button but2;
	public RelativeLayout R1;
	public RelativeLayout R2;
	public ProgressBar Pbar1;
	public ProgressBar pbar1;
	public ProgressBar pbar2;
	public TextView T1;
	public TextView T2;
	public TextView T3;
	public TextView T4;
	public TextView T5;

	public ImageView Image1;
	public ImageView Image2;
	public ImageView Image1_1;
	public ImageView Image2_2;
	public ImageButton imagebutton;
	public ImageButton imagebutton_1;

	/**
	 * When its height is WRAP_CONTENT, this grid measures to its full content height instead of
	 * scrolling.
	 */
	public CustomGridView cusgridview1;

	//消息列表绑定
	public ImageView M_Image1;
	public TextView M_time1;
	public RelativeLayout Mrelayout;

	/**
	 * The U_ group has the same shape as the M_ group: an image, a time label and a relative
	 * layout.
	 */
	public ImageView U_Image1;
	public TextView U_time1;
	public RelativeLayout Urelayout;

}
