/*
 * Splash screen that shows a logo and caption, then opens MainTabActivity after a short delay.
 * onCreate inflates the layout, binds the views and calls initView. initView asks HomePresenter to
 * refresh user info and, only when sdcard permission is held, to fetch a logo. It then picks the
 * image source from a Logo JSON stored in preferences and schedules navigation through toHome.
 * onDestroy cancels that pending navigation before unbinding the views.
 */
package me.quavitor.act.www;

import PubStatic.DownLoaderDir;

import UmModel.Logo;

import UmPresenter.HomePresenter;

import PrideVel.ImageLoadUtil;
import PrideVel.MD5Util;
import PrideVel.PermissionUtils;
import PrideVel.PrefsUtil;
import PrideVel.StringUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.io.File;

public class SplashActivity extends Activity {
    Context context;
    @Bind(R.id.splash_logo)SimpleDraweeView splashLogo;
    @Bind(R.id.splash_name)TextView splashName;
    private Handler handler;
    HomePresenter homePresenter;
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Binding must come before initView, which writes to splashLogo and splashName.
        ButterKnife.bind(this);
        initView();
    }

    public void initView(){
        context=this;
        homePresenter=new HomePresenter(context);
        homePresenter.updateUserInfo();
        if(PermissionUtils.checkSdcardPermission(this)) {
            homePresenter.getLogo();
        }
        // A blank LOGO entry, JSON that parses to null, or a Logo with a blank image all fall back
        // to the bundled resource image below.
        String logoStr=PrefsUtil.getString("LOGO",context);
        if(StringUtil.isNotBlank(logoStr)){
            Gson gson=new Gson();
            Logo logo=gson.fromJson(logoStr, Logo.class);
            if(logo!=null){
                if(StringUtil.isNotBlank(logo.image)){
                    // The caption replaces the layout's text only when it has more than five
                    // characters; for example, a four-character text is ignored.
                    if(StringUtil.isNotBlank(logo.text)&& logo.text.length()>5){
                        splashName.setText(logo.text);
                    }
                    // The local file name is the MD5 of the image URL plus .jpg inside the logo
                    // directory, so an already downloaded copy is used instead of the URL.
                    String localPath= DownLoaderDir.logoDir+ MD5Util.getMD5String(logo.image)+".jpg";
                    File file=new File(localPath);
                    if(file.exists()){
                        ImageLoadUtil.loadImage("file:///"+localPath,splashLogo);
                    }else{
                        ImageLoadUtil.loadImage(logo.image,splashLogo);
                    }
                }else {
                    // default splash logo resource id
                    int imgRid = 2130837771;
                    ImageLoadUtil.loadImage("res:///" + imgRid, splashLogo);
                }
            }else{
                int imgRid = 2130837771;
                ImageLoadUtil.loadImage("res:///" + imgRid, splashLogo);
            }
        }else{
            int imgRid = 2130837771;
            ImageLoadUtil.loadImage("res:///" + imgRid, splashLogo);
        }
        toHome();
    }

    /**
     * A single Handler is kept so that onDestroy can cancel the delayed navigation; without this,
     * a destroyed splash would still start MainTabActivity after 1.5 seconds.
     */
    public void toHome() {
        if(handler==null){
            handler=new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toMainAct();
            }
        }, 1500L);
    }


    private void toMainAct(){
        Intent intent=new Intent(this, MainTabActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Finishing takes the splash off the back stack, so Back from the main screen does not
        // return to it.
        finish();
    }

    @Override
    protected void onDestroy() {
        if(handler!=null){
            // A null token removes every pending runnable and message on this handler, including
            // the delayed navigation.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
