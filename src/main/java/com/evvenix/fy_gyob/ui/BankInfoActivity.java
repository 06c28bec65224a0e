/*
 * Lets the user enter a bank card number and cardholder name and submits them to the server's
 * bank-card endpoint. The fields are prefilled from a J_bean passed in the launching intent.
 * onClick checks the inputs and only then calls initskillinfo, which posts them with the stored
 * "UUIDkey" value as the "client" header. The reply code decides the outcome: 200 sets result 1000
 * and closes, 302 or 303 opens LoginActivity, and any other code toasts the server's error.
 */
package com.evvenix.fy_gyob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.father.BaseActivity;
import com.solmelix.util.NetWorkUtil;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.evvenix.fy_gyob.LoginActivity;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fy_gyob.bean.ReturnBean;
import com.evvenix.fygyob.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 类描述：绑定银行卡
 */
public class BankInfoActivity extends BaseActivity implements View.OnClickListener
{
    private TextView titleView;

    private EditText numcodeView, rmbView, NameView;

    /**
     * Bean from the launching intent; findview reads its bankcard and name, and the R.id.conunt
     * branch of onClick reads its rmb.
     */
    private J_bean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Read before findview(bean) runs, because findview dereferences bean.bankcard and
        // bean.name.
        bean = (J_bean) getIntent().getSerializableExtra("intentkey_1");
        ((FYApplication) getApplication()).addactivity(this);
        setnotififull();
        setContentView(R.layout.bankinfo_ui);
        findview(bean);
    }

    /**
     * Sends the card code and owner name only when isnetnow reports a connection; with no
     * connection it returns without any request or message.
     */
    private void initskillinfo(String code, String name)
    {
        if (NetWorkUtil.getinitstance().isnetnow(this))
        {
            // The progress bar opened here is closed at the start of both the failure and the
            // success callback.
            ProgressBarUtil.getinitstance().DisplayProgessBar(this, "", "", true);
            FinalHttp http = new FinalHttp();
            String path = "https://www.api-host.example/json/cooperate/reliable/bankcard";
            // The server identifies the client by the "UUIDkey" value kept in shared preferences.
            http.addHeader("client", Sharedpreference.getinitstance(BankInfoActivity.this).getstring("UUIDkey"));
            AjaxParams params = new AjaxParams();
            // Posted as form fields "owner" and "card", exactly as typed, with no trimming.
            params.put("owner", name);
            params.put("card", code);

            http.post(path, params, new AjaxCallBack<Object>()
            {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg)
                {
                    ProgressBarUtil.getinitstance().CloseProgessBar();
                    // On a transport failure, shows the get_data_false string and then lets the
                    // base callback run.
                    ToastUtil.showToast(BankInfoActivity.this, R.string.get_data_false, 2000);
                    super.onFailure(t, errorNo, strMsg);
                }

                @Override
                public void onSuccess(Object t)
                {
                    Log.i("aa", t.toString() + "<<<<<<<");
                    ProgressBarUtil.getinitstance().CloseProgessBar();
                    try
                    {
                        // Any exception, whether from parsing or from the switch below, is caught
                        // and reported with the parse_json_err toast.
                        ReturnBean basebean = JSON.parseObject(t.toString(), ReturnBean.class);
                        // 返回码
                        switch (basebean.code)
                        {
                        case 200:
                            // Result code 1000 is set before finishing so the caller that started
                            // this screen for a result receives it.
                            setResult(1000);
                            uifinish(BankInfoActivity.this);
                            ToastUtil.showToast(BankInfoActivity.this, "提交成功", 2000);
                            break;
                        // Codes 302 and 303 share one branch: open the login screen and close this
                        // one.
                        case 302:
                        case 303:
                            Intent intent = new Intent();
                            intent.setClass(BankInfoActivity.this, LoginActivity.class);
                            startActivity(intent);
                            uifinish(BankInfoActivity.this);
                            break;
                        default:
                            // Any other code shows the server-supplied error text.
                            ToastUtil.showToast(BankInfoActivity.this, basebean.error, 2000);
                            break;
                        }
                    }
                    catch (Exception e)
                    {
                        ToastUtil.showToast(BankInfoActivity.this, R.string.parse_json_err, 2000);
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Wires the back arrow and submit button to this listener and sets the title. The "next"
     * button gets a listener but is hidden with GONE. Known card and name values are prefilled.
     */
    private void findview(J_bean bean)
    {
        ImageView BackView = (ImageView) findViewById(R.id.back);
        BackView.setOnClickListener(this);
        BackView.setImageResource(R.drawable.back_icon);
        BackView.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.title);
        Button Next = (Button) findViewById(R.id.next);
        Next.setText("提交");
        Next.setVisibility(View.GONE);
        Next.setOnClickListener(this);
        titleView.setText("绑定银行卡");
        numcodeView = (EditText) findViewById(R.id.numcode);
        // Prefills only when the bean's value is non-empty by isEmpty; otherwise the layout's own
        // text stays.
        if (!isEmpty(bean.bankcard))
            numcodeView.setText(bean.bankcard);
        NameView = (EditText) findViewById(R.id.name);
        if (!isEmpty(bean.name))
            NameView.setText(bean.name);
        findViewById(R.id.button1).setOnClickListener(this);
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
        case R.id.conunt:
            rmbView.setText(bean.rmb + "");
            break;
        case R.id.button1:
            String code = numcodeView.getText().toString();
            String name = NameView.getText().toString();
            // Card length must be 8 to 25 characters inclusive. For example, a 7-character entry
            // fails and a 16-digit number passes. isEmpty is tested first, and spaces count toward
            // the length.
            if (isEmpty(code) || code.length() > 25 || code.length() < 8)
            {
                ToastUtil.showToast(this, "请输入正确格式的卡号", 2000);
                return;
            }
            // The name is only checked for emptiness, not for format or length.
            if (isEmpty(name))
            {
                ToastUtil.showToast(this, "请输入正确的持卡人姓名", 2000);
                return;
            }
            // Reached only after both checks pass, so the request always carries a non-empty card
            // and name.
            initskillinfo(code, name);
            break;
        default:
            break;
        }
    }

}
