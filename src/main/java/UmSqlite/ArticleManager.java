/*
 * Keeps articles, radio items and catalogs in one SQLite database owned by a singleton, each
 * stored as whole Gson JSON beside a few plain columns used only for lookup. Saves go through
 * save(), which replaces any row with the same (aid, which). Reads go through list(), which parses
 * the json column back, newest aid first. update() edits one field inside the stored JSON, and
 * deleteMore() trims a board down to MAX_CACHE rows.
 */
package UmSqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import UmModel.Article;
import UmModel.Catalog;

/**
 * 本地缓存的文章、电台和栏目 (SQLite)。一篇文章以 (aid, which) 为键, 整篇以 JSON 存下, 另存 type、
 * author 以便按栏目和作者查; 列表按 aid 从新到旧。
 */
public class ArticleManager {

    private static final String DB_NAME = "old_article.db";
    private static final int DB_VERSION = 1;
    /** 每个板块最多留下的文章数, 多的在启动时删掉 */
    private static final int MAX_CACHE = 100;
    /** 电台的板块 */
    private static final int WHICH_RADIO = 2;

    private static final String T_ARTICLE = "article";
    private static final String T_RADIO = "radio";
    private static final String T_CATALOG = "catalog";

    /**
     * Created lazily by getInstance and then shared by every caller, so all callers use one
     * SQLiteOpenHelper.
     */
    private static ArticleManager instance;

    private final SQLiteOpenHelper helper;
    private final Gson gson = new Gson();

    private ArticleManager(Context context) {
        // The application context is kept rather than the caller's, so the singleton does not hold
        // on to an Activity.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The article and radio tables share one schema, and the composite key lets the
                // same aid exist on different boards.
                for (String table : new String[]{T_ARTICLE, T_RADIO}) {
                    db.execSQL("CREATE TABLE " + table + " (aid INTEGER NOT NULL, which INTEGER NOT NULL, type TEXT,"
                            + " author TEXT, json TEXT NOT NULL, PRIMARY KEY (aid, which))");
                }
                // Catalog has no key, so every saveCatalog adds a row; only delectCatalog removes
                // them.
                db.execSQL("CREATE TABLE " + T_CATALOG + " (id INTEGER, which INTEGER, json TEXT NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized ArticleManager getInstance(Context context) {
        if (instance == null) {
            instance = new ArticleManager(context);
        }
        return instance;
    }

    // ---------------------------------------------------------------- 文章

    public void saveArticle(Article article) {
        save(T_ARTICLE, article);
    }

    public void saveRadio(Article article) {
        save(T_RADIO, article);
    }

    /** 某栏目的文章 */
    public List<Article> getArticleList(String type) {
        // A null type is queried as the empty string, which matches what save() writes for a null
        // type.
        return list(T_ARTICLE, "type = ?", new String[]{str(type)});
    }

    /** 某栏目里某作者的文章 (如自己的投稿) */
    public List<Article> getArticleList(String type, String author) {
        return list(T_ARTICLE, "type = ? AND author = ?", new String[]{str(type), str(author)});
    }

    public List<Article> getRadioList(String type) {
        return list(T_RADIO, "type = ?", new String[]{str(type)});
    }

    public Article selectOneRadio(int aid) {
        // Matches on aid alone across every which; if several boards hold that aid, the first row
        // returned is used.
        List<Article> list = list(T_RADIO, "aid = ?", new String[]{String.valueOf(aid)});
        return list.isEmpty() ? null : list.get(0);
    }

    /** 栏目 type 的电台列表里第 pos 个的 aid, 没有时为 0 */
    public int getRadioAid(int pos, String type) {
        if (pos < 0) {
            return 0;
        }
        Cursor c = helper.getReadableDatabase().query(T_RADIO, new String[]{"aid"}, "type = ?", new String[]{str(type)},
                null, null, "aid DESC", pos + ",1");
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public void updateCommentCount(int count, int aid, int which) {
        update(aid, which, "commentcount", count);
    }

    public void updateFavState(int fav, int aid, int which) {
        update(aid, which, "fav", fav);
    }

    public void updateLikeCount(int count, int aid, int which) {
        update(aid, which, "likeCount", count);
    }

    /** 电台只留最新的 MAX_CACHE 个 */
    public void deleteMoreRadio() {
        deleteMore(T_RADIO, WHICH_RADIO);
    }

    /** 板块 which 的文章只留最新的 MAX_CACHE 篇 */
    public void deleteMoreArticle(int which) {
        deleteMore(T_ARTICLE, which);
    }

    // ---------------------------------------------------------------- 栏目

    public void delectCatalog() {
        // Removes every catalog of every board, not just one which.
        helper.getWritableDatabase().delete(T_CATALOG, null, null);
    }

    public void saveCatalog(Catalog catalog) {
        ContentValues v = new ContentValues();
        v.put("id", catalog.id);
        v.put("which", catalog.which);
        v.put("json", gson.toJson(catalog));
        helper.getWritableDatabase().insert(T_CATALOG, null, v);
    }

    /** 板块 which 的栏目, 按存入的先后 */
    public List<Catalog> getCatalogList(int which) {
        List<Catalog> out = new ArrayList<>();
        // Ordering by rowid returns catalogs in insertion order, since catalog rows are never
        // updated in place.
        Cursor c = helper.getReadableDatabase().query(T_CATALOG, new String[]{"json"}, "which = ?",
                new String[]{String.valueOf(which)}, null, null, "rowid");
        try {
            while (c.moveToNext()) {
                out.add(gson.fromJson(c.getString(0), Catalog.class));
            }
        } finally {
            c.close();
        }
        return out;
    }

    // ---------------------------------------------------------------- 内部

    private static String str(String s) {
        // Maps null to the empty string so stored columns and query arguments agree.
        return s == null ? "" : s;
    }

    private void save(String table, Article article) {
        ContentValues v = new ContentValues();
        v.put("aid", article.aid);
        v.put("which", article.which);
        v.put("type", str(article.type));
        v.put("author", str(article.author));
        v.put("json", gson.toJson(article));
        // CONFLICT_REPLACE makes saving an already cached (aid, which) overwrite the row instead
        // of failing, so re-saving refreshes the copy.
        helper.getWritableDatabase().insertWithOnConflict(table, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private List<Article> list(String table, String where, String[] args) {
        List<Article> out = new ArrayList<>();
        // Only the json column is read; type and author exist for the WHERE clause.
        Cursor c = helper.getReadableDatabase().query(table, new String[]{"json"}, where, args, null, null, "aid DESC");
        try {
            while (c.moveToNext()) {
                out.add(gson.fromJson(c.getString(0), Article.class));
            }
        } finally {
            c.close();
        }
        return out;
    }

    /** 改文章 (或电台) 的一个数字字段 */
    private void update(int aid, int which, String field, int value) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] args = {String.valueOf(aid), String.valueOf(which)};
        // Both tables are tried, so the caller need not know whether the item is an article or a
        // radio; a table without the row is skipped.
        for (String table : new String[]{T_ARTICLE, T_RADIO}) {
            Cursor c = db.query(table, new String[]{"json"}, "aid = ? AND which = ?", args, null, null, null);
            String json = null;
            try {
                if (c.moveToFirst()) {
                    json = c.getString(0);
                }
            } finally {
                c.close();
            }
            if (json == null) {
                continue;
            }
            // The field is set inside the stored JSON and the whole text is written back, so the
            // next read through list() sees the new value. The type and author columns stay as
            // they were.
            JsonObject o = gson.fromJson(json, JsonObject.class);
            o.addProperty(field, value);
            ContentValues v = new ContentValues();
            v.put("json", o.toString());
            db.update(table, v, "aid = ? AND which = ?", args);
        }
    }

    private void deleteMore(String table, int which) {
        // Deletes rows of this which whose aid is not among that board's MAX_CACHE highest. A
        // board with 130 rows loses its 30 lowest aids; with 100 or fewer rows nothing is deleted.
        helper.getWritableDatabase().delete(table, "which = ? AND aid NOT IN (SELECT aid FROM " + table
                        + " WHERE which = ? ORDER BY aid DESC LIMIT " + MAX_CACHE + ")",
                new String[]{String.valueOf(which), String.valueOf(which)});
    }
}
