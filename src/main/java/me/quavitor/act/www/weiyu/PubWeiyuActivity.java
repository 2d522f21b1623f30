/*
 * Builds the screen for composing a short post that holds text plus either pictures or one chosen
 * music track, and publishes it by posting a WeeyuuEvent on EventBus before finishing. Pictures
 * arrive as EventBus events from a picker screen and are kept in uploadImgs, which feeds the grid
 * adapter and may end with an empty-string placeholder cell. images mirrors that list and is what
 * gets published. Music is found through an action-bar SearchView: a query builds a URL from a
 * stored base, uploadData appends a page of results to list, and scrolling to the bottom follows
 * the server's next link. pubLink fetches a web page on a worker thread and hands its title and an
 * image address to handler, which fills the text box.
 */
package me.quavitor.act.www.weiyu;

import EventMode.AddPicEvent;
import EventMode.DelPicEvent;
import EventMode.PhotoSelectEvent;
import EventMode.WeeyuuEvent;

import PubStatic.CommonValue;
import PubStatic.DownLoaderDir;

import UmAnnotation.ContentView;
import UmAnnotation.ViewInject;

import UmHttp.VolleyInterface;
import UmHttp.VolleyRequest;

import UmInterface.CompressPicInterface;

import UmModel.XiamiMusic;

import PrideVel.DialogUtil;
import PrideVel.FileUtil;
import PrideVel.ImageUtils;
import PrideVel.SharedPreferencesUtil;
import PrideVel.ViewInjectUtils;

import adapter.UploadImageAdapter;
import adapter.XmMusicAdapter;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.quavitor.act.www.BaseActivity;
import me.quavitor.act.www.R;

import net.bither.util.NativeUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * 微语发布
 */
@ContentView(R.layout.activity_pub_weiyu)
public class PubWeiyuActivity extends BaseActivity {

    /**
     * Horizontal strip wrapping gridView; it is shown once pictures are chosen, and ll_function is
     * hidden at the same time.
     */
    @ViewInject(R.id.scrollView)
    HorizontalScrollView scrollView;
    /**
     * Row of entries for adding music or pictures; it is hidden while pictures or a music card are
     * shown and comes back when they are removed.
     */
    @ViewInject(R.id.ll_function)
    LinearLayout ll_function;
    @ViewInject(R.id.ll_add_music)
    LinearLayout ll_add_music;
    @ViewInject(R.id.ll_add_pic)
    LinearLayout ll_add_pic;
    @ViewInject(R.id.listView)
    private ListView listView;

    @ViewInject(R.id.input_content)
    EditText inputContent;
    @ViewInject(R.id.iv_add_pic)
    ImageView iv_add_pic;
    @ViewInject(R.id.gridView)
    GridView gridView;

    @ViewInject(R.id.music_cancle)
    ImageView music_cancle;
    @ViewInject(R.id.music_cover)
    ImageView music_cover;
    @ViewInject(R.id.music_name)
    TextView music_name;
    @ViewInject(R.id.music_author)
    TextView music_author;
    @ViewInject(R.id.music_album_name)
    TextView music_album_name;
    /**
     * Card for the chosen track; it is visible only after a search result is picked and is hidden
     * again by music_cancle.
     */
    @ViewInject(R.id.rl_music)
    RelativeLayout rl_music;

    /**
     * Shows how many characters remain, counted down from 180 by the text watcher in initEvent.
     */
    @ViewInject(R.id.tv_num)
    TextView tv_num;

    private SearchView searchView;

    private XmMusicAdapter adapter;
    private UploadImageAdapter adapter2;

    /**
     * Search results backing adapter; it is created once in initData and only cleared or appended
     * to, so the adapter always sees the same list.
     */
    private List<XiamiMusic> list;
    private View footerView;
    /**
     * uploadImgs backs the grid adapter and is never reassigned; images is replaced freely, passed
     * to the picker and published, and can carry the trailing "" placeholder.
     */
    private ArrayList<String> uploadImgs, images;

    /**
     * xmMusic holds the picked track as JSON and is "" when none is chosen. title and html are
     * written by pubLink, and newPhotoPath and imagePath by onActivityResult or pubLink.
     */
    private String newPhotoPath = "", title = "", html = "", imagePath = "", type = "", xmMusic="";

    /**
     * Set to 1 when native compression reports result 0, or to 0 when the picked file is under the
     * size limit.
     */
    private int code;
    /**
     * These are assigned in onCreateOptionsMenu; click handlers that use them rely on the menu
     * already being created.
     */
    private MenuItem send,search, cancle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection must run before initView and initEvent, which use the injected views. initData
        // runs last but must finish before any event or click handler touches the lists and
        // adapters it creates.
        super.onCreate(savedInstanceState);
        ViewInjectUtils.inject(this);
        initView();
        initEvent();
        initData();
    }

    @Override
    public void initView() {
        initTitleWithBack("发微语");
        // From here the onEventMainThread handlers receive picture events on the main thread until
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 为FooterView添加布局
        footerView = mLayoutInflater.inflate(R.layout.ll_loadmore, null, false);
        // The footer is inflated once and reused: uploadData adds it when a results page arrives,
        // and it is removed when paging ends, the query is cleared, or the search collapses.
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * 删除图片
     *
     * @param delPicEvent
     */
    public void onEventMainThread(DelPicEvent delPicEvent) {
        // Removes the cell at the event position. If the list then holds five entries ending in a
        // real picture, a "" cell is appended so adding is possible again. Example: six pictures
        // without a placeholder, delete one, five remain and "" makes six. If only the placeholder
        // is left, the strip is hidden and the function row fades back in.
        int pos = delPicEvent.getPos();
        uploadImgs.remove(pos);
        if (uploadImgs.size() == 5 && !TextUtils.isEmpty(uploadImgs.get(uploadImgs.size() - 1))) {
            uploadImgs.add("");
        }
        if (uploadImgs.size() == 1 && uploadImgs.get(0).equals("")) {
            scrollView.setVisibility(View.GONE);
            ll_function.setVisibility(View.VISIBLE);
            ll_function.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
        }
        // images is rebuilt as a copy that includes the placeholder, because initGridView sizes
        // the grid from images, not uploadImgs.
        images = new ArrayList<>(uploadImgs);
        initGridView();
        adapter2.notifyDataSetChanged();

    }

    /**
     * 选择照片
     *
     * @param event
     */

    public void onEventMainThread(PhotoSelectEvent event) {
        // Replaces the whole selection. uploadImgs is cleared first so a null or empty selection
        // leaves an empty grid. A placeholder is appended only below six pictures. Example: three
        // picks become four cells; six picks stay six.
        images = event.getmList();
        uploadImgs.clear();

        if (images != null && images.size() > 0) {
            ll_function.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            if (images.size() < 6) {
                images.add("");
            }
            uploadImgs.addAll(images);
            initGridView();
        }
        adapter2.notifyDataSetChanged();
    }

    /**
     * Opens the picker with the current images list under the "images" extra; that list may still
     * end with the "" placeholder.
     */
    public void onEventMainThread(AddPicEvent event) {
        Intent intent = new Intent(this, PhotoSelectActivity.class);
        intent.putStringArrayListExtra("images", images);
        startActivity(intent);
    }


    /**
     * Lays out one row with one column per entry of images, 82 density-independent units each.
     * Example: four entries at density 2.0 give columns 164 px wide and a grid 656 px wide,
     * scrolled by scrollView.
     */
    @SuppressWarnings("deprecation")
    private void initGridView() {
        // 获取屏幕密度
        int size = images.size();
        int length = 82;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density; // 屏幕密度（0.75 / 1.0 / 1.5）

        int gridviewWidth = (int) (size * (length) * density);
        int itemWidth = (int) (length * density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params); // 重点
        gridView.setColumnWidth(itemWidth); // 重点
        gridView.setHorizontalSpacing(0); // 间距
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(size); // 重点
    }

    @Override
    public void initEvent() {
        // This path starts the picker without passing the current images, unlike the AddPicEvent
        // handler.
        ll_add_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startIntent(PhotoSelectActivity.class);
            }
        });

        // Stops playback through the adapter and clears xmMusic, so sending treats the post as
        // having no track.
        music_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.stopService();
                rl_music.setVisibility(View.GONE);
                ll_function.setVisibility(View.VISIBLE);
                xmMusic = "";
            }
        });

        // Same steps as the menu_add_music menu entry; search is null until onCreateOptionsMenu
        // has run.
        ll_add_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setVisible(true);
                cancle.setVisible(true);
                search.expandActionView();
            }
        });

        // Picking a result fills the card, stores the track as JSON, empties the results and
        // collapses the search. The collapse listener then hides the list and restores the send
        // item.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                XiamiMusic xiamiMusic = list.get(position);
                rl_music.setVisibility(View.VISIBLE);
                ll_function.setVisibility(View.GONE);
                loadImage(xiamiMusic.getCover(), music_cover);
                music_name.setText(xiamiMusic.getTitle());
                music_album_name.setText("专辑：" + xiamiMusic.getAlbum_name());
                music_author.setText("演唱：" + xiamiMusic.getAuthor());
                xmMusic = new Gson().toJson(xiamiMusic);
                list.clear();
                adapter.notifyDataSetChanged();
                search.collapseActionView();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires when scrolling stops at the last row, footer included, and no request is
                // in flight. A next link containing "offset=0" or an empty one means no more
                // pages, so the footer is removed instead.
                if (!loadingMore && view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (!TextUtils.isEmpty(next) && !next.contains("offset=0")) {
                        // A leading slash is stripped to match the slash-less path appended to the
                        // stored base in uploadData. Example: "/music/x?offset=30" becomes
                        // "music/x?offset=30".
                        if (next.startsWith("/")) {
                            next = next.substring(1, next.length());
                        }
                        url = SharedPreferencesUtil.getString("same_url", context) + next;
                        // The flag is set before the request so repeated scroll stops do not start
                        // duplicate loads; both response callbacks reset it.
                        loadingMore = true;
                        uploadData();
                    } else {
                        listView.removeFooterView(footerView);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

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
                // The count is not capped here: 200 characters show -20.
                tv_num.setText(String.valueOf(180 - s.length()));

            }
        });
    }

    /**
     * url is empty to mean start a new search, otherwise it holds the next page. newKeyWord is the
     * last non-empty query text, and next is the server's link for the following page.
     */
    private String url, newKeyWord, next;
    private boolean loadingMore;

    private void uploadData() {

        // A first page is built only when url is empty, with the keyword URL-encoded through the
        // platform-default overload and 30 results per page.
        if (TextUtils.isEmpty(url)) {
            url = SharedPreferencesUtil.getString("same_url", context) + "music/channel/1015276/search?query=" + URLEncoder.encode(newKeyWord) + "&limit=30";
        }
        VolleyRequest.RequestGet(context, url, TAG,
                new VolleyInterface(context) {

                    @Override
                    public void onLoadingStart() {
                    }

                    @Override
                    public void onMySuccess(String result) {
                        // The flag is cleared before parsing, so a malformed reply still lets
                        // later scrolls request again.
                        loadingMore = false;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            System.out.print("result" + result);
                            int code = jsonObject.getInt("code");
                            // Only code 0 appends results. The footer is added once because of the
                            // count check, and next is refreshed on every good page.
                            if (code == 0) {
                                if (listView.getFooterViewsCount() == 0) {
                                    listView.addFooterView(footerView);
                                }
                                next = jsonObject.getJSONObject("data").getString("next");
                                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("results");
                                // Each result is mapped field by field into XiamiMusic. A missing
                                // key throws, which ends the page; items already added stay in
                                // list but the adapter is not notified.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String jsonData = jsonArray.get(i).toString();
                                    JSONObject json = new JSONObject(jsonData);
                                    String name = json.getString("name");
                                    String artist_name = json.getString("artist_name");
                                    String source_url = json.getString("source_url");
                                    String album_art_url = json.getString("album_art_url");
                                    String album_name = json.getString("album_name");
                                    int id = json.getInt("id");
                                    XiamiMusic xiamiMusic = new XiamiMusic();
                                    xiamiMusic.setId(id);
                                    xiamiMusic.setAuthor(artist_name);
                                    xiamiMusic.setTitle(name);
                                    xiamiMusic.setCover(album_art_url);
                                    xiamiMusic.setSrc(source_url);
                                    xiamiMusic.setAlbum_name(album_name);
                                    list.add(xiamiMusic);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        loadingMore = false;
                    }

                    @Override
                    public void onLoadingFinish() {
                    }

                });

    }

    @Override
    public void initData() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // type selects the post kind and is checked for "MusicWeiyu" on send; it stays "" when
            // the intent has no extras.
            type = bundle.getString("type");
        }

        images = new ArrayList<>();
        uploadImgs = new ArrayList<>();
        list = new ArrayList<>();
        // Both adapters get these exact list objects, so the handlers change the lists in place
        // and then call notifyDataSetChanged instead of making new adapters.
        adapter = new XmMusicAdapter(context, list);
        listView.setAdapter(adapter);

        // 上传照片
        adapter2 = new UploadImageAdapter(context, uploadImgs);
        gridView.setAdapter(adapter2);

    }

    /**
     * 照片处理
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles request code 200 with a picked image Uri. The nonstandard path lookup is tried
        // first, and the standard resolver is used when it returns empty.
        System.gc();
        switch (requestCode) {
            case 200:
                if (null != data) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(uri);
                        // 如果是标准Uri
                        if (TextUtils.isEmpty(thePath)) {
                            newPhotoPath = ImageUtils.getAbsoluteImagePath(this, uri);
                        } else {
                            newPhotoPath = thePath;
                        }
                        File picture = new File(newPhotoPath);
                        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                        // A rotated photo is decoded, turned upright and saved under a new name in
                        // DownLoaderDir.weiyuPic, stamped with the current time; newPhotoPath then
                        // points at that copy.
                        int degree = ImageUtils.readPictureDegree(picture.getAbsolutePath());
                        imagePath = DownLoaderDir.weiyuPic + System.currentTimeMillis() + ".jpg";
                        if (degree > 0) {
                            Bitmap cameraBitmap = BitmapFactory.decodeFile(newPhotoPath, bitmapOptions);
                            Bitmap bitmap = ImageUtils.rotaingImageView(degree, cameraBitmap);
                            ImageUtils.saveBitmap(bitmap, imagePath);
                            newPhotoPath = imagePath;
                        }
                        // 如果图片大于2m
                        if (FileUtil.getFileOrFilesSize(newPhotoPath, 2) > 2000.0) {
                            // 压缩图片到imagePath
                            NativeUtil.CompressionPic(newPhotoPath, imagePath, new CompressPicInterface() {

                                @Override
                                public void onCompressResult(int result) {
                                    if (result == 0) {
                                        code = 1;
                                    }
                                }
                            });
                        } else {
                            code = 0;
                        }

                        // The preview is loaded from the originally picked file and decoded at 147
                        // by 147, then shown in iv_add_pic once ready.
                        Glide.with(context).load(picture).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_pic).centerCrop().into(new SimpleTarget<Bitmap>(147, 147) {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                                iv_add_pic.setVisibility(View.VISIBLE);
                                iv_add_pic.setImageBitmap(bitmap);
                            }
                        });

                    }
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search and cancel items start hidden and are shown only while a music search is
        // open. The SearchView uses this activity's searchable configuration.
        getMenuInflater().inflate(R.menu.menu_send, menu);
        search = menu.findItem(R.id.action_search);
        cancle = menu.findItem(R.id.menu_cancle);
        send = menu.findItem(R.id.menu_send);
        search.setVisible(false);
        cancle.setVisible(false);

        searchView = (SearchView) search.getActionView();
        searchView.setBackgroundResource(R.drawable.bg_bottom_line);

        SearchManager mSearchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchableInfo info = mSearchManager.getSearchableInfo(getComponentName());
        searchView.setSearchableInfo(info);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String arg0) {
                // A blank submit reuses the previous keyword. url is reset to "" so uploadData
                // builds a fresh first page, and old results are cleared first.
                if (!TextUtils.isEmpty(arg0)) {
                    newKeyWord = arg0;
                }
                //进行搜索
                if (!TextUtils.isEmpty(newKeyWord)) {
                    url = "";
                    list.clear();
                    adapter.notifyDataSetChanged();
                    uploadData();
                }

                return true;
            }

            @Override
            public boolean onQueryTextChange(String arg0) {
                // Typing only records the keyword and does not search. Clearing the box while
                // results exist resets the results, footer, url and keyword.
                if (!TextUtils.isEmpty(arg0)) {
                    newKeyWord = arg0;
                }
                if (list.size() > 0 && TextUtils.isEmpty(arg0)) {
                    list.clear();
                    listView.removeFooterView(footerView);
                    url = "";
                    newKeyWord = "";
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
        });

        MenuItemCompat.setOnActionExpandListener(search, new MenuItemCompat.OnActionExpandListener() {

            // Expanding shows the results list and hides send. Collapsing, whether after a pick or
            // from the cancel item, reverses that and drops the footer.
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                listView.setVisibility(View.VISIBLE);
                send.setVisible(false);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                search.setVisible(false);
                cancle.setVisible(false);
                listView.setVisibility(View.GONE);
                if(listView.getFooterViewsCount()>0){
                    listView.removeFooterView(footerView);
                }
                send.setVisible(true);
                return true;
            }

        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_add_music:
                search.setVisible(true);
                cancle.setVisible(true);
                search.expandActionView();
                break;
            case R.id.menu_add_link:
                DialogUtil.pubLink(this);
                break;
            case R.id.menu_send:
                // Each entry of CommonValue.words is matched as a substring of the trimmed text,
                // and the first hit stops the send with a message.
                String content = inputContent.getText().toString().trim();
                if (TextUtils.isEmpty(inputContent.getText().toString())) {
                    showMsg("内容不能为空！");
                    break;
                }
                boolean hasSensitiveWord = false;
                for (int i = 0; i < CommonValue.words.length; i++) {
                    if (content.contains(CommonValue.words[i])) {
                        showMsg("含有广告敏感词汇~");
                        hasSensitiveWord = true;
                        break;
                    }
                }
                if (hasSensitiveWord) {
                    break;
                }
                if (content.length() > 0) {
                    // A post of type "MusicWeiyu" needs a picked track before it can be sent.
                    if (type.equals("MusicWeiyu") && TextUtils.isEmpty(xmMusic)) {
                        showLoadingResult("还没有添加音乐哦...");
                        break;
                    }
                    // The trailing "" placeholder is dropped so only real picture paths are
                    // published. The subscriber receives text, pictures, track JSON and type, and
                    // this screen then closes.
                    if (images.size() > 0&& images.get(images.size()-1).equals("")) {
                        images.remove(images.size() - 1);
                    }
                    EventBus.getDefault().post(new WeeyuuEvent(content, images, xmMusic,type));
                    finish();
                }
                break;
            case R.id.menu_cancle:
                search.setVisible(false);
                cancle.setVisible(false);
                search.collapseActionView();
                break;
        }
        // Every item, handled or not, also goes through the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Created on the thread that builds the activity, so message 291 from pubLink's worker thread
     * is handled on the main thread. It previews the found image if there is one and fills the
     * text as the title in 《》, a newline, then the link.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 291:
                    showLoadingResult("获取成功！");
                    if (!TextUtils.isEmpty(newPhotoPath)) {
                        loadImage(newPhotoPath, iv_add_pic);
                    }
                    inputContent.setText("《" + title + "》\n" + html);
                    DialogUtil.dissMiss();
                    break;
            }
        }

    };

    // 解析链接网页的标题和首张图片
    public void pubLink(final String mHtml) {
        html = mHtml;
        if (html.contains("http://") || html.contains("https://")) {
            showLoadingMsg("正在分析中...");
            new Thread() {
                public void run() {
                    Document doc;
                    try {
                        doc = Jsoup.connect(html).timeout(9999).get();
                        title = doc.title();
                        // Two sites, matched by substrings of the link, take the first img inside
                        // their known content container. Any other page falls back to a regex scan
                        // of the body markup.
                        if (html.contains("jianshu") && doc.select("div.show-content").select("img").size() > 0) {
                            newPhotoPath = doc.select("div.show-content").select("img").get(0).attr("src");
                        } else if (html.contains("www.douban.com/note") && doc.select("div.note").select("img").size() > 0) {
                            newPhotoPath = doc.select("div.note").select("img").get(0).attr("src");
                        } else {
                            newPhotoPath = getImgStr(doc.body().html());
                        }
                        handler.sendEmptyMessage(291);
                    } catch (Exception e) {
                        showLoadingResult("网页解析失败！");
                    }
                }
            }.start();
        } else {
            showLoadingResult("输入的网址格式不正确！");
        }
    }


    // 提取页面中img标签的图片地址
    public static String getImgStr(String htmlStr) {
        String img = "";
        Pattern p_image;
        Matcher m_image;
        String regEx_img = "<img.*src=(.*?)[^>]*?>";
        p_image = Pattern.compile(regEx_img, Pattern.CASE_INSENSITIVE);
        m_image = p_image.matcher(htmlStr);
        while (m_image.find()) {
            img += "," + m_image.group();
            Matcher m = Pattern.compile("src=\"?(.*?)(\"|>|\\s+)").matcher(
                    img);
            if (m.find())
                img = m.group(1);
        }
        return img;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so a destroyed screen no longer gets picture
        // events.
        EventBus.getDefault().unregister(this);
    }

}
