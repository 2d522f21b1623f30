package com.solradex.im.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solradex.common.AppContext;
import com.solradex.im.model.ChatMsg;
import com.solradex.im.model.RecentContactInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The local chat store (SQLite "im.db"): the messages of each chat and the recent conversations,
 * both kept per logged-in user (column owner). Pages hold PAGE_SIZE rows, newest first.
 */
public class DaoManager {

    public static final int PAGE_SIZE = 20;

    private static final String DB_NAME = "im.db";
    private static final int DB_VERSION = 1;

    private static final String T_MSG = "chat_msg";
    private static final String T_RECENT = "recent_contact";

    private static DaoManager instance;

    private final DbHelper helper;
    /**
     * The application the store was opened in; a new application opens it again.
     */
    private final AppContext owner;

    private DaoManager(AppContext context) {
        owner = context;
        helper = new DbHelper(context);
    }

    public static synchronized DaoManager getInstance() {
        if (instance == null || instance.owner != AppContext.getInstance()) {
            if (instance != null) {
                instance.helper.close();
            }
            instance = new DaoManager(AppContext.getInstance());
        }
        return instance;
    }

    /**
     * One page of the chat between myUid and toUid, newest first.
     */
    public List<ChatMsg> getChatMsgList(int myUid, int toUid, int page) {
        List<ChatMsg> list = new ArrayList<>();
        if (page < 1) {
            page = 1;
        }
        String a = String.valueOf(myUid);
        String b = String.valueOf(toUid);
        Cursor c = helper.getReadableDatabase().query(T_MSG, null,
                "owner=? AND ((uid=? AND toid=?) OR (uid=? AND toid=?))",
                new String[]{a, a, b, b, a}, null, null, "_id DESC",
                ((page - 1) * PAGE_SIZE) + "," + PAGE_SIZE);
        try {
            while (c.moveToNext()) {
                ChatMsg msg = new ChatMsg();
                msg._id = c.getLong(c.getColumnIndexOrThrow("_id"));
                msg.uid = c.getInt(c.getColumnIndexOrThrow("uid"));
                msg.username = c.getString(c.getColumnIndexOrThrow("username"));
                msg.userhead = c.getString(c.getColumnIndexOrThrow("userhead"));
                msg.toid = c.getInt(c.getColumnIndexOrThrow("toid"));
                msg.toname = c.getString(c.getColumnIndexOrThrow("toname"));
                msg.tohead = c.getString(c.getColumnIndexOrThrow("tohead"));
                msg.msg = c.getString(c.getColumnIndexOrThrow("msg"));
                msg.msgtype = c.getInt(c.getColumnIndexOrThrow("msgtype"));
                msg.createtime = c.getString(c.getColumnIndexOrThrow("createtime"));
                msg.isMe = c.getInt(c.getColumnIndexOrThrow("isMe"));
                list.add(msg);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Stores a message of myUid's chats; returns its row id (> 0), or -1 when it failed.
     */
    public int addChatMsg(ChatMsg msg, int myUid) {
        ContentValues values = new ContentValues();
        values.put("owner", myUid);
        values.put("uid", msg.uid);
        values.put("username", msg.username);
        values.put("userhead", msg.userhead);
        values.put("toid", msg.toid);
        values.put("toname", msg.toname);
        values.put("tohead", msg.tohead);
        values.put("msg", msg.msg);
        values.put("msgtype", msg.msgtype);
        values.put("createtime", msg.createtime);
        values.put("isMe", msg.isMe);
        return (int) helper.getWritableDatabase().insert(T_MSG, null, values);
    }

    /**
     * The id of myUid's conversation with otherUid, or 0 when there is none.
     */
    public int getRecentContactId(int otherUid, int myUid) {
        Cursor c = helper.getReadableDatabase().query(T_RECENT, new String[]{"_id"},
                "owner=? AND uid=?", new String[]{String.valueOf(myUid), String.valueOf(otherUid)},
                null, null, null, "1");
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * One page of myUid's conversations, the latest changed first.
     */
    public List<RecentContactInfo> getRecentContactList(int myUid, int page) {
        List<RecentContactInfo> list = new ArrayList<>();
        if (page < 1) {
            page = 1;
        }
        Cursor c = helper.getReadableDatabase().query(T_RECENT, null, "owner=?",
                new String[]{String.valueOf(myUid)}, null, null, "updatetime DESC, _id DESC",
                ((page - 1) * PAGE_SIZE) + "," + PAGE_SIZE);
        try {
            while (c.moveToNext()) {
                RecentContactInfo info = new RecentContactInfo();
                info._id = c.getLong(c.getColumnIndexOrThrow("_id"));
                info.uid = c.getInt(c.getColumnIndexOrThrow("uid"));
                info.name = c.getString(c.getColumnIndexOrThrow("name"));
                info.avatar = c.getString(c.getColumnIndexOrThrow("avatar"));
                info.msg = c.getString(c.getColumnIndexOrThrow("msg"));
                info.createtime = c.getString(c.getColumnIndexOrThrow("createtime"));
                list.add(info);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Stores a new conversation of myUid; returns it with _id set, or null when it failed.
     */
    public RecentContactInfo addRecentContact(RecentContactInfo info, int myUid) {
        ContentValues values = new ContentValues();
        values.put("owner", myUid);
        values.put("uid", info.uid);
        values.put("name", info.name);
        values.put("avatar", info.avatar);
        values.put("msg", info.msg);
        values.put("createtime", info.createtime);
        values.put("updatetime", System.currentTimeMillis());
        long id = helper.getWritableDatabase().insert(T_RECENT, null, values);
        if (id <= 0) {
            return null;
        }
        info._id = id;
        return info;
    }

    /**
     * Sets the last message and its time of conversation info._id (and name and avatar when
     * given); the conversation becomes the latest changed.
     */
    public void updateRecentContact(RecentContactInfo info, int myUid) {
        ContentValues values = new ContentValues();
        values.put("msg", info.msg);
        values.put("createtime", info.createtime);
        values.put("updatetime", System.currentTimeMillis());
        if (info.name != null) {
            values.put("name", info.name);
        }
        if (info.avatar != null) {
            values.put("avatar", info.avatar);
        }
        helper.getWritableDatabase().update(T_RECENT, values, "_id=? AND owner=?",
                new String[]{String.valueOf(info._id), String.valueOf(myUid)});
    }

    public void delRecentContact(long id) {
        helper.getWritableDatabase().delete(T_RECENT, "_id=?", new String[]{String.valueOf(id)});
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + T_MSG + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, owner INTEGER,"
                    + " uid INTEGER, username TEXT, userhead TEXT, toid INTEGER, toname TEXT, tohead TEXT,"
                    + " msg TEXT, msgtype INTEGER, createtime TEXT, isMe INTEGER)");
            db.execSQL("CREATE INDEX idx_chat_msg_owner ON " + T_MSG + " (owner, uid, toid)");
            db.execSQL("CREATE TABLE " + T_RECENT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, owner INTEGER,"
                    + " uid INTEGER, name TEXT, avatar TEXT, msg TEXT, createtime TEXT, updatetime INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + T_MSG);
            db.execSQL("DROP TABLE IF EXISTS " + T_RECENT);
            onCreate(db);
        }
    }
}
