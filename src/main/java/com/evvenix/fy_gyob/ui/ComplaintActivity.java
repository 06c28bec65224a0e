/*
 * Takes free-text complaint content and posts it to the server's complaint endpoint. onClick
 * rejects empty input on the ok button and then calls initskillinfo. That method shows a progress
 * bar and sends the text as "content", with the stored "UUIDkey" value as the "client" header. A
 * 200 reply closes the screen with a success toast, 302 or 303 opens LoginActivity, and other
 * codes toast the server's error.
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
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.solmelix.view.ClearEditText;
import com.evvenix.fy_gyob.LoginActivity;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fy_gyob.bean.ReturnBean;
import com.evvenix.fygyob.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 类描述：投诉
 */
public class ComplaintActivity extends BaseActivity implements View.OnClickListener
{
    private TextView titleView;

    /**
     * The input read by onClick when the ok button is tapped.
     */
    private ClearEditText complaintView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ((FYApplication) getApplication()).addactivity(this);
        setnotififull();
        setContentView(R.layout.complaint_ui);
        findview();
    }

    /**
     * Posts only when isnetnow reports a connection; otherwise it returns without a request or
     * message.
     */
    private void initskillinfo(String content)
    {
        if (NetWorkUtil.getinitstance().isnetnow(this))
        {
            // Closed again at the start of both the failure and the success callback.
            ProgressBarUtil.getinitstance().DisplayProgessBar(this, "", "", true);
            FinalHttp http = new FinalHttp();
            String path = "https://www.api-host.example/json/cooperate/complain/add";
            http.addHeader("client", Sharedpreference.getinitstance(ComplaintActivity.this).getstring("UUIDkey"));
            AjaxParams params = new AjaxParams();
            // The only form field, sent as typed with no trimming here.
            params.put("content", content);
            http.post(path, params, new AjaxCallBack<Object>()
            {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg)
                {
                    ProgressBarUtil.getinitstance().CloseProgessBar();
                    // A transport failure reports the login_false string resource and then defers
                    // to the base callback.
                    ToastUtil.showToast(ComplaintActivity.this, R.string.login_false, 2000);
                    super.onFailure(t, errorNo, strMsg);
                }

                @Override
                public void onSuccess(Object t)
                {
                    Log.i("aa", t.toString() + "<<<<<<<");
                    ProgressBarUtil.getinitstance().CloseProgessBar();
                    try
                    {
                        // Any exception while parsing or handling the reply falls to the catch
                        // below and shows parse_json_err.
                        ReturnBean basebean = JSON.parseObject(t.toString(), ReturnBean.class);
                        // 返回码
                        switch (basebean.code)
                        {
                        case 200:
                            // The screen is finished first, and the success toast still shows
                            // because it is raised with this activity's context.
                            uifinish(ComplaintActivity.this);
                            ToastUtil.showToast(ComplaintActivity.this, "提交成功", 2000);
                            break;
                        // Codes 302 and 303 both route to the login screen and close this one.
                        case 302:
                        case 303:
                            Intent intent = new Intent();
                            intent.setClass(ComplaintActivity.this, LoginActivity.class);
                            startActivity(intent);
                            uifinish(ComplaintActivity.this);
                            break;
                        default:
                            // Any other code shows the error text returned by the server.
                            ToastUtil.showToast(ComplaintActivity.this, basebean.error, 2000);
                            break;
                        }
                    }
                    catch (Exception e)
                    {
                        ToastUtil.showToast(ComplaintActivity.this, R.string.parse_json_err, 2000);
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Wires the back and ok buttons to this listener, sets the title, and keeps the input field
     * for onClick.
     */
    private void findview()
    {
        ImageView BackView = (ImageView) findViewById(R.id.back);
        BackView.setOnClickListener(this);
        BackView.setImageResource(R.drawable.back_icon);
        BackView.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("投诉");
        findViewById(R.id.ok).setOnClickListener(this);
        complaintView = (ClearEditText) findViewById(R.id.eq);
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

        case R.id.ok:
            String eq = complaintView.getText().toString();
            // An empty complaint is stopped here with a prompt, so initskillinfo never posts empty
            // content.
            if (isEmpty(eq))
            {
                ToastUtil.showToast(this, "请输入投诉内容", 2000);
                return;
            }
            initskillinfo(eq);
            break;
        default:
            break;
        }
    }
}
