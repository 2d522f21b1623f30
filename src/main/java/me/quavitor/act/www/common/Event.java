/*
 * Holds the event types the app posts on the default EventBus; EventBus delivers by class, so each
 * nested class is its own message and a subscriber's onEvent parameter type picks which ones it
 * gets. Every class is static, so it can be made without an Event instance. Fields are private,
 * set only by the constructor and read through getters, so an event does not change after it is
 * posted; object fields still point to the objects the poster passed, not copies.
 */
package me.quavitor.act.www.common;

import android.widget.ImageView;

import me.quavitor.act.www.model.Article;
import me.quavitor.act.www.model.Channel;
import me.quavitor.act.www.model.DbBook;
import me.quavitor.act.www.model.PoisBean;
import me.quavitor.act.www.model.TagBean;
import me.quavitor.act.www.model.Weiyu;
import me.quavitor.act.www.model.WordAlbum;
import me.quavitor.act.www.model.WordBean;
import me.quavitor.act.www.model.WxInfo;
import me.quavitor.act.www.model.XmMusic;

/**
 * Events of the app, posted on the default EventBus.
 */
public class Event {

    /**
     * Two ints, pos and from, given in that order; swapping the arguments cannot be caught by the
     * compiler.
     */
    public static class AddComment {
        private int pos;
        private int from;

        public AddComment(int pos, int from) {
            this.pos = pos;
            this.from = from;
        }

        public int getPos() {
            return pos;
        }

        public int getFrom() {
            return from;
        }
    }

    /**
     * Has no fields: posting it is the whole message.
     */
    public static class AddPicEvent {
    }

    /**
     * A subscriber that changes weiyu changes the poster's Weiyu object too, since the reference
     * is stored as given.
     */
    public static class ChangeWeiyuStatusEvent {
        private int pos;
        private Weiyu weiyu;

        public ChangeWeiyuStatusEvent(int pos, Weiyu weiyu) {
            this.pos = pos;
            this.weiyu = weiyu;
        }

        public int getPos() {
            return pos;
        }

        public Weiyu getWeiyu() {
            return weiyu;
        }
    }

    /**
     * Holds the Channel as passed; null is kept and handed to subscribers as is.
     */
    public static class ChoiceChannel {
        private Channel channel;

        public ChoiceChannel(Channel channel) {
            this.channel = channel;
        }

        public Channel getChannel() {
            return channel;
        }
    }

    /**
     * Only pos is carried; which list it indexes is not part of the event.
     */
    public static class ClickMinePicEvent {
        private int pos;

        public ClickMinePicEvent(int pos) {
            this.pos = pos;
        }

        public int getPos() {
            return pos;
        }
    }

    /**
     * Carries the ImageView object itself, so a subscriber works on the live view, next to its url
     * and pos.
     */
    public static class ClickPicEvent {
        private String url;
        private int pos;
        private ImageView imageView;

        public ClickPicEvent(String url, int pos, ImageView imageView) {
            this.url = url;
            this.pos = pos;
            this.imageView = imageView;
        }

        public String getUrl() {
            return url;
        }

        public int getPos() {
            return pos;
        }

        public ImageView getImageView() {
            return imageView;
        }
    }

    /**
     * Three ints given as from, num, position; their order in the constructor is the only thing
     * keeping them apart.
     */
    public static class CommentStatusEvent {
        private int from;
        private int num;
        private int position;

        public CommentStatusEvent(int from, int num, int position) {
            this.from = from;
            this.num = num;
            this.position = position;
        }

        public int getFrom() {
            return from;
        }

        public int getNum() {
            return num;
        }

        public int getPosition() {
            return position;
        }
    }

    /**
     * Wraps a DbBook reference unchanged.
     */
    public static class DbBookEvent {
        private DbBook dbBook;

        public DbBookEvent(DbBook dbBook) {
            this.dbBook = dbBook;
        }

        public DbBook getDbBook() {
            return dbBook;
        }
    }

    /**
     * DelComment, DelPicEvent, RemoveAlbumWordEvent, RemoveWyByPos and ReplyEvent each carry one
     * int pos and differ only in type, so EventBus keeps them apart by class.
     */
    public static class DelComment {
        private int pos;

        public DelComment(int pos) {
            this.pos = pos;
        }

        public int getPos() {
            return pos;
        }
    }

    public static class DelPicEvent {
        private int pos;

        public DelPicEvent(int pos) {
            this.pos = pos;
        }

        public int getPos() {
            return pos;
        }
    }

    /**
     * Holds the Weiyu object as given, like ChangeWeiyuStatusEvent.
     */
    public static class DelWeiyu {
        private Weiyu weiyu;

        public DelWeiyu(Weiyu weiyu) {
            this.weiyu = weiyu;
        }

        public Weiyu getWeiyu() {
            return weiyu;
        }
    }

    /**
     * Carries wid alone, without the comment itself.
     */
    public static class DelWordCommentEvent {
        private int wid;

        public DelWordCommentEvent(int wid) {
            this.wid = wid;
        }

        public int getWid() {
            return wid;
        }
    }

    /**
     * The WordBean reference is stored unchanged; subscribers see later changes the poster makes
     * to it.
     */
    public static class DelWordEvent {
        private WordBean wordBean;

        public DelWordEvent(WordBean wordBean) {
            this.wordBean = wordBean;
        }

        public WordBean getWordBean() {
            return wordBean;
        }
    }

    public static class LocationEvent {
        private PoisBean poisBean;

        public LocationEvent(PoisBean poisBean) {
            this.poisBean = poisBean;
        }

        public PoisBean getPoisBean() {
            return poisBean;
        }
    }

    /**
     * Like AddPicEvent, a type with no data.
     */
    public static class PPStatusEvent {
    }

    /**
     * The field is mWeiyu and its getter getmWeiyu, so subscribers call getmWeiyu().
     */
    public static class PubWySuccessEvent {
        private Weiyu mWeiyu;

        public PubWySuccessEvent(Weiyu mWeiyu) {
            this.mWeiyu = mWeiyu;
        }

        public Weiyu getmWeiyu() {
            return mWeiyu;
        }
    }

    public static class RemoveAlbumWordEvent {
        private int pos;

        public RemoveAlbumWordEvent(int pos) {
            this.pos = pos;
        }

        public int getPos() {
            return pos;
        }
    }

    public static class RemoveWyByPos {
        private int pos;

        public RemoveWyByPos(int pos) {
            this.pos = pos;
        }

        public int getPos() {
            return pos;
        }
    }

    public static class ReplyEvent {
        private int pos;

        public ReplyEvent(int pos) {
            this.pos = pos;
        }

        public int getPos() {
            return pos;
        }
    }

    /**
     * width and height are stored as ints beside the WordBean, in constructor order.
     */
    public static class ShareWordEvent {
        private WordBean wordBean;
        private int width;
        private int height;

        public ShareWordEvent(WordBean wordBean, int width, int height) {
            this.wordBean = wordBean;
            this.width = width;
            this.height = height;
        }

        public WordBean getWordBean() {
            return wordBean;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * Article plus the int which, stored as passed.
     */
    public static class UpdateArticleEvent {
        private Article article;
        private int which;

        public UpdateArticleEvent(Article article, int which) {
            this.article = article;
            this.which = which;
        }

        public Article getArticle() {
            return article;
        }

        public int getWhich() {
            return which;
        }
    }

    /**
     * UpdateTagBeanEvent, UpdateWeiyuEvent, UpdateWordAlbumEvent and UpdateWordEvent each hold one
     * object reference, so a subscriber gets the very object the poster changed.
     */
    public static class UpdateTagBeanEvent {
        private TagBean tagBean;

        public UpdateTagBeanEvent(TagBean tagBean) {
            this.tagBean = tagBean;
        }

        public TagBean getTagBean() {
            return tagBean;
        }
    }

    public static class UpdateWeiyuEvent {
        private Weiyu weiyu;

        public UpdateWeiyuEvent(Weiyu weiyu) {
            this.weiyu = weiyu;
        }

        public Weiyu getWeiyu() {
            return weiyu;
        }
    }

    public static class UpdateWordAlbumEvent {
        private WordAlbum wordAlbum;

        public UpdateWordAlbumEvent(WordAlbum wordAlbum) {
            this.wordAlbum = wordAlbum;
        }

        public WordAlbum getWordAlbum() {
            return wordAlbum;
        }
    }

    public static class UpdateWordEvent {
        private WordBean wordBean;

        public UpdateWordEvent(WordBean wordBean) {
            this.wordBean = wordBean;
        }

        public WordBean getWordBean() {
            return wordBean;
        }
    }

    /**
     * Like AddPicEvent, carries nothing.
     */
    public static class UpdateWordList {
    }

    public static class WxInfoEvent {
        private WxInfo wxInfo;

        public WxInfoEvent(WxInfo wxInfo) {
            this.wxInfo = wxInfo;
        }

        public WxInfo getWxInfo() {
            return wxInfo;
        }
    }

    public static class XmMusicEvent {
        private XmMusic xmMusic;

        public XmMusicEvent(XmMusic xmMusic) {
            this.xmMusic = xmMusic;
        }

        public XmMusic getXmMusic() {
            return xmMusic;
        }
    }

    /**
     * from is stored beside the Weiyu reference; the event keeps both unchanged.
     */
    public static class ZanWeiyuSuccess {
        private Weiyu weiyu;
        private int from;

        public ZanWeiyuSuccess(Weiyu weiyu, int from) {
            this.weiyu = weiyu;
            this.from = from;
        }

        public Weiyu getWeiyu() {
            return weiyu;
        }

        public int getFrom() {
            return from;
        }
    }
}
