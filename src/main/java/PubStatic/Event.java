/*
 * Defines plain event objects for the default EventBus. A sender posts an instance and subscribers
 * are chosen by its class, so the classes with no fields carry their whole meaning in their type.
 * Each value is set once in the constructor and afterwards only read through a getter; no class
 * has a setter. The pos and position values are list indexes, and the receiver must already hold
 * the matching list.
 */
package PubStatic;

import UmModel.Article;
import UmModel.Channel;
import UmModel.DbBook;
import UmModel.MsgBean;
import UmModel.PoisBean;
import UmModel.Weiyu;
import UmModel.XmMusic;

/**
 * 老版的事件, 在默认的 EventBus 上发送。
 */
public class Event {

    /** 点了评论: pos 为列表中的位置 (-1 为详情页), from 为列表类型 */
    public static class AddComment {
        /**
         * from lets a subscriber ignore comment taps raised for other lists.
         */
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
     * No fields: the event type alone is the message.
     */
    public static class AddPicEvent {
    }

    /** 手机号绑定成功 */
    public static class BindSuccessEvent {
        /**
         * Kept as a String id, while the other user events here carry an int uid.
         */
        private String userId;

        public BindSuccessEvent(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }
    }

    /** 账号绑定页: 绑定第 pos 项 */
    public static class BindUserEvent {
        /**
         * Row index on the binding page; unBindUserEvent carries the same kind of index for the
         * opposite action.
         */
        private int pos;

        public BindUserEvent(int pos) {
            this.pos = pos;
        }

        public int getPos() {
            return pos;
        }
    }

    /** 账号绑定页: 解绑第 pos 项 */
    public static class unBindUserEvent {
        private int pos;

        public unBindUserEvent(int pos) {
            this.pos = pos;
        }

        public int getPos() {
            return pos;
        }
    }

    /** 关注状态变了 (1 关注, 0 未关注) */
    public static class ChangeFollowStatusEvent {
        /**
         * Carries no uid, unlike ChangeHomeFollowStatusEvent, so the receiver must already know
         * which user is meant.
         */
        private int status;

        public ChangeFollowStatusEvent(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    /** 对用户 uid 的关注状态变了 */
    public static class ChangeHomeFollowStatusEvent {
        /**
         * uid names the user, which lets a receiver skip events about other users.
         */
        private int uid;
        private int status;

        public ChangeHomeFollowStatusEvent(int uid, int status) {
            this.uid = uid;
            this.status = status;
        }

        public int getUid() {
            return uid;
        }

        public int getStatus() {
            return status;
        }
    }

    public static class ChangeWeiyuStatusEvent {
        /**
         * List index plus the changed Weiyu, so the receiver can replace the entry at pos with it.
         */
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

    /** 收到一条私信 */
    public static class ChatMsgEvent {
        private MsgBean msgBean;

        public ChatMsgEvent(MsgBean msgBean) {
            this.msgBean = msgBean;
        }

        public MsgBean getMsgBean() {
            return msgBean;
        }
    }

    /** 选了栏目 */
    public static class ChoiceChannle {
        private Channel channel;

        public ChoiceChannle(Channel channel) {
            this.channel = channel;
        }

        public Channel getChannel() {
            return channel;
        }
    }

    /** 打开与 customId 的聊天, 清掉它的通知 */
    public static class ClearNoticeEvent {
        private String customId;

        public ClearNoticeEvent(String customId) {
            this.customId = customId;
        }

        public String getCustomId() {
            return customId;
        }
    }

    /** 评论数变了 num 条 (from 列表的 position 项) */
    public static class CommentStatusEvent {
        /**
         * Three ints in the constructor order from, num, position. Swapping two of them at a call
         * site still compiles, so that order must be kept.
         */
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

    public static class DbBookEvent {
        /**
         * Holds only a reference to the DbBook, so a receiver that reads it after the sender has
         * changed the book sees the change.
         */
        private DbBook dbBook;

        public DbBookEvent(DbBook dbBook) {
            this.dbBook = dbBook;
        }

        public DbBook getDbBook() {
            return dbBook;
        }
    }

    /** 删除了自己的微语 (详情页) */
    public static class DelMyWySuccess {
    }

    /** 发布页删除第 pos 张图 */
    public static class DelPicEvent {
        private int pos;

        public DelPicEvent(int pos) {
            this.pos = pos;
        }

        public int getPos() {
            return pos;
        }
    }

    /** 删除了我的第 pos 张图 */
    public static class DelPicSuccessEvent {
        private int pos;

        public DelPicSuccessEvent(int pos) {
            this.pos = pos;
        }

        public int getPos() {
            return pos;
        }
    }

    /** 删除第 pos 条评论 */
    public static class DelWyComment {
        private int pos;

        public DelWyComment(int pos) {
            this.pos = pos;
        }

        public int getPos() {
            return pos;
        }
    }

    /** 选好了头像图片 */
    public static class HeadPathEvent {
        /**
         * path is passed on exactly as given, with no check that the file exists.
         */
        private String path;

        public HeadPathEvent(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    /** 无网络后重新加载 */
    public static class LoadAgainEvent {
    }

    /** 选了地点 */
    public static class LocationEvent {
        /**
         * The field and getter keep the m prefix, so subscribers call getmPoiItem.
         */
        private PoisBean mPoiItem;

        public LocationEvent(PoisBean mPoiItem) {
            this.mPoiItem = mPoiItem;
        }

        public PoisBean getmPoiItem() {
            return mPoiItem;
        }
    }

    /**
     * LoginOutEvent and LoginSuccessEvent carry nothing; MsgChangeEvent below carries the same
     * kind of change as a type value.
     */
    public static class LoginOutEvent {
    }

    public static class LoginSuccessEvent {
    }

    /** 登录状态变了: 0 退出, 1 登录 */
    public static class MsgChangeEvent {
        /**
         * Only 0 and 1 are named; the int is passed on without any check.
         */
        private int type;

        public MsgChangeEvent(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /** 网络状态变了 */
    public static class NewChangeEvent {
    }

    /** 播放状态变了 */
    public static class PPStatusEvent {
    }

    /** 发布微语成功 */
    public static class PubWySuccessEvent {
        /**
         * Carries the published Weiyu itself, so a receiver has it without asking the server.
         */
        private Weiyu mWeiyu;

        public PubWySuccessEvent(Weiyu mWeiyu) {
            this.mWeiyu = mWeiyu;
        }

        public Weiyu getmWeiyu() {
            return mWeiyu;
        }
    }

    /** 列表里移除第 pos 条微语 */
    public static class RemoveWyByPos {
        /**
         * Index into the list the receiver holds; ReportWyEvent likewise carries only such an
         * index.
         */
        private int pos;

        public RemoveWyByPos(int pos) {
            this.pos = pos;
        }

        public int getPos() {
            return pos;
        }
    }

    /** 举报第 pos 条微语 */
    public static class ReportWyEvent {
        private int pos;

        public ReportWyEvent(int pos) {
            this.pos = pos;
        }

        public int getPos() {
            return pos;
        }
    }

    /** 重发最后一条私信 */
    public static class SendImMsgEvent {
    }

    /** 回到顶部并刷新 */
    public static class SmoothToTopEvent {
    }

    /** 消息数变了 (type 为列表类型) */
    public static class UpdateMsgNum {
        /**
         * Says which list's count changed. The count itself is not carried, so receivers have to
         * read it elsewhere.
         */
        private int type;

        public UpdateMsgNum(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /** 设置项变了 */
    public static class UpdateSettingList {
    }

    /** 换了个人封面 */
    public static class UpdateUserCover {
    }

    /** 选了音乐 */
    public static class XmMusicEvent {
        /**
         * One selected XmMusic; null is accepted and passed through.
         */
        private XmMusic xiamiMusic;

        public XmMusicEvent(XmMusic xiamiMusic) {
            this.xiamiMusic = xiamiMusic;
        }

        public XmMusic getXiamiMusic() {
            return xiamiMusic;
        }
    }
}
