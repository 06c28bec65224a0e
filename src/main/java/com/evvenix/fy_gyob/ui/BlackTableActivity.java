/*
 * Shows a blacklist of users loaded page by page from the server into a SwipeListView backed by
 * BlackTableAdpter. onCreate builds the list around an empty data list and then requests page 1.
 * initdata sends a GET with page and size query parameters and the stored "UUIDkey" as the
 * "client" header. On code 200 it parses the content as UserBean records, replacing the adapter's
 * rows for page 1 and appending them for any later page. Codes 302 and 303 redirect to
 * LoginActivity, and other codes show a toast.
 */
package com.evvenix.fy_gyob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solmelix.father.BaseActivity;
import com.solmelix.util.NetWorkUtil;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.nineoldandroids.view.SwipeListView;
import com.evvenix.fy_gyob.LoginActivity;
import com.evvenix.fy_gyob.adpter.BlackTableAdpter;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fy_gyob.bean.ReturnBean;
import com.evvenix.fy_gyob.bean.UserBean;
import com.evvenix.fygyob.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class BlackTableActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Page size, sent as the __size query parameter on every request.
     */
    private static final int listsize = 100;

    private TextView titleView;

    private SwipeListView listview;

    private BlackTableAdpter adpter;

    /**
     * Starts empty so the list can be attached and shown before the first response arrives.
     */
    List<UserBean> data = new ArrayList<UserBean>();

    /**
     * Starts at 1 and is incremented after each successful page; initdata takes its page from its
     * argument, not from this field.
     */
    private int xpage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ((FYApplication) getApplication()).addactivity(this);
        setnotififull();
        setContentView(R.layout.blacktable_ui);
        findview();
        // Only the first page is requested at start-up.
        initdata(1);
    }

    private void findview()
    {
        ImageView BackView = (ImageView) findViewById(R.id.back);
        BackView.setOnClickListener(this);
        BackView.setImageResource(R.drawable.back_icon);
        BackView.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("黑名单");

        listview = (SwipeListView) findViewById(R.id.id_swipelistview);
        // The adapter receives the activity, the data list and the list view before it is attached
        // to the list.
        adpter = new BlackTableAdpter();
        adpter.setactivity(this);
        adpter.setdata(data);
        adpter.setswipview(listview);
        listview.setAdapter(adpter);
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent();
        switch (v.getId())
        {
        case R.id.back:
            uifinish(this);
            break;
        default:
            break;
        }
    }

    /**
     * 加载黑名单分页数据
     * 
     * @param page 页码
     */
    private void initdata(final int page)
    {
        // With no connection, shows the net_false toast and sends nothing.
        if (NetWorkUtil.getinitstance().isnetnow(this))
        {
            FinalHttp http = new FinalHttp();
            http.addHeader("client", Sharedpreference.getinitstance(BlackTableActivity.this).getstring("UUIDkey"));
            // Example: page 2 builds ".../blacklists?__page=2&__size=100".
            String path = "https://www.api-host.example/json/cooperate/attention/blacklists?__page=" + page + "&__size=" + listsize;
            Log.i("home", path);
            http.get(path, new AjaxCallBack<Object>()
            {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg)
                {
                    ProgressBarUtil.getinitstance().CloseProgessBar();
                    // On a transport failure, shows get_data_false and defers to the base
                    // callback.
                    ToastUtil.showToast(BlackTableActivity.this, R.string.get_data_false, 2000);
                    super.onFailure(t, errorNo, strMsg);
                }

                @Override
                public void onSuccess(Object t)
                {
                    Log.i("aa", t.toString());
                    try
                    {
                        // A parse or processing error anywhere in this block ends in the
                        // parse_json_err toast from the outer catch.
                        ReturnBean jbean = JSON.parseObject(t.toString(), ReturnBean.class);
                        switch (jbean.code)
                        {
                        case 200:
                            // Here content is a JSON array string, turned into UserBean objects
                            // with JSONArray.parseArray.
                            List<UserBean> jcontent = JSONArray.parseArray(jbean.content, UserBean.class);
                            switch (page)
                            {
                            // Page 1 replaces the adapter's data, so a reload does not duplicate
                            // rows. Later pages are appended to whatever list the adapter
                            // currently holds.
                            case 1:
                                adpter.setdata(jcontent);
                                adpter.notifyDataSetChanged();
                                break;
                            default:
                                adpter.getdata().addAll(jcontent);
                                adpter.notifyDataSetChanged();
                                break;
                            }
                            // Advances only on a 200 reply, after the rows are applied.
                            xpage++;
                            break;

                        case 302:
                        // Codes 302 and 303 both send the user to login and close this screen.
                        case 303:
                            Intent intent = new Intent();
                            intent.setClass(BlackTableActivity.this, LoginActivity.class);
                            startActivity(intent);
                            uifinish(BlackTableActivity.this);
                            break;
                        default:
                            try
                            {
                                // Prefers content over error as the message. The inner try keeps a
                                // failure here from reaching the outer catch and showing a
                                // misleading parse-error toast.
                                ToastUtil.showToast(BlackTableActivity.this, jbean.content != null ? jbean.content : jbean.error, 2000);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                    catch (Exception e)
                    {
                        ToastUtil.showToast(BlackTableActivity.this, R.string.parse_json_err, 2000);
                        e.printStackTrace();
                    }
                    // Runs after handling, whether or not the try block threw.
                    super.onSuccess(t);
                }
            });

        }
        else
            ToastUtil.showToast(this, R.string.net_false, 2000);
    }

}
