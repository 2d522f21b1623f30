/*
 * Full-screen image browser. A pager shows either plain image URLs or favourite-picture records,
 * chosen by the TYPE extra, and keeps a "current/total" label in step with the page. A title-bar
 * icon or a long press opens an action dialog whose rows drive saving to the SD card, favouriting
 * or deleting, and setting wallpaper. Saving and wallpaper share one path: a local copy is taken
 * from the image cache when possible, otherwise DownPicPresenter fetches it, and downSuccess uses
 * downType to decide what to do with the file. Presenter results come back through the
 * ISavePicView and ILoadPicView callbacks.
 */
package me.quavitor.act.www.home;

import PubStatic.CommonValue;
import PubStatic.DownLoaderDir;
import PubStatic.Event;

import UmModel.ActionBean;
import UmModel.FavPic;

import UmPresenter.DownPicPresenter;
import UmPresenter.SavePicPresenter;

import PrideVel.FileUtil;
import PrideVel.ImageLoadUtil;
import PrideVel.PermissionUtils;
import PrideVel.StringUtil;
import PrideVel.SystemBarHelper;
import PrideVel.ToastUtil;
import PrideVel.WallpaperManagerProxy;

import MivoLio.MultiTouchViewPager;
import MivoLio.TranslatePageTransformer;
import MivoLio.dialog.ActionMoreDialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.relex.photodraweeview.PhotoDraweeView;
import me.quavitor.act.www.IView.ILoadPicView;
import me.quavitor.act.www.IView.ISavePicView;
import me.quavitor.act.www.R;
import me.quavitor.act.www.base.BaseActivity;

public class PicBrowserActivity extends BaseActivity implements AdapterView.OnItemClickListener, ISavePicView, ILoadPicView {
    /**
     * mPosition is the start page from the intent. mType 0 means a list of URL strings and any
     * other value a list of FavPic records; 1 also turns the dialog's second action into delete.
     */
    private int mPosition, mType;
    /**
     * Set by downPic(int) before each network download, and to 1 when a save is copied from the
     * image cache. downSuccess reads it to either report the saved file or apply that file as
     * wallpaper.
     */
    private int downType = 1;//1保存 2壁纸

    private SavePicPresenter savePicPresenter;
    private DownPicPresenter downPicPresenter;
    /**
     * imageList holds one URI per pager page. favPics, when set, stays index-aligned with it so
     * delete can find the record for the current page.
     */
    private ArrayList<String> imageList;
    private ArrayList<FavPic> favPics;

    private ImagePagerAdapter adapter;
    private List<ActionBean> actions;
    private ActionMoreDialog actionMoreDialog;

    @Bind(R.id.viewpager)
    MultiTouchViewPager viewPager;
    @Bind(R.id.tvPicIndex)
    TextView tvPicIndex;
    @Bind(R.id.topBar)
    RelativeLayout topBar;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vp_pic;
    }

    /**
     * Opens the browser on a list of URL strings. No TYPE extra is sent, so the activity reads
     * mType as 0. The cast requires context to be an Activity for the zoom-in transition.
     */
    public static void toArticlePicActivity(Context context, ArrayList<String> images, int pos) {
        Intent intent = new Intent(context, PicBrowserActivity.class);
        intent.putStringArrayListExtra("DATA", images);
        intent.putExtra("POSITION", pos);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.zoom_enter, 0);
    }

    /**
     * Opens the browser on FavPic records sent as a Serializable list. type decides whether the
     * dialog offers delete or favourite.
     */
    public static void toArticlePicActivity(Context context, ArrayList<FavPic> images, int pos, int type) {
        Intent intent = new Intent(context, PicBrowserActivity.class);
        intent.putExtra("DATA", images);
        intent.putExtra("POSITION", pos);
        intent.putExtra("TYPE", type);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.zoom_enter, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarHelper.immersiveStatusBar(this);
        SystemBarHelper.setHeightAndPadding(context, topBar);
        SystemBarHelper.setStatusBarLightMode(this);
        setSwipeBackEnable(false);
        initView();
    }

    @Override
    protected void initPresenter() {
        // Only the save presenter is created here; the download presenter is built lazily in
        // downPic(int).
        savePicPresenter = new SavePicPresenter(this, this);
        savePicPresenter.init();
    }

    @Override
    public void onLocationSuccess() {
    }

    @Override
    public void initView() {
        // If the extras bundle is missing, this empty list stays in place and the pager gets no
        // pages.
        imageList = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mPosition = bundle.getInt("POSITION");
            mType = bundle.getInt("TYPE");
            if (mType == 0) {
                imageList = bundle.getStringArrayList("DATA");
            } else {
                // Each FavPic contributes its image field, so imageList and favPics share indices.
                favPics = (ArrayList) bundle.getSerializable("DATA");
                imageList = new ArrayList<>();
                for (FavPic favPic : favPics) {
                    imageList.add(favPic.image);
                }
            }
        }

        // The label is only filled when there is more than one image. (mPosition + 1) is summed
        // before the string join, so start page 2 of 5 shows "3/5".
        if (imageList != null && imageList.size() > 1) {
            tvPicIndex.setText(mPosition + 1 + "/" + imageList.size());
        }

        // The adapter is set before setCurrentItem so the start position falls inside its page
        // count.
        viewPager.setPageTransformer(true, new TranslatePageTransformer());
        adapter = new ImagePagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(mPosition);
        // The listener is attached after jumping to mPosition, so the first page's label comes
        // from the code above, not from onPageSelected.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (imageList != null && imageList.size() > 1) {
                    tvPicIndex.setText(position + 1 + "/" + imageList.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @OnClick(R.id.ivPicTitleBarRight)
    public void onClick() {
        showDialog();
    }

    /**
     * The action list is built on the first call and reused, so mType at that moment fixes whether
     * row two is delete (mType 1) or favourite. Row order matters, because onItemClick looks rows
     * up by position.
     */
    public void showDialog() {
        if (actions == null) {
            actions = new ArrayList<>();
            actions.add(new ActionBean("保存图片", "down"));
            actions.add(mType == 1 ? new ActionBean("删除图片", "del") : new ActionBean("收藏图片", "save"));
            actions.add(new ActionBean("设为壁纸", "wallpaper"));
        }
        if (actionMoreDialog == null) {
            actionMoreDialog = new ActionMoreDialog(context, this, actions);
        }

        // A second request while the dialog is showing is ignored. The dismiss listener drops the
        // reference so a later request builds a new dialog.
        if (!actionMoreDialog.isShowing()) {
            actionMoreDialog.showDialog();
            actionMoreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    actionMoreDialog = null;
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (actionMoreDialog != null) {
            actionMoreDialog.dismiss();
        }
        ActionBean actionBean = actions.get(position);
        if (actionBean != null && !StringUtil.isBlank(actionBean.getType())) {
            if (actionBean.getType().equals("down")) {
                downPic();
            } else if (actionBean.getType().equals("del")) {
                delPic();
            } else if (actionBean.getType().equals("save")) {
                savePic();
            } else if (actionBean.getType().equals("wallpaper")) {
                File path = ImageLoadUtil.getCachedImageOnDisk(Uri.parse(getCurrentImage()));
                if (path != null && path.exists()) {
                    setWallPaper(path.getAbsolutePath());
                } else {
                    downPic(2);
                }
            }
        }
    }

    /**
     * Applies the file at path as home-screen wallpaper and toasts the outcome.
     */
    public void setWallPaper(String path) {
        boolean isOK = WallpaperManagerProxy.setHomeWallpaper(context, path);
        ToastUtil.showMessage(context, isOK ? "设置成功！" : "设置失败！");
    }

    /**
     * The pager's page index doubles as the list index, so every action works on the image in
     * view.
     */
    public String getCurrentImage() {
        return imageList.get(viewPager.getCurrentItem());
    }

    public File getDownFile() {
        return new File(CommonValue.getSavePic(getCurrentImage()));
    }

    /**
     * Tries three steps, cheapest first. An existing saved file only gets a message. Otherwise the
     * disk-cache copy is copied across, where a return code of 1 counts as success. Anything else
     * falls back to a network download.
     */
    public void downPic() {
        if (getDownFile().exists()) {
            showMsg("下载成功:" + DownLoaderDir.getSavePicDir().replace(DownLoaderDir.SD + "/", ""));
        } else {
            File cacheFile = ImageLoadUtil.getCachedImageOnDisk(Uri.parse(getCurrentImage()));
            if (cacheFile != null && cacheFile.exists()) {
                int code = FileUtil.copyFile(cacheFile.getPath(), getDownFile().getPath());
                if (code == 1) {
                    // Set explicitly because an earlier wallpaper download may have left downType
                    // at 2.
                    downType = 1;
                    downSuccess();
                    return;
                }
            }
            downPic(1);
        }
    }

    /**
     * Records type before starting, since downSuccess reads it once the download ends. The
     * presenter writes to getDownFile() for the current page.
     */
    public void downPic(int type) {
        downType = type;
        if (downPicPresenter == null) {
            downPicPresenter = new DownPicPresenter(context, this);
        }
        downPicPresenter.downLoadPic(this, getCurrentImage(), getDownFile(), "正在设置中...");
    }

    private void savePic() {
        // The favourite request is only sent when the SD card permission check passes.
        if (PermissionUtils.checkSdcardPermission(this)) {
            savePicPresenter.savePic(getCurrentImage());
        }
    }

    private void delPic() {
        // favPics is only filled when mType is not 0, and the delete row is only offered for mType
        // 1, so this runs only with a record list.
        savePicPresenter.delPic(favPics.get(viewPager.getCurrentItem()).id);
    }

    @Override
    public void setLoadProgress(int progress) {

    }

    @Override
    public void downFail() {
        showMsg("下载失败");
    }

    @Override
    public void downSuccess() {
        // downType 1 reports the folder and asks the media scanner to index the saved file so it
        // shows in galleries. Any other value uses the downloaded file as wallpaper.
        if (downType == 1) {
            showMsg("成功保存到 " + DownLoaderDir.getSavePicDir().replace(DownLoaderDir.SD + "/", "") + " 文件夹");
            String url = imageList.get(viewPager.getCurrentItem());
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + CommonValue.getSavePic(url))));
        } else {
            setWallPaper(getDownFile().getPath());
        }
    }

    @Override
    public void saveSuccess() {
        showMsg(getString(R.string.save_pic_ok));
    }

    @Override
    public void saveFail() {
        showMsg(getString(R.string.save_pic_fail));
    }

    @Override
    public void delSuccess() {
        showMsg("删除成功");
        // The current index is both the position removed from imageList and favPics and the
        // position reported to listeners through EventBus.
        int currentPos = viewPager.getCurrentItem();
        imageList.remove(currentPos);
        favPics.remove(currentPos);
        EventBus.getDefault().post(new Event.DelPicSuccessEvent(currentPos));
        // A new adapter makes the pager rebuild its pages; with PagerAdapter's default item
        // position, existing pages would otherwise be kept.
        adapter = new ImagePagerAdapter();
        viewPager.setAdapter(adapter);
        // Removing the last page moves back one: with 3 images, deleting index 2 leaves size 2 and
        // selects index 1.
        if (currentPos == imageList.size()) {
            currentPos--;
        }
        viewPager.setCurrentItem(currentPos);
    }

    @Override
    public void onBackPressed() {
        // The exit animation is set right after the back handling so the close uses the zoom-out
        // transition.
        super.onBackPressed();
        overridePendingTransition(0, R.anim.zoom_exit);
        finish();
    }

    /**
     * Builds one page view per image on demand. Each page holds a zoomable Fresco view and a
     * progress bar.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup parent, int position) {
            View imageLayout = LayoutInflater.from(context).inflate(R.layout.item_pic_browser, parent, false);
            final PhotoDraweeView mPhotoDraweeView = (PhotoDraweeView) imageLayout.findViewById(R.id.mBigImageView);
            final ProgressBar bar = (ProgressBar) imageLayout.findViewById(R.id.progressBar);
            String pic = imageList.get(position);
            String imageUri = pic;
            // Entries that exist as local files get a file URI prefix; anything else is passed to
            // Fresco as is.
            if (new File(pic).exists()) {
                imageUri = "file:///" + pic;
            }

            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
            controller.setUri(imageUri);
            // Passing the view's previous controller lets Fresco reuse it for the new request.
            controller.setOldController(mPhotoDraweeView.getController());
            controller.setAutoPlayAnimations(true);
            // When the final image arrives, its width and height are passed to the photo view so
            // zooming works on the real image size.
            controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    if (imageInfo == null || mPhotoDraweeView == null) {
                        return;
                    }
                    mPhotoDraweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
                }
            });
            mPhotoDraweeView.setController(controller.build());

            // A long press opens the same action dialog as the title-bar icon; a single tap closes
            // the browser.
            mPhotoDraweeView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    showDialog();
                    return false;
                }
            });
            mPhotoDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // Exceptions from adding the page are printed and swallowed, and the page view is
            // still returned.
            try {
                parent.addView(imageLayout, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }
}
