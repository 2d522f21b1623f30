/*
 * Binds CratorListAdapter to the chat factory: the superclass reports CHAT_TYPE_ALL view types
 * and, for each row, asks getCrator, which delegates to ChatListFactory with this activity and the
 * shared DataManager.
 */
package IxroLia;

import IxroLia.base.DataManager;
import IxroLia.base.IMyCrator;
import IxroLia.base.MyEntities;
import IxroLia.factory.ChatListFactory;

import android.app.Activity;

/**
 * 私信聊天列表(收到的在左、发出的在右): rows drawn by the crators of ChatListFactory.
 */
public class ChatListAdapter extends CratorListAdapter {

    private final ChatListFactory mFactory;

    public ChatListAdapter(Activity context, DataManager dataManager, ChatListFactory factory) {
        super(context, dataManager, MyEntities.CHAT_TYPE_ALL);
        this.mFactory = factory;
    }

    @Override
    protected IMyCrator getCrator(int viewType) {
        return mFactory.getCreatorByViewType(mContext, viewType, mDataManager);
    }
}
