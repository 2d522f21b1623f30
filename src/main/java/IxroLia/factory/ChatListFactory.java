/*
 * Maps view types 0 and 1 to two chat creators, building each on first request and caching it in a
 * SparseArray keyed by type. The ctx and dataManager passed on later calls are ignored.
 */
package IxroLia.factory;

import IxroLia.base.DataManager;
import IxroLia.base.IMyCrator;
import IxroLia.crator.ChatLeftCrator;
import IxroLia.crator.ChatRightCrator;

import android.app.Activity;
import android.util.SparseArray;

public class ChatListFactory {
    // 缓存ViewType作为key的Creator集合
    private SparseArray<IMyCrator> mCreators = new SparseArray<>();


    public IMyCrator getCreatorByViewType(Activity ctx, int type, DataManager dataManager){
        IMyCrator crator= mCreators.get(type);
        if(crator == null){
            switch (type){
                case 0:
                    crator=new ChatLeftCrator(ctx,dataManager);
                    break;
                case 1:
                    crator=new ChatRightCrator(ctx,dataManager);
                    break;
                   

                    // Any other type leaves crator null, and null is stored and returned.
                    default:
                        break;
            }
            mCreators.put(type,crator);
        }
        return crator;
    }
}
