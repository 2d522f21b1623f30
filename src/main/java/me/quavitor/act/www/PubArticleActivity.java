/*
 * Edits a new post's title, body and optional cover picture, saving each edit to the
 * SharedPreferences draft keys that initView reads back, so a draft survives leaving the screen.
 * The body is stored as a string of "<p>…</p>" paragraphs and turned back into lines when
 * restored. Sending does no network work here. After checks, it posts a PostArticleEvent carrying
 * the type from the starting intent and finishes, and the list screen builds and sends the note
 * from the same draft keys.
 */
package me.quavitor.act.www;

import EventMode.PostArticleEvent;

import PubStatic.CommonValue;
import PubStatic.DownLoaderDir;

import UmAnnotation.ContentView;
import UmAnnotation.ViewInject;

import UmInterface.CompressPicInterface;

import PrideVel.DensityUtil;
import PrideVel.ImageUtils;
import PrideVel.SharedPreferencesUtil;
import PrideVel.ViewInjectUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import de.greenrobot.event.EventBus;

import java.io.File;

import net.bither.util.NativeUtil;

/**
 * 发文章界面
 */
@ContentView(R.layout.activity_pub_article)
public class PubArticleActivity extends BaseActivity {
    /**
     * newPhotoPath is the picked file. imagePath is the restored image or the compressed copy's
     * target. type comes from the intent and stays "" without extras.
     */
    String newPhotoPath = "", imagePath = "", type = "";
    @ViewInject(R.id.input_title)
    EditText inputTitle;
    @ViewInject(R.id.input_content)
    EditText inputContent;
    @ViewInject(R.id.iv_add_pic)
    ImageView iv_add_pic;
    @ViewInject(R.id.rl_cover)
    RelativeLayout rl_cover;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills the view fields that initView and initEvent use. initData runs last and
        // only reads the intent.
        ViewInjectUtils.inject(this);
        initView();
        initEvent();
        initData();
    }

    @Override
    public void initView() {
        initTitleWithBack("发文章");
        String title = SharedPreferencesUtil.getString("postArticleTitle", context);
        String content = SharedPreferencesUtil.getString("postArticleContent", context);
        String image = SharedPreferencesUtil.getString("postArticleImage", context);
        if (!TextUtils.isEmpty(title)) {
            inputTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            // The stored content carries paragraph markup; turn it back into lines for editing.
            if (content.startsWith("<p>") && content.endsWith("</p>")) {
                // Strips the outer tags, then the join below turns inner breaks into newlines. For
                // example, "<p>a</p><p>b</p>" becomes "a</p><p>b" and then "a\nb".
                content = content.substring(3, content.length() - 4);
            }
            content = content.replace("</p><p>", "\n");
            inputContent.setText(content);
        }
        if (!TextUtils.isEmpty(image)) {
            File file = new File(image);
            // A saved image path is restored only if the file still exists.
            if (file.exists()) {
                imagePath = image;
                loadImage(file);
            }
        }
    }

    @Override
    public void initEvent() {
        rl_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 200 is the case that onActivityResult handles.
                startActivityForResult(intent, 200);
            }
        });
        inputTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty title is not written, so clearing the field keeps the last non-empty
                // title stored.
                if (editable.toString().length() > 0) {
                    SharedPreferencesUtil.putString("postArticleTitle", editable.toString(), context);
                }
            }
        });
        inputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() > 0) {
                    //将回车换成</p><p>
                    String content = inputContent.getText().toString();
                    // For "a\n\nb" this gives "<p>a</p><p></p><p>b</p>", and removing "<p></p>"
                    // leaves "<p>a</p><p>b</p>".
                    content = "<p>" + content.replaceAll("\n", "</p><p>") + "</p>";
                    content = content.replace("<p></p>", ""); //去除空段落
                    SharedPreferencesUtil.putString("postArticleContent", content, context);
                }
            }
        });
    }

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type = extras.getString("type");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.gc();
        switch (requestCode) {
            case 200:
                if (data != null) {
                    Uri uri = data.getData();
                    if (null != uri) {
                        // Tries to resolve the file path straight from the Uri first, and falls
                        // back to the other lookup only when that gives nothing.
                        String imgPath = ImageUtils.getAbsolutePathFromNoStandardUri(uri); //从Uri解析得到真实的文件地址
                        if (TextUtils.isEmpty(imgPath)) { //没有找到则换一种方式查找
                            newPhotoPath = ImageUtils.getAbsoluteImagePath(this, uri);
                        } else {
                            newPhotoPath = imgPath;
                        }
                        File file = new File(newPhotoPath);
                        // Stores the picked path first. The compressed copy, with a timestamped
                        // .jpg name, replaces it only when compression reports 0, so a failed
                        // compression leaves the original path in the draft.
                        SharedPreferencesUtil.putString("postArticleImage", newPhotoPath, context);
                        imagePath = DownLoaderDir.weiyuPic + System.currentTimeMillis() + ".jpg";
                        NativeUtil.CompressionPic(newPhotoPath, imagePath, new CompressPicInterface() {
                            @Override
                            public void onCompressResult(int err) {
                                if (err == 0) { //压缩成功
                                    SharedPreferencesUtil.putString("postArticleImage", imagePath, context);
                                }
                            }
                        });
                        // The preview is loaded from the picked file, not from the compressed
                        // copy.
                        loadImage(file);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Decodes the file to a bitmap sized to the screen width less 24 dp by 180 dp, center-cropped,
     * and shows it in the cover image view.
     */
    private void loadImage(File file) {
        //1、等比例缩放显示图片，2、合理配置缓存策略
        Glide.with(context)
                .load(file)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_pic)
                .centerCrop()
                .into(new SimpleTarget<Bitmap>(DensityUtil.getScreenWidth(this) - DensityUtil.dip2px(context, 24), DensityUtil.dip2px(context, 180)) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        iv_add_pic.setImageBitmap(resource);
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_send, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_send:
                String content = inputContent.getText().toString().trim();
                String title = inputTitle.getText().toString().trim();

                // The emptiness checks use the untrimmed text, but the word check and the content
                // length test below use the trimmed text.
                if (TextUtils.isEmpty(inputTitle.getText().toString())) {
                    showMsg("标题不能为空！");
                } else if (TextUtils.isEmpty(inputContent.getText().toString())) {
                    showMsg("内容不能为空！");
                } else {
                    boolean hasSensitiveWord = false;
                    // Only the title is checked against CommonValue.words; the first match shows a
                    // message and stops the loop.
                    for (int i = 0; i < CommonValue.words.length; i++) {
                        if (title.contains(CommonValue.words[i])) {
                            showMsg("标题含有广告敏感词汇~");
                            hasSensitiveWord = true;
                            break;
                        }
                    }
                    // Content made only of whitespace passes the earlier check but fails here, so
                    // nothing is sent and no message is shown.
                    if (!hasSensitiveWord && content.length() > 0) {
                        // The event carries only the type. The title, body and image are read by
                        // the list screen from the draft keys written during editing.
                        EventBus.getDefault().post(new PostArticleEvent(type));
                        finish();
                    }
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
