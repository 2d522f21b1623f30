/*
 * Lets the user pick up to six JPEG or PNG images from external storage and returns them through
 * EventBus. On creation a background thread asks MediaStore for every image, newest first, and
 * groups them by parent folder into imageList, pathList and folderList. ImageObtainHandler runs on
 * the thread that built the activity and then fills the grid and the folder list. Choosing a
 * folder builds that folder's image list on another thread and posts it back to the same handler,
 * which swaps it into the grid. The send menu item posts mSelectedImage and finishes.
 */
package me.quavitor.act.www.weiyu;

import EventMode.PhotoSelectEvent;

import PubStatic.CommonValue;

import UmAnnotation.ContentView;

import PrideVel.BaseViewHolder;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import me.quavitor.act.www.BaseActivity;
import me.quavitor.act.www.R;

@ContentView(R.layout.photo_selector)
public class PhotoSelectActivity extends BaseActivity {
	/**
	 * Message code sent after a folder row is tapped; msg.obj carries that folder's image paths
	 * and the data bundle carries its display name.
	 */
	private static final int ImageLoadComplete=0x002;
	/**
	 * Message code sent once getPicParentPath has finished the first scan.
	 */
	private static final int InitComplete=0x001;
	private ArrayList<String> mSelectedImage=new ArrayList<>();//当前选中图片的列表
	private ArrayList<String> imageList=new ArrayList<>();//当前文件夹的所有图片列表
	private ArrayList<String> imageLists=new ArrayList<>();//所有图片列表
	private ArrayList<String> pathList=new ArrayList<>();//所有图片所在文件夹路径列表
	/**
	 * Maps each folder path in pathList, except entry 0, to its name, image count and newest
	 * image.
	 */
	private HashMap<String,ImageFolder> folderList=new HashMap<>();
	private ImageListBaseAdapter imageListBaseAdapter;

	private RelativeLayout bottomly;

	private ListView dirList;
	private int totalCount;
	private View ll_cover;
	private TextView selectDir;//选择文件夹
	private TextView picCount;//已选图片数

	/**
	 * Count of images passed in by the caller, shown as "n/6" before the scan runs.
	 */
	private int num;

	private GridView gridView;
	private LinearLayout dirll;
	Animation
			enter,enter2;
	Animation
			out, out2;
    private ImageObtainHandler imageObtainHandler=new ImageObtainHandler();//将消息发送给主线程处理

	/**
	 * 获取所有图片所在文件夹的路径列表
	 * 存放文件ImageFolder在folderList
	 */
    public void getPicParentPath(){
        ContentResolver mContentResolver = getContentResolver();
        // MediaStore sorts the rows by DATE_MODIFIED ascending, so the loop below walks them from
        // last to first to list the newest images first.
        Cursor cursor=mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_MODIFIED);
        // With no rows, moveToLast leaves the cursor before the first row and the loop does not
        // run.
        cursor.moveToLast();
		totalCount=cursor.getCount();
		// Entry 0 is the "all images" row of the folder list; its path is never used as a key into
		// folderList.
		pathList.add(getGalleryPath());
        while (!cursor.isBeforeFirst()) {
			String filepath=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            File file=new File(filepath);
            String parentPath = file.getParentFile().getAbsolutePath();
			imageList.add(file.getAbsolutePath());
            // The first image found in a folder becomes its cover and starts its count at 1; later
            // images in that folder only raise the count.
            if(!pathList.contains(parentPath)){
                pathList.add(parentPath);
                folderList.put(parentPath,new ImageFolder(parentPath,file.getParentFile().getName(),1,file.getAbsolutePath()));
            }
            else {
                folderList.get(parentPath).addCount();
            }
			cursor.moveToPrevious();
        }
		// Both fields now point to the same list, which stays the full newest-first list after
		// imageList is later swapped for a single folder's list.
		imageLists=imageList;
        cursor.close();
    }

    /**
     * Builds the DCIM directory path with a trailing slash, so it never equals a parent path
     * produced by getAbsolutePath.
     */
    private static String getGalleryPath() {
        return Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DCIM +"/";
    }

    //返回是否是图片
	private boolean isImage(File file){
        String fileName=file.getName().toLowerCase();
		boolean is=file.isFile();
		// Requires a regular file whose lower-cased name ends in .jpg, .jpeg or .png.
		return (fileName.endsWith(".jpg")||fileName.endsWith(".png")||fileName.endsWith(".jpeg"))&is;
	}

	//获取指定文件夹的所有图片
	private ArrayList<String> getFolerImages(String path){
		ArrayList<String> imageList=new ArrayList<>();
		File file=new File(path);
		File[] files=file.listFiles();
		//倒序遍历，将所有图片添加到imageList
		for(int i=files.length-1;i>=0;i--){
			if(isImage(files[i])){
				imageList.add(files[i].getAbsolutePath());
			}
		}
		return imageList;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first: initData reads picCount, and the handler messages that initData
		// triggers use the adapter and views created here.
		initView();
		initEvent();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void InitAnimation() {
		enter = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		enter2 = AnimationUtils.loadAnimation(this, R.anim.fade_in2);
		out = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		out2 = AnimationUtils.loadAnimation(this, R.anim.fade_out2);
	}
	/**
	 * Toggles the folder panel. Showing it slides the panel up from one panel height below its
	 * place over 400 ms and fades in the cover view; hiding it does the reverse.
	 */
	protected void setVisibility(LinearLayout linearLayout,View ll_cover) {
        if (linearLayout.getVisibility() == View.GONE) {
			AnimationSet animationSet = new AnimationSet(true);
			TranslateAnimation mLittleToBig = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f);
			mLittleToBig.setDuration(400);
			animationSet.addAnimation(mLittleToBig);
			linearLayout.startAnimation(animationSet);
			linearLayout.setVisibility(View.VISIBLE);

			ll_cover.setVisibility(View.VISIBLE);
			ll_cover.startAnimation(enter2);
		} else {
			
			ll_cover.setVisibility(View.GONE);
			ll_cover.startAnimation(out2);

			AnimationSet animationSet = new AnimationSet(true);
			TranslateAnimation mLittleToBig = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
			mLittleToBig.setDuration(400);
			animationSet.addAnimation(mLittleToBig);
			linearLayout.startAnimation(animationSet);
			linearLayout.setVisibility(View.GONE);
		}
	}
	@Override
	public void initView() {
		InitAnimation();
		initTitleWithBack("图库");
		selectDir=(TextView)findViewById(R.id.id_choose_dir);
		picCount=(TextView)findViewById(R.id.id_total_count);
		bottomly=(RelativeLayout)findViewById(R.id.id_bottom_ly);
		dirll=(LinearLayout)findViewById(R.id.id_dir_ll);
		ll_cover=(View)findViewById(R.id.ll_cover);
		imageListBaseAdapter=new ImageListBaseAdapter();
		gridView=(GridView)findViewById(R.id.id_gridView);
		gridView.setAdapter(imageListBaseAdapter);
		dirList=(ListView)findViewById(R.id.id_list_dir);
	}

	@Override
	public void initEvent() {
		
	}

	@Override
	public void initData() {
		Bundle bundle=getIntent().getExtras();
		if (null!=bundle){
			mSelectedImage=bundle.getStringArrayList("images");
			// A trailing empty path in the passed list is dropped, so it is not counted and is not
			// returned as a selection.
			if (TextUtils.isEmpty(mSelectedImage.get(mSelectedImage.size() - 1))){
				mSelectedImage.remove(mSelectedImage.size() - 1);
			}
			num=mSelectedImage.size();
		}
		picCount.setText(String.valueOf(num) + "/6");

		// The MediaStore scan runs off the main thread; the UI is updated only when the handler
		// receives InitComplete.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getPicParentPath();
				Message message=new Message();
				message.what=InitComplete;
				imageObtainHandler.sendMessage(message);
			}
		}).start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_send, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.menu_send:
			// Subscribers receive the live selection list, including any paths passed in at start.
			EventBus.getDefault().post(new PhotoSelectEvent(mSelectedImage));
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * 填充Gridview
	 */
	private class ImageListBaseAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// The grid follows imageList, so it stays empty until the first scan is done and
			// changes whenever a folder is chosen.
			return imageList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (null==convertView){
				convertView= LayoutInflater.from(context).inflate(R.layout.photo_selector_grid_item,null);
				// The tag holds the ImageView, so a recycled row skips the findViewById lookup.
				convertView.setTag(convertView.findViewById(R.id.id_item_image));
			}
			final ImageView iv=(ImageView)convertView.getTag();

			ImageLoader.getInstance().displayImage("file://"+imageList.get(position), iv,
					CommonValue.options);
			final LinearLayout selectll=(LinearLayout)convertView.findViewById(R.id.id_item_select);
			// Selection is matched by path, so the tick mark stays correct when the grid recycles
			// a view or switches folders.
			if (mSelectedImage.contains(imageList.get(position))){
				selectll.setVisibility(View.VISIBLE);
			}else{
				selectll.setVisibility(View.GONE);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// While the folder panel is open, a tap on the grid only closes the panel and
					// does not change the selection.
					if(dirll.getVisibility() == View.VISIBLE){
                        setVisibility(dirll, ll_cover);
                    }else{
						if (!mSelectedImage.contains(imageList.get(position))) {
							// Caps the selection at six; for example, with 6 paths held, a tap on
							// an unselected image only shows the warning.
							if (mSelectedImage.size() < 6) {
								mSelectedImage.add(imageList.get(position));
								picCount.setText(mSelectedImage.size() + "/6");
								selectll.setVisibility(View.VISIBLE);
							} else {
								showMsg("最多选择6张图片！");
							}
						} else {
							mSelectedImage.remove(imageList.get(position));
							picCount.setText(mSelectedImage.size() + "/6");
							selectll.setVisibility(View.GONE);
						}
					}
				}
			});
			return convertView;
		}
	}

	class ImageObtainHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Runs on the handler's thread after the scan. The folder list adapter and the bottom
			// bar listener are attached only here, so the bottom bar does nothing until the scan
			// finishes.
			case InitComplete:
				imageListBaseAdapter.notifyDataSetChanged();
				dirList.setAdapter(new BaseAdapter() {
					@Override
					public int getCount() {
						return pathList.size();
					}

					@Override
					public Object getItem(int position) {
						return null;
					}

					@Override
					public long getItemId(int position) {
						return 0;
					}

					@Override
					public View getView(final int position, View convertView, ViewGroup parent) {
						if (convertView == null) {
							convertView = LayoutInflater.from(context).inflate(R.layout.photo_selector_dir_item_u, null);
						}

						ImageView cover = (ImageView) BaseViewHolder.get(convertView, R.id.id_dir_item_image);
						TextView title = (TextView) BaseViewHolder.get(convertView, R.id.id_dir_item_name);
						TextView count = (TextView) BaseViewHolder.get(convertView, R.id.id_dir_item_count);

						String path;
						// Row 0 shows the whole image list with its newest image as cover; the
						// empty check avoids an index error when no images were found.
						if (position == 0) {
							title.setText("所有图片");
							count.setText("" + imageLists.size());
							path = imageLists.isEmpty() ? "" : "file://" + imageLists.get(0);
						} else {
							path = "file://" + (folderList.get(pathList.get(position))).firstImage;
							title.setText(folderList.get(pathList.get(position)).name);
							count.setText("" + folderList.get(pathList.get(position)).count);
						}


						ImageLoader.getInstance().displayImage(path, cover,
								CommonValue.options);

						convertView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Builds the chosen folder's list off the main thread; row 0
								// reuses the full list instead of reading the disk again.
								new Thread(new Runnable() {
									@Override
									public void run() {
										ArrayList<String> images;
										if (position == 0) {
												images = imageLists;
										} else {
											images = getFolerImages(pathList.get(position));
										}
										Message msg = new Message();
										msg.what = ImageLoadComplete;
										Bundle bundle=new Bundle();
										String s=position==0?"所有图片":folderList.get(pathList.get(position)).name;
										String count=""+imageLists.size()+"张";
										bundle.putString("name",s);
										bundle.putString("count",count);
										msg.setData(bundle);
										msg.obj = images;
										imageObtainHandler.sendMessage(msg);
									}
								}).start();
								// Closes the panel straight away, before the background thread has
								// posted its result.
								setVisibility(dirll, ll_cover);
							}
						});
						return convertView;
					}
				});

				bottomly.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dirll.isShown()) {
							setVisibility(dirll, ll_cover);
						}
						else{
							// Scrolls the folder list back to its first row each time the panel is
							// opened from the bottom bar.
							dirList.setSelection(0);
							setVisibility(dirll, ll_cover);
						}
					}
				});
				break;
			case ImageLoadComplete:
				// Replaces the grid's source list; choosing row 0 makes imageList the same object
				// as imageLists again.
				imageList = (ArrayList<String>) msg.obj;
				imageListBaseAdapter.notifyDataSetChanged();
				// Scrolling back to the top is delayed by 100 ms so it runs after the grid has
				// taken the new data.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						gridView.setSelection(0);
					}
				}, 100);
				selectDir.setText(msg.getData().getString("name"));
				break;
			}
		}
	}

	/**
	 * 保存文件夹的信息
	 */
	private class ImageFolder {
		String path;
		String name;
		/**
		 * Starts at 1 for the image that created the folder and goes up by one for each further
		 * image found in it.
		 */
		int count;
		/**
		 * Holds the newest image in the folder, since the scan visits images from newest to
		 * oldest.
		 */
		String firstImage ;

		private ImageFolder(String path, String name, int count, String bm) {
			this.path = path;
			this.name = name;
			this.count = count;
			this.firstImage = bm;
		}

		/**
		 * 每扫到一个相同的文件夹路径，count++
		 */
        private void addCount() {
            count++;
        }
    }
}
