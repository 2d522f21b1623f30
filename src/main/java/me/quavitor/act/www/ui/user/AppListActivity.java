/*
 * Shows a fixed list of two recommended apps, built locally with no network loading. Tapping an
 * entry opens that app's detail page through IntentUtils, using its package name. Refresh is
 * switched off and load-more is ended at startup, so the list only ever holds the entries that
 * getAdapter adds.
 */
package me.quavitor.act.www.ui.user;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.base.BasePresenter;
import com.solradex.common.tools.IntentUtils;

import me.quavitor.act.www.R;
import me.quavitor.act.www.model.AppInfo;

public class AppListActivity extends BaseListActivity<BasePresenter, AppInfo> {

    @Override
    protected void initView() {
        super.initView();
        initToolbar("应用推荐");
    }

    @Override
    protected boolean canRefresh() {
        // Returning false tells the base list not to offer pull-to-refresh, since the entries are
        // fixed.
        return false;
    }

    @Override
    protected void initEvent() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes dataList directly, which lines up with the adapter because
                // the adapter was built over this same list.
                AppInfo info = dataList.get(position);
                IntentUtils.launchAppDetail(mContext, info.pkg, "");
            }
        });
    }

    @Override
    protected void initData() {
        // Ends load-more at once, so no further pages are ever requested; the true argument hides
        // the end-of-list footer.
        mAdapter.loadMoreEnd(true);
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected BaseQuickAdapter<AppInfo, BaseViewHolder> getAdapter() {
        // The entries are appended to dataList while the adapter is being built, so they exist
        // before any data step; each call to getAdapter appends them again.
        AppInfo info = new AppInfo();
        info.icon = R.drawable.weiyu_icon;
        info.pkg = "com.solradex.sujian";
        info.name = "微语";
        info.desc = "我的句子摘抄本。（书摘、书评、书友圈）";
        dataList.add(info);

        info = new AppInfo();
        info.icon = R.drawable.zhuibei_icon;
        info.pkg = "com.izhuibei.android";
        info.name = "追呗";
        info.desc = "喜欢自己的爱豆，那就大胆去追呗！";
        dataList.add(info);

        return new BaseQuickAdapter<AppInfo, BaseViewHolder>(R.layout.item_appinfo, dataList) {
            @Override
            protected void convert(BaseViewHolder holder, AppInfo info) {
                holder.setImageResource(R.id.ivIcon, info.icon);
                holder.setText(R.id.tvName, info.name);
                holder.setText(R.id.tvDescpt, info.desc);
            }
        };
    }
}
