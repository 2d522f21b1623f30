/*
 * Binds CratorListAdapter to OneListFactory: the superclass reports ONE_ALL_TYPE view types and
 * routes each row's type through getCrator to the factory, passing this activity and the shared
 * DataManager.
 */
package IxroLia;

import IxroLia.base.DataManager;
import IxroLia.base.IMyCrator;
import IxroLia.base.MyEntities;
import IxroLia.factory.OneListFactory;

import android.app.Activity;

/**
 * 常规列表(消息、粉丝、频道、设置...): rows drawn by the crators of OneListFactory.
 */
public class OneListAdapter extends CratorListAdapter {

    private final OneListFactory mFactory;

    public OneListAdapter(Activity context, DataManager dataManager, OneListFactory factory) {
        super(context, dataManager, MyEntities.ONE_ALL_TYPE);
        this.mFactory = factory;
    }

    @Override
    protected IMyCrator getCrator(int viewType) {
        return mFactory.getCreatorByViewType(mContext, viewType, mDataManager);
    }
}
