// Stand-in for the QQ open SDK (com.tencent.tauth, not served): result callback of login/share.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
