/*
 * Dialog that lists the payment types from a string-array resource. When one is tapped, it writes
 * that entry's text into the TextView given by setTextView and then closes.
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

import com.evvenix.fy_gyob.adpter.PaytypeAdpter;
import com.evvenix.fygyob.R;

import java.util.ArrayList;
import java.util.List;

public class PayTypeDialog extends Dialog {
	private Context context;
	private ListView listView;
	private TextView Tview;


	public PayTypeDialog(Context context) {
		super(context);
	}

	/**
	 * Only this constructor keeps the context, which onCreate casts to Activity for the adapter.
	 */
	public PayTypeDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paytype_dialog_ui);
		String[] data = getContext().getResources().getStringArray(
				R.array.type_pay_array_str);
		// The same list feeds both the adapter and the click handler, so a clicked position
		// indexes the entry shown there.
		final List<String> data_s = new ArrayList<String>();
		for (int i = 0; i < data.length; i++) {
			data_s.add(data[i]);
		}

		PaytypeAdpter adpter = new PaytypeAdpter();
		adpter.setactivity((Activity) context);
		adpter.setdata(data_s);
		listView = (ListView)findViewById(R.id.listView1);
		listView.setAdapter(adpter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (Tview != null) {
					String str  = data_s.get(position);
					Tview.setText(str);
				}
			
				// Closes the dialog on every click, even when no target TextView was set.
				cancel();
			}
		});
	}

	public void setTextView(TextView textview) {
		Tview = textview;

	}
}
