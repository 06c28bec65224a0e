/*
 * Runs a one-to-one chat screen: it embeds an EaseUI chat fragment built from the launching
 * intent's extras and titles the screen with the peer's name or id. On creation it sends two
 * asynchronous requests: one asks for the relation with the peer and passes the result to the
 * Handler, which sets RelationType or closes the screen; the other fetches the peer's name to
 * retitle the screen. The "more" popup reads RelationType to choose between follow and unfollow,
 * and also offers block and report. Each of these actions sends the stored "UUIDkey" value as a
 * "client" header and branches on the reply's code: 200 is success, 302 and 303 send the user to
 * login, and any other code shows the server's error text.
 */
package com.easemob.chatuidemo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.ui.EaseChatFragment;
import com.solmelix.util.NetWorkUtil;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.solmelix.util.XUtil;
import com.evvenix.fy_gyob.LoginActivity;
import com.evvenix.fy_gyob.bean.NickNameBean;
import com.evvenix.fy_gyob.bean.ReturnBean;
import com.evvenix.fy_gyob.ui.AddPopWindow;
import com.evvenix.fygyob.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天页面
 *
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to the newest instance in onCreate and cleared in onDestroy only if it still points to
     * this one, so a closing older screen does not clear a newer one.
     */
    public static ChatActivity activityInstance;
    /**
     * Starts with the fallback title from onCreate; getusernickname overwrites it when the name
     * lookup succeeds.
     */
    private TextView Tview;
    private ImageView MoreView;
    /**
     * Peer id from the "userId" extra. It is the "user" or "code" parameter of every request here,
     * and onNewIntent compares against it to decide whether to reuse this screen.
     */
    String toChatUsername;
    /**
     * Picks the popup's first action: 0 means the tap follows, 1 means it unfollows. It is also
     * passed to AddPopWindow.settext. The Handler sets it from the relation status, and a
     * successful follow sets it to 1.
     */
    private int RelationType = 0;
    /**
     * Holds the raw status from the relation query, or 1 after a successful follow and 4 after a
     * successful unfollow.
     */
    private int relationship;
    /**
     * The "next" button; onCreate hides it, but the relation and follow callbacks still change its
     * text.
     */
    private Button BkView;
    /**
     * Display name from the "username" extra; when it is empty the title uses the id instead.
     */
    private String Username;
    /**
     * 聊天fragment
     */
    private EaseChatFragment chatFragment;

    /**
     * Created with no explicit Looper, so it binds to the thread that builds the activity, and
     * handleMessage runs there. Only what == 1 is handled; obj carries the relation status posted
     * by attention().
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The status is read through toString so a boxed Integer works. 0 and 2 set
                    // RelationType to 0, 1 and 3 set it to 1, 4 closes the screen, and any other
                    // value leaves RelationType unchanged. Example: content 3 gives RelationType
                    // 1, so the popup's first entry calls initcancelguanzhu.
                    switch (Integer.parseInt(msg.obj.toString())) {
                        case 0:// 对方状态0为关注
                            // Only status 0 also relabels the hidden button.
                            BkView.setText(R.string.user_relation_friend);
                            RelationType = 0;
                            break;

                        case 1:
                            RelationType = 1;
                            break;
                        case 2:

                            RelationType = 0;
                            break;
                        case 3:// 3为互赞
                            RelationType = 1;
                            break;
                        case 4:

                            // Status 4: a toast shows the blocked-list message and the screen
                            // closes at once with the slide transition.
                            ToastUtil.showToast(ChatActivity.this,
                                    R.string.other_in_you_blanklist, 2000);

                            uifinish(ChatActivity.this);
                            break;

                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requestWindowFeature throws once content has
        // been added.
        setnotififull();
        setContentView(R.layout.em_activity_chat);
        activityInstance = this;
        // 获取传过来的参数
        toChatUsername = getIntent().getExtras().getString("userId");
        Username = getIntent().getExtras().getString("username");

        // The whole extras bundle becomes the fragment's arguments, so the fragment reads the same
        // keys that were passed to this activity.
        chatFragment = new ChatFragment();
        // 传入参数
        chatFragment.setArguments(getIntent().getExtras());
        // The fragment goes into R.id.container, which must exist in em_activity_chat; commit()
        // only schedules the transaction, it does not run it at once.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, chatFragment).commit();
        ImageView BackView = (ImageView) findViewById(R.id.back);
        BackView.setOnClickListener(this);
        BackView.setImageResource(R.drawable.back_icon);
        BackView.setVisibility(View.VISIBLE);
        Tview = (TextView) findViewById(R.id.title);
        // Fallback title: the id is used when no display name was passed. Example: userId "u1"
        // with no username gives "与 u1 对话" until the name lookup returns.
        if (XUtil.isEmpty(Username)) {
            Tview.setText("与 " + toChatUsername + " 对话");
        } else {
            Tview.setText("与 " + Username + " 对话");
        }
        // Hidden from the start; only its text changes later.
        BkView = (Button) findViewById(R.id.next);
        BkView.setOnClickListener(this);
        BkView.setVisibility(View.GONE);
        MoreView = (ImageView) findViewById(R.id.more);
        MoreView.setOnClickListener(this);
        MoreView.setVisibility(View.VISIBLE);
        MoreView.setImageResource(R.drawable.icon_popu_w);

        // 判断对方状态是不是已拉黑
        attention(toChatUsername);
        getusernickname(toChatUsername);
        // Sets the avatar URL on the logged-in user's own profile, looked up by the stored
        // "CodeValueKey"; the file parameter comes from the stored "LogoValueKey".
        EaseUI.EaseUserProfileProvider userInfoProvider = EaseUI.getInstance()
                .getUserProfileProvider();
        if (userInfoProvider != null) {
            try {
                EaseUser userInfo = userInfoProvider
                        .getUser(Sharedpreference.getinitstance(ChatActivity.this)
                                .getstring("CodeValueKey"));
                userInfo.setAvatar("http://www.app-server.example/default/people/user/logo/download?file="+Sharedpreference.getinitstance(ChatActivity.this)
                        .getstring("LogoValueKey"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only when it still names this instance.
        if (activityInstance == this)
            activityInstance = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 保证只有一个聊天页面
        String username = intent.getStringExtra("userId");
        // Same peer: the new intent goes to the default handling and this screen stays. Different
        // peer: this screen finishes and the intent is started again, so only one chat screen
        // remains, now for the new peer.
        if (toChatUsername.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Hands back handling to the fragment instead of the default, which would finish the
        // activity.
        chatFragment.onBackPressed();
    }

    public String getToChatUsername() {
        return toChatUsername;
    }

    @Override
    public void onClick(View v) {
        // Back closes with the slide transition. "More" builds a new popup on every tap, labelled
        // from the current RelationType.
        switch (v.getId()) {
            case R.id.back:
                uifinish(this);
                break;
            case R.id.more:
                final AddPopWindow addPopWindow = new AddPopWindow(this);
                // RelationType is read when the popup opens, so a follow that finishes later
                // affects only the next popup.
                addPopWindow.settext(RelationType);
                addPopWindow.showPopupWindow(v);
                addPopWindow
                        .setOnClickListener(new android.view.View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // On any entry tap, the icon switches to its open variant and the
                                // popup closes before the action runs.
                                MoreView.setImageResource(R.drawable.icon_popu_open);
                                addPopWindow.dismiss();

                                switch (v.getId()) {
                                    case R.id.add_task_layout:// 关注或取消关注
                                        // Values other than 0 and 1 do nothing.
                                        switch (RelationType) {

                                            case 0:

                                                initguanzhu(toChatUsername);
                                                break;
                                            case 1:

                                                initcancelguanzhu(toChatUsername);
                                                break;

                                            default:
                                                break;
                                        }
                                        break;

                                    case R.id.team_member_layout:// 拉黑

                                        // Block; on success the chat screen closes.
                                        initlahei(toChatUsername);
                                        break;
                                    case R.id.j_member_layout:// 举报
                                        // Report; on success the screen stays open.
                                        initjvbao(toChatUsername);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });

                break;

            default:
                break;
        }
    }

    // 关闭activity
    protected void uifinish(Activity activity) {
        // overridePendingTransition must follow finish() right away so the slide animation
        // replaces the default exit animation.
        activity.finish();
        activity.overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

    // 全屏
    @SuppressLint("InlinedApi")
    public void setnotififull() {
        // Called before setContentView, so the title bar can still be removed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // API 19 and above get a translucent status bar; below that the translucent-navigation
        // flag is set instead. @SuppressLint("InlinedApi") hides the lint warning about that
        // API-19 constant on the older path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // Translucent status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

    }

    /**
     * 拉黑
     *
     * @param user
     */
    private void initlahei(String user) {
        // With no network the call returns without any message or request. Otherwise a progress
        // bar opens, and each callback closes it with Cdpbar().
        if (NetWorkUtil.getinitstance().isnetnow(ChatActivity.this)) {
            ProgressBarUtil.getinitstance().DisplayProgessBar(ChatActivity.this,
                    "", "", true);

            // A new client per call, with the "client" header taken from the stored "UUIDkey"; the
            // peer is sent as the "user" query parameter of a GET.
            FinalHttp http = new FinalHttp();
            AjaxParams parmars = new AjaxParams();
            String path = "https://www.app-server.example/json/cooperate/attention/blacklist";
            http.addHeader("client", Sharedpreference
                    .getinitstance(ChatActivity.this).getstring("UUIDkey"));
            parmars.put("user", user);
            http.get(path, parmars, new AjaxCallBack<Object>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    // Transport failure: a generic failure toast. The progress bar is hidden here
                    // just as on success.
                    ToastUtil.showToast(ChatActivity.this, R.string.login_false,
                            2000);
                    ProgressBarUtil.getinitstance().Cdpbar();
                    super.onFailure(t, errorNo, strMsg);
                }

                @Override
                public void onSuccess(Object t) {
                    ProgressBarUtil.getinitstance().Cdpbar();
                    Log.i("aa", t.toString() + "<<<<<<<");

                    try {
                        ReturnBean Bean = JSON.parseObject(t.toString(),
                                ReturnBean.class);
                        // 200 shows a toast and closes the chat. 302 falls through to 303, which
                        // opens LoginActivity, closes this screen and shows a re-login toast. Any
                        // other code shows the server's error text.
                        switch (Bean.code) {
                            case 200:// 成功
                                ToastUtil.showToast(ChatActivity.this, "拉黑成功",
                                        2000);
                                uifinish(ChatActivity.this);// 关闭本Activity
                                break;

                            case 302:// false,请求的URL地址已临时移到其他位置
                                // 跳回登录界面重新登录
                            case 303:// false,请求的URL地址已永久移走其他位置

                                // 跳回登录界面重新登录
                                Intent intent = new Intent();
                                intent.setClass(ChatActivity.this,
                                        LoginActivity.class);
                                startActivity(intent);
                                uifinish(ChatActivity.this);// 关闭本Activity

                                ToastUtil.showToast(ChatActivity.this,
                                        R.string.no_loading, 2000);

                                break;
                            default:
                                ToastUtil.showToast(ChatActivity.this,
                                        Bean.error, 2000);
                                break;
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(ChatActivity.this,
                                R.string.parse_json_err, 2000);
                        e.printStackTrace();
                    }
                }

            });
        }
    }

    /**
     * 关注
     *
     * @param user
     */
    private void initguanzhu(String user) {
        // Same pattern as the other actions, but this one uses POST. Only this request and
        // attention() use POST.
        if (NetWorkUtil.getinitstance().isnetnow(ChatActivity.this)) {
            ProgressBarUtil.getinitstance().DisplayProgessBar(
                    ChatActivity.this, "", "", true);
            FinalHttp http = new FinalHttp();
            AjaxParams parmars = new AjaxParams();
            String path = "https://www.app-server.example/json/cooperate/attention/active";
            http.addHeader("client", Sharedpreference
                    .getinitstance(ChatActivity.this).getstring("UUIDkey"));
            parmars.put("user", user);
            http.post(path, parmars, new AjaxCallBack<Object>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    ProgressBarUtil.getinitstance().Cdpbar();
                    ToastUtil.showToast(ChatActivity.this, R.string.login_false,
                            2000);
                    super.onFailure(t, errorNo, strMsg);
                }

                @Override
                public void onSuccess(Object t) {
                    Log.i("aa", t.toString() + "<<<<<<<关注");
                    ProgressBarUtil.getinitstance().Cdpbar();
                    try {
                        ReturnBean Bean = JSON.parseObject(t.toString(),
                                ReturnBean.class);
                        // Success moves the state to "following": the button text becomes
                        // block/report, and RelationType 1 makes the next popup offer unfollow.
                        switch (Bean.code) {
                            case 200:// 成功
                                BkView.setText(getResources().getString(R.string.user_relation_lahei)
                                        + "/" + getResources().getString(R.string.user_relation_jvbao));
                                relationship = 1;
                                RelationType = 1;
                                break;
                            case 302:
                            // Session codes: go to login, close this screen, then show the toast.
                            case 303:// 跳回登录界面重新登录
                                Intent intent = new Intent();
                                intent.setClass(ChatActivity.this,
                                        LoginActivity.class);
                                startActivity(intent);
                                uifinish(ChatActivity.this);// 关闭本Activity
                                ToastUtil.showToast(ChatActivity.this,
                                        R.string.no_loading, 2000);
                                break;
                            default:
                                ToastUtil.showToast(ChatActivity.this,
                                        Bean.error, 2000);
                                break;
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(ChatActivity.this,
                                R.string.parse_json_err, 2000);
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 取消关注
     *
     * @param user
     */
    private void initcancelguanzhu(String user) {
        // Unfollow request, sent as a GET with the same "user" parameter and "client" header.
        if (NetWorkUtil.getinitstance().isnetnow(ChatActivity.this)) {
            ProgressBarUtil.getinitstance().DisplayProgessBar(
                    ChatActivity.this, "", "", true);

            FinalHttp http = new FinalHttp();
            AjaxParams parmars = new AjaxParams();
            String path = "https://www.app-server.example/json/cooperate/attention/active/cancel";
            http.addHeader("client", Sharedpreference
                    .getinitstance(ChatActivity.this).getstring("UUIDkey"));
            parmars.put("user", user);
            http.get(path, parmars, new AjaxCallBack<Object>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    ProgressBarUtil.getinitstance().Cdpbar();
                    ToastUtil.showToast(ChatActivity.this, R.string.login_false,
                            2000);
                    super.onFailure(t, errorNo, strMsg);
                }

                @Override
                public void onSuccess(Object t) {
                    Log.i("aa", t.toString() + "<<<<<<<取消关注");
                    ProgressBarUtil.getinitstance().Cdpbar();
                    try {
                        ReturnBean Bean = JSON.parseObject(t.toString(),
                                ReturnBean.class);
                        // 200 records status 4 and closes the chat. RelationType is left as it is
                        // because the screen is gone.
                        switch (Bean.code) {
                            case 200:// 成功
                                BkView.setText(R.string.user_relation_friend);
                                relationship = 4;
                                uifinish(ChatActivity.this);// 关闭本Activity
                                break;

                            case 302:// false,请求的URL地址已临时移到其他位置
                                // 跳回登录界面重新登录
                            case 303:// false,请求的URL地址已永久移走其他位置

                                // 跳回登录界面重新登录
                                Intent intent = new Intent();
                                intent.setClass(ChatActivity.this,
                                        LoginActivity.class);
                                startActivity(intent);
                                uifinish(ChatActivity.this);// 关闭本Activity

                                ToastUtil.showToast(ChatActivity.this,
                                        R.string.no_loading, 2000);

                                break;
                            default:
                                ToastUtil.showToast(ChatActivity.this,
                                        Bean.error, 2000);
                                break;
                        }

                    } catch (Exception e) {
                        ToastUtil.showToast(ChatActivity.this,
                                R.string.parse_json_err, 2000);
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 举报
     *
     * @param user
     */
    private void initjvbao(String user) {
        // Report request; it follows the same shape, with the GET parameter "user".
        if (NetWorkUtil.getinitstance().isnetnow(ChatActivity.this)) {
            ProgressBarUtil.getinitstance().DisplayProgessBar(
                    ChatActivity.this, "", "", true);

            FinalHttp http = new FinalHttp();
            AjaxParams parmars = new AjaxParams();
            String path = "https://www.app-server.example/json/cooperate/report/add";
            http.addHeader("client", Sharedpreference
                    .getinitstance(ChatActivity.this).getstring("UUIDkey"));
            parmars.put("user", user);
            http.get(path, parmars, new AjaxCallBack<Object>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    ProgressBarUtil.getinitstance().Cdpbar();
                    ToastUtil.showToast(ChatActivity.this, R.string.login_false,
                            2000);
                    super.onFailure(t, errorNo, strMsg);
                }

                @Override
                public void onSuccess(Object t) {
                    ProgressBarUtil.getinitstance().Cdpbar();
                    Log.i("aa", t.toString() + "<<<<<<<取消关注");
                    try {
                        ReturnBean Bean = JSON.parseObject(t.toString(),
                                ReturnBean.class);
                        // Success only shows a toast, with no change of state, so the same peer
                        // can be reported again.
                        switch (Bean.code) {
                            case 200:// 成功
                                ToastUtil.showToast(ChatActivity.this, "举报成功",
                                        2000);
                                break;

                            case 302:// false,请求的URL地址已临时移到其他位置
                                // 跳回登录界面重新登录
                            case 303:// false,请求的URL地址已永久移走其他位置

                                // 跳回登录界面重新登录
                                Intent intent = new Intent();
                                intent.setClass(ChatActivity.this,
                                        LoginActivity.class);
                                startActivity(intent);
                                uifinish(ChatActivity.this);// 关闭本Activity

                                ToastUtil.showToast(ChatActivity.this,
                                        R.string.no_loading, 2000);

                                break;
                            default:
                                ToastUtil.showToast(ChatActivity.this,
                                        Bean.error, 2000);
                                break;
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(ChatActivity.this,
                                R.string.parse_json_err, 2000);
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 判断关注关系
     *
     * @param user
     */
    private void attention(String user) {
        // Relation query, run from onCreate. It uses org.json rather than fastjson, so a missing
        // "code", "content" or "error" key throws a JSONException.
        if (NetWorkUtil.getinitstance().isnetnow(ChatActivity.this)) {
            ProgressBarUtil.getinitstance().DisplayProgessBar(
                    ChatActivity.this, "", "", true);

            FinalHttp http = new FinalHttp();
            AjaxParams parmars = new AjaxParams();
            String path = "https://www.app-server.example/json/cooperate/attention/relation";
            http.addHeader("client", Sharedpreference
                    .getinitstance(ChatActivity.this).getstring("UUIDkey"));
            parmars.put("user", user);
            http.post(path, parmars, new AjaxCallBack<Object>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    ProgressBarUtil.getinitstance().Cdpbar();
                    ToastUtil.showToast(ChatActivity.this, R.string.login_false,
                            2000);
                    super.onFailure(t, errorNo, strMsg);

                }

                @Override
                public void onSuccess(Object t) {
                    ProgressBarUtil.getinitstance().Cdpbar();
                    try {
                        JSONObject jb = new JSONObject(t.toString());
                        // Only 200 carries a relation status, read from the int field "content".
                        switch (jb.getInt("code")) {
                            case 200:// 成功

                                int attention = jb.getInt("content");

                                // The status travels to the UI through the Handler with what = 1,
                                // which matches the only case handleMessage handles. Example:
                                // content 0 sets RelationType 0 and relabels the button.
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = attention;
                                handler.sendMessage(msg);
                                // Stores the raw status alongside what the Handler sets.
                                relationship = attention;

                                break;

                            case 302:// false,请求的URL地址已临时移到其他位置
                                // 跳回登录界面重新登录
                            case 303:// false,请求的URL地址已永久移走其他位置

                                // 跳回登录界面重新登录
                                Intent intent = new Intent();
                                intent.setClass(ChatActivity.this,
                                        LoginActivity.class);
                                startActivity(intent);
                                uifinish(ChatActivity.this);// 关闭本Activity

                                ToastUtil.showToast(ChatActivity.this,
                                        R.string.no_loading, 2000);

                                break;
                            default:
                                // Non-session errors show the server's "error" string; if that key
                                // is missing, the JSONException below shows the parse-error toast
                                // instead.
                                ToastUtil.showToast(ChatActivity.this,
                                        jb.getString("error"), 2000);

                                break;
                        }

                    } catch (JSONException e) {
                        ToastUtil.showToast(ChatActivity.this,
                                R.string.parse_json_err, 2000);
                        e.printStackTrace();
                    }
                    Log.i("aa", t.toString() + "<<<<<<<关注");
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here: the screen closes with the slide transition and true is
        // returned. Every other key goes to the default handling.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            uifinish(this);
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void getusernickname(String user) {
        // Name lookup: no network check and no progress bar, and a failure only calls the default
        // handler, so the fallback title stays.
        FinalHttp http = new FinalHttp();
        AjaxParams parmars = new AjaxParams();
        String path = "https://www.app-server.example/json/people/user/object";

        http.addHeader("client", Sharedpreference
                .getinitstance(ChatActivity.this).getstring("UUIDkey"));

        // Unlike the other requests, the peer id is sent under the key "code".
        parmars.put("code", user);

        http.get(path, parmars, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override

            // 用户信息返回
            public void onSuccess(Object t) {
                Log.i("aa", t.toString());
                try {

                    ReturnBean basebean;
                    NickNameBean userbean;

                    basebean = JSON.parseObject(t.toString(), ReturnBean.class);

                    // Only 200 changes anything: the "content" string is parsed again as
                    // NickNameBean, and its name becomes the title. Other codes, including 302 and
                    // 303, are ignored.
                    switch (basebean.code) {

                        case 200:// 成功
                            userbean = JSON.parseObject(basebean.content,
                                    NickNameBean.class);
                            Log.i("aa", "与 " + userbean.name + " 对话");
                            Tview.setText("与 " + userbean.name + " 对话");
                            break;

                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }


}
