/*
 * Turns each QQ share outcome into a single toast on the activity given at construction.
 * Completion ignores the response object, and an error appends its message after a colon when
 * there is one.
 */
package com.solradex.common.share;

import android.app.Activity;

import com.solradex.common.tools.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ 分享结果回调：完成、出错、取消都只给出一条提示。
 */
public class BaseUIListener implements IUiListener {
    private Activity mContext;

    public BaseUIListener( Activity context ) {
        this.mContext = context;
    }

    @Override
    public void onComplete( Object response ) {
        ToastUtil.showToast( mContext , "分享成功" );
    }

    @Override
    public void onError( UiError e ) {
        // errorMessage may be null; the toast then shows only the fixed text.
        ToastUtil.showToast( mContext , "分享失败" + ( e != null && e.errorMessage != null ? "：" + e.errorMessage : "" ) );
    }

    @Override
    public void onCancel( ) {
        ToastUtil.showToast( mContext , "分享已取消" );
    }
}
