/*
 * Edits the stored profile: name, signature, gender and avatar. Current values load from
 * SharedPreferences in initView. Gender is chosen from a two-item dialog. The avatar goes through
 * a chain of steps: pick an image (request 200), crop it (request 202), save the cropped bitmap as
 * a JPEG, then run a two-stage upload whose resulting URL is stored and broadcast with
 * UpdateUserInfoEvent. The save menu item either finishes when nothing changed or posts the edited
 * fields to CommonValue.updateUserInfoUrl, then stores and broadcasts them on success.
 */
package me.quavitor.act.www.mine;

import EventMode.UpdateUserInfoEvent;

import PubStatic.CommonValue;
import PubStatic.DownLoaderDir;

import UmAnnotation.ContentView;
import UmAnnotation.ViewInject;

import UmHttp.VolleyInterface;
import UmHttp.VolleyRequest;

import UmModel.Code;

import PrideVel.ImageUploader;
import PrideVel.ImageUtils;
import PrideVel.SharedPreferencesUtil;
import PrideVel.ViewInjectUtils;

import MivoLio.HeadImageView;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import me.quavitor.act.www.BaseActivity;
import me.quavitor.act.www.R;

import org.json.JSONObject;

/**
 * 用户基本信息
 */
@ContentView(R.layout.activity_mineinfo)
public class MineInfoActivity extends BaseActivity {

    @ViewInject(R.id.et_userName)
    EditText et_userName;
    @ViewInject(R.id.et_userSign)
    EditText et_userSign;
    @ViewInject(R.id.ll_head)
    LinearLayout ll_head;
    @ViewInject(R.id.iv_head)
    HeadImageView iv_head;
    @ViewInject(R.id.ll_userGender)
    LinearLayout ll_userGender;
    @ViewInject(R.id.tv_userGender)
    TextView tv_userGender;
    String userName;
    String userSign;
    /**
     * The original values are kept beside the new ones so the save handler can tell whether
     * anything changed.
     */
    String userHead;
    String newUserName;
    String newUserSign;
    /**
     * Local file of the saved cropped bitmap, set in saveBitmap and read by the upload and by the
     * delete after a successful upload.
     */
    String headPath;
    /**
     * Set only after a successful avatar upload; a non-empty value makes save submit even when
     * text and gender are unchanged.
     */
    String headUrl;
    /**
     * Gender codes 1 and 2 match the first and second dialog items; any other stored value leaves
     * the text empty and shows the hint.
     */
    int userGender;
    int newUserGender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewInjectUtils.inject(this);
        initView();
        initEvent();
        initData();
    }

    @Override
    public void initView() {
        initTitleWithBack("个人资料");
        userHead = SharedPreferencesUtil.getString("userHead", context);
        userName = SharedPreferencesUtil.getString("userName", context);
        userSign = SharedPreferencesUtil.getString("userSign", context);
        userGender = SharedPreferencesUtil.getInt("userGender", context);
        // Starts the new gender equal to the stored one so an untouched dialog counts as no
        // change.
        newUserGender = userGender;
        if (!TextUtils.isEmpty(userHead))
            loadHeadImage(userHead, iv_head);
        else iv_head.setImageResource(R.drawable.appicon);
        et_userName.setText(userName);
        et_userSign.setText(userSign);

        if (userGender == 1)
            tv_userGender.setText("男");
        else if (userGender == 2)
            tv_userGender.setText("女");
        else tv_userGender.setHint("请选择...");
    }

    @Override
    public void initEvent() {
        ll_userGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] mItems = {"男", "女"};
                AlertDialog alertDialog = new AlertDialog.Builder(context)
                        .setTitle("选择").setItems(mItems, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog index is 0-based, so adding 1 turns it into the
                                // stored gender code. Picking the item already selected changes
                                // nothing.
                                if (which + 1 != newUserGender) {
                                    newUserGender = which + 1;
                                    tv_userGender.setText(newUserGender == 1 ? "男" : "女");
                                }
                            }
                        })
                        .create();
                alertDialog.show();
            }
        });

        ll_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 200 is handled in onActivityResult, which chains into the crop
                // step.
                startActivityForResult(intent, 200);
            }
        });

    }

    /**
     * Asks a crop activity for a 1:1 crop scaled to 200x200 pixels and returned inline as the
     * "data" extra because return-data is set. The result comes back as request 202.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);//宽高比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 202);
    }

    @Override
    public void initData() {

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_save:
                newUserName = et_userName.getText().toString();
                newUserSign = et_userSign.getText().toString();
                // No request is sent when there is no uploaded avatar URL and name, signature and
                // gender are all unchanged. Any single change sends all four fields. For example,
                // editing only the signature still posts the name and gender too.
                if (TextUtils.isEmpty(headUrl) && newUserName.equals(userName) && newUserSign.equals(userSign) && userGender == newUserGender)
                    finish();
                else {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("userName", newUserName);
                    params.put("userSign", newUserSign);
                    // The avatar is not part of this request; the upload step already stored it on
                    // the server side and in preferences.
                    params.put("uid", SharedPreferencesUtil.getInt("uid", context) + "");
                    params.put("userGender", newUserGender + "");
                    VolleyRequest.RequestPost(context, CommonValue.updateUserInfoUrl, TAG, params, new VolleyInterface(context) {
                        @Override
                        public void onLoadingStart() {
                            showLoadingDialog("提交中...");
                        }

                        @Override
                        public void onMySuccess(String result) {
                            Code code = new Gson().fromJson(result, Code.class);
                            // A null parse result or a code other than 200 shows the server
                            // message, or the raw response if parsing gave null, and keeps the
                            // screen open. Preferences are only written after success.
                            if (code == null || code.getCode() != 200) {
                                showMsg(code == null ? result : code.getMessage());
                                return;
                            }
                            showMsg("修改成功！");
                            SharedPreferencesUtil.putString("userName", newUserName, context);
                            SharedPreferencesUtil.putString("userSign", newUserSign, context);
                            SharedPreferencesUtil.putInt("userGender", newUserGender, context);
                            // Lets MineActivity refresh the name and signature from the event
                            // without rereading preferences.
                            EventBus.getDefault().post(new UpdateUserInfoEvent(newUserName, newUserSign));
                            finish();
                        }

                        @Override
                        public void onMyError(VolleyError error) {

                        }

                        @Override
                        public void onLoadingFinish() {
                            dismissLoadingDialog();
                        }
                    });
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.gc();
        switch (requestCode) {
            case 200:
                // Request 200: if the data or its URI is null, nothing happens. The file path is
                // first taken from ImageUtils.getAbsolutePathFromNoStandardUri and falls back to
                // getAbsoluteImagePath when that is empty.
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(uri);
                        if (TextUtils.isEmpty(thePath)) {
                            thePath = ImageUtils.getAbsoluteImagePath(this, uri);
                        }
                        File picture = new File(thePath);
                        // Shows the picked image at once as a preview, then hands a file URI of it
                        // to the crop step.
                        Picasso.with(context).load(picture).into(iv_head);
                        startPhotoZoom(Uri.fromFile(picture));
                    }
                }

                break;
            case 202:
                if (data != null) {
                    Bundle extras = data.getExtras();

                    if (extras != null) {
                        // The cropped bitmap arrives in the "data" extra because startPhotoZoom
                        // requested return-data.
                        Bitmap photo = extras.getParcelable("data");
                        //将图片保存到本地，然后上传

                        saveBitmap(photo);
                    }
                }
                break;
        }
    }

    //保存图片
    private void saveBitmap(Bitmap photo) {
        //目录是否存在
        File dir = new File(DownLoaderDir.rootpicDir);
        // Creates the picture directory on first use; the result of mkdirs is not checked.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        try {
            // The current time in milliseconds forms the file name, so successive saves do not
            // overwrite one another.
            headPath = DownLoaderDir.rootpicDir + System.currentTimeMillis() + ".jpg";
            FileOutputStream out = null;
            out = new FileOutputStream(headPath);

            // Writes at JPEG quality 100 and recycles the bitmap after closing, so it must not be
            // used afterwards. The upload starts only once the file is fully written. Any
            // exception is printed, and the upload is then skipped.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            photo.recycle();
            uploadUserHead();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //上传头像
    private void uploadUserHead() {
        // The upload runs in two stages. ImageUploader sends the file and returns JSON containing
        // "hash". That hash, appended to the stored "umei_img_url" prefix, is posted to
        // uploadQnUrl with action "2", and the server's message becomes headUrl.
        ImageUploader imageUploader = new ImageUploader();
        imageUploader.setImagePath(headPath);
        imageUploader.UpLoad(context);
        imageUploader.setOnUploadListener(new ImageUploader.OnUploadListener() {
            @Override
            public void onSuccess(String re) {

                try {
                    JSONObject object = new JSONObject(re);
                    String hash = object.getString("hash");
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("uid", SharedPreferencesUtil.getInt("uid", context) + "");
                    params.put("image", SharedPreferencesUtil.getString("umei_img_url", context) + hash);
                    params.put("action", "2");
                    VolleyRequest.RequestPost(context, CommonValue.uploadQnUrl, "uploadHead", params,
                            new VolleyInterface(context) {
                                @Override
                                public void onLoadingStart() {
                                    showLoadingMsg("正在上传中...");
                                }

                                @Override
                                public void onMySuccess(String result) {
                                    Code code = new Gson().fromJson(result, Code.class);
                                    // On code 200 the local file is deleted, and the URL is stored
                                    // and broadcast as a head-only UpdateUserInfoEvent, which
                                    // MineActivity loads with Picasso. headUrl also marks the
                                    // profile as changed for the save menu.
                                    if (code.getCode() == 200) {
                                        headUrl = code.getMessage();
                                        new File(headPath).delete();
                                        SharedPreferencesUtil.putString("userHead", headUrl, context);
                                        showLoadingResult("头像上传成功！");
                                        EventBus.getDefault().post(new UpdateUserInfoEvent(headUrl));
                                    } else {
                                        showMsg(code.getMessage());
                                    }
                                }

                                @Override
                                public void onMyError(VolleyError error) {

                                }

                                @Override
                                public void onLoadingFinish() {
                                }
                            }
                    );
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure() {
                // Failure in the first stage only shows a message; headUrl stays unset, so saving
                // is unaffected.
                showLoadingResult("头像上传失败！");
            }

            @Override

            public void UpLoadProgress(double percent) {

            }

        });
    }

}
