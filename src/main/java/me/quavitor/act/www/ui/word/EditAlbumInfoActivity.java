/*
 * Lets the user edit an album's name, description, cover and open switch, changing the WordAlbum
 * passed in the "data" extra in place and submitting it through AlbumInfoPresenter. A JSON
 * snapshot taken in initData is the baseline: submit and back both compare the album's current
 * JSON with it to decide whether anything changed. Name and description are edited in
 * ModifyNameActivity, whose result comes back as an EventBus ModifyNameEvent, and updateType
 * records which field that result belongs to. A cover picked through PhotoHelper is held as a
 * local path and uploaded before updateData runs, so the uploaded URL is what gets sent. After
 * updateSuccess the edited album is posted as an UpdateWordAlbumEvent and the screen closes.
 */
package me.quavitor.act.www.ui.word;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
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
import me.quavitor.act.www.model.WordAlbum;
import me.quavitor.act.www.mvp.albuminfo.AlbumInfoPresenter;
import me.quavitor.act.www.mvp.albuminfo.AlbumInfoView;

public class EditAlbumInfoActivity extends MvpActivity<AlbumInfoPresenter> implements AlbumInfoView{
    @BindView(R.id.tvAlbumName) TextView tvAlbumName;
    @BindView(R.id.tvDescpt) TextView tvDescpt;
    @BindView(R.id.ivCover) ImageView ivCover;
    @BindView(R.id.isOpen) Switch isOpen;
    /**
     * Album being edited; every editor on this screen writes into this one object, and submit
     * sends it as it stands.
     */
    WordAlbum wordAlbum;
    /**
     * Cover URL the album had before the first photo was picked here; stays "" if it had none or
     * no photo was picked, and goes to the presenter with the album.
     */
    String oldPic = "";
    /**
     * JSON of the album as received, used to detect unsaved edits.
     */
    String oldWordAlbum = "";
    PhotoHelper photoHelper;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_edit_albuminfo;
    }

    @Override
    protected void initView() {
        initToolbar("编辑句集信息");
        // Registered here and removed in onDestroy so that onEventMainThread receives editor
        // results only while this screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initEvent() {
        isOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Acts only when the new state differs from isMe, so setting the switch to the
                // stored value changes nothing.
                if(isChecked != (wordAlbum.isMe == 1)){
                    // Value 3 matches neither branch of onEventMainThread, so an editor result is
                    // ignored until a name or description editor is opened again.
                    updateType = 3;
                    wordAlbum.isMe = isChecked ? 1 : 0;
                }
            }
        });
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
            // Equal JSON means nothing was edited, so the screen closes without calling the
            // presenter.
            if(gson.toJson(wordAlbum).equals(oldWordAlbum)){
                showMsg("暂无可修改资料");
                finish();
                return super.onOptionsItemSelected(item);
            }
            showLoading("正在更新...");
            // A pic that names an existing local file is a newly picked photo and must be uploaded
            // first; a remote URL fails the File check and goes straight to updateData.
            if(StringUtils.isNotBlank(wordAlbum.pic) && new File(wordAlbum.pic).exists()){
                QiniuUpload qiniuUpload = new QiniuUpload(mContext);
                qiniuUpload.uploadPic(wordAlbum.pic, "tag", new ImageUploader.UploadListener() {
                    @Override
                    public void onSuccess(List<QiniuImage> images) {
                        // Only the first uploaded image is used; its URL replaces the local path,
                        // so both the request and the posted event carry the remote address.
                        wordAlbum.pic = images.get(0).url;
                        updateData();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The local path stays in pic, so the next submit uploads it again.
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
        // finish() does not stop this method, so with no extras execution continues; wordAlbum
        // stays null and the return below skips view setup.
        Bundle data = getIntent().getExtras();
        if (null == data) {
            finish();
        } else {
            wordAlbum = (WordAlbum)data.getSerializable("data");
        }
        Gson gson = new Gson();
        // Snapshot is taken before any editing, so it reflects the album exactly as received.
        oldWordAlbum = gson.toJson(wordAlbum);
        if(wordAlbum == null) return;

        // Setting the stored state here does not mark a change, because the listener sees it equal
        // to isMe.
        isOpen.setChecked(wordAlbum.isMe == 1);
        tvAlbumName.setText(wordAlbum.name);
        if(StringUtils.isNotBlank(wordAlbum.descpt)){
            tvDescpt.setText(wordAlbum.descpt);
        }
        if(StringUtils.isNotBlank(wordAlbum.pic)){
            GlideUtils.loadImage(mContext, wordAlbum.getPic(), ivCover, 2);
        }
    }

    @OnClick({R.id.llCover, R.id.llAlbumName, R.id.llDescpt})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.llAlbumName:
                modifyAlbumInfo(1);
                break;
            case R.id.llCover:
                // PhotoHelper is created on the first cover tap and reused; until then
                // onActivityResult has nothing to forward to.
                if(photoHelper == null){
                    photoHelper = new PhotoHelper(EditAlbumInfoActivity.this, new PhotoHelper.OnPhotoPickedlistener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(String key, String path) {
                            // oldPic is filled only once and only if the album already had a
                            // cover: with cover "u1", picking p1 then p2 leaves oldPic "u1" and
                            // pic p2.
                            if(StringUtils.isNotBlank(wordAlbum.pic) && StringUtils.isBlank(oldPic)){
                                oldPic = wordAlbum.pic;
                            }
                            wordAlbum.pic = path;
                            GlideUtils.loadImage(mContext, path, ivCover, 2);
                        }

                        @Override
                        public void onError(String msg) {
                            hideLoading();
                            showMsg(msg);
                        }
                    });
                }
                photoHelper.doPickPhotoAction(true, "album", false);
                break;
            case R.id.llDescpt:
                modifyAlbumInfo(2);
                break;
        }
    }

    /**
     * Field the next ModifyNameEvent applies to: 1 for name, 2 for description, 3 after the switch
     * changes.
     */
    int updateType;
    /**
     * Opens ModifyNameActivity with the current value and its limits: type 1 is the name, one line
     * of up to 20; type 2 is the description, up to 8 lines and 1000, with intputType 160. Any
     * other type opens it with an empty value, empty title and length 0.
     */
    public void modifyAlbumInfo(int type){
        updateType = type;
        String tmp = "";
        String title = "";
        int length = 0, maxLines = 1;
        ModifyNameInfo modifyNameInfo = new ModifyNameInfo();

        if(type == 1){
            tmp = wordAlbum.name;
            title = "句集名称";
            length = 20;
        }else if (type == 2){
            tmp = wordAlbum.descpt;
            title = "句集描述";
            maxLines = 8;
            modifyNameInfo.intputType = 160;
            length = 1000;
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
        // Forwarded so PhotoHelper can turn the picker's result into the onSuccess callback set up
        // in onClick.
        if (photoHelper != null) photoHelper.pickResult(requestCode, resultCode, data);
    }

    public void updateData() {
        mvpPresenter.modifyAlbumInfo(wordAlbum, oldPic);
    }

    @Override
    public void getDataFail(String msg) {

    }

    @Override
    public void showData(List data) {

    }

    @Override
    public void removeSuccess(String msg) {

    }

    @Override
    public void onBackPressed() {
        Gson gson = new Gson();
        if(gson.toJson(wordAlbum).equals(oldWordAlbum)){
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
     * Runs on the main thread when ModifyNameActivity reports a value; blank values are dropped,
     * so a field cannot be emptied through the editor.
     */
    public void onEventMainThread(BaseEvent.ModifyNameEvent event) {
        String name = event.getName();
        if (StringUtils.isBlank(name)) return;
        if(updateType == 1){
            tvAlbumName.setText(name);
            wordAlbum.name = name;
        }else if(updateType == 2){
            wordAlbum.descpt = name;
            tvDescpt.setText(name);
        }
    }

    @Override
    public void updateSuccess(String msg) {
        // Posts the album, with any uploaded cover URL, so other screens can refresh before this
        // one closes.
        EventBus.getDefault().post(new Event.UpdateWordAlbumEvent(wordAlbum));
        finish();
    }

    @Override
    protected AlbumInfoPresenter createPresenter() {
        return new AlbumInfoPresenter(this);
    }
}
