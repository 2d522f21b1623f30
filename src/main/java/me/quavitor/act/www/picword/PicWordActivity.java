/*
 * Shows a guide screen whose image switcher cycles through three drawables with fade transitions,
 * changing every 5000 ms. initPresenter installs the activity as the switcher's view factory, sets
 * the animations and posts a runnable that advances the shared index, shows the next image and
 * reposts itself. makeView builds each frame from the current index. All bound buttons deliver
 * clicks to onClick, and the static toPicWordActivity starts the screen.
 */
package me.quavitor.act.www.picword;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.OnClick;

import me.quavitor.act.www.R;
import me.quavitor.act.www.base.ToolbarActivity;

public class PicWordActivity extends ToolbarActivity implements ViewSwitcher.ViewFactory {


    /**
     * Starts the screen with a plain explicit intent and no extras, so a new instance begins on
     * the first image with Iindex 0.
     */
    public static void toPicWordActivity(Context context) {
        Intent intent = new Intent(context, PicWordActivity.class);
        context.startActivity(intent);
    }

    @Bind(R.id.tv_quatrain_picture_count)
    TextView tvQuatrainPictureCount;
    @Bind(R.id.vp_quatrain_guide)
    ImageSwitcher vpQuatrainGuide;
    @Bind(R.id.ll_quatrain_guide_bottom_bts)
    LinearLayout llQuatrain;

    /**
     * Index into mImageIds of the image being shown; makeView reads it and the timer runnable
     * advances it, both on the main thread.
     */
    private int Iindex = 0;

    /**
     * Delay in milliseconds before the first switch and between every later switch.
     */
    private int DuringTime = 5000;

    @Override
    public String getMainTitle() {

        return "制作图文";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_picword;
    }

    @Override
    protected void initPresenter() {
        /**
         * 设置自动轮播图
         */
        vpQuatrainGuide.setFactory(this);
        // setFactory above makes the switcher call makeView for both of its frames, so each starts
        // on image 0; these fade animations then apply to every later image change.
        vpQuatrainGuide.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        vpQuatrainGuide.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));

        // The runnable reposts itself on the switcher each time it runs, so the slideshow
        // continues as long as the view's message queue runs it.
        vpQuatrainGuide.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Wraps from the last index back to 0; with three images the shown order after the
                // initial 0 is 1, 2, 0, 1 and so on.
                if (Iindex == mImageIds.length - 1) {
                    Iindex = 0;
                } else {
                    Iindex++;
                }
                // The switcher loads the drawable into its hidden frame and swaps frames with the
                // fade out and fade in animations.
                vpQuatrainGuide.setImageResource(mImageIds[Iindex]);
                vpQuatrainGuide.postDelayed(this, DuringTime);//循环播放
            }
        }, DuringTime);


    }

    @Override
    public void onLocationSuccess() {

    }

    /**
     * The binder routes clicks on all seven listed ids here through debouncing listeners, so
     * view.getId() is the only way to tell the sources apart.
     */
    @OnClick({
            R.id.tv_quatrain_guide_cancel,
            R.id.tv_quatrain_album,
            R.id.tv_quatrain_camera,
            R.id.tv_quatrain_cloud,
            R.id.ll_quatrain_guide_album,
            R.id.tv_quatrain_tip_choose,
            R.id.vp_quatrain_guide
    })
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                return;
        }
    }

    /**
     * 创建用于图片切换时使用的ImageView
     *
     * @return 返回用于轮播图的ImageView
     */
    @Override
    public View makeView() {
        // Each frame fills its parent and scales the drawable down to fit without cropping,
        // showing the image at the current index.
        ImageView i = new ImageView(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        i.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        i.setLayoutParams(lp);
        i.setImageResource(mImageIds[Iindex]);
        return i;
    }

    /**
     * 资源文件数组
     */
    private static final Integer[] mImageIds = {
            R.drawable.words_pre_ch_01,
            R.drawable.words_pre_ch_02,
            R.drawable.words_pre_ch_03
    };

}
