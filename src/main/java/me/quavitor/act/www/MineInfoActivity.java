/*
 * Shows the signed-in user's profile (name, signature, gender and avatar) from SharedPreferences
 * and lets the user edit and save it. Gender picks go to newUserGender through a dialog. The
 * avatar goes from the gallery picker (request 200) to the crop activity (request 202), then
 * saveBitmap writes a JPEG to headPath and uploadUserHead posts it, keeping the returned URL in
 * headUrl. The save menu item closes the screen when nothing changed. Otherwise it posts the
 * edited fields, and on code 200 stores them and posts an UpdateUserInfoEvent.
 */
package me.quavitor.act.www;

import EventMode.UpdateUserInfoEvent;

import PubStatic.CommonValue;
import PubStatic.DownLoaderDir;

import UmAnnotation.ContentView;
import UmAnnotation.ViewInject;

import UmModel.Code;

import PrideVel.ImageUtils;
import PrideVel.NetUtils;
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

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;

@ContentView(R.layout.activity_mineinfo)
public class MineInfoActivity extends BaseActivity {

    @ViewInject(R.id.ll_head)
    LinearLayout ll_head;

    @ViewInject(R.id.iv_head)
    HeadImageView iv_head;

    @ViewInject(R.id.ll_userGender)
    LinearLayout ll_userGender;
    @ViewInject(R.id.et_userName)
    EditText et_userName;

    @ViewInject(R.id.et_userSign)
    EditText et_userSign;

    @ViewInject(R.id.tv_userGender)
    TextView tv_userGender;

    /**
     * The user* fields hold the values loaded at start and the new* fields hold the edits; headUrl
     * is set only by a successful avatar upload, and headPath is the cropped JPEG shared by
     * saveBitmap and uploadUserHead.
     */
    String userHead, userName, userSign, headUrl, newUserName, newUserSign, headPath;
    /**
     * Gender codes 1 and 2 are the two dialog choices; any other value counts as unset.
     */
    int userGender, newUserGender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because initView reads the @ViewInject fields.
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
        // Starting newUserGender equal to the loaded value makes an untouched gender compare as
        // unchanged on save.
        newUserGender = userGender;

        // An empty stored URL leaves the layout's default head image in place.
        if (!TextUtils.isEmpty(userHead))
            Picasso.with(context).load(userHead).into(iv_head);
        et_userName.setText(userName);
        et_userSign.setText(userSign);
        // Any code other than 1 or 2 leaves the text empty and shows the hint instead.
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
                // The item order fixes the codes: index 0 becomes 1 and index 1 becomes 2.
                String[] mItems = {"男", "女"};
                AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle("选择")
                        .setItems(mItems, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The item index is zero-based, so item 0 maps to code 1 and item
                                // 1 to code 2. Picking the gender already chosen leaves
                                // newUserGender untouched.
                                if (which + 1 != newUserGender) {
                                    newUserGender = which + 1;
                                    tv_userGender.setText(newUserGender == 1 ? "男" : "女");
                                }
                            }
                        }).create();
                alertDialog.show();
            }
        });

        ll_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked image comes back to onActivityResult under request code 200.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 200);
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * 发出裁剪图片的请求
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX,aspectY是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY是剪裁图片的宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        // return-data asks the crop activity to put the bitmap in the result extras under "data",
        // which case 202 reads.
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true); // no face detection

        startActivityForResult(intent, 202);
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
                // headUrl is non-empty only after an avatar upload here, so a new avatar alone
                // also counts as a change. For example, if only gender moves from 1 to 2, the
                // condition is false and the request is sent.
                if (TextUtils.isEmpty(headUrl) && newUserName.equals(userName)
                        && newUserSign.equals(userSign) && userGender == newUserGender)
                    finish();
                else {
                    RequestParams params = new RequestParams();
                    params.put("userName", newUserName);
                    params.put("userSign", newUserSign);
                    params.put("uid", "" + SharedPreferencesUtil.getInt("uid", context));
                    params.put("userGender", "" + newUserGender);
                    // The request carries every field, changed or not.
                    NetUtils.getAsync().post(context, CommonValue.updateUserInfoUrl, params,
                            new AsyncHttpResponseHandler() {
                                @Override
                                public void onStart() {
                                    showLoadingDialog("提交中...");
                                }

                                @Override
                                public void onFinish() {
                                    dismissLoadingDialog();
                                }

                                @Override
                                public void onSuccess(String result) {
                                    Code code = new Gson().fromJson(result, Code.class);
                                    // A null parse shows the raw response; a non-200 code shows
                                    // the server message, and the screen stays open.
                                    if (code == null || code.getCode() != 200) {
                                        showMsg(code == null ? result : code.getMessage());
                                        return;
                                    }
                                    showMsg("修改成功！");
                                    // Preferences change only after the server confirms, and the
                                    // event carries name and sign so listening screens can
                                    // refresh.
                                    SharedPreferencesUtil.putString("userName", newUserName, context);
                                    SharedPreferencesUtil.putString("userSign", newUserSign, context);
                                    SharedPreferencesUtil.putInt("userGender", newUserGender, context);
                                    EventBus.getDefault().post(new UpdateUserInfoEvent(newUserName, newUserSign));
                                    finish();
                                }
                            });
                }

                break;
        }
        // Every item, including save, still reaches the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.gc();
        switch (requestCode) {
            case 200:
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        // The non-standard URI lookup is tried first, and an empty result falls
                        // back to the resolver-based lookup.
                        String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(uri);

                        // 如果是标准Uri
                        if (TextUtils.isEmpty(thePath)) {
                            thePath = ImageUtils.getAbsoluteImagePath(this, uri);
                        }
                        File picture = new File(thePath);
                        // The uncropped picture is previewed at once, while cropping runs on a
                        // file URI built from the same file.
                        Picasso.with(context).load(picture).into(iv_head);
                        startPhotoZoom(Uri.fromFile(picture));
                    }
                }
                break;
            case 202:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap bitmap = extras.getParcelable("data");

                        // Saving also starts the upload, so a successful crop leads straight to a
                        // network request.
                        saveBitmap(bitmap);
                    }
                }
                break;

            default:
                break;
        }
    }

    //保存截取的头像
    private void saveBitmap(Bitmap bitmap) {
        File file = new File(DownLoaderDir.rootpicDir);
        // Creates the whole directory tree when it is missing, so the JPEG can be written inside
        // it.
        if (!file.exists()) {
            file.mkdirs();
        }

        try {

            // A timestamp name gives each crop its own file, for example rootpicDir + "12345.jpg".
            headPath = DownLoaderDir.rootpicDir + System.currentTimeMillis() + ".jpg";


            FileOutputStream out = new FileOutputStream(headPath);
            // The bitmap is written as a JPEG at quality 100 and recycled only after the stream is
            // closed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            bitmap.recycle();

            // Upload runs only after the file is fully written; an exception while writing skips
            // it.
            uploadUserHead();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void uploadUserHead() {
        RequestParams params = new RequestParams();
        try {
            int uid = SharedPreferencesUtil.getInt("uid", context);
            // Adding a File to RequestParams can throw FileNotFoundException, which is why these
            // puts sit in a try block.
            params.put("picture", new File(headPath));
            params.put("uid", "" + uid);
            params.put("type", "updateUserHead");
        } catch (Exception e) {
        }

        NetUtils.getAsync().post(CommonValue.uploadUrl, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                showLoadingDialog("上传中...");
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(String result) {
                Code code = new Gson().fromJson(result, Code.class);
                // On code 200 the message field holds the new avatar URL. The local JPEG is
                // deleted, the URL is stored, and an event carries it to listeners.
                if (code.getCode() == 200) {
                    headUrl = code.getMessage();
                    new File(headPath).delete();

                    SharedPreferencesUtil.putString("userHead", headUrl, context);
                    showMsg("头像上传成功！");
                    EventBus.getDefault().post(new UpdateUserInfoEvent(headUrl));
                } else {
                    showMsg(code.getMessage());
                }
            }

        });
    }

}
