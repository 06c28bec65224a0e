/*
 * Shows a list of categories loaded from the server. onCreate registers the screen with the
 * application, sets the layout, starts the request in initdata and then builds the list in
 * initview. The request is asynchronous, so the adapter starts with the empty datas list and the
 * success callback swaps in the parsed content and refreshes it. When a screen started with
 * request code 10000 returns result 10086, that result and its intent are passed on to this
 * screen's caller before this screen closes.
 */
package com.evvenix.fy_gyob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.father.BaseActivity;
import com.solmelix.util.NetWorkUtil;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.ToastUtil;
import com.solmelix.view.DropDownListView;
import com.evvenix.fy_gyob.adpter.CategroyAdpter;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fy_gyob.bean.J_base_bean;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fygyob.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class CategoryActivity extends BaseActivity implements View.OnClickListener
{
    CategroyAdpter adapter;

    private DropDownListView listview;

    /**
     * Empty starting data for the adapter; the success callback replaces it through setdata rather
     * than filling this list.
     */
    List<J_bean> datas = new ArrayList<J_bean>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        ((FYApplication) getApplication()).addactivity(this);
        super.onCreate(savedInstanceState);
        setnotififull();
        setContentView(R.layout.category_ui);
        // The request is started before initview creates the adapter, so the success callback
        // relies on adapter existing by the time it runs.
        initdata();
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
        adapter = new CategroyAdpter();
        adapter.setactivity(this);
        adapter.setdata(datas);
        // These three calls turn off the list's bottom and pull-down styles and bottom
        // auto-loading, so it behaves as a plain list showing the single load.
        listview.setOnBottomStyle(false);
        listview.setAutoLoadOnBottom(false);
        listview.setDropDownStyle(false);
        listview.setAdapter(adapter);
    }

    private void initdata()
    {
        // With no connection, only a toast is shown and the list stays empty; nothing here
        // retries.
        if (NetWorkUtil.getinitstance().isnetnow(this))
        {
            FinalHttp http = new FinalHttp();
            String path = "http://www.api-host.example/json/cooperate/category/trees";
            AjaxParams params = new AjaxParams();
            // The only request parameter, sent with an empty value.
            params.put("parent__na", "");
            Log.i("home", path);
            http.post(path, params, new AjaxCallBack<Object>()
            {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg)
                {
                    // Closes the shared progress bar and tells the user the data could not be
                    // fetched.
                    ProgressBarUtil.getinitstance().CloseProgessBar();
                    ToastUtil.showToast(CategoryActivity.this, R.string.get_data_false, 2000);
                    super.onFailure(t, errorNo, strMsg);
                }

                @Override
                public void onSuccess(Object t)
                {
                    Log.i("aa", t.toString());
                    // The response text is parsed into J_base_bean, and its content list becomes
                    // the adapter's data.
                    J_base_bean Basebean = JSON.parseObject(t.toString(), J_base_bean.class);
                    adapter.setdata(Basebean.content);
                    adapter.notifyDataSetChanged();
                }
            });
        }
        else
            ToastUtil.showToast(this, R.string.net_false, 2000);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
        // Only the pair request 10000 and result 10086 is handled; any other combination is
        // ignored and this screen stays open.
        case 10000:
            switch (resultCode)
            {
            case 10086:
                setResult(10086, data);
                uifinish(this);
                break;

            default:
                break;
            }
            break;

        default:
            break;
        }
    }

}
