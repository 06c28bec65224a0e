// Stand-in for the EaseMob chat SDK's com.easemob.EMCallBack: the answer of an SDK call.
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
