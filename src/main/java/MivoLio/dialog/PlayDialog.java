/*
 * Floating music badge drawn directly through WindowManager rather than as a Dialog.
 * showCustomToast builds the window parameters, inflates the cover view and adds it to the window.
 * The cover is loaded with controllerListener, whose final-image callback starts an endless
 * rotation. hideAndPause and showAndStart toggle visibility and the animator while the view stays
 * attached, whereas hideCustomToast removes the view and drops the window manager and animator so
 * the next show starts fresh.
 */
package MivoLio.dialog;

import PrideVel.DensityUtil;
import PrideVel.ImageLoadUtil;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import me.quavitor.act.www.AppApplication;
import me.quavitor.act.www.R;

public class PlayDialog {
    private Context context;
    private WindowManager mWM;
    private WindowManager.LayoutParams mParams;
    private View mView;
    private SimpleDraweeView musicCover;
    private ImageView  ivClose;
    private ObjectAnimator rotation;
    /**
     * Rotation begins only once the final image is set, so a failed load leaves the cover still.
     */
    private ControllerListener controllerListener=new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
            super.onFinalImageSet(id, imageInfo, anim);
            startAnim();
        }
        @Override
        public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
            super.onIntermediateImageSet(id, imageInfo);
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
        }
    };
    public PlayDialog(Context context){
        this.context=context;
    }
    public void initToast() {
        mWM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mParams = new WindowManager.LayoutParams();
        // A 58 dp square placed 130 dp by 210 dp from the window origin; it is not focusable, so
        // it does not take key input from the window beneath.
        mParams.height = DensityUtil.dip2px(context,58);
        mParams.width = DensityUtil.dip2px(context,58);
        mParams.x=DensityUtil.dip2px(context,130);
        mParams.y=DensityUtil.dip2px(context,210);
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    }


    // 显示自定义Toast
    public void showCustomToast(String playCover) {
        // initToast runs on every show, so mWM and mParams are rebuilt even after hideCustomToast
        // has cleared mWM.
        initToast();
        mView = View.inflate(context, R.layout.music_floatview, null);
        musicCover = (SimpleDraweeView) mView.findViewById(R.id.musicfloat_iv_cover);
        ivClose=(ImageView) mView.findViewById(R.id.musicfloat_iv_close);

        ImageLoadUtil.loadImage(playCover,musicCover, DensityUtil.dip2px(context,58),DensityUtil.dip2px(context,58),controllerListener);

        mWM.addView(mView, mParams);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // Closing stops the play service only when getPlayService() returns one; the badge
             // itself is not removed here.
             if(AppApplication.appContext.getPlayService()!=null)
                 AppApplication.appContext.mPlayService.doStop();

            }
        });
    }
    //属性动画
    public void startAnim(){
        // The animator is created once and bound to the current musicCover; one full turn takes
        // 10000 ms at constant speed and restarts forever.
        if(rotation==null) {
            rotation = ObjectAnimator.ofFloat(musicCover, "rotation", 0f, 360f);
            rotation.setRepeatMode(ObjectAnimator.RESTART);
            rotation.setRepeatCount(ObjectAnimator.INFINITE);
            rotation.setInterpolator(new LinearInterpolator());
            rotation.setDuration(10000);
        }
        rotation.start();
    }
    // 隐藏自定义Toast
    public void hideCustomToast() {
        if(rotation!=null)
            rotation.cancel();
        if (mView != null) {
            if (mView.getParent() != null) {
                mWM.removeView(mView);
            }
            mView = null;
            mWM = null;
            // Clearing rotation makes the next startAnim build a new animator for the newly
            // inflated cover view instead of the removed one.
            rotation=null;
        }
    }
    public void hideAndPause(){
        if(mView!=null)
            mView.setVisibility(View.GONE);
        if(rotation!=null)
            rotation.cancel();
    }
    public void showAndStart(){
        if(mView!=null)
            mView.setVisibility(View.VISIBLE);
        if(rotation!=null)
            rotation.start();
    }
}
