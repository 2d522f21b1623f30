/*
 * Shows a swipeable full-screen gallery of Cover images and lets the user save or share the image
 * on the current page. The image list, start position and, for type 0, share text, which and aid
 * come from the launching intent or from saved state. Paging is handled by the ViewPager inside
 * ReboundViewPager, reached through getOverscrollView. Each page loads its Cover's local file if
 * it exists, otherwise its URL through ImageLoader, and tapping the image closes the screen. The
 * button resolves file paths for the current page, then either copies the cached file into the
 * save folder and, for users with a uid of at least 1, reports it to the server, or shares the
 * file.
 */
package me.quavitor.act.www.article;

import PubStatic.CommonValue;
import PubStatic.DownLoaderDir;

import UmHttp.VolleyInterface;
import UmHttp.VolleyRequest;

import UmModel.Code;
import UmModel.Cover;

import PrideVel.FileUtil;
import PrideVel.MD5Util;
import PrideVel.ShareUtil;
import PrideVel.SharedPreferencesUtil;

import MivoLio.OnImageTouchedListener;
import MivoLio.ReboundViewPager;
import MivoLio.TranslatePageTransformer;
import MivoLio.ZoomImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.quavitor.act.www.BaseActivity;
import me.quavitor.act.www.R;

/**
 * Full-screen pager over a list of Cover images. Type 0 keeps the download button, which saves the
 * current image. Any other type makes it a share button, which shares the image instead.
 */
public class ArticlePicActivity extends BaseActivity {

    /**
     * These are recomputed on every button click for the page shown at that moment; savePic reads
     * them right after.
     */
    private String imgUrl, imagePath, newPath, shareContent;
    private ReboundViewPager viewPager;
    private ImageView imageView;
    private int mPosition;
    private final String STATE_POSITION = "STATE_POSITION";
    private List<Cover> imageList = new ArrayList<>();
    /**
     * which and aid are set only for type 0, where they identify the article in the save report;
     * otherwise they stay 0.
     */
    private int which, aid, type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_vp);
        // Restores position, share text and image list. If the launching intent has extras,
        // initView reads them again and they take precedence, except for the restored position.
        if (savedInstanceState != null) {
            mPosition = savedInstanceState.getInt(STATE_POSITION);
            shareContent = savedInstanceState.getString("shareContent");
            imageList = (List<Cover>) savedInstanceState.getSerializable("images");
        }
        initView();
        // Reapplied after initView because initView overwrites mPosition from the intent extras;
        // this way a restored page wins over the launch position.
        if (savedInstanceState != null) {
            mPosition = savedInstanceState.getInt(STATE_POSITION);
            viewPager.getOverscrollView().setCurrentItem(mPosition);
        }
        initEvent();
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // imageList must be an ArrayList for this cast to succeed.
        outState.putInt(STATE_POSITION, viewPager.getOverscrollView().getCurrentItem());
        outState.putString("shareContent", shareContent);
        outState.putSerializable("images", (ArrayList<Cover>) imageList);
    }

    @Override
    public void initView() {
        viewPager = (ReboundViewPager) findViewById(R.id.viewPager);
        imageView = (ImageView) findViewById(R.id.download);
        Bundle bundle = getIntent().getExtras();
        setSwipeBackEnable(false);
        if (bundle != null) {
            mPosition = bundle.getInt("position");
            type = bundle.getInt("type");
            if (type == 0) {
                shareContent = bundle.getString("shareContent");
                which = bundle.getInt("which");
                aid = bundle.getInt("aid");
            } else
                imageView.setImageResource(R.drawable.share_icon);
            imageList = (List<Cover>) bundle.getSerializable("images");
        }
        // The adapter is attached before setCurrentItem so the start position refers to existing
        // pages.
        viewPager.getOverscrollView().setPageTransformer(true, new TranslatePageTransformer());
        viewPager.getOverscrollView().setAdapter(new ImagePagerAdapter(this));
        viewPager.getOverscrollView().setCurrentItem(mPosition);
        getSupportActionBar().hide();
    }

    @Override
    public void initEvent() {
        viewPager.getOverscrollView().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The title shows the 1-based page and the total. For example, index 2 in a list
                // of 5 shows "(3 / 5)". It is set only when the page changes.
                initTitleWithBack("查看图片(" + (position + 1) + " / " + imageList.size() + ")");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = ((ViewPager) viewPager.getOverscrollView()).getCurrentItem();
                imgUrl = imageList.get(pos).getUrl();
                // The save folder is created up front so the later copy has a target directory.
                if (!new File(DownLoaderDir.savePic).exists())
                    new File(DownLoaderDir.savePic).mkdirs();
                // A Cover without a URL is a local file and its path is used directly, with no
                // save target.
                if (TextUtils.isEmpty(imgUrl)) {
                    imagePath = imageList.get(pos).getPath();
                    newPath = null;
                } else {
                    imagePath = DownLoaderDir.cacheDir + generate(imgUrl);
                    // Naming the saved file by the URL's MD5 gives one file per URL, so saving the
                    // same image again finds the file and skips the copy.
                    newPath = DownLoaderDir.savePic + MD5Util.getMD5String(imgUrl) + ".jpg";
                }
                if (type == 0)
                    savePic();
                else
                    ShareUtil.sharePic(context, imagePath);
            }
        });
    }

    @Override
    public void initData() {
    }


    /**
     * The copy runs only for URL images whose target is not yet on disk; local covers, with a null
     * newPath, skip it.
     */
    private void savePic() {
        if (!TextUtils.isEmpty(newPath) && !new File(newPath).exists())
            FileUtil.CopySdcardFile(imagePath, newPath);
        // A uid below 1 only shows a local message; otherwise the save is reported to the server,
        // and the success message is shown only when the reply code is 200.
        if (SharedPreferencesUtil.getInt("uid", context) < 1)
            showMsg("成功保存到本地！");
        else {
            Map<String, String> params = new HashMap<>();
            params.put("uid", SharedPreferencesUtil.getInt("uid", context) + "");
            params.put("which", which + "");
            params.put("aid", aid + "");
            params.put("image", imgUrl);
            // The request tag includes aid, so requests for different articles carry different
            // tags.
            VolleyRequest.RequestPost(context, CommonValue.savePicUrl, "savePic" + aid, params, new VolleyInterface(context) {
                @Override
                public void onLoadingStart() {

                }

                @Override
                public void onMySuccess(String result) {
                    Code code = new Gson().fromJson(result, Code.class);
                    if (code.getCode() == 200)
                        showLoadingResult("保存成功！");
                }

                @Override
                public void onMyError(VolleyError error) {

                }

                @Override
                public void onLoadingFinish() {

                }
            });
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        /**
         * The context argument is not used; pages are inflated with the activity's own inflater.
         */
        ImagePagerAdapter(Context context) {
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup parent, int position) {
            // Each page is inflated fresh; the view itself is the key object returned to the pager
            // and matched in isViewFromObject.
            View imageLayout = inflater.inflate(R.layout.image_vp_item, parent, false);
            final ZoomImageView imageView = (ZoomImageView) imageLayout.findViewById(R.id.zoomimage);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.progress);
            String path = imageList.get(position).getPath();
            String url = imageList.get(position).getUrl();
            // path must be non-null, since new File(null) throws; a Cover with a URL still needs a
            // path value.
            File file = new File(path);
            imageView.setOnImageTouchedListener(new OnImageTouchedListener() {
                @Override
                public void onImageTouched() {
                    ArticlePicActivity.this.finish();
                }
            });
            // An existing local file is loaded directly and the spinner is never shown; otherwise
            // the URL is loaded and the spinner shows only while it loads.
            if (file.exists())
                loadImage(path, imageView);
            else
                ImageLoader.getInstance().displayImage(url, imageView, CommonValue.options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        spinner.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        spinner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        spinner.setVisibility(View.GONE);
                    }

                });
            parent.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }
    }
}
