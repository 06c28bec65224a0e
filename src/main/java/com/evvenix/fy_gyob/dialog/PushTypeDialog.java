/*
 * Dialog that lists publish types supplied as J_bean items through setdata. Tapping one puts its
 * name into the target TextView, stores its id as that view's tag, and closes the dialog.
 */
package com.evvenix.fy_gyob.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.fy_gyob.adpter.PushTypeAdpter;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fygyob.R;

import java.util.ArrayList;
import java.util.List;

public class PushTypeDialog extends Dialog {
	private Context context;
	private ListView listView;
	private TextView Tview;
	/**
	 * Starts empty; setdata replaces it with the caller's list.
	 */
	private List<J_bean> data_s = new ArrayList<J_bean>();
	private PushTypeAdpter adpter; 

	public PushTypeDialog(Context context) {
		super(context);
	}

	public PushTypeDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Reuses the payment-type layout and overwrites its title.
		setContentView(R.layout.paytype_dialog_ui);
		TextView tiptext =  (TextView)findViewById(R.id.tip);
		tiptext.setText("发布类型");
		
		adpter = new PushTypeAdpter();
		adpter.setactivity((Activity) context);
		adpter.setdata(data_s);
		listView = (ListView)findViewById(R.id.listView1);
		listView.setAdapter(adpter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (Tview != null) {
					J_bean bean = data_s.get(position);
					Tview.setText(bean.name);
					Tview.setTag(bean.id);
				}			
				cancel();
			}
		});
	}

	public void setTextView(TextView textview) 
	{
		Tview = textview;

	}
	/**
	 * The adapter is created in onCreate, so this must be called after the dialog is shown. The
	 * field and the adapter get the same list, so click positions match the displayed items.
	 */
	public void setdata(List<J_bean> datas)
	{
		this.data_s = datas;
		adpter.setdata(datas);
		adpter.notifyDataSetChanged();
	}
}
