/*
 * Shows a fixed list of two recommended apps, built in code instead of loaded from a server.
 * initPresenter builds the views first, then fills the DataManager and sets the adapter.
 */
package me.quavitor.act.www.home;

import IxroLia.OneListAdapter;
import IxroLia.base.DataManager;
import IxroLia.factory.OneListFactory;

import UmModel.AppInfo;

import PrideVel.IntentUtils;

import android.view.View;
import android.widget.AdapterView;

import com.solradex.common.base.BrowserActivity;
import me.quavitor.act.www.R;
import me.quavitor.act.www.base.BaseList2Activity;

public class AppListActvity extends BaseList2Activity {
    OneListAdapter adaper;
    OneListFactory factory;

    @Override
    protected String getMainTitle() {
        return "应用推荐";
    }

    @Override
    protected boolean canBack() {
        return true;
    }

    @Override
    protected void initPresenter() {
        // listView must exist before the adapter and click listener are attached below.
        initView();
        dataManager = new DataManager();
        AppInfo appInfo = new AppInfo();
        appInfo.icon = R.drawable.miaoni_icon;
        appInfo.pkg = "me.miaoni";
        appInfo.name = "喵你";
        appInfo.desc = "无聊时刻，就来喵你一下~";
        dataManager.dataList.add(appInfo);
        // View type 15 is added alongside each AppInfo so viewTypeAllList matches dataList item by
        // item for OneListAdapter.
        dataManager.viewTypeAllList.add(15);
        AppInfo appInfo2 = new AppInfo();
        appInfo2.icon = R.drawable.zhuibei_icon;
        appInfo2.pkg = "com.izhuibei.android";
        appInfo2.name = "追呗";
        appInfo2.desc = "喜欢自己的爱豆，那就大胆去追呗！";
        dataManager.dataList.add(appInfo2);
        dataManager.viewTypeAllList.add(15);
        factory = new OneListFactory();
        adaper = new OneListAdapter(this, dataManager, factory);
        listView.setAdapter(adaper);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no header, position equals the dataList index; row 0 opens a web page in
                // BrowserActivity, while other rows open the app detail for their pkg.
                if (position == 0) {
                    BrowserActivity.toBrowserActivity(context, "http://fir.im/miaoni");
                } else {
                    IntentUtils.launchAppDetail(context, ((AppInfo) dataManager.dataList.get(position)).pkg, "");
                }
            }
        });
    }
}
