/*
 * Edits a long article draft and hands it to the list screen for publishing. Title, content and
 * the picked image path are written to shared preferences as the user types or picks, so initView
 * can restore an unfinished draft. Content is stored as paragraph HTML and turned back into lines
 * on restore. Sending checks for empty fields, sensitive words in the title and a minimum length,
 * then posts a PostArticleEvent carrying only the type and finishes; the receiving list reads the
 * draft from preferences itself.
 */
package me.quavitor.act.www.submit;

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

import me.quavitor.act.www.BaseActivity;
import me.quavitor.act.www.R;

import net.bither.util.NativeUtil;

/**
 * 发布文章类
 *
 */
@ContentView(R.layout.activity_pub_article)
public class PubArticleActivity extends BaseActivity {
    @ViewInject(R.id.input_title)
    EditText inputTitle;                   //输入标题框
    @ViewInject(R.id.input_content)
    EditText inputContent;                 //输入内容框
    @ViewInject(R.id.rl_cover)
    RelativeLayout rl_cover;            //图片
    @ViewInject(R.id.iv_add_pic)
    ImageView iv_add_pic;

    /**
     * Resolved path of the picture picked from the gallery.
     */
    String newPhotoPath = "";
    /**
     * Path saved as the draft image. After a pick it points at the compressed copy being written.
     */
    String imagePath = "";
    /**
     * Type from the launching intent, for example "Note". It is sent back in PostArticleEvent so
     * only the matching list publishes.
     */
    String type = "";

    /**
     * 初始化
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewInjectUtils.inject(this);
        // 加载布局
        initView();
        // 初始化点击事件
        initEvent();
        // 初始化数据
        initData();
    }

    @Override
    public void initView() {
        initTitleWithBack("发文章");// 标题
        // These reads happen before initEvent attaches the watchers, so restoring the text here
        // does not write it back again.
        String title = SharedPreferencesUtil.getString("postArticleTitle", context);
        String content = SharedPreferencesUtil.getString("postArticleContent", context);
        String image = SharedPreferencesUtil.getString("postArticleImage", context);
        if (!TextUtils.isEmpty(title)) {
            inputTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            if (content.startsWith("<p>") && content.endsWith("</p>")) {
                // Undoes the HTML written by the content watcher. "<p>a</p><p>b</p>" loses its
                // 3-character opening and 4-character closing tags to give "a</p><p>b", which then
                // becomes "a\nb".
                content = content.substring(3, content.length() - 4).replace("</p><p>", "\n");
            }
            inputContent.setText(content);
        }
        if (!TextUtils.isEmpty(image)) {
            File picture = new File(image);
            if (picture.exists()) {
                // A stored path whose file no longer exists is ignored, and imagePath stays empty.
                imagePath = image;
                loadImage(picture);
            }
        }
    }

    @Override
    public void initEvent() {
        rl_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                //打开相册
                startActivityForResult(intent, 200);
            }
        });

        inputTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text is saved, so clearing the field leaves the earlier draft
                // value in preferences.
                if (s.toString().length() > 0) {
                    SharedPreferencesUtil.putString("postArticleTitle", s.toString(), context);
                }
            }
        });

        inputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    // Each newline starts a new paragraph and empty paragraphs are dropped.
                    // "a\n\nb" becomes "<p>a</p><p></p><p>b</p>", then "<p>a</p><p>b</p>", which
                    // restores as "a\nb" with the blank line lost.
                    String content = ("<p>" + inputContent.getText().toString().replaceAll("\n", "</p><p>") + "</p>").replace("<p></p>", "");
                    SharedPreferencesUtil.putString("postArticleContent", content, context);
                }
            }
        });
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras the type stays "", and no list's type will match it.
            type = bundle.getString("type");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.gc();
        switch (requestCode) {
            case 200: {
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        // Non-standard Uris are resolved here. An empty result means a standard
                        // content Uri, which is resolved through the media store instead.
                        String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(uri);
                        // 如果是标准Uri
                        if (TextUtils.isEmpty(thePath)) {
                            newPhotoPath = ImageUtils.getAbsoluteImagePath(this, uri);
                        } else {
                            newPhotoPath = thePath;
                        }
                        File picture = new File(newPhotoPath);
                        // The original path is saved first, so the draft has an image even if
                        // compression fails. A successful compression replaces it with the copy's
                        // path.
                        SharedPreferencesUtil.putString("postArticleImage", newPhotoPath, context);
                        // A timestamped name gives each pick its own file in the picture
                        // directory.
                        imagePath = DownLoaderDir.weiyuPic + System.currentTimeMillis() + ".jpg";
                        NativeUtil.CompressionPic(newPhotoPath, imagePath, new CompressPicInterface() {
                            @Override
                            public void onCompressResult(int errorCode) {
                                if (errorCode == 0) {
                                    SharedPreferencesUtil.putString("postArticleImage", imagePath, PubArticleActivity.this.context);
                                }
                            }
                        });
                        // The preview loads the original file, not the compressed copy.
                        loadImage(picture);
                    }
                }
            }
            break;
        }
    }

    private void loadImage(File picture) {
        // The bitmap is decoded at the screen width minus 24dp by 180dp and centre-cropped. For
        // example, a 1080px-wide screen at density 3 gives 1008 by 540 pixels.
        Glide.with(context)
                .load(picture)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_pic)
                .centerCrop()
                .into(new SimpleTarget<Bitmap>(DensityUtil.getScreenWidth(this) - DensityUtil.dip2px(context, 24), DensityUtil.dip2px(context, 180)) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                        iv_add_pic.setImageBitmap(bitmap);
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_send, menu);
        // This screen hides the music item of the shared send menu.
        menu.findItem(R.id.menu_add_music).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_send: //发布
                String content = inputContent.getText().toString().trim();
                String title = inputTitle.getText().toString().trim();
                // Emptiness is checked on untrimmed text, while the length and word checks use
                // trimmed text. So whitespace-only content passes here but fails the 180-character
                // check.
                if (TextUtils.isEmpty(inputTitle.getText().toString())) {
                    showMsg("标题不能为空！");
                } else if (TextUtils.isEmpty(inputContent.getText().toString())) {
                    showMsg("内容不能为空！");
                } else {
                    boolean hasSensitiveWord = false;
                    // Only the title is checked. The first match shows a message and stops the
                    // loop.
                    for (int i = 0; i < CommonValue.words.length; i++) {
                        if (title.contains(CommonValue.words[i])) {
                            showMsg("标题含有广告敏感词汇~");
                            hasSensitiveWord = true;
                            break;
                        }
                    }
                    // 标题含敏感词时不发布
                    if (!hasSensitiveWord) {
                        // Trimmed content must be longer than 180 characters; exactly 180 is
                        // rejected.
                        if (content.length() > 180) {
                            // When this event's type matches its own, NoteListActivity builds and
                            // publishes the article from the saved draft.
                            EventBus.getDefault().post(new PostArticleEvent(type));
                            finish();
                        } else {
                            showMsg("内容少于180字，可以直接发在微语！");
                        }
                    }
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
