/*
 * Lets the user edit a tag's description, source address and cover, changing the TagBean from the
 * "data" extra in place and sending it through AlbumInfoPresenter.updateTagBean together with the
 * tagType extra. A JSON snapshot taken in initData drives change detection on submit and on back.
 * Text fields are edited in ModifyNameActivity and come back through a ModifyNameEvent routed by
 * updateType. A cover picked through PhotoHelper is held as a local path and uploaded before the
 * update call. On success an UpdateTagBeanEvent carrying the bean is posted and the screen closes.
 */
package me.quavitor.act.www.ui.word;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.solradex.common.base.BaseEvent;
import com.solradex.common.base.MvpActivity;
import com.solradex.common.helper.QiniuUpload;
import com.solradex.common.model.ModifyNameInfo;
import com.solradex.common.model.QiniuImage;
import com.solradex.common.qiniu.ImageUploader;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.ui.ModifyNameActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.common.Event;
import me.quavitor.act.www.helper.PhotoHelper;
import me.quavitor.act.www.model.TagBean;
import me.quavitor.act.www.mvp.albuminfo.AlbumInfoPresenter;
import me.quavitor.act.www.mvp.albuminfo.AlbumInfoView;

public class EditTagInfoActivity extends MvpActivity<AlbumInfoPresenter> implements AlbumInfoView{
    @BindView(R.id.tvDescpt) TextView tvDescpt;
    @BindView(R.id.tvFrom) TextView tvFrom;
    @BindView(R.id.ivCover) ImageView ivCover;
    /**
     * Read from the "tagType" extra (0 if absent) and passed unchanged to the presenter.
     */
    int tagType;
    TagBean tagBean;
    /**
     * Cover URL in place before the first photo picked here; stays "" otherwise.
     */
    String oldPic = "";
    /**
     * JSON of the bean as received, the baseline for unsaved-change checks.
     */
    String oldTagBean = "";
    PhotoHelper photoHelper;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_edit_taginfo;
    }

    @Override
    protected void initView() {
        initToolbar("编辑信息");
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_submit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.menu_submit){
            Gson gson = new Gson();
            // Unchanged JSON means there is nothing to send, so the screen just closes.
            if(gson.toJson(tagBean).equals(oldTagBean)){
                showMsg("暂无可修改资料");
                finish();
                return super.onOptionsItemSelected(item);
            }
            showLoading("正在更新...");
            // Only a pic that names an existing local file is uploaded; any other value is sent as
            // it is.
            if(StringUtils.isNotBlank(tagBean.pic) && new File(tagBean.pic).exists()){
                QiniuUpload qiniuUpload = new QiniuUpload(mContext);
                qiniuUpload.uploadPic(tagBean.pic, "tag", new ImageUploader.UploadListener() {
                    @Override
                    public void onSuccess(List<QiniuImage> images) {
                        // The first uploaded image's URL replaces the local path before the bean
                        // is sent.
                        tagBean.pic = images.get(0).url;
                        updateData();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // pic keeps the local path, so submitting again retries the upload.
                        hideLoading();
                        showMsg(msg);

                    }

                    @Override
                    public void onPercent(double percent) {

                    }
                });
            }else{
                updateData();
            }

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initData() {
        // finish() does not end this method; with no extras tagBean stays null and the return
        // below skips the rest.
        Bundle d = getIntent().getExtras();
        if (null == d) {
            finish();
        } else {
            tagBean = (TagBean)d.getSerializable("data");
            tagType = d.getInt("tagType");
        }
        if(tagBean == null) return;
        Gson gson = new Gson();
        // Taken after the null check, so with no bean oldTagBean stays "".
        oldTagBean = gson.toJson(tagBean);

        if(StringUtils.isNotBlank(tagBean.descpt)){
            tvDescpt.setText(tagBean.descpt);
        }
        if(StringUtils.isNotBlank(tagBean.html)){
            tvFrom.setText(tagBean.html);
        }
        if(StringUtils.isNotBlank(tagBean.pic)){
            GlideUtils.loadImage(mContext, tagBean.getPic(), ivCover);
        }
    }

    @OnClick({R.id.llCover, R.id.llDescpt, R.id.llFrom})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.llCover:
                // Created on the first cover tap and reused; onActivityResult forwards only once
                // it exists.
                if(photoHelper == null){
                    photoHelper = new PhotoHelper(EditTagInfoActivity.this, new PhotoHelper.OnPhotoPickedlistener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(String key, String path) {
                            hideLoading();
                            // oldPic is filled only on the first pick and only if the tag already
                            // had a cover, so later picks keep the original URL.
                            if(StringUtils.isNotBlank(tagBean.pic) && StringUtils.isBlank(oldPic)){
                                oldPic = tagBean.pic;
                            }
                            tagBean.pic = path;
                        }

                        @Override
                        public void onError(String msg) {
                            showMsg(msg);
                        }
                    });
                }
                photoHelper.doPickPhotoAction(true, "tag", false);
                break;
            case R.id.llDescpt:
                modifyTagInfo(1);
                break;
            case R.id.llFrom:
                modifyTagInfo(2);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Gson gson = new Gson();
        if(gson.toJson(tagBean).equals(oldTagBean)){
            super.onBackPressed();
        }else{
            new MaterialDialog.Builder(mContext)
                    .title("温馨提示")
                    .content("修改后的资料尚未提交，确认要退出吗？")
                    .negativeText("取消")
                    .positiveText("退出")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            finish();
                        }
                    })
                    .autoDismiss(true)
                    .show();
        }
    }

    /**
     * Blank results are ignored; updateType 1 sets the description and 2 sets the html source
     * field.
     */
    public void onEventMainThread(BaseEvent.ModifyNameEvent event) {
        String name = event.getName();
        if (StringUtils.isBlank(name)) return;
        if(updateType == 1){
            tvDescpt.setText(name);
            tagBean.descpt = name;
        }else if(updateType == 2){
            tagBean.html = name;
            tvFrom.setText(name);
        }
    }

    /**
     * Starts at 0, which matches neither branch of onEventMainThread, so results are ignored until
     * an editor has been opened.
     */
    int updateType;
    /**
     * Opens ModifyNameActivity with the current value: type 1 is the description, up to 8 lines
     * and 1000; type 2 is the source address, one line of up to 240 with intputType 160.
     */
    public void modifyTagInfo(int type){
        updateType = type;
        String tmp = "";
        String title = "";
        int length = 0, maxLines = 1;
        ModifyNameInfo modifyNameInfo = new ModifyNameInfo();

        if(type == 1){
            tmp = tagBean.descpt;
            title = "简介信息";
            length = 1000;
            maxLines = 8;
        }else if (type == 2){
            tmp = tagBean.html;
            title = "来源网址";
            length = 240;
            modifyNameInfo.intputType = 160;
        }
        modifyNameInfo.name = tmp;
        modifyNameInfo.title = title;
        modifyNameInfo.maxLines = maxLines;
        modifyNameInfo.length = length;
        ModifyNameActivity.toModifyNameActivity(mContext, modifyNameInfo);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets PhotoHelper turn the picker's result into its onSuccess or onError callback.
        if (photoHelper != null) photoHelper.pickResult(requestCode, resultCode, data);
    }

    public void updateData() {
        // oldPic and tagType go with the bean so the presenter has the previous cover and the
        // tag's kind.
        mvpPresenter.updateTagBean(tagBean, oldPic, tagType);
    }

    @Override
    public void getDataFail(String msg) {
        // Presenter failures are shown as a message.
        showMsg(msg);
    }

    @Override
    public void showData(List data) {

    }

    @Override
    public void removeSuccess(String msg) {

    }

    @Override
    public void updateSuccess(String msg) {
        // Posts the saved bean so other screens can refresh, then closes.
        EventBus.getDefault().post(new Event.UpdateTagBeanEvent(tagBean));
        finish();
    }

    @Override
    protected AlbumInfoPresenter createPresenter() {
        return new AlbumInfoPresenter(this);
    }
}
