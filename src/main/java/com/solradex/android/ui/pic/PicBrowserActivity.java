/*
 * Full-screen, swipeable image viewer that receives its pictures through Intent extras, either as
 * plain image strings or as favourite records, and shows each one in a zoomable Fresco view. A
 * long press or the title-bar button opens an action dialog. Its items route through onItemClick
 * to the download, delete, save-to-gallery or wallpaper actions. Each action hands work to one of
 * two presenters, which call back through the DownPicView and SavePicView methods. The shared
 * imageList, and favPics when favourites were passed, are indexed by the pager's current item, so
 * both lists and the pager must stay in step.
 */
package com.solradex.android.ui.pic;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.solradex.android.R;
import com.solradex.android.common.CommonValue;
import com.solradex.android.common.Event;
import com.solradex.android.dialog.ActionMoreDialog;
import com.solradex.android.model.ActionBean;
import com.solradex.android.model.FavPic;
import com.solradex.android.mvp.download.DownPicView;
import com.solradex.android.mvp.pic.DownloadPicPresenter;
import com.solradex.android.mvp.pic.SavePicPresenter;
import com.solradex.android.mvp.pic.SavePicView;
import com.solradex.common.base.BaseActivity;
import com.solradex.common.common.DownloadDir;
import com.solradex.common.tools.ImageLoadUtil;
import com.solradex.common.tools.PermissionUtils;
import com.solradex.common.tools.SystemBarHelper;
import com.solradex.common.tools.WallpaperManagerProxy;
import com.solradex.common.views.MultiTouchViewPager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.relex.photodraweeview.PhotoDraweeView;

import org.jsoup.helper.StringUtil;

public class PicBrowserActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener , DownPicView , SavePicView {

    @BindView(R.id.viewpager)
    MultiTouchViewPager viewPager;
    @BindView(R.id.tvPicIndex)
    TextView tvPicIndex;
    @BindView(R.id.topBar)
    RelativeLayout topBar;

    private ArrayList<String> imageList;
    private int mPosition;
    private int mType ;
    private ImagePagerAdapter adapter;
    private SavePicPresenter savePicPresenter;
    private DownloadPicPresenter downPicPresenter;
    private List<ActionBean> actions;
    private ActionMoreDialog actionMoreDialog;
    private ArrayList<FavPic> favPics;
    /**
     * Chooses what downSuccess does after a download finishes: 1 announces a saved picture, and
     * any other value, set to 2 by the wallpaper path, applies the file as wallpaper.
     */
    private int downType = 1 ;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_vp_pic;
    }

    /**
     * Opens the viewer on plain image strings; with no TYPE extra, initView reads the type as 0
     * and uses the list directly. The cast means mContext must be an Activity.
     */
    public static void toArticlePicActivity(final Context mContext, ArrayList<String> list, int position) {
        Intent intent = new Intent(mContext, PicBrowserActivity.class);
        intent.putStringArrayListExtra("DATA", list);
        intent.putExtra("POSITION", position);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.zoom_enter, 0);
    }

    /**
     * Opens the viewer on favourites, passing any non-zero type so that initView reads DATA as a
     * serialized FavPic list.
     */
    public static void toArticlePicActivity(final Context mContext, ArrayList<FavPic> list, int position,int type) {
        Intent intent = new Intent(mContext, PicBrowserActivity.class);
        intent.putExtra("DATA", list);
        intent.putExtra("POSITION", position);
        intent.putExtra("TYPE", type);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.zoom_enter, 0);
    }

    @Override
    public void initView() {

        SystemBarHelper.immersiveStatusBar(this);
        SystemBarHelper.setHeightAndPadding(mContext, topBar);
        SystemBarHelper.setStatusBarLightMode(this);

        savePicPresenter = new SavePicPresenter(this);
        downPicPresenter = new DownloadPicPresenter(this);

        imageList = new ArrayList<String>();
        Bundle extras = getIntent().getExtras();
        // Without extras, imageList stays an empty list and mPosition stays 0.
        if(extras!=null) {
            mPosition = extras.getInt("POSITION");
            mType = extras.getInt("TYPE");
            if(mType == 0){
                imageList = extras.getStringArrayList("DATA");
            }else {
                // favPics is kept alongside imageList because delPic needs the favourite's id at
                // the same index.
                favPics = (ArrayList<FavPic>) extras.getSerializable("DATA");
                imageList = new ArrayList<String>();
                for (FavPic pic : favPics) {
                    imageList.add(pic.image);
                }
            }
        }

        // The "n/total" counter is written only when there are two or more pictures, e.g. "2/5"
        // for position 1 of 5.
        if (imageList != null && imageList.size() > 1){
            tvPicIndex.setText((mPosition + 1) + "/" + imageList.size());
        }

        viewPager.setPageTransformer(true, new TranslatePageTransformer());
        adapter = new ImagePagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(mPosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {}
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            @Override
            public void onPageSelected(int position) {
                if (imageList != null && imageList.size() > 1){
                    tvPicIndex.setText((position + 1) + "/" + imageList.size());
                }
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.ivPicTitleBarRight)
    public void onClick() {
        showDialog(imageList.get(viewPager.getCurrentItem()));
    }

    /**
     * The dialog is built once with the image given at that moment and reused while it exists. The
     * dismiss listener clears the field, so the next call builds a fresh dialog for the
     * then-current image.
     */
    public void showDialog(final String image){
        if(actionMoreDialog == null) {
            actionMoreDialog = new ActionMoreDialog(this, image);
        }
        if (!actionMoreDialog.isShowing()) {
            actionMoreDialog.showDialog();
            actionMoreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if(actionMoreDialog!=null){
                        actionMoreDialog = null;
                    }
                }
            });
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The dialog is closed first, and its dismiss listener sets the field to null before the
        // chosen action runs.
        if (actionMoreDialog != null) {
            actionMoreDialog.dismiss();
        }
        ActionBean bean = (ActionBean) adapter.getItem(position);
        if (bean == null || StringUtil.isBlank(bean.getType())) {
            return;
        }
        if (bean.getType().equals("down")) {
            downPic();
        } else if (bean.getType().equals("del")) {
            delPic();
        } else if (bean.getType().equals("save")) {
            savePic();
        } else if (bean.getType().equals("wallpaper")) {
            // The wallpaper action uses Fresco's disk cache when the image is already there.
            // Otherwise it downloads with type 2, and downSuccess then sets the wallpaper from the
            // downloaded file.
            File cachedImageOnDisk = ImageLoadUtil.getCachedImageOnDisk(Uri.parse(getCurrentImage()));
            if(cachedImageOnDisk.exists()){
                setWallPaper(cachedImageOnDisk.getAbsolutePath());
            }else {
                downPic(2);
            }
        }
    }

    @Override
    public void getDataFail(String msg) {
        showMsg(msg);
    }


    public void setWallPaper(String path) {

        boolean b = WallpaperManagerProxy.setHomeWallpaper(mContext, path);
        showMsg( b ? "设置成功！" : "设置失败！");
    }

    /**
     * 返回当前选中的图片地址
     */
    public String getCurrentImage() {
        return imageList.get(viewPager.getCurrentItem());
    }

    /**
     * 返回下载的文件
     */
    public File getDownFile() {
        // The target file path is derived from the current image string by CommonValue.getSavePic,
        // so one image always maps to the same file.
        return new File(CommonValue.getSavePic(getCurrentImage()));
    }

    public void downPic() {
        // If the file already exists, nothing is downloaded; the message shows the save folder
        // with the SD root prefix stripped.
        if (getDownFile().exists()) {
            showMsg("下载成功:" + DownloadDir.getSavePicDir().replace(DownloadDir.SD + "/", ""));
        }else {
            downPic(1);
        }

    }

    public void downPic(int type) {
        // downType must be stored before the presenter starts, because downSuccess reads it to
        // decide the follow-up.
        downType = type;
        downPicPresenter.downPic(getCurrentImage() , getDownFile());
        showLoading("正在设置中...");
    }

    private void savePic() {
        if(PermissionUtils.checkSdcardPermission(this)) {
            savePicPresenter.savePic(getCurrentImage());
        }
    }

    private void delPic() {
        // This works only in favourites mode, since favPics is filled only when TYPE is non-zero.
        savePicPresenter.delPic(favPics.get(viewPager.getCurrentItem()).id);
    }

    @Override
    public void downSuccess() {
        if (downType == 1 ){
            showMsg("成功保存到 " + DownloadDir.getSavePicDir().replace(DownloadDir.SD + "/", "") + " 文件夹");
            String s = imageList.get(viewPager.getCurrentItem());
            // The media-scanner broadcast makes the newly written file visible to gallery apps.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + CommonValue.getSavePic(s))));
        }else {
            setWallPaper(getDownFile().getPath());
        }

    }

    @Override
    public void downFail() {
        showMsg(getString(R.string.down_fail));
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
        int currentItem = viewPager.getCurrentItem();
        // Both lists are trimmed at the same index to keep pages and favourites aligned. A new
        // adapter is then set so the pager rebuilds every page.
        imageList.remove(currentItem);
        favPics.remove(currentItem);
        adapter = new ImagePagerAdapter();
        viewPager.setAdapter(adapter);
        // Deleting the last page steps back one: with 3 pictures and index 2 removed, the size
        // becomes 2, so the index becomes 1.
        if (currentItem == imageList.size()){
            currentItem--;
        }
        viewPager.setCurrentItem(currentItem);
        // The event carries the index now shown, after that adjustment.
        EventBus.getDefault().post(new Event.DelPicSuccessEvent(currentItem));
    }

    /**
     * Builds one page per entry of imageList; the object each page returns is its inflated view,
     * which isViewFromObject and destroyItem rely on.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_pic_browser, container, false);
            final PhotoDraweeView mPhotoDraweeView = (PhotoDraweeView) view.findViewById(R.id.mBigImageView);
            final String pic = imageList.get(position);
            // Strings naming an existing local file get a file URI scheme so Fresco loads from
            // disk. Any other string is passed through as a URI.
            String url = new File(pic).exists() ? ("file:///" + pic ) : pic;
            PipelineDraweeControllerBuilder mDraweeController = Fresco.newDraweeControllerBuilder();
            mDraweeController.setUri(url);
            // Passing the old controller lets Fresco reuse it when the view is rebound.
            mDraweeController.setOldController(mPhotoDraweeView.getController());
            mDraweeController.setAutoPlayAnimations(true);
            mDraweeController.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                    if (imageInfo == null || mPhotoDraweeView == null) {
                        return;
                    }
                    // Once the real image size is known, the zoom view is told its dimensions so
                    // scaling fits the picture.
                    mPhotoDraweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
                }
            });
            mPhotoDraweeView.setController(mDraweeController.build());
            mPhotoDraweeView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning false leaves the long press unconsumed after the dialog opens.
                    showDialog(pic);
                    return false;
                }
            });

            mPhotoDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A single tap on the picture closes the viewer with the same exit animation
                    // as the back key.
                    onBackPressed();
                }
            });
            try {
                // An exception from adding the page is printed, and the view is still returned to
                // the pager.
                container.addView(view, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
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


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The zoom-out animation replaces the default exit transition for this finish.
        overridePendingTransition(0,R.anim.zoom_exit);
        finish();
    }
}
