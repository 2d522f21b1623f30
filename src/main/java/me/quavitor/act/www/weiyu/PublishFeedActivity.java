/*
 * Lets a logged-in user compose a short post with text, images, a place, a channel and an attached
 * music track, book or web article, and publishes it through PubWeiyuPresenter. One Weiyu object
 * is filled piece by piece by click handlers, EventBus events from the picker screens and
 * presenter callbacks; pubWeiyu copies the remaining form state into it right before sending.
 * Images live in the paths list that GalleryAdapter displays directly, so each change to it is
 * followed by an adapter notify call. Content arrives from the launch intent, share intents, those
 * events and the image picker's onActivityResult.
 */
package me.quavitor.act.www.weiyu;

import IxroLia.GalleryAdapter;

import UmInterface.UploadPicsInterface;

import UmModel.DbBook;
import UmModel.FeedArticle;
import UmModel.HtmlArticle;
import UmModel.HtmlFrom;
import UmModel.HtmlPicPage;
import UmModel.PoisBean;
import UmModel.UserBean;
import UmModel.Weiyu;
import UmModel.XmMusic;

import UmPresenter.PubWeiyuPresenter;

import PrideVel.DensityUtil;
import PrideVel.HtmlTagUtils;
import PrideVel.ImageLoadUtil;
import PrideVel.ImageUtils;
import PrideVel.PrefsUtil;
import PrideVel.StringUtil;
import PrideVel.SystemUtils;
import PrideVel.TextViewLinkUtils;
import PrideVel.TipsUtil;
import PrideVel.UploadPicUtil;
import PrideVel.advancedluban.Luban;

import MivoLio.dialog.LoadingDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.quavitor.act.www.IView.IPubWeiyuView;
import me.quavitor.act.www.R;
import me.quavitor.act.www.base.ToolbarActivity;

public class PublishFeedActivity extends ToolbarActivity implements IPubWeiyuView {
    /**
     * Article passed in through the ARTICLE extra; while it is set, the text watcher stops looking
     * for links.
     */
    FeedArticle article;
    @Bind(R.id.sc_function)
    HorizontalScrollView scFunction;
    /**
     * Channel ID copied into weiyu.c_id at publish time. It starts from the CID extra and is
     * overwritten by the channel picker, by music (2 or 3) and by music.163.com articles (3); the
     * values 2 and 3 also switch off link detection.
     */
    int cid;
    String cName;
    RelativeLayout rlMusic;
    ViewStub stubMusic;
    @Bind(R.id.id_recyclerview_horizontal)
    RecyclerView mRecyclerView;
    GalleryAdapter uploadImageAdapter;
    Weiyu weiyu;
    /**
     * Image entries shown by the gallery. The same list instance is handed to GalleryAdapter, so
     * it is changed in place and never reassigned. Entries are local file paths or http URLs, and
     * an empty string is kept as the last entry while the count is below limitSize.
     */
    ArrayList<String> paths = new ArrayList<>();
    ViewStub stubArticle;
    LinearLayout llArticle;
    TextViewLinkUtils textViewLinkUtils;
    @Bind(R.id.ll_choice_adress)
    LinearLayout llChoiceAdress;
    @Bind(R.id.ll_add_link)
    LinearLayout llAddLink;
    @Bind(R.id.iv_status)
    ImageView ivStatus;
    @Bind(R.id.tv_adress)
    TextView tvAdress;
    @Bind(R.id.etContent)
    EditText etContent;
    @Bind(R.id.tvChannel)
    TextView tvChannel;
    @Bind(R.id.sw_status)
    Switch swStatus;
    PubWeiyuPresenter weiyuPresenter;
    int coverWidth;
    @Bind(R.id.ll_add_more)
    LinearLayout llAddMore;
    @Bind(R.id.ll_add_pic)
    LinearLayout llAddPicWord;
    @Bind(R.id.ll_add_book)
    LinearLayout llAddBook;
    @Bind(R.id.ll_add_movice)
    LinearLayout llAddMovice;
    /**
     * Read from the TYPE extra; only the value 1 is acted on, by opening the image picker at
     * start.
     */
    int type;  // 1 图文
    /**
     * Visibility flag sent as weiyu.isShow; the switch sets 1 when checked and 0 otherwise, and 1
     * is used if the switch is never touched.
     */
    int status = 1;
    /**
     * Shown while local images upload; loadFinish and pubSuccess close it, and its inner dialog
     * carries the dismiss listener that cancels the upload.
     */
    LoadingDialog loadingDialog;

    /**
     * Defaults fill in down the chain: no type means 0, and no channel means cid 0 with an empty
     * name, which initPresenter does not show because it is blank.
     */
    public static void toPublishFeedActivity(Context context) {
        toPublishFeedActivity(context, 0);
    }

    public static void toPublishFeedActivity(Context context, int type) {
        toPublishFeedActivity(context, type, 0, "");
    }

    public static void toPublishFeedActivity(Context context, int type, int cid, String cName) {
        Intent intent = new Intent(context, PublishFeedActivity.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("CID", cid);
        intent.putExtra("CNAME", cName);
        context.startActivity(intent);
    }

    /**
     * Only ARTICLE is put here, so initPresenter reads TYPE and CID as 0 through getInt's default.
     */
    public static void toPublishFeedActivity(Context context, FeedArticle article) {
        Intent intent = new Intent(context, PublishFeedActivity.class);
        intent.putExtra("ARTICLE", article);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_publish_feed;
    }

    @Override
    public int getRightRes() {
        return R.drawable.ic_topbar_confirm_white;
    }

    @Override
    public void onLocationSuccess() {
        // A blank address leaves the row and icon untouched; otherwise the close icon marks that
        // tapping iv_status now clears the place.
        if (StringUtil.isNotBlank(location.adress)) {
            tvAdress.setText(location.adress);
            ivStatus.setImageResource(R.drawable.ic_search_close);
        }

    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing below runs unless SystemUtils.isLogin is true; blank text stops
                // publishing with a message before images are looked at.
                if (SystemUtils.isLogin(context)) {
                    String content = etContent.getText().toString().trim();
                    if (StringUtil.isBlank(content)) {
                        showMsg("请添加文字");
                    } else {
                        // Three routes follow. With no images the post is published at once. When
                        // the first entry is an http URL, the entries are sent as one comma-joined
                        // string. Otherwise the local files are uploaded first and the returned
                        // URLs are used.
                        if (paths.size() > 0) {
                            if (paths.get(0).startsWith("http")) {
                                weiyu.image = "";
                                // The loop adds a comma after every entry and the substring drops
                                // the last one, so ["u1", "u2"] gives "u1,u2,", which becomes
                                // "u1,u2".
                                for (String url : paths) {
                                    weiyu.image += url + ",";
                                }
                                weiyu.image = weiyu.image.substring(0, weiyu.image.length() - 1);
                                pubWeiyu("正在发布中...");

                            } else {
                                final UploadPicUtil uploadPicUtil = new UploadPicUtil(context);
                                ArrayList<String> files = new ArrayList<>();
                                for (String url : paths) {
                                    // Blank entries such as the trailing placeholder, and paths
                                    // whose files no longer exist, are left out of the upload.
                                    if (StringUtil.isNotBlank(url) && new File(url).exists()) {
                                        files.add(url);
                                    }
                                }
                                // 上传图片
                                loadingDialog.setMsg("正在发布中...");
                                loadingDialog.showDialog();
                                // Closing the loading dialog during an upload sets isCancelled on
                                // this uploader instance, tying the dialog's lifetime to the
                                // upload.
                                loadingDialog.loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        uploadPicUtil.isCancelled = true;
                                    }
                                });
                                uploadPicUtil.uploadPics(files, new UploadPicsInterface() {
                                    @Override
                                    public void onSuccess(String imageUrls) {
                                        // The Luban cache is cleared once the upload succeeds.
                                        // Publishing is skipped if the activity was destroyed in
                                        // the meantime, and an empty message is passed, unlike the
                                        // direct routes, because this route has already opened the
                                        // loading dialog.
                                        Luban.get(context).clearCache();
                                        if (!isDestroy) {
                                            weiyu.image = imageUrls;
                                            pubWeiyu("");
                                        }
                                    }

                                    @Override
                                    public void onFail() {
                                        // The failure message appears only while the dialog is
                                        // still showing, so nothing is shown if the user has
                                        // already dismissed it.
                                        if (loadingDialog != null) {
                                            if (loadingDialog.loadingDialog.isShowing()) {
                                                loadingDialog.dismissDialog();
                                                showMsg("图片上传失败");
                                            }
                                        }
                                    }
                                });
                            }

                        } else {
                            pubWeiyu("正在发布中...");
                        }

                    }
                }

            }
        };
    }

    /**
     * Maximum number of images: 6 by default, raised to 50 at the end of initPresenter when the
     * stored uid is "1". The 5 tested in the DelPicEvent handler follows from the default of 6.
     */
    private int limitSize = 6;

    @Override
    protected void initPresenter() {
        textViewLinkUtils = new TextViewLinkUtils(context);
        loadingDialog = new LoadingDialog(context);
        weiyuPresenter = new PubWeiyuPresenter(context, this);
        weiyu = new Weiyu();
        // A new post starts as type 1; music (3), book (5) and article (4 or 14) attachments
        // overwrite it, and removing a music or book card sets it back to 1.
        weiyu.type = 1;
        coverWidth = DensityUtil.dip2px(context, 62);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        uploadImageAdapter = new GalleryAdapter(context, paths);
        mRecyclerView.setAdapter(uploadImageAdapter);
        swStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                status = isChecked ? 1 : 0;
            }
        });
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras, neither the text watcher nor share handling is installed.
        if (bundle != null) {
            type = bundle.getInt("TYPE");
            article = (FeedArticle) bundle.getSerializable("ARTICLE");
            cid = bundle.getInt("CID");
            cName = bundle.getString("CNAME");
            if (StringUtil.isNotBlank(cName)) {
                tvChannel.setText(cName);
            }
            // Type 1 opens the image picker right away with the current limit; limitSize is raised
            // only after this block, so this picker and any shared images use the limit of 6.
            if (type == 1) {
                SelectPicActivity.toSelectPicActivity(this, paths, 0, limitSize);
            }
            if (article != null) {
                loadFeedArticle(article);
            }
            addContentChangeListener();
            receiverShareContent(intent);

        }
        // From here on the larger limit applies to the picker button, the AddPicEvent and the
        // placeholder check after a picker result.
        if (PrefsUtil.getUid(context).equals("1")) {
            limitSize = 50;
        }
    }

    /**
     * Last URL sent to the presenter for parsing; it is used to spot the same URL appearing again
     * and to strip it from the text once the article card is shown.
     */
    private String link;

    private void addContentChangeListener() {
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Link detection runs only for a fresh post: no article, no images and a channel
                // other than 2 or 3.
                if (article == null && paths.size() <= 0 && cid != 2 && cid != 3) {
                    if (s.length() > 0) {
                        // getLink pulls a URL out of the whole text. A new URL is sent to loadLink
                        // and remembered, while the remembered URL is removed from the text after
                        // 500 ms instead of being loaded again. Posting the removal keeps setText
                        // out of this afterTextChanged call; the later setText fires the watcher
                        // again, but the URL is gone by then.
                        final String url = HtmlTagUtils.getLink(s.toString());
                        if (StringUtil.isNotBlank(url)) {
                            if (StringUtil.isNotBlank(link) && url.equals(link)) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        etContent.setText(etContent.getText().toString().replace(url, ""));
                                    }
                                }, 500);
                            } else {
                                weiyuPresenter.loadLink(url, false);
                                link = url;
                            }

                        }
                    }

                }
            }
        });
    }

    private void receiverShareContent(Intent intent) {
        // Intents without a MIME type are ignored; for shares, the action chooses between one item
        // and a list of images.
        if (intent.getType() != null) {
            Bundle bundle = intent.getExtras();
            if (intent.getAction().equals(Intent.ACTION_SEND)) {
                switch (intent.getType()) {
                    case "image/jpeg":
                    case "image/jpg":
                    case "image/png":
                    case "image/*":
                        // EXTRA_STREAM is read first as a path string and otherwise as a Uri. A
                        // file Uri is turned into a path by Uri.getPath(); other Uris are
                        // resolved by ImageUtils.
                        String imgPath = bundle.getString(Intent.EXTRA_STREAM);
                        if (StringUtil.isNotBlank(imgPath)) {
                            if (isOutsideAppData(imgPath)) {
                                paths.add(imgPath);
                            }
                        } else {
                            Uri uri = bundle.getParcelable(Intent.EXTRA_STREAM);
                            if (uri != null) {
                                if (uri.toString().startsWith("file")) {
                                    String filePath = uri.getPath();
                                    if (isOutsideAppData(filePath)) {
                                        paths.add(filePath);
                                    }
                                } else {
                                    imgPath = ImageUtils.getAbsoluteImagePath(this, uri);
                                    if (StringUtil.isNotBlank(imgPath) && isOutsideAppData(imgPath)) {
                                        paths.add(imgPath);
                                    }
                                }
                            }
                        }
                        break;
                    // Shared text is parsed as HTML, so its markup is rendered and its tags do not
                    // appear in the text field.
                    case "text/plain":
                        String content = bundle.getString(Intent.EXTRA_TEXT);
                        if (StringUtil.isNotBlank(content)) {
                            etContent.setText(Html.fromHtml(content));
                        }
                        break;
                }

            } else if (intent.getAction().equals(Intent.ACTION_SEND_MULTIPLE)) { //多张图片
                // Each Uri is resolved to a path through ImageUtils, keeping only non-blank paths
                // outside the app's data directory, and the loop stops as soon as paths reaches
                // limitSize.
                List<Uri> uris = bundle.getParcelableArrayList(Intent.EXTRA_STREAM);
                if (uris != null && uris.size() > 0) {
                    for (Uri uri : uris) {
                        String path = ImageUtils.getAbsoluteImagePath(this, uri);
                        if (StringUtil.isNotBlank(path) && isOutsideAppData(path)) {
                            paths.add(path);
                        }
                        if (paths.size() == limitSize) {
                            break;
                        }
                    }
                }

            }
            // Any accepted image hides the function bar and shows the gallery. The placeholder is
            // added only if there is room: 3 images give 4 entries, while 6 images give 6.
            if (paths.size() != 0) {
                scFunction.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                if (paths.size() < limitSize) {
                    paths.add("");
                }
                uploadImageAdapter.notifyDataSetChanged();
            }


        }
    }

    /**
     * Rejects paths inside the app's own data directory, comparing canonical forms so symlinks and
     * .. segments are resolved first. The separator is appended so that /data/data/app2/x.jpg is
     * not taken to lie under /data/data/app, while /data/data/app/files/x.jpg is rejected. An
     * IOException during resolution counts as inside, so that path is skipped.
     */
    private boolean isOutsideAppData(String path) {
        try {
            String canonical = new File(path).getCanonicalPath();
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            return !canonical.equals(dataDir) && !canonical.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onResume() {
        // Location updates run only while the activity is in the foreground; onPause stops them
        // again.
        super.onResume();
        startLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopLocation();
    }

    @Override
    public String getMainTitle() {
        return "发布微语";
    }

    @OnClick({R.id.ll_add_pic, R.id.ll_add_music, R.id.ll_choice_adress, R.id.iv_status, R.id.ll_choice_channel,
            R.id.ll_add_link, R.id.ll_add_more, R.id.ll_add_book
    })
    public void onClick(View view) {
        // Each bound view is told apart by ID. ll_add_movice has no case and gets no click, so its
        // visibility change under ll_add_more is the only effect it has here.
        switch (view.getId()) {
            case R.id.ll_add_pic:
                SelectPicActivity.toSelectPicActivity(this, paths, 0, limitSize);
                break;
            case R.id.ll_add_music:
                SearchMusicAcivity.toSearchMusicAcivity(context);
                break;
            case R.id.ll_choice_adress:
                SearchSiteAcivity.toSearchSiteAcivity(context);
                break;
            case R.id.ll_choice_channel:
                SelectChannelActivity.toSelectChannelActivity(context);
                break;
            case R.id.ll_add_link:
                weiyuPresenter.showLinkDialog();
                break;
            // The address text and the coordinates are cleared, so pubWeiyu does not attach the
            // location.
            case R.id.iv_status:
                tvAdress.setText("");
                location.adress = "";
                location.latitude = 0;
                location.longitude = 0;
                ivStatus.setImageResource(R.drawable.ic_common_arrow_right);
                break;
            case R.id.ll_add_more:  //添加图文和电影
                llAddMore.setVisibility(View.GONE);
                llAddPicWord.setVisibility(View.VISIBLE);
                llAddBook.setVisibility(View.VISIBLE);
                llAddMovice.setVisibility(View.VISIBLE);
                // The scroll is posted 80 ms later so the three newly shown items have been laid
                // out and fullScroll can reach the new right edge.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scFunction.fullScroll(View.FOCUS_RIGHT);
                    }
                }, 80);
                break;
            case R.id.ll_add_book:
                SearchBookAcivity.toSearchBookAcivity(context);
                break;
            default:
                break;

        }
    }

    /**
     * Fills in the rest of weiyu from the stored user info and the current form, then hands it to
     * the presenter with msg. It relies on weiyu.image having been set already by the click
     * handler or the upload callback.
     */
    public void pubWeiyu(String msg) {
        UserBean userInfo = PrefsUtil.getUserInfo(context);
        weiyu.uid = userInfo.uid;
        weiyu.userGender = userInfo.userGender;
        weiyu.userName = userInfo.userName;
        weiyu.userHead = userInfo.userHead;
        weiyu.userSign = userInfo.userSign;
        weiyu.c_id = cid;
        String content = etContent.getText().toString().trim();
        // The location is sent as JSON only when latitude is positive; after iv_status clears the
        // place, latitude is 0 and an empty string is sent.
        if (location != null && location.latitude > 0) {
            weiyu.location = new Gson().toJson(location);
        } else {
            weiyu.location = "";
        }
        // weiyu.images is rebuilt from the comma-separated image string, so "u1,u2" gives [u1,
        // u2]; with no image string the list is left as it was.
        if (StringUtil.isNotBlank(weiyu.image)) {
            weiyu.images = new ArrayList<>();
            List<String> list = Arrays.asList(weiyu.image.split(","));
            weiyu.images.addAll(list);
        }
        weiyu.viewcount = 1;
        weiyu.content = content;
        // status is turned into a string, so the switch state is sent as "1" or "0".
        weiyu.isShow = status + "";
        weiyuPresenter.pubWeiyu(weiyu, msg);
    }


    @Override
    public void loadFinish() {
        super.loadFinish();
        // A finished presenter request also closes the loading dialog opened before an upload.
        loadingDialog.dismissDialog();
    }

    public void onEventMainThread(PubStatic.Event.AddPicEvent event) {
        // The picker receives the current paths and limit, the same call the ll_add_pic button
        // makes.
        SelectPicActivity.toSelectPicActivity(this, paths, 0, limitSize);
    }

    /**
     * The place's location string is "lng,lat", as the place search sends and answers it. For
     * example, "121.4,31.2" gives latitude 31.2 and longitude 121.4.
     */
    public void onEventMainThread(PubStatic.Event.LocationEvent event) {
        PoisBean poiItem = event.getmPoiItem();
        location.adress = poiItem.name;
        String[] locations = poiItem.location.split(",");
        location.latitude = Double.valueOf(locations[1]);
        location.longitude = Double.valueOf(locations[0]);
        onLocationSuccess();
    }

    public void onEventMainThread(PubStatic.Event.XmMusicEvent event) {
        XmMusic xmMusic = event.getXiamiMusic();
        // A track chosen in the music search always attaches as type 3.
        loadMusic(xmMusic, 3);
    }

    @Override
    public void loadMusic(XmMusic xmMusic, int type) {
        weiyu.xmMusic = new Gson().toJson(xmMusic);
        weiyu.type = type;
        if (weiyu.type == 3) {
            cid = 3;
            weiyu.cName = "音乐";
        } else {
            cid = 2;
            weiyu.cName = "晚安电台";
        }
        tvChannel.setText(weiyu.cName);
        loadFeedMusic();
        if (StringUtil.isNotBlank(xmMusic.intro)) {
            etContent.setText(xmMusic.intro);
        }
        rlMusic.setVisibility(View.VISIBLE);
        scFunction.setVisibility(View.GONE);
        tvMusicName.setText(xmMusic.title);
        tvMusicAuthor.setText("演唱者:" + xmMusic.author);
        tvMusicAlbumName.setText("专辑:" + xmMusic.album_name);
        if (StringUtil.isNotBlank(xmMusic.cover)) {
            ImageLoadUtil.loadImage(xmMusic.cover, ivMusicCover, coverWidth, coverWidth);
        }
    }

    public void onEventMainThread(PubStatic.Event.DbBookEvent event) {
        DbBook dbBook = event.getDbBook();
        weiyu.dbBook = new Gson().toJson(dbBook);
        // Book attachments reuse the music card's views and are sent as type 5; cid and the
        // channel label keep their current values.
        weiyu.type = 5;
        loadFeedMusic();
        rlMusic.setVisibility(View.VISIBLE);
        scFunction.setVisibility(View.GONE);
        tvMusicName.setText(dbBook.title);
        tvMusicAuthor.setText("作者:" + dbBook.author);
        tvMusicAlbumName.setText("出版时间:" + dbBook.pubdate);
        if (StringUtil.isNotBlank(dbBook.image)) {
            // The book cover keeps a 102:145 shape at full height; with coverWidth 124 the width
            // is 124 * 102 / 145 = 87 after integer division.
            ImageLoadUtil.loadImage(dbBook.image, ivMusicCover, coverWidth * 102 / 145, coverWidth);
        }
    }

    SimpleDraweeView ivMusicCover;
    ImageView ivMusicCancle;
    TextView tvMusicName;
    TextView tvMusicAuthor;
    TextView tvMusicAlbumName;

    public void loadFeedMusic() {
        // A ViewStub can be inflated only once, so stubMusic doubles as the done flag, and later
        // calls reuse the card's views as they are.
        if (stubMusic == null) {
            stubMusic = (ViewStub) findViewById(R.id.view_feed_music);
            rlMusic = (RelativeLayout) stubMusic.inflate();
            ivMusicCover = (SimpleDraweeView) rlMusic.findViewById(R.id.ivMusicCover);
            ivMusicCancle = (ImageView) rlMusic.findViewById(R.id.ivMusicCancle);
            tvMusicName = (TextView) rlMusic.findViewById(R.id.tvMusicName);
            tvMusicAuthor = (TextView) rlMusic.findViewById(R.id.tvMusicAuthor);
            tvMusicAlbumName = (TextView) rlMusic.findViewById(R.id.tvMusicAlbumName);

            ivMusicCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing the card clears both music and book data and returns the post to
                    // type 1; cid and the channel label keep whatever the attachment set.
                    rlMusic.setVisibility(View.GONE);
                    scFunction.setVisibility(View.VISIBLE);
                    scFunction.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
                    weiyu.xmMusic = "";
                    weiyu.dbBook = "";
                    weiyu.type = 1;
                }
            });
        }
    }

    // 选择栏目
    public void onEventMainThread(PubStatic.Event.ChoiceChannle event) {
        // The chosen channel replaces both cid and the name sent as weiyu.cName.
        cid = event.getChannel().id;
        weiyu.cName = event.getChannel().title;
        tvChannel.setText(event.getChannel().title);
    }

    // 删除某张图片
    public void onEventMainThread(PubStatic.Event.DelPicEvent delPicEvent) {
        // After removal, the placeholder is either restored or the gallery is closed. Six real
        // images with no placeholder, minus one, leave five with a real last entry, so a
        // placeholder goes in at index 5. One image plus the placeholder, minus the image, leaves
        // only "", so the list is emptied and the function bar comes back.
        int pos = delPicEvent.getPos();
        paths.remove(pos);
        uploadImageAdapter.notifyItemRemoved(pos);
        // Rows after the removed one are rebound so that they show their new positions.
        uploadImageAdapter.notifyItemRangeChanged(0, paths.size());
        if (paths.size() == 5 && StringUtil.isNotBlank(paths.get(paths.size() - 1))) {
            paths.add("");
            uploadImageAdapter.notifyItemInserted(5);
            uploadImageAdapter.notifyItemRangeChanged(0, paths.size());
        } else if (paths.size() == 1 && paths.get(0).equals("")) {
            paths.clear();
            mRecyclerView.setVisibility(View.GONE);
            scFunction.setVisibility(View.VISIBLE);
            scFunction.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker result replaces the whole list, because the picker was handed the current
        // selection, and a placeholder follows when below the limit.
        if (requestCode == SelectPicActivity.REQUEST_IMAGE && resultCode == RESULT_OK) {
            List<String> resultList = data.getStringArrayListExtra("select_result");
            scFunction.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            paths.clear();
            paths.addAll(resultList);
            if (paths.size() < limitSize) {
                paths.add("");
            }
            uploadImageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes at once only when both the text and the image list are empty; anything else
        // asks for confirmation through TipsUtil.
        if (etContent.getText().toString().trim().equals("") && paths.size() == 0) {
            finish();
        } else {
            TipsUtil.finishTip(this, "要放弃发布微语吗?");
        }
    }

    @Override
    public void pubSuccess(Weiyu weiyu) {
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
        // The published post is posted on the default EventBus before the activity finishes.
        EventBus.getDefault().post(new PubStatic.Event.PubWySuccessEvent(weiyu));
        finish();
    }

    @Override
    public void loadFeedArticle(HtmlArticle htmlArticle) {
        // A page without a title attaches nothing. The card stub is inflated once, the detected
        // link is stripped from the text, and a music.163.com link moves the post to cid 3.
        // Articles with a playurl are sent as type 14 with their author and link as htmlFrom,
        // others as type 4; the whole article is stored as JSON either way.
        if (htmlArticle != null && !StringUtil.isBlank(htmlArticle.title)) {
            scFunction.setVisibility(View.GONE);
            if (stubArticle == null) {
                stubArticle = (ViewStub) findViewById(R.id.view_feed_article);
                llArticle = (LinearLayout) stubArticle.inflate();
                ivArticleCover = (SimpleDraweeView) llArticle.findViewById(R.id.ivArticleCover);
                tvArticleTitle = (TextView) llArticle.findViewById(R.id.tvArticleTitle);
                tvArticleAuthor = (TextView) llArticle.findViewById(R.id.tvArticleAuthor);
            }
            if (StringUtil.isNotBlank(link)) {
                etContent.setText(etContent.getText().toString().replace(link, ""));
            }
            if (StringUtil.isNotBlank(htmlArticle.link)) {
                if (htmlArticle.link.contains("music.163.com")) {
                    cid = 3;
                    weiyu.cName = "音乐";
                    tvChannel.setText(weiyu.cName);
                }
            }

            tvArticleTitle.setText(htmlArticle.title);
            if (StringUtil.isBlank(htmlArticle.author)) {
                tvArticleAuthor.setVisibility(View.GONE);
            } else {
                tvArticleAuthor.setVisibility(View.VISIBLE);
                tvArticleAuthor.setText(htmlArticle.author);
            }
            // Non-blank article content replaces the typed text, including whatever was left after
            // the link was stripped.
            if (StringUtil.isNotBlank(htmlArticle.content)) {
                etContent.setText(htmlArticle.content);
            }

            if (StringUtil.isNotBlank(htmlArticle.playurl)) {
                weiyu.htmlFrom = new Gson().toJson(new HtmlFrom(htmlArticle.author, htmlArticle.link));
                weiyu.type = 14;
            } else {
                weiyu.type = 4;
            }
            if (StringUtil.isNotBlank(htmlArticle.cover)) {
                ImageLoadUtil.loadImage(htmlArticle.cover, ivArticleCover, coverWidth, coverWidth);
            }
            weiyu.article = new Gson().toJson(htmlArticle);
        }

    }

    @Override
    public void showHtmlPage(HtmlPicPage htmlPage) {
        // Page images are appended after any existing entries, with no placeholder added here. The
        // page's HTML content replaces the text with the cursor at the end, and its source is
        // stored as htmlFrom. Any exception stops the remaining steps and is only printed.
        try {
            StringUtil.copy2("", context);

            if (htmlPage.images.size() > 0) {
                scFunction.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                paths.addAll(htmlPage.images);
                uploadImageAdapter.notifyDataSetChanged();
            }
            etContent.setText(Html.fromHtml(htmlPage.content));
            etContent.setSelection(etContent.length());
            weiyu.htmlFrom = new Gson().toJson(htmlPage.htmlFrom);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    SimpleDraweeView ivArticleCover;
    TextView tvArticleTitle;
    TextView tvArticleAuthor;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The input method leak fix runs after the base class's onDestroy.
        fixInputMethodManagerLeak(context);
    }
}
