/*
 * Lets the user pick images from the device media store in a three-column grid. With FROM 0,
 * several images up to SIZE are chosen and returned as a list under EXTRA_RESULT; otherwise one
 * tap returns a single path under "path". A CursorLoader queries external images and
 * onLoadFinished turns the rows into Image objects for files that exist and fills the grid. On the
 * first load it also groups the images by parent directory into the folder list shown from the
 * bottom bar. Refresh, load-more and loadData are inert because the loader is the only data
 * source. Callers start it with toSelectPicActivity, which sets the extras that getAdapter reads.
 */
package me.quavitor.act.www.ui.pic;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.base.BasePresenter;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.helper.GridSpacingItemDecoration;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.adapter.PicDirAdapter;
import me.quavitor.act.www.adapter.SelectPicAdapter;
import me.quavitor.act.www.model.Folder;
import me.quavitor.act.www.model.Image;

public class SelectPicActivity extends BaseListActivity<BasePresenter, Image> implements IBaseListView<Image> {

    /**
     * Request code passed to startActivityForResult, so the caller's onActivityResult receives it
     * with the result.
     */
    public static int REQUEST_IMAGE = 200;
    /**
     * Result key for the multi-select path list.
     */
    public static final String EXTRA_RESULT = "select_result";

    @BindView(R.id.tvDirName)
    TextView tvDirName;
    @BindView(R.id.tvSelectCount)
    TextView tvSelectCount;
    @BindView(R.id.rlSelect)
    RelativeLayout rlSelect;
    /**
     * Cover shown behind the folder list; tapping it closes the list.
     */
    @BindView(R.id.llCover)
    View llCover;
    // 图集选择框
    @BindView(R.id.ll_dir_list)
    LinearLayout llDirList;
    // 图集列表
    @BindView(R.id.lv_dir)
    ListView lvDir;

    /**
     * Shared by the grid layout manager, the spacing decoration and SelectPicAdapter.
     */
    int column = 3;
    int space;

    PicDirAdapter picDirAdapter;

    Animation down_out;
    Animation down_in;
    Animation fade_out;
    Animation fade_in;

    /**
     * Becomes true after the first non-empty load, so folders are built once and later reloads
     * only refill the grid.
     */
    private boolean hasFolderGened = false;

    private int from;  //0：多选，其他：选中后直接返回
    /**
     * Replaced by the SIZE extra whenever the intent has extras; a missing SIZE there reads as 0.
     */
    private int limitSize = 6;  //最大数量

    /**
     * Selected paths in tap order; getAdapter may swap in the preselected DATA list before passing
     * this list to SelectPicAdapter.
     */
    private ArrayList<String> resultList = new ArrayList<>();
    /**
     * Folders in the order their first image appears, which is newest first given the query's sort
     * order.
     */
    private ArrayList<Folder> mResultFolder = new ArrayList<>();

    /**
     * Loader id for all qualifying images, also restarted when folder entry 0 is chosen.
     */
    private static final int LOADER_ALL = 0;
    private static final int LOADER_CATEGORY = 1;

    @Override
    protected boolean canRefresh() {
        // No pull-to-refresh, since the grid is filled only by the loader.
        return false;
    }

    @Override
    protected boolean hasLoadMore() {
        // Every row of the query is loaded at once, so there is no paging.
        return false;
    }



    @Override
    protected int getContentViewRes() {
        return R.layout.activity_select_pic;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(mContext, column);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        // Kept in the field because initView reuses it for the list padding.
        space = DisplayUtils.dip2px(mContext, 5);
        return new GridSpacingItemDecoration(column, space, false);
    }

    /*** 初始化动画 **/

    protected void initAnimation() {
        fade_in = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);

        down_in = AnimationUtils.loadAnimation(this, R.anim.down_enter);
        fade_out = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        down_out = AnimationUtils.loadAnimation(this, R.anim.down_out);
    }

    @Override
    protected void initView() {
        super.initView();
        initAnimation();
        initToolbar("选择图片");
        // The folder button stays off until initAdapter enables it after the first load has built
        // the folders.
        rlSelect.setEnabled(false);
        tvSelectCount.setEnabled(false);
        // The bottom padding is space plus 48 dp, while the other three sides get space alone.
        mRecyclerView.setPadding(space, space, space, space + DisplayUtils.dip2px(mContext, 48));
    }

    @Override
    protected void initData() {
        // Starts the all-images query, or reconnects to an existing one; rows arrive in
        // mLoaderCallback.onLoadFinished.
        getSupportLoaderManager().initLoader(LOADER_ALL, null, mLoaderCallback);
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        tvSelectCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the caller gets RESULT_CANCELED and no data.
                if (resultList == null || resultList.size() <= 0) {
                    SelectPicActivity.this.setResult(RESULT_CANCELED);
                } else {
                    Intent data = new Intent();
                    data.putStringArrayListExtra(EXTRA_RESULT, resultList);
                    SelectPicActivity.this.setResult(RESULT_OK, data);
                }
                finish();
            }
        });
        rlSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeSelectStatus();
            }
        });
        llCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Makes sure the animations exist before changeSelectStatus uses them.
                if (fade_in == null) {
                    initAnimation();
                }
                changeSelectStatus();
            }
        });
        // The item listener is attached only if the base class has already created the adapter.
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Read from the adapter's current data, which may be a single folder's images
                    // rather than all of them.
                    String path = mAdapter.getData().get(position).path;
                    if (from == 0) {
                        boolean isSelect = resultList.contains(path);
                        // At the limit only deselection works: with limitSize 6 and 6 chosen,
                        // tapping a new image shows the message while tapping a chosen one removes
                        // it.
                        if (!isSelect && resultList.size() == limitSize) {
                            showMsg("最多只能选择" + limitSize + "张图片");
                        } else {
                            if (!isSelect) {
                                resultList.add(path);
                            } else {
                                resultList.remove(path);
                            }
                            tvSelectCount.setEnabled(resultList.size() != 0);
                            initCount();
                            // The whole grid is redrawn so the selection marks match resultList.
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Single-pick mode returns the tapped path right away and closes.
                        Intent intent = new Intent();
                        intent.putExtra("path", path);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Updates the use button's label with the selection count and shows it at half alpha when
     * nothing is chosen.
     */
    private void initCount() {
        if (resultList.size() == 0) {
            tvSelectCount.setText("使用");
            tvSelectCount.setAlpha(0.5f);
        } else {
            tvSelectCount.setAlpha(1f);
            tvSelectCount.setText("使用(" + resultList.size() + ")");
        }
    }

    @Override
    protected SelectPicAdapter getAdapter() {
        // Extras are read while the adapter is built, so it receives the preselected list and the
        // mode.
        Bundle arg = getIntent().getExtras();
        if (arg != null) {
            from = arg.getInt("FROM");
            limitSize = arg.getInt("SIZE");
            if (from == 0) {
                ArrayList<String> list = arg.getStringArrayList("DATA");
                // A non-empty DATA list replaces resultList, so earlier choices show as selected
                // and the count label matches.
                if (list != null && list.size() > 0) {
                    resultList = list;
                    initCount();
                }
            } else {
                // In single-pick mode with SIZE 1 the use button is hidden, since a tap already
                // returns.
                if (limitSize == 1) {
                    tvSelectCount.setVisibility(View.GONE);
                }
            }
        }
        return new SelectPicAdapter(mContext, dataList, resultList, column);
    }

    /**
     * 切换底部选择图集菜单的开关
     */
    private void changeSelectStatus() {
        // The folder list and its cover are always shown or hidden together, each with its own
        // animation.
        if (llDirList.getVisibility() == View.GONE) {
            llDirList.setVisibility(View.VISIBLE);
            llDirList.startAnimation(down_in);
            llCover.setVisibility(View.VISIBLE);
            llCover.startAnimation(fade_in);
        } else {
            llDirList.setVisibility(View.GONE);
            llDirList.startAnimation(down_out);
            llCover.setVisibility(View.GONE);
            llCover.startAnimation(fade_out);
        }
    }

    /**
     * 初始化列表数据
     */
    public void initAdapter() {
        // The folder button becomes usable only now that mResultFolder has been filled.
        rlSelect.setEnabled(true);
        picDirAdapter = new PicDirAdapter(mContext, mResultFolder);
        lvDir.setAdapter(picDirAdapter);
        lvDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                changeSelectStatus();
                // Entry 0 reruns the full query; because hasFolderGened is already true, the
                // folders are left as they are and only the grid is refilled.
                if (position == 0) {
                    getSupportLoaderManager().restartLoader(LOADER_ALL, null, mLoaderCallback);
                    tvDirName.setText("所有图片");
                } else {
                    // Other entries swap in the folder's images kept in memory since the first
                    // load, with no new query.
                    Folder folder = (Folder) parent.getAdapter().getItem(position);
                    if (folder != null) {
                        mAdapter.getData().clear();
                        mAdapter.addData(folder.images);
                        tvDirName.setText(folder.name);
                    }
                }
                // Returns to the top because the grid's contents have just been replaced.
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {

        // Column order matters: the code below reads [0] path, [1] display name, [2] date added,
        // [3] MIME type and [4] size by index.
        private final String[] IMAGE_PROJECTION = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media._ID};

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            CursorLoader cursorLoader = null;
            //根据id创建游标
            if (id == LOADER_ALL) {
                // Keeps JPEG, PNG and WebP files larger than 10000 bytes, newest first; a
                // 9000-byte PNG, for example, is left out.
                cursorLoader = new CursorLoader(mContext,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_PROJECTION,
                        IMAGE_PROJECTION[4] + ">" + 10000
                                + " AND (" + IMAGE_PROJECTION[3] + "=? OR " + IMAGE_PROJECTION[3] + "=? OR " + IMAGE_PROJECTION[3] + "=?)",
                        new String[]{"image/jpeg", "image/png", "image/webp"},
                        IMAGE_PROJECTION[2] + " DESC");
            } else if (id == LOADER_CATEGORY) {
                // Matches any file whose path contains the "path" string from args, with the same
                // size floor and order.
                cursorLoader = new CursorLoader(mContext,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_PROJECTION,
                        IMAGE_PROJECTION[4] + ">" + 10000
                                + " AND " + IMAGE_PROJECTION[0] + " like ?",
                        new String[]{"%" + args.getString("path") + "%"},
                        IMAGE_PROJECTION[2] + " DESC");
            }
            // Any other id yields null.
            return cursorLoader;
        }

        // A null or empty path counts as missing.
        private boolean fileExist(String path) {
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                return file.exists();
            }
            return false;
        }

        /**
         * 在这里完成迭代，筛选、按用户选择生成想要的数据
         */
        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursors) {
            // A null or empty cursor changes nothing: the grid keeps its contents and, on a first
            // load, the folders are not built.
            if (cursors != null && cursors.getCount() > 0) {
                List<Image> list = new ArrayList<>();
                // The do-while reads the first row safely here because the count check above
                // guarantees at least one row.
                cursors.moveToFirst();
                do {
                    String path = cursors.getString(cursors.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                    String name = cursors.getString(cursors.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                    long dateTime = cursors.getLong(cursors.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));
                    // Rows whose file no longer exists on disk are skipped entirely.
                    if (fileExist(path)) {
                        Image image = null;
                        // Rows without a display name leave image null, so they are neither shown
                        // nor put in a folder.
                        if (!TextUtils.isEmpty(name)) {
                            image = new Image(path, name, dateTime);
                            list.add(image);
                        }
                        if (!hasFolderGened && image != null) {
                            File folderFile = new File(path).getParentFile();
                            if (folderFile != null && folderFile.exists()) {
                                String fp = folderFile.getAbsolutePath();
                                // The first image in a directory creates its folder, and each
                                // later image from the same directory is appended to it.
                                Folder f = getFolderByPath(fp);
                                if (f == null) {
                                    Folder folder = new Folder();
                                    folder.name = folderFile.getName();
                                    folder.path = fp;
                                    // The cover is the first image seen, the newest one given the
                                    // descending date sort.
                                    folder.cover = image;
                                    List<Image> imageList = new ArrayList<>();
                                    imageList.add(image);
                                    folder.images = imageList;
                                    mResultFolder.add(folder);
                                } else {
                                    f.images.add(image);
                                }
                            }
                        }
                    }
                } while (cursors.moveToNext());
                // The grid is replaced wholesale with the freshly loaded list.
                mAdapter.getData().clear();
                mAdapter.addData(list);
                if (!hasFolderGened) {
                    initAdapter();  //生成目录列表
                    hasFolderGened = true;
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    /**
     * Returns the first folder whose path equals the given one, or null.
     */
    private Folder getFolderByPath(String path) {
        if (mResultFolder != null) {
            for (Folder folder : mResultFolder) {
                if (TextUtils.equals(folder.path, path)) {
                    return folder;
                }
            }
        }
        return null;
    }

    /**
     * Starts the picker for a result under REQUEST_IMAGE; the DATA extra is sent only when from is
     * 0.
     */
    public static void toSelectPicActivity(Activity context, ArrayList<String> currentSelectedList, int from, int size) {
        Intent intent = new Intent(context, SelectPicActivity.class);
        if (from == 0) {
            if (currentSelectedList != null && currentSelectedList.size() > 0) {
                // If StringUtils.isBlank reports the last entry blank, it is removed from the
                // caller's own list before sending; ["a.jpg", ""] becomes ["a.jpg"].
                String last = currentSelectedList.get(currentSelectedList.size() - 1);
                if (StringUtils.isBlank(last)) {
                    currentSelectedList.remove(currentSelectedList.size() - 1);
                }
            }
            intent.putStringArrayListExtra("DATA", currentSelectedList);
        }
        intent.putExtra("FROM", from);
        intent.putExtra("SIZE", size);
        context.startActivityForResult(intent, REQUEST_IMAGE);
    }
}
