// Stand-in for afinal's AjaxCallBack: FinalHttp calls one of these on the main looper; the body
// arrives as a String.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
