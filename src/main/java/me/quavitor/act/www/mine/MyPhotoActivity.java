/*
 * Shows the user's pictures in a grid. They are loaded page by page from the server when online
 * and logged in, and otherwise from the files in the local save directory. mList feeds the
 * adapter, and images holds one Cover per picture in the same order, so a grid position also
 * indexes images when a tap opens the picture viewer. pageNo and hasNextPage drive paging:
 * reaching the grid's end requests the next page, and a short page ends it.
 */
package me.quavitor.act.www.mine;

import PubStatic.CommonValue;
import PubStatic.DownLoaderDir;

import UmAnnotation.ContentView;
import UmAnnotation.ViewInject;

import UmHttp.VolleyInterface;
import UmHttp.VolleyRequest;

import UmModel.Cover;
import UmModel.MyPic;
import UmModel.MyPicEntry;

import PrideVel.NetWorkUtil;
import PrideVel.SharedPreferencesUtil;
import PrideVel.ViewInjectUtils;

import adapter.MyPicAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.quavitor.act.www.BaseActivity;
import me.quavitor.act.www.R;
import me.quavitor.act.www.article.ArticlePicActivity;

@ContentView(R.layout.pic_gridview)
public class MyPhotoActivity extends BaseActivity {
    @ViewInject(R.id.gridview)
    GridView gridView;
    MyPicAdapter adapter;
    List<MyPic> mList;
    List<MyPic> myPicList;
    List<Cover> images;
    /**
     * A page shorter than this is taken as the last one.
     */
    int pageSize = 15;
    /**
     * Last requested page; it starts at 0 and is incremented before each request, so the first
     * request asks for page 1.
     */
    int pageNo;
    boolean hasNextPage = true;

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
        initTitleWithBack("我的相册");
        setSwipeBackEnable(false);
        gridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
    }

    @Override
    public void initEvent() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ArticlePicActivity.class);
                // The whole images list goes along with the tapped position, which lines up
                // because images and mList are appended together.
                intent.putExtra("images", (ArrayList) images);//图集列表
                intent.putExtra("position", position);//当前点击位置
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // hasNextPage is cleared before loading so further scroll events at the end don't
                // send a second request; the response sets it again.
                if (view.getLastVisiblePosition() == view.getCount() - 1
                        && hasNextPage) {
                    hasNextPage = false;
                    loadPic();
                }
            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2,
                                 int arg3) {
            }
        });
    }

    @Override
    public void initData() {
        mList = new ArrayList<>();
        myPicList = new ArrayList<MyPic>();
        images = new ArrayList<Cover>();
        adapter = new MyPicAdapter(context, mList);
        gridView.setAdapter(adapter);

        // Without network or a positive uid the grid falls back to the save directory, and
        // hasNextPage is cleared so scrolling requests no pages.
        if (NetWorkUtil.isNetworkAvailable(context) && SharedPreferencesUtil.getInt("uid", context) > 0) {
            loadPic();
        } else {
            File file = new File(DownLoaderDir.savePic);
            if (file.exists() && file.isDirectory() && file.list().length > 0) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    Cover image = new Cover();
                    MyPic myPic = new MyPic();
                    myPic.setImage(files[i].getPath());
                    image.setPath(files[i].getPath());
                    images.add(image);
                    mList.add(myPic);
                }
                hasNextPage = false;
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void loadPic() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharedPreferencesUtil.getInt("uid", context) + "");
        params.put("pageNo", ++pageNo + "");
        VolleyRequest.RequestPost(context, CommonValue.getPicList, TAG, params, new VolleyInterface(context) {
            @Override
            public void onLoadingStart() {

            }

            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                MyPicEntry myPicEntry = gson.fromJson(result, MyPicEntry.class);
                if (myPicEntry.getCode() == 200) {
                    myPicList = myPicEntry.getMyPics();
                    if (myPicList.size() > 0) {
                        for (MyPic myPic : myPicList) {
                            Cover cover = new Cover();
                            cover.setUrl(myPic.getImage());
                            // Local path in the cache directory, named by the generate result for
                            // the picture URL.
                            cover.setPath(DownLoaderDir.cacheDir + generate(myPic.getImage()));
                            images.add(cover);
                        }
                        mList.addAll(myPicList);
                        // Example: 15 pictures keep paging on, while 7 end it and show the done
                        // message. An empty page leaves hasNextPage false, as it was set before
                        // the request.
                        if (myPicList.size() < pageSize){
                            hasNextPage = false;
                            showMsg("全部加载完成!");
                        } else
                            hasNextPage = true;
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A non-200 code shows a message and leaves hasNextPage false.
                    showMsg("已经保存过了！");
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                showMsg("加载失败！");
                // Rolls pageNo back and reopens paging so the next scroll retries the same page.
                pageNo--;
                hasNextPage = true;
            }

            @Override
            public void onLoadingFinish() {

            }
        });
    }
}
