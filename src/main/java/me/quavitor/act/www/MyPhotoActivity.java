/*
 * Shows a grid of pictures, taken first from files in a local save directory and, only when that
 * directory yields none, from a paged server list that loads more as the user scrolls to the
 * bottom. Two lists grow together: mList feeds the grid adapter, and images holds a matching Cover
 * for each entry, so a tapped grid position also indexes images. The hasNextPage flag controls
 * paging between the scroll listener and the request callbacks, and pageNo counts the pages
 * requested. onCreate runs view injection before the init steps, since initEvent and initData use
 * the injected grid.
 */
package me.quavitor.act.www;

import PubStatic.CommonValue;
import PubStatic.DownLoaderDir;

import UmAnnotation.ContentView;
import UmAnnotation.ViewInject;

import UmModel.Cover;
import UmModel.MyPic;
import UmModel.MyPicEntry;

import PrideVel.NetUtils;
import PrideVel.SharedPreferencesUtil;
import PrideVel.ViewInjectUtils;

import adapter.MyPicAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的相册
 *
 */
@ContentView(R.layout.pic_gridview)
public class MyPhotoActivity extends BaseActivity {

    @ViewInject(R.id.gridview)
    GridView gridView;

    /**
     * Backs the grid adapter, and each entry is added together with its Cover in images so both
     * lists keep the same order.
     */
    List<MyPic> mList;
    List<MyPic> myPicList; //我的图集
    List<Cover> images;

    MyPicAdapter adapter;

    /**
     * Starts at 0 and is incremented before each request, so the first request asks for page 1.
     */
    int pageNo; //页码
    /**
     * A response with fewer than this many items is taken as the last page.
     */
    int pageSize = 15; //每页记录数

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
    }

    @Override
    public void initEvent() {
        //画廊点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ArticlePicActivity.class);
                // Passes the whole images list with the tapped position, which match because
                // images and mList are filled in the same order.
                intent.putExtra("images", (ArrayList<Cover>) images);
                intent.putExtra("position", position);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });

        //滚动到底部处理事件
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // hasNextPage is cleared before the request so that further scroll-state events at
                // the bottom do not start a second load. onSuccess sets it again when a full page
                // arrives, and onFailure when the request fails.
                if (view.getLastVisiblePosition() == (view.getCount() - 1) && hasNextPage) {
                    hasNextPage = false;
                    loadPic();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void initData() {
        //初始化数据
        mList = new ArrayList<MyPic>();
        myPicList = new ArrayList<MyPic>();
        images = new ArrayList<Cover>();
        adapter = new MyPicAdapter(context, mList);
        gridView.setAdapter(adapter);

        //读取本地保存的图片
        File file = new File(DownLoaderDir.savePic);
        // Each file in the directory becomes one grid entry, and its path is used both as the
        // MyPic image and as the Cover path.
        if (file.exists() && file.isDirectory() && file.list().length > 0) {
            File[] files = file.listFiles();
            for(int i = 0; i < files.length; i++) {
                Cover image = new Cover(); //图集
                MyPic myPic = new MyPic(); //图片
                myPic.setImage(files[i].getPath());
                image.setPath(files[i].getPath());
                images.add(image);
                mList.add(myPic);
            }
        }


        // Local pictures, if any, replace the server list entirely: paging is switched off and no
        // request is made.
        if (images.size() > 0) {
            hasNextPage = false;
            adapter.notifyDataSetChanged();
        } else {
            //初始加载
            loadPic();
        }


    }

    /**
     * 加载数据
     */
    private void loadPic() {
        RequestParams params = new RequestParams();
        params.put("uid", "" + SharedPreferencesUtil.getInt("uid", context));
        // Pre-increment: with pageNo at 0 the first request sends 1 and the next sends 2.
        params.put("pageNo", "" + (++pageNo));
        NetUtils.getAsync().post(context, CommonValue.getPicList, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String data) {
                MyPicEntry myPicEntry = new Gson().fromJson(data, MyPicEntry.class);
                if (myPicEntry.getCode() == 200) {
                    myPicList = myPicEntry.getMyPics();
                    // Sets hasNextPage only when items arrive: 15 items leave paging on, 9 items
                    // turn it off. An empty list or a non-200 code leaves the flag unchanged.
                    if (myPicList.size() > 0) {
                        if (myPicList.size() < pageSize) hasNextPage = false;
                        else hasNextPage = true;
                        for (MyPic myPic : myPicList) {
                            Cover cover = new Cover(); //图集
                            cover.setUrl(myPic.getImage());
                            // Remote entries keep the URL, plus a path built from cacheDir and the
                            // result of generate applied to that URL.
                            cover.setPath(DownLoaderDir.cacheDir + generate(myPic.getImage()));
                            images.add(cover);
                            mList.add(myPic); //图片
                        }
                        adapter.notifyDataSetChanged(); //刷新数据
                    }
                } else showMsg("加载失败！");
            }

            @Override
            public void onFailure(Throwable error, String content) {
                showMsg("加载失败！");
                // Undoes the increment from loadPic and turns paging back on, so the next scroll
                // to the bottom asks for the same page again.
                pageNo--;
                hasNextPage = true;
            }
        });
    }
}
