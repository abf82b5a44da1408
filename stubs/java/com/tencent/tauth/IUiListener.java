// Stand-in for QQ Connect's IUiListener.
package com.tencent.tauth;

public interface IUiListener {
    void onCancel();

    void onError(UiError error);

    void onComplete(Object response);
}
