/*
 * Lets the user write a short post of up to a counted 180 characters, optionally attach one
 * gallery picture, and publish it by posting a WeeyuuEvent on the default EventBus and closing.
 * Picking a picture runs onActivityResult, which resolves the file path, rotates the picture when
 * its stored orientation says so, and may compress it into a timestamped file. The fields
 * newPhotoPath, imagePath and code carry that result to onOptionsItemSelected, which checks the
 * text and decides which path to send. The type extra read at start travels unchanged into the
 * event.
 */
package me.quavitor.act.www;

import EventMode.WeeyuuEvent;

import PubStatic.CommonValue;
import PubStatic.DownLoaderDir;

import UmAnnotation.ContentView;
import UmAnnotation.ViewInject;

import UmInterface.CompressPicInterface;

import PrideVel.FileUtil;
import PrideVel.ImageUtils;
import PrideVel.ViewInjectUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import de.greenrobot.event.EventBus;

import java.io.File;

import net.bither.util.NativeUtil;

@ContentView(R.layout.activity_pub_weiyu)
public class PubWeiyuActivity extends BaseActivity {
	/**
	 * Holds the picked file's path, or the rotated copy's path after rotation; stays empty when no
	 * picture was picked.
	 */
	String newPhotoPath="";  //选中的图片路径
	/**
	 * Target file for the rotated or compressed picture, renamed with a new timestamp on each
	 * pick.
	 */
	String imagePath = "";
	/**
	 * 1 means the compressed file at imagePath should be sent; 0 means newPhotoPath should be
	 * sent.
	 */
	int code;
	String type = ""; //微语类型
	@ViewInject(R.id.iv_add_pic)
	ImageView iv_add_pic;
	@ViewInject(R.id.input_content)
	EditText inputContent;
	@ViewInject(R.id.tv_num)
	TextView tv_num;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewInjectUtils.inject(this);
		initView();
		initEvent();
		initData();
	}

	@Override
	public void initView() {
		this.initTitleWithBack("发微语");
	}

	@Override
	public void initEvent() {
		iv_add_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// Request code 200 is the only case onActivityResult handles.
				startActivityForResult(intent, 200);
			}
		});
		inputContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows characters left out of 180, for example 30 typed characters display 150;
				// past 180 the number goes negative.
				tv_num.setText(String.valueOf(180 - s.length()));
			}
		});
	}

	@Override
	public void initData() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// Bundle.getString gives null when the extra is absent, so type can become null here.
			type = bundle.getString("type");
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.gc();
		switch (requestCode) {
			case 200:
				if (data != null) {
					Uri url = data.getData();
					if (url != null) {
						// Tries a direct path from the URI first and falls back to a content
						// resolver lookup when that gives an empty string.
						String path = ImageUtils.getAbsolutePathFromNoStandardUri(url);
						if (TextUtils.isEmpty(path)) {
							newPhotoPath = ImageUtils.getAbsoluteImagePath(this, url);
						} else {
							newPhotoPath = path;
						}

						File localFile = new File(newPhotoPath);
						Bitmap picBm = null;
						BitmapFactory.Options options = new BitmapFactory.Options();
						int degree = ImageUtils.readPictureDegree(localFile.getAbsolutePath());
						// The current time in milliseconds makes each pick write to a new file
						// name.
						imagePath = DownLoaderDir.weiyuPic + System.currentTimeMillis() + ".jpg";

						// A degree of 0 leaves the original file in place and skips writing the
						// rotated copy.
						if (degree > 0) {
							picBm = BitmapFactory.decodeFile(newPhotoPath, options);
							picBm = ImageUtils.rotaingImageView(degree, picBm);
							ImageUtils.saveBitmap(picBm, imagePath);
							newPhotoPath = imagePath;
						}

						// Only files above 2000 (unit chosen by the 2 argument) are compressed
						// into imagePath. code becomes 1 only when the callback reports status 0,
						// so a failed or unfinished compression leaves code at 0.
						code = 0;
						if (FileUtil.getFileOrFilesSize(newPhotoPath, 2) > 2000) {
							//压缩
							NativeUtil.CompressionPic(newPhotoPath, imagePath, new CompressPicInterface() {
								@Override
								public void onCompressResult(int status) {
									if (status == 0) {
										code = 1;
									}
								}
							});
						} else {
							code = 0;
						}

						// The 147 by 147 preview is loaded from the originally picked file, not
						// the rotated or compressed one.
						Glide.with(context).load(localFile).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.default_pic).centerCrop().into(new SimpleTarget<Bitmap>(147, 147) {
							@Override
							public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
								iv_add_pic.setImageBitmap(resource);
							}
						});

					}
				}
				break;
			default:
				break;
		}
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
				// Tests the untrimmed text, so whitespace-only input passes here and is then
				// stopped by the length test below without a message.
				if (TextUtils.isEmpty(inputContent.getText().toString())) {
					showMsg("内容不能为空！");
				} else {
					// Stops at the first listed word found anywhere in the trimmed text and keeps
					// the screen open.
					for (int i = 0; i < CommonValue.words.length; i++) {
						if (content.contains(CommonValue.words[i])) {
							showMsg("含有广告敏感词汇~");
							return super.onOptionsItemSelected(item);
						}
					}

					if (content.length() > 0) {
						// Sends the compressed file only when the callback set code to 1;
						// otherwise the rotated or original path, or an empty string when no
						// picture was picked.
						EventBus.getDefault().post(new WeeyuuEvent(content, code == 1 ? imagePath : newPhotoPath, type));
						this.finish();
					}
				}
				break;
		}
		return super.onOptionsItemSelected(item);
	}

}
