// Stand-in for afinal's net.tsz.afinal.http.AjaxCallBack (no registry serves afinal):
// the answer of a FinalHttp call, delivered on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** The body of the answer (the text, for this code). */
	public void onSuccess(T t) {
	}

	/** A failure: the exception, the HTTP status (0 when there is none) and a message. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
