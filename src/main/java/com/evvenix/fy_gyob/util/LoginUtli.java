/*
 * Posts a user's code and password to a login endpoint and, on a code 200 reply, saves the code, a
 * SHA-256 hex digest of the password and the returned user's logo and name to shared preferences,
 * and sets the application-wide user bean. The request is asynchronous, so success only flips an
 * instance flag that initlogin returns.
 */
package com.evvenix.fy_gyob.util;

import android.app.Activity;
import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;

import com.alibaba.fastjson.JSON;
import com.solmelix.util.NetWorkUtil;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fy_gyob.bean.ReturnBean;
import com.evvenix.fy_gyob.bean.UserBean;
import com.evvenix.fygyob.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class LoginUtli {
	   private boolean islogin=false;
		/*用户登录*/
		public boolean initlogin(final Activity activity,final String user,final String  password){
			// Without a network connection no request is sent; the toast shows and false is
			// returned at once.
			if(!NetWorkUtil.getinitstance().isnetnow(activity)){
				ToastUtil.showToast(activity, R.string.login_false, 2000);
				return false;
			}else{
				FinalHttp http = new FinalHttp();
		    	AjaxParams parmars=new AjaxParams();
		    	parmars.put("code", user+"");
		    	parmars.put("password", password+"");
		    	final String path="https://api.service.example/json/phone/app/login";
		    	http.post(path, parmars, new AjaxCallBack<Object>() {
		    		@Override
		    		public void onFailure(Throwable t, int errorNo, String strMsg) {
		    			ToastUtil.showToast(activity, R.string.login_false, 2000);
		    			super.onFailure(t, errorNo, strMsg);
		    		}
		    		@Override
		    		public void onSuccess(Object t) {
		    		   Log.i("aa", t.toString());
		    		   ReturnBean jbean=JSON.parseObject(t.toString(), ReturnBean.class);
		    		   ProgressBarUtil.getinitstance().CloseProgessBar();
		    		   // Only code 200 counts as success; any other code shows the same toast as a
		    		   // transport failure.
		    		   if(jbean.code==200){
		    			   Sharedpreference.getinitstance(activity).setstring("CodeValueKey", user);
		    			   Sharedpreference.getinitstance(activity).setstring("PassWordValueKey", digest(password));
		    			   UserBean ubean=JSON.parseObject(jbean.content,UserBean.class);
		    			   FYApplication.userbean=ubean;
		    			   Sharedpreference.getinitstance(activity).setstring("LogoValueKey",ubean.logo);
		    			   Sharedpreference.getinitstance(activity).setstring("NameValueKey",ubean.name);
			    		   islogin=true;
		    		   }else{
		    			   ToastUtil.showToast(activity, R.string.login_false, 2000);   
		    		   }
		    		   super.onSuccess(t);
		    		}
		    	});
			}
			// Returns the flag as it stands when the call ends, before the callback has run, so
			// true here reflects an earlier successful login on this instance.
			return islogin;	
		}
		/*本地只存密码的摘要(SHA-256), 用来判断是否已登录, 不存明文*/
		public static String digest(String password){
			try {
				// Signum 1 reads the 32 digest bytes as a non-negative number, and %064x pads it
				// to 64 hex digits, so a digest starting with a zero byte keeps its full length.
				return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8"))));
			} catch (Exception e) {
				// A null password also lands here, since its NullPointerException is caught and
				// wrapped.
				throw new IllegalStateException(e);
			}
		}
}
