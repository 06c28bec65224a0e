/*
 * Shows a list of child categories handed over by the opening screen instead of loading them from
 * the network. onCreate reads the list from the intent extra "IdValueKey" before building the
 * view, and initview hands it to the adapter. The layout and title match the top-level category
 * screen, and the back button closes it.
 */
package com.evvenix.fy_gyob.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelix.father.BaseActivity;
import com.solmelix.view.DropDownListView;
import com.evvenix.fy_gyob.adpter.CategroyChildAdapter;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fy_gyob.bean.CategroyChildlistBean;
import com.evvenix.fygyob.R;

import java.util.ArrayList;

public class CategoryChildActivity extends BaseActivity implements View.OnClickListener
{
    CategroyChildAdapter adapter;

    private ArrayList<CategroyChildlistBean> children;

    private DropDownListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        ((FYApplication) getApplication()).addactivity(this);
        super.onCreate(savedInstanceState);
        setnotififull();
        // Unchecked cast of the serializable extra; if the extra is missing, children is null and
        // that null is what the adapter receives.
        children = (ArrayList) getIntent().getSerializableExtra("IdValueKey");
        setContentView(R.layout.category_ui);
        initview();
    }

    private void initview()
    {
        ((TextView) findViewById(R.id.title)).setText(R.string.can_str);
        ImageView BackView = (ImageView) findViewById(R.id.back);
        BackView.setOnClickListener(this);
        BackView.setImageResource(R.drawable.back_icon);
        BackView.setVisibility(View.VISIBLE);
        listview = (DropDownListView) findViewById(R.id.list);
        adapter = new CategroyChildAdapter();
        adapter.setactivity(this);
        adapter.setdata(children);
        // Pull-down and bottom loading are off because the full list is already in hand.
        listview.setOnBottomStyle(false);
        listview.setAutoLoadOnBottom(false);
        listview.setDropDownStyle(false);
        listview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.back:
            uifinish(this);
            break;
        default:
            break;
        }
    }

}
