/*
 * Maps integer view types to IMyCrator instances for several list screens, creating each on first
 * request and caching it per type in a SparseArray owned by the factory. getCreatorByViewType
 * checks the cache, builds through the switch on a miss and stores the result. The ctx and
 * dataManager given on the first request for a type are the ones that creator keeps. Types 0 to 10
 * and 12 to 15 are mapped.
 */
package IxroLia.factory;

import IxroLia.base.DataManager;
import IxroLia.base.IMyCrator;
import IxroLia.crator.AccountBindCrator;
import IxroLia.crator.AppInfoCrator;
import IxroLia.crator.ArticleListBindCrator;
import IxroLia.crator.BookDetailCrator;
import IxroLia.crator.ChannelListCrator;
import IxroLia.crator.ChatRecentCrator;
import IxroLia.crator.MsgCommentCrator;
import IxroLia.crator.MsgHeadCrator;
import IxroLia.crator.MsgZanCrator;
import IxroLia.crator.MyFansListCrator;
import IxroLia.crator.PushSettingCrator;
import IxroLia.crator.SettingCrator;
import IxroLia.crator.ZanListCrator;

import android.app.Activity;
import android.util.SparseArray;

public class OneListFactory {
    // 缓存ViewType作为key的Creator集合
    private SparseArray<IMyCrator> mCreators = new SparseArray<>();


    /**
     * The same factory instance must be reused across calls for the cache to have effect; a new
     * instance builds its creators again.
     */
    public IMyCrator getCreatorByViewType(Activity ctx,int type,DataManager dataManager){
        IMyCrator crator= mCreators.get(type);
        if(crator == null){
            switch (type){
                case 0:
                    crator=new MsgHeadCrator(ctx,dataManager);
                    break;
                case 1:
                    crator=new MsgCommentCrator(ctx,dataManager);
                    break;
                case 2:
                    crator=new MsgZanCrator(ctx,dataManager);
                    break;

                    //粉丝列表item
                case 3:
                // Types 3, 6 and 7 create the same class, but since the cache key is the type,
                // each of the three gets its own instance. For example, asking for 3 and then 6
                // builds two separate objects.
                case 6:
                case 7:
                    crator=new MyFansListCrator(ctx,dataManager);
                    break;
                    //频道列表item
                case 4:
                    crator=new ChannelListCrator(ctx,dataManager);
                    break;
                    //点赞列表item
                case 5:
                    crator=new ZanListCrator(ctx,dataManager);
                    break;
                    //设置Item
                case 8:
                    crator=new SettingCrator(ctx,dataManager);
                    break;
                case 9:
                    crator=new PushSettingCrator(ctx,dataManager);
                    break;
                case 10:
                    crator=new AccountBindCrator(ctx,dataManager);
                    break;
                // Type 11 has no case here, so it falls to default like any unmapped value.
                case 12:
                    crator=new ArticleListBindCrator(ctx,dataManager);
                    break;
                case 13:
                    crator=new BookDetailCrator(ctx,dataManager);
                    break;
                case 14:
                    crator=new ChatRecentCrator(ctx,dataManager);
                    break;
                case 15:
                    crator=new AppInfoCrator(ctx,dataManager);
                    break;
                // An unmapped type leaves crator null; the null is put in the cache and returned,
                // and each later call for that type runs the switch again and returns null.
                default:
                    break;
            }
            mCreators.put(type,crator);
        }
        return crator;
    }
}
