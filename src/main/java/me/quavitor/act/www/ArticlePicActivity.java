/*
 * Shows a swipeable pager of Cover images passed in the images extra. It starts at the position
 * extra, and the title follows the current page as n / total. The type extra decides what the
 * single menu item does. With 0 it saves the current image to the picture folder and reports it to
 * the server with the which and aid extras; with 1 it shares it. The pager, the title and the menu
 * handler all read the same imageList. Each page loads from the Cover's local path when that file
 * exists and from its URL otherwise.
 */
package me.quavitor.act.www;

import PubStatic.CommonValue;
import PubStatic.DownLoaderDir;

import UmModel.Cover;

import PrideVel.FileUtil;
import PrideVel.MD5Util;
import PrideVel.NetUtils;
import PrideVel.ShareUtil;
import PrideVel.SharedPreferencesUtil;

import MivoLio.TranslatePageTransformer;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ArticlePicActivity extends BaseActivity {
    private String shareContent;
    private List<Cover> imageList;
    private int mPosition;
    private ViewPager viewPager;
    private String imgUrl;
    private String imagePath;
    private int type; // 0为文章页，1为分享页面
    private int which;
    private int aid;
    /**
     * Target file for a save. It is null when the current image has no URL, which makes savePic
     * skip the copy.
     */
    private String newPath;

    private final String STATE_POSITION = "STATE_POSITION";

    /**
     * Starts with an empty list so imageList.size() works even when neither extras nor saved state
     * supply images.
     */
    public ArticlePicActivity() {
        imageList = new ArrayList<Cover>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_vp);
        // initView reads the intent extras after this, so any images present there replace the
        // restored values. The restored position is set again after initView and wins.
        if (savedInstanceState != null) {
            mPosition = savedInstanceState.getInt(STATE_POSITION);
            shareContent = savedInstanceState.getString("shareContent");
            imageList = (List<Cover>) savedInstanceState.getSerializable("images");
        }
        initView();
        if (savedInstanceState != null) {
            mPosition = savedInstanceState.getInt(STATE_POSITION);
            viewPager.setCurrentItem(mPosition);
            // The title is rebuilt with the restored position, with the count suffix only when
            // there is more than one image.
            initTitleWithBack("查看图片" + (imageList.size() > 1 ? "(" + (mPosition + 1) + " / " + imageList.size() + ")" : ""));
        }
        initEvent();
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the page actually showing, not the starting position. The cast requires imageList
        // to be an ArrayList at runtime.
        outState.putInt(STATE_POSITION, viewPager.getCurrentItem());
        outState.putString("shareContent", shareContent);
        outState.putSerializable("images", (ArrayList<Cover>) imageList);
    }

    @Override
    public void initView() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mPosition = bundle.getInt("position");
            type = bundle.getInt("type");
            // shareContent, which and aid are read only for type 0. On a share page which and aid
            // therefore stay 0, while images is read for any type.
            if (type == 0) {
                shareContent = bundle.getString("shareContent");
                which = bundle.getInt("which");
                aid = bundle.getInt("aid");
            }
            imageList = (List<Cover>) bundle.getSerializable("images");
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        String which_p = "";
        // With one image there is no suffix. Position 2 of 5 images gives (3 / 5), because the
        // position is zero-based.
        if (imageList.size() > 1) {
            which_p = "(" + (mPosition + 1) + " / " + imageList.size() + ")";
        }
        String imgs = "查看图片" + which_p;
        initTitleWithBack(imgs);

        viewPager.setPageTransformer(true, new TranslatePageTransformer());
        // The adapter is set before setCurrentItem so the requested page exists when it is
        // selected.
        viewPager.setAdapter(new ImagePagerAdapter(ArticlePicActivity.this));
        viewPager.setCurrentItem(mPosition);
    }

    @Override
    public void initEvent() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // The page index is zero-based, so it is shifted by one for display.
                initTitleWithBack("查看图片(" + (arg0 + 1) + " / " + imageList.size() + ")");
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_picture, menu);
        MenuItem item = menu.findItem(R.id.menu_download);
        // On share pages the same item keeps its id but shows a share icon; onOptionsItemSelected
        // branches on type, not on the icon.
        if (type == 1) {
            item.setIcon(R.drawable.ic_sb_share_night);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        int pos = viewPager.getCurrentItem();// 取当前图片
        // Paths are worked out for every menu item before the switch. With no URL the Cover's
        // local path is used and there is no save target. Otherwise the cached copy is used, and
        // the save target is the MD5 of the URL plus ".jpg", so one URL always maps to one saved
        // file.
        imgUrl = imageList.get(pos).getUrl();
        // The save folder is created before any copy, so FileUtil has a directory to write into.
        if (!new File(DownLoaderDir.savePic).exists())
            new File(DownLoaderDir.savePic).mkdirs();
        if (TextUtils.isEmpty(imgUrl)) {
            imagePath = imageList.get(pos).getPath();
            newPath = null;
        } else {
            imagePath = DownLoaderDir.cacheDir + generate(imgUrl);
            newPath = DownLoaderDir.savePic + MD5Util.getMD5String(imgUrl) + ".jpg";
        }
        switch (id) {
            case R.id.menu_download:
                if (type == 0) {
                    savePic();
                } else
                    ShareUtil.sharePic(context, imagePath);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void savePic() {
        // The copy is skipped when there is no URL or when the MD5-named file already exists, so
        // the same image is copied only once. The server request below is sent in every case.
        if (!TextUtils.isEmpty(newPath)) {
            if (!new File(newPath).exists()) {
                FileUtil.CopySdcardFile(imagePath, newPath);
            }
        }
        // post数据
        RequestParams params = new RequestParams();
        params.put("uid", "" + SharedPreferencesUtil.getInt("uid", context));
        params.put("which", "" + which);
        params.put("aid", "" + aid);
        // The URL of the image that was showing when the menu item was tapped; it is empty for
        // images known only by a local path.
        params.put("image", imgUrl);
        // All four callbacks are empty, so the user sees no outcome from the report.
        NetUtils.getAsync().post(context, CommonValue.savePicUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(String content) {
            }

            @Override
            public void onFailure(Throwable error, String content) {
            }
        });
    }

    /**
     * Builds one page view per Cover on demand. instantiateItem returns the view itself, which is
     * why isViewFromObject compares by equality and destroyItem casts the object back to a View.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        ImagePagerAdapter(Context context) {
            // The inflater comes from the enclosing activity; the context argument is not read.
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.image_vp_item, view, false);
            final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.zoomimage);
            String imageUrls = ((Cover) imageList.get(position)).getPath();
            File file = new File(imageUrls);
            // A local file at the Cover's path wins; otherwise the page loads from the Cover's
            // URL.
            if (file.exists())
                loadImage(file, imageView, false);
            else
                loadImage(((Cover) imageList.get(position)).getUrl(), imageView, false);


            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null keeps no adapter state across recreation; the activity saves the
            // current position itself.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

    }
}
