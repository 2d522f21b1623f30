/*
 * Gathers the actions a screen offers for one WordBean: context menus, full-screen image viewing
 * and saving, adding to an album, likes, deleting or removing words and comments, and opening
 * other screens. The helper acts as the view for several presenters. Each request method creates
 * or reuses a presenter with this helper as its view, and the presenter later calls back the
 * matching success or fail method here. That callback shows toasts, updates the cached album list
 * or posts EventBus events. The album flow keeps state across calls: addWordAlbum fills
 * wordAblumList, adapter and dialog, a row click records albumPos, and addAlbumSuccess and
 * addToAlbumSuccess read those fields later.
 */
package me.quavitor.act.www.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.solradex.common.common.DownloadDir;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.helper.GetGlideCache;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.FileUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.tools.ToastUtil;
import com.solradex.postcard.ui.PostCardActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.common.Event;
import me.quavitor.act.www.common.MyEnums;
import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.dialog.ListViewDialog;
import me.quavitor.act.www.model.WordAlbum;
import me.quavitor.act.www.model.WordAlbumItem;
import me.quavitor.act.www.model.WordBean;
import me.quavitor.act.www.model.WordComment;
import me.quavitor.act.www.mvp.addalbum.AddWordAlbumPresenter;
import me.quavitor.act.www.mvp.addalbum.AddWordAlbumView;
import me.quavitor.act.www.mvp.admin.AdminPresenter;
import me.quavitor.act.www.mvp.admin.AdminView;
import me.quavitor.act.www.mvp.comment.DelCommentPresenter;
import me.quavitor.act.www.mvp.comment.DelCommentView;
import me.quavitor.act.www.mvp.favword.FavWordPresenter;
import me.quavitor.act.www.mvp.favword.FavWordView;
import me.quavitor.act.www.mvp.zancomment.ZanCommentPresenter;
import me.quavitor.act.www.mvp.zancomment.ZanCommentView;
import me.quavitor.act.www.ui.user.UserPageActivity;
import me.quavitor.act.www.ui.word.TagsActivity;
import me.quavitor.act.www.ui.word.WordDetailActivity;

public class WordMoreHelper implements AddWordAlbumView, AdminView, DelCommentView, FavWordView, ZanCommentView {
    /**
     * Created lazily by delComment and reused for later deletions from the same helper.
     */
    private DelCommentPresenter delCommentPresenter;

    /**
     * Passed to favWord or zanComment and stored. It receives the count parsed from the
     * presenter's reply, which is 0 when the reply is blank or not an integer.
     */
    public interface FavWordResult {
        /**
         * @param num 被点赞数
         */
        void onSuccess(int num);
    }

    private Context mContext;
    private WordBean mWordBean;
    private Transferee transferee;
    /**
     * Logged-in user id, read once in the constructor. Comparing it with mWordBean.uid decides
     * whether menus offer delete or report, and it is stamped on new albums and album items.
     */
    private int uid;
    private AddWordAlbumPresenter addWordAblumPresenter;
    private EditText ablumNameInput;
    private TextView tvLength;
    private View positiveAction;
    /**
     * Album list loaded from the local cache. After addWordAlbum, index 0 holds a WordAlbum with
     * id 0 that the picker shows as the "create album" row.
     */
    private List<WordAlbum> wordAblumList;
    private BaseQuickAdapter<WordAlbum, BaseViewHolder> adapter;
    private ListViewDialog dialog;
    /**
     * Per-user cache key; uid 42 gives "MineAlbumList_42". The same key is used to load and to
     * save the album list.
     */
    private String key;
    private FavWordResult mFavWordResult;
    /**
     * Index in wordAblumList of the album the word is being added to. It is set on a row click, or
     * to 0 after a new album is created, and addToAlbumSuccess uses it to increment that album's
     * wordnum.
     */
    private int albumPos;

    public WordMoreHelper(Context context, WordBean wordBean) {
        mContext = context;
        mWordBean = wordBean;
        transferee = Transferee.getDefault(mContext);

        uid = UserInfoDataManager.getUserInfo().uid;

        key = "MineAlbumList_" + uid;
    }

    /**
     * Asks for confirmation first. Only on the positive button is a new AdminPresenter built with
     * this helper as its view and asked to block the word's author.
     */
    public void pullBlackUser() {
        new MaterialDialog.Builder(mContext)
                .title("拉黑用户")
                .content("该用户存在违规信息，所以将其拉入黑名单。")
                .positiveText("拉黑")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        new AdminPresenter(WordMoreHelper.this).pullBlack(mWordBean.uid);
                    }
                }).show();
    }

    /**
     * Wraps the single url and thumbnail into one-element lists and opens the viewer at index 0.
     */
    public void clickPic(String url, ImageView imageView) {
        List<String> list = new ArrayList<>();
        list.add(url);
        List<ImageView> imgList = new ArrayList<>();
        imgList.add(imageView);
        clickPics(list, imgList, 0);
    }

    /**
     * index picks the image that opens first. imageUrlList is final because the long-click
     * listener reads it later: a long press on page pos offers to save the url at that position.
     */
    public void clickPics(final List<String> imageUrlList, List<ImageView> imgList, int index) {
        TransferConfig transferConfig =
                TransferConfig.build()
                        .setSourceImageList(imageUrlList)
                        .setNowThumbnailIndex(index)
                        .setMissPlaceHolder(R.drawable.entry_image_default)
                        .setProgressIndicator(new com.hitomi.tilibrary.style.progress.ProgressBarIndicator())
                        .setOnLongClcikListener(new Transferee.OnTransfereeLongClickListener() {
                            @Override
                            public void onLongClick(ImageView imageView, int pos) {
                                savePic(imageUrlList.get(pos));
                            }
                        })
                        .create();
        transferConfig.setOriginImageList(imgList);
        transferee.apply(transferConfig).show();
    }

    public void delComment(int id) {
        if (delCommentPresenter == null) delCommentPresenter = new DelCommentPresenter(this);
        delCommentPresenter.delComment(id);
    }

    /**
     * Confirms first, then asks GetImageCacheTask for a local file path for the url and copies
     * that file into DownloadDir.saveDir. onFail is empty, so when no local file is found the user
     * sees nothing.
     */
    public void savePic(final String url) {
        new MaterialDialog.Builder(mContext)
                .title("保存图片")
                .content("确定保存图片到手机？")
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        new GetGlideCache.GetImageCacheTask(mContext, url, new GetGlideCache.GlideResult() {
                            @Override
                            public void onSuccess(String path) {
                                // The target file lives inside saveDir, so the directory is
                                // created if missing before the copy.
                                if (!new File(DownloadDir.saveDir).exists()) {
                                    new File(DownloadDir.saveDir).mkdirs();
                                }
                                // The file name is seconds since epoch, so 1700000000123 ms gives
                                // "1700000000.jpg". saveDir is concatenated directly, so it must
                                // end with a path separator.
                                long time = System.currentTimeMillis() / 1000;
                                String s = DownloadDir.saveDir + time + ".jpg";
                                if (FileUtils.copyFile(path, s)) {
                                    // 成功
                                    ToastUtil.showToast(mContext, "保存成功");
                                    mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.parse("file://" + s)));
                                } else {
                                    ToastUtil.showToast(mContext, "保存失败！");
                                }
                            }

                            @Override
                            public void onFail() {

                            }
                        }).execute();
                    }
                }).negativeText("取消").cancelable(true).show();
    }

    /**
     * position is the comment's position in the caller's list and is forwarded in ReplyEvent.
     * position_ inside the callback is only the menu index (0 reply, 1 copy, 2 delete or report).
     */
    public void showReplyDialog(final int position) {
        List<String> items = new ArrayList<>();
        items.add("回复评论");
        items.add("复制评论");
        items.add(mWordBean.uid == uid ? "删除评论" : "举报评论");
        new MaterialDialog.Builder(mContext)
                .items(items)
                .itemsColor(ContextCompat.getColor(mContext, R.color.main_text_color))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position_, CharSequence text) {
                        switch (position_) {
                            case 0:
                                dialog.dismiss();
                                EventBus.getDefault().post(new Event.ReplyEvent(position));
                                break;
                            case 1:
                                dialog.dismiss();
                                StringUtils.copy(mWordBean.content, mContext);
                                ToastUtil.showToast(mContext, "复制成功");
                                break;
                            case 2:
                                // Ownership is checked again at selection. The delete sends
                                // mWordBean.id, and its result reaches delSuccess(int), which
                                // posts DelWordCommentEvent.
                                if (mWordBean.uid == uid) delComment(mWordBean.id);
                                else ToastUtil.showToast(mContext, "举报功能开发中...");
                                dialog.dismiss();
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Menu indices are fixed: 0 post card, 1 add to album, 2 either remove from album (when from
     * is ALBUM) or delete or report depending on ownership. posiotion is only used in the
     * album-removal event.
     */
    public void openMoreDialog(final MyEnums.WordFrom from, final int posiotion) {
        List<String> items = new ArrayList<>();
        items.add("图文卡片");
        items.add("加入句集");
        final boolean isMe = mWordBean.uid == uid;
        if (from == MyEnums.WordFrom.ALBUM) {
            items.add("移除句集");
        } else {
            items.add(isMe ? "删除句子" : "举报句子");
        }
        new MaterialDialog.Builder(mContext)
                .items(items)
                .itemsColorRes(R.color.main_text_color)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position_, CharSequence text) {
                        switch (position_) {
                            case 0:
                                // Hands only the text and author to the card screen, not the whole
                                // bean.
                                Intent intent = new Intent(mContext, PostCardActivity.class);
                                intent.putExtra("content", mWordBean.content);
                                intent.putExtra("author", mWordBean.author);
                                mContext.startActivity(intent);
                                break;
                            case 1:
                                // Closes this menu before addWordAlbum opens its own picker
                                // dialog.
                                dialog.dismiss();
                                addWordAlbum();
                                break;
                            case 2:
                                if (from == MyEnums.WordFrom.ALBUM) {
                                    // The removal is left to whichever EventBus subscriber handles
                                    // RemoveAlbumWordEvent, identified by list position.
                                    EventBus.getDefault().post(new Event.RemoveAlbumWordEvent(posiotion));
                                } else {
                                    // The delete result comes back through delSuccess(String),
                                    // which posts DelWordEvent with this bean.
                                    if (isMe) new FavWordPresenter(WordMoreHelper.this).delWord(mWordBean);
                                    else
                                        ToastUtil.showToast(mContext, "举报功能开发中...");
                                }
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Single-entry menu; index 0 copies the word's content to the clipboard.
     */
    public void openCopyDialog() {
        List<String> items = new ArrayList<>();
        items.add("复制句子");
        new MaterialDialog.Builder(mContext)
                .items(items)
                .itemsColorRes(R.color.main_text_color)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position_, CharSequence text) {
                        switch (position_) {
                            case 0:
                                dialog.dismiss();
                                StringUtils.copy(mWordBean.content, mContext);
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Loads the cached albums, makes sure the create-album row is first, and opens a picker built
     * on wordAblumList. Selecting a row either opens the creation dialog or sends the add request.
     */
    public void addWordAlbum() {
        wordAblumList = LocalDataManager.getUserAblumList(mContext, key);
        // Inserts the placeholder only when index 0 is a real album. For example, [] or [A(id 5),
        // B(id 9)] gain a leading entry, while a list already starting with an id of 0 or less is
        // left alone, so repeated calls do not stack placeholders.
        if (wordAblumList.size() == 0 || wordAblumList.get(0).id > 0) {
            WordAlbum wordAlbum = new WordAlbum();
            wordAblumList.add(0, wordAlbum);
        }
        adapter = new BaseQuickAdapter<WordAlbum, BaseViewHolder>(R.layout.item_addto_ablum,
                wordAblumList) {
            @Override
            protected void convert(BaseViewHolder holder, final WordAlbum wordAblum) {
                // Captured at bind time and copied into albumPos on click, so addToAlbumSuccess
                // updates the row that was tapped.
                final int position = holder.getAdapterPosition();

                RelativeLayout rlMain = holder.getView(R.id.rlMain);
                ImageView ivIcon = holder.getView(R.id.ivIcon);
                TextView tvName = holder.getView(R.id.tvAblumName);
                TextView tvWordNum = holder.getView(R.id.tvWordNum);

                // id 0 marks the placeholder row, which shows an add icon instead of a count and
                // cover.
                if (wordAblum.id == 0) {
                    tvName.setText("新建句集");
                    tvWordNum.setVisibility(View.GONE);
                    tvName.setTextColor(0xff777777);
                    ivIcon.setImageResource(R.drawable.ic_add_album);
                } else {
                    tvName.setText(wordAblum.name);
                    tvWordNum.setVisibility(View.VISIBLE);
                    tvWordNum.setText("共收录" + wordAblum.wordnum + "句");
                    tvName.setTextColor(0xff333333);
                    if (StringUtils.isNotBlank(wordAblum.pic)) {
                        GlideUtils.loadImage(mContext, wordAblum.getPic(), ivIcon,
                                3);
                    } else {
                        ivIcon.setImageResource(R.drawable.appicon);
                    }
                }

                rlMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The placeholder opens the creation dialog. Any other row records its
                        // position and asks the server to link this word to that album.
                        if (wordAblum.id == 0) showAddAblumDialog();
                        else {
                            albumPos = position;
                            addToAlbum(wordAblum.id, mWordBean.id);
                        }
                    }
                });
            }
        };
        // A new dialog is built on each call. The field keeps it so getDataFail and
        // addToAlbumSuccess can dismiss it.
        dialog = new ListViewDialog(mContext, adapter);
        if (!dialog.isShowing()) dialog.show();
    }

    /**
     * Builds the album-to-word link for the current user. The presenter is shared with
     * showAddAblumDialog and created on first use.
     */
    public void addToAlbum(int aid, int wid) {
        WordAlbumItem albumItem = new WordAlbumItem();
        albumItem.uid = uid;
        albumItem.aid = aid;
        albumItem.wid = wid;
        if (addWordAblumPresenter == null)
            addWordAblumPresenter = new AddWordAlbumPresenter(this);
        addWordAblumPresenter.addWordToAlbum(albumItem);
    }

    public void showAddAblumDialog() {
        // Created before the dialog so the checkbox listener and the submit callback fill the same
        // object. isMe is set only when the checkbox changes; otherwise it keeps WordAlbum's
        // default.
        final WordAlbum wordAblum = new WordAlbum();
        MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                .title("新建句集")
                .customView(R.layout.dialog_add_ablum, true)
                .positiveText("提交")
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The name is trimmed. Submit is enabled only while the trimmed length is
                        // above 0, so the name is not empty here.
                        String ablumName = ablumNameInput.getText().toString().trim();
                        wordAblum.uid = uid;
                        wordAblum.name = ablumName;
                        if (addWordAblumPresenter == null)
                            addWordAblumPresenter = new AddWordAlbumPresenter(WordMoreHelper.this);
                        addWordAblumPresenter.addWordAlbum(wordAblum);
                    }
                })
                .build();
        // The views come from the custom layout after build() and are kept in fields so the
        // TextWatcher can reach them.
        positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
        tvLength = (TextView) dialog.getCustomView().findViewById(R.id.tvLength);
        ablumNameInput = (EditText) dialog.getCustomView().findViewById(R.id.etAblumName);
        ablumNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The length is counted after trimming, so "  ab " shows "2/20" and enables
                // submit, while spaces alone keep it disabled. The 20 is only displayed and is not
                // checked in this method.
                int length = charSequence.toString().trim().length();
                positiveAction.setEnabled(length > 0);
                tvLength.setText(length + "/20");
                tvLength.setTextColor(length > 0 ? 0xff555555 : ContextCompat.getColor(mContext, R.color.gray_text));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        CheckBox cbMeTo = (CheckBox) dialog.getCustomView().findViewById(R.id.isMe);
        cbMeTo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                wordAblum.isMe = b ? 1 : 0;
            }
        });
        // Requests the soft keyboard for the name field once the dialog is on screen.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(ablumNameInput, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        dialog.show();
        // The field starts empty, so submit stays off until the user types a non-blank name.
        positiveAction.setEnabled(false);
    }

    /**
     * No progress UI is shown by this helper; loading callbacks are ignored.
     */
    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Common failure path, also used by addToAlbumFail. It shows the message and closes the album
     * picker if one was opened.
     */
    @Override
    public void getDataFail(String msg) {
        ToastUtil.showToast(mContext, msg);
        if (dialog != null) dialog.dismiss();
    }

    /**
     * Runs after a new album is created. If the picker was opened, it increments the saved user's
     * albumnum, puts the new album at index 0, saves the list and refreshes the picker. In every
     * case it then adds the current word to the new album.
     */
    @Override
    public void addAlbumSuccess(WordAlbum wordAlbum) {
        if (wordAblumList != null) {
            // The new album goes to index 0, so the later addToAlbumSuccess increments its count.
            albumPos = 0;
            UserInfo userInfo = UserInfoDataManager.getUserInfo();
            userInfo.albumnum++;
            UserInfoDataManager.saveUserInfo(userInfo);

            // Replaces the placeholder: [placeholder, A, B] becomes [New, A, B] before saving, so
            // this save does not store the placeholder.
            if (wordAblumList.get(0).id == 0) wordAblumList.remove(0);
            wordAblumList.add(0, wordAlbum);
            LocalDataManager.saveUserAblumList(mContext, key, wordAblumList);
            adapter.notifyDataSetChanged();
        }
        addToAlbum(wordAlbum.id, mWordBean.id);
    }

    @Override
    public void addToAlbumSuccess(String msg) {
        // Shows a fixed success toast and then the server's message.
        ToastUtil.showToast(mContext, "已成功加入句集");
        // The try means a null list or a stale albumPos only skips the cached count update; the
        // toasts and dismissal still run.
        try {
            wordAblumList.get(albumPos).wordnum++;
            LocalDataManager.saveUserAblumList(mContext, key, wordAblumList);
        } catch (Exception e) {
        }
        ToastUtil.showToast(mContext, msg);
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void addToAlbumFail(String msg) {
        getDataFail(msg);
    }

    @Override
    public void hitSuccess(String msg) {
        ToastUtil.showToast(mContext, msg);
    }

    @Override
    public void hitFail(String msg) {
        ToastUtil.showToast(mContext, msg);
    }

    /**
     * Stores the callback, then sends a like toggle with the word id, author uid and current liked
     * state. The count arrives in favSuccess. Each call replaces any callback stored earlier.
     */
    public void favWord(FavWordResult resultCallBack) {
        this.mFavWordResult = resultCallBack;
        FavWordPresenter favWordPresenter = new FavWordPresenter(this);
        favWordPresenter.favWord(mWordBean.id, mWordBean.uid, mWordBean.liked);
    }

    /**
     * Acts only when the bean is a WordComment; otherwise nothing is sent and the stored callback
     * is left unchanged. The count arrives in zanSuccess.
     */
    public void zanComment(FavWordResult resultCallBack) {
        if (mWordBean instanceof WordComment) {
            WordComment wordComment = (WordComment) mWordBean;
            this.mFavWordResult = resultCallBack;
            ZanCommentPresenter zanCommentPresenter = new ZanCommentPresenter(this);
            zanCommentPresenter.zanComment(wordComment.id, wordComment.dataId, wordComment.zaned);
        }
    }

    public void toDetailPage() {
        Intent intent = new Intent(mContext, WordDetailActivity.class);
        // The whole bean travels as the "data" extra, so WordBean must be Serializable or
        // Parcelable.
        intent.putExtra("data", mWordBean);
        mContext.startActivity(intent);
    }

    public void toTagPage(int position) {
        Intent intent = new Intent(mContext, TagsActivity.class);
        // The caller's position is passed as the tag type, together with the bean.
        intent.putExtra("tagType", position);
        intent.putExtra("word", mWordBean);
        mContext.startActivity(intent);
    }

    /**
     * The parameter shadows the uid field, so the page opens for the user passed in, not the
     * logged-in user.
     */
    public void toUserPage(int uid) {
        Intent intent = new Intent(mContext, UserPageActivity.class);
        intent.putExtra("userid", uid);
        mContext.startActivity(intent);
    }

    /**
     * Parses the like count: "12" gives 12, while "" or "abc" give 0. mFavWordResult must already
     * be set by favWord.
     */
    @Override
    public void favSuccess(String num) {
        int count = 0;
        if (StringUtils.isNotBlank(num)) {
            try {
                count = Integer.valueOf(num);
            } catch (Exception e) {
            }
        }
        mFavWordResult.onSuccess(count);
    }

    /**
     * Word deletion succeeded. Screens holding this bean learn of it through DelWordEvent.
     */
    @Override
    public void delSuccess(String msg) {
        ToastUtil.showToast(mContext, "删除成功~");
        EventBus.getDefault().post(new Event.DelWordEvent(mWordBean));
    }

    /**
     * Same parsing as favSuccess, for comment likes started by zanComment.
     */
    @Override
    public void zanSuccess(String num) {
        int count = 0;
        if (StringUtils.isNotBlank(num)) {
            try {
                count = Integer.valueOf(num);
            } catch (Exception e) {
            }
        }
        mFavWordResult.onSuccess(count);
    }

    /**
     * Comment deletion succeeded. The event carries the id passed back by the presenter.
     */
    @Override
    public void delSuccess(int wid) {
        EventBus.getDefault().post(new Event.DelWordCommentEvent(wid));
    }

    /**
     * A failed comment deletion shows nothing.
     */
    @Override
    public void delFail() {

    }
}
