/*
 * Shows a splash screen that may display a cached logo with a caption, subscribes push tags until
 * a stored flag says it is done, and opens HomePageActivity after two seconds. onCreate creates
 * the Handler before initView, because initView ends by posting the delayed jump on it. onDestroy
 * sets a flag and removes pending callbacks so the jump does not fire after the screen is gone.
 * onActivityResult restarts the delay when a result for CODE comes back OK.
 */
package com.solradex.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meizu.cloud.pushsdk.PushManager;
import com.solradex.android.R;
import com.solradex.android.model.LogoInfo;
import com.solradex.android.mvp.download.DownPicPresenter;
import com.solradex.common.common.DownloadDir;
import com.solradex.common.tools.AppUtils;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.MD5Utils;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.tools.SystemUtils;

import java.io.File;

public class SplashActivity extends Activity {
    private Context mContext;
    private Handler mHandler;
    private ImageView ivLogo;
    private TextView tvSplash;
    /**
     * Set in onDestroy; the delayed runnable checks it so a destroyed activity never starts the
     * home screen.
     */
    private boolean isDestroy;
    /**
     * Second guard read by the delayed runnable; while true the jump to the home screen is held
     * back.
     */
    private boolean isConsole = false;
    /**
     * Request code that onActivityResult matches before restarting the delay.
     */
    public static final int CODE = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Must be created before initView runs, since delayToHome posts on it.
        mHandler = new Handler();
        mContext = this;

        initView();
        // Tags are subscribed on each launch until the isBind preference is true.
        boolean isBind = (boolean) SPUtil.get(mContext, "isBind", false);
        if (!isBind) {
            PushManager.subScribeTags(
                    this,
                    "YOUR_MEIZU_APP_ID",
                    "YOUR_MEIZU_APP_KEY",
                    PushManager.getPushId(mContext),
                    "Android," + AppUtils.getVersionCode(mContext) + "," +
                            SystemUtils.getModel() + "," + SystemUtils.getManufacturer());
            // The flag is stored only when a push id exists, so a launch without one retries the
            // subscription next time.
            if (StringUtils.isNotBlank(PushManager.getPushId(mContext))) {
                SPUtil.put(mContext, "isBind", true);
            }
        }
    }

    private void initView() {
        ivLogo = (ImageView) findViewById(R.id.ivLogo);
        tvSplash = (TextView) findViewById(R.id.tvSplash);

        String logoJson = (String) SPUtil.get(mContext, "logoInfo", "");
        if (StringUtils.isNotBlank(logoJson)) {
            Gson gson = new Gson();
            LogoInfo logoInfo = gson.fromJson(logoJson, LogoInfo.class);

            // The cached file name is the MD5 of the image value plus .jpg under the download
            // directory.
            String localPath = DownloadDir.saveDir + MD5Utils.encodeMD5(logoInfo.image) + ".jpg";
            File localFile = new File(localPath);
            boolean isDownPic = (boolean) SPUtil.get(mContext, logoInfo.image, false);
            // Both the file and a true preference keyed by the image value are needed; otherwise a
            // download starts and this launch keeps the default splash.
            if (localFile.exists() && isDownPic) {
                GlideUtils.loadImage(mContext, localPath, ivLogo);
                tvSplash.setTextColor(Color.WHITE);
                if (StringUtils.isNotBlank(logoInfo.text)) {
                    tvSplash.setText(logoInfo.text);
                    // 20 dp converted to pixels pads the caption on the left, right and bottom.
                    int left = DisplayUtils.dip2px(mContext, 20);
                    tvSplash.setPadding(left, 0, left, left);
                }
            } else {
                new DownPicPresenter().downPic(mContext, logoInfo.image);
            }
        }
        // Runs whether or not logo data exists, so leaving the splash never waits on the download.
        delayToHome();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CODE) {
            if (resultCode == Activity.RESULT_OK) {
                isConsole = false;
                delayToHome();
                return;
            }
        }
    }

    /**
     * 跳转到主页
     */
    public void delayToHome() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroy && !isConsole) {
                    startActivity(new Intent(mContext, HomePageActivity.class));
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                }
            }
        }, 2000);
    }


    @Override
    protected void onDestroy() {
        // Removing every callback cancels the pending 2000 ms jump; the flag blocks it if the
        // runnable still runs.
        isDestroy = true;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
