/*
 * Shows a launch screen and opens HomePageActivity after two seconds, unless it was started
 * through a shortcut URI. For a matching scheme and path, onCreate goes straight to the publish or
 * postcard screen, or to the home page with a touch extra, and finishes without building the
 * splash. Otherwise initView shows a cached custom logo described by JSON in preferences, or
 * starts downloading it, and then calls delayToHome. isDestroy and isConsole can cancel the
 * pending switch, and onActivityResult schedules a new one.
 */
package me.quavitor.act.www.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solradex.common.common.DownloadDir;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.MD5Utils;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;
import com.solradex.postcard.ui.PostCardActivity;

import java.io.File;

import me.quavitor.act.www.AppApplication;
import me.quavitor.act.www.R;
import me.quavitor.act.www.model.LogoInfo;
import me.quavitor.act.www.mvp.download.DownPicPresenter;
import me.quavitor.act.www.ui.weiyu.PubWeiyuActivity;

public class SplashActivity extends Activity {

    private ImageView ivLogo;
    private TextView tvSplash, tvCopyright;
    private RelativeLayout rlBottom;
    private boolean isDestroy;
    private boolean isConsole = false;
    public static final int CODE = 1;
    private Context mContext;
    private Handler mHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mContext = this;

        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            // Only URIs with this one scheme take the shortcut path; any other data, or none,
            // falls through to the normal splash.
            if (uri != null && TextUtils.equals("flyme_3dtouch", uri.getScheme())) {
                Intent i = new Intent(mContext, HomePageActivity.class);
                if (StringUtils.isNotBlank(uri.getPath())) {
                    if (TextUtils.equals("/pubweiyu", uri.getPath())) {
                        // If getVisible is true, the target screen opens directly. Otherwise the
                        // home page starts with a touch extra naming the target, here "pubweiyu".
                        if (AppApplication.appContext.getVisible()) {
                            startActivity(new Intent(mContext, PubWeiyuActivity.class));
                        } else {
                            i.putExtra("touch", "pubweiyu");
                            startActivity(i);
                        }
                        // Finishing and returning skips initView, so no delayed switch is
                        // scheduled and mHandler stays null.
                        finish();
                        return;
                    }

                    if (TextUtils.equals("/postcard", uri.getPath())) {
                        if (AppApplication.appContext.getVisible()) {
                            startActivity(new Intent(mContext, PostCardActivity.class));
                        } else {
                            i.putExtra("touch", "postcard");
                            startActivity(i);
                        }
                        finish();
                        return;
                    }

                }
            }
        }

        initView();
    }



    private void initView() {
        mHandler = new Handler();
        ivLogo = (ImageView)findViewById(R.id.ivLogo);
        tvSplash = (TextView)findViewById(R.id.tvSplash);
        rlBottom = (RelativeLayout)findViewById(R.id.rlBottom);
        tvCopyright = (TextView)findViewById(R.id.tvCopyright);

        String logoInfoJson = (String)SPUtil.get(mContext, "logoInfo", "");

        if (StringUtils.isNotBlank(logoInfoJson)) {
            LogoInfo logoInfo = new Gson().fromJson(logoInfoJson, LogoInfo.class);
            // The cached file is named by the MD5 of the image value plus .jpg in the download
            // folder, so each image value maps to one file.
            String fileName = DownloadDir.saveDir + MD5Utils.encodeMD5(logoInfo.image) + ".jpg";
            // The file and a true preference flag keyed by the image value must both be present. A
            // file without the flag is not shown and the download runs again.
            if (new File(fileName).exists() && ((boolean)SPUtil.get(mContext, logoInfo.image, false))) {
                GlideUtils.loadImage(mContext, fileName, ivLogo);
                tvSplash.setTextColor(Color.WHITE);
                // With overlay text, the bottom bar gets a background and the text gets 20 dp of
                // padding. Without text, both text views are hidden so only the image shows.
                if (StringUtils.isNotBlank(logoInfo.text)) {
                    tvSplash.setText(logoInfo.text);
                    int padding = DisplayUtils.dip2px(mContext, 20);
                    tvSplash.setPadding(padding, 0, padding, padding);

                    rlBottom.setBackgroundResource(R.drawable.bottom_title_bg);
                } else {
                    tvSplash.setVisibility(View.GONE);
                    tvCopyright.setVisibility(View.GONE);
                }

            } else {
                new DownPicPresenter().downPic(mContext, logoInfo.image);
            }
        }

        // Reached whether or not a logo was found, so every non-shortcut launch schedules the
        // switch from here.
        delayToHome();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result for request CODE with RESULT_OK resumes: isConsole is cleared and a new
        // two-second delay starts.
        if (requestCode == CODE && resultCode == RESULT_OK) {
            isConsole = false;
            delayToHome();
        }
    }

    public void delayToHome() {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both flags are read when the runnable fires, so setting isConsole or destroying
                // the activity within the 2000 ms cancels the switch.
                if(!isDestroy && !isConsole) {
                    startActivity(new Intent(mContext, HomePageActivity.class));
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                }
            }
        }, 2000);
    }


    @Override
    protected void onDestroy() {
        isDestroy = true;
        // mHandler is null after a shortcut launch because initView never ran. Removing all
        // callbacks drops any pending switch.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
