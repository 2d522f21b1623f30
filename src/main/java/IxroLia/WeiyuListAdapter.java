/*
 * Binds CratorListAdapter to WeiyuListFactory: the superclass reports WEIYU_TYPE_ALL view types
 * and routes each row's type through getCrator to the factory, passing this activity and the
 * shared DataManager.
 */
package IxroLia;

import IxroLia.base.DataManager;
import IxroLia.base.IMyCrator;
import IxroLia.base.MyEntities;
import IxroLia.factory.WeiyuListFactory;

import android.app.Activity;

/**
 * 微语列表(头部、正文、图片、音乐、评论、点赞...): rows drawn by the crators of WeiyuListFactory.
 */
public class WeiyuListAdapter extends CratorListAdapter {

    private final WeiyuListFactory mFactory;

    public WeiyuListAdapter(Activity context, DataManager dataManager, WeiyuListFactory factory) {
        super(context, dataManager, MyEntities.WEIYU_TYPE_ALL);
        this.mFactory = factory;
    }

    @Override
    protected IMyCrator getCrator(int viewType) {
        return mFactory.getCreatorByViewType(mContext, viewType, mDataManager);
    }
}
