/*
 * Maps integer view types to IMyCrator instances, each built on first request and cached in a
 * SparseArray keyed by type. On a cache miss getCreatorByViewType runs the switch, stores the
 * result and returns it. Every value from 0 to 14 has a case, and the ctx and dataManager from the
 * first request for a type stay with that creator.
 */
package IxroLia.factory;

import IxroLia.base.DataManager;
import IxroLia.base.IMyCrator;
import IxroLia.crator.WeiyuArticleCrator;
import IxroLia.crator.WeiyuBookCrator;
import IxroLia.crator.WeiyuCommentCrator;
import IxroLia.crator.WeiyuContentCrator;
import IxroLia.crator.WeiyuHeaderCrator;
import IxroLia.crator.WeiyuMusicCrator;
import IxroLia.crator.WeiyuNodataCrator;
import IxroLia.crator.WeiyuNonetCrator;
import IxroLia.crator.WeiyuPic2Crator;
import IxroLia.crator.WeiyuPic3Crator;
import IxroLia.crator.WeiyuPic4Crator;
import IxroLia.crator.WeiyuPicCrator;
import IxroLia.crator.WeiyuVideoCrator;
import IxroLia.crator.WeiyuZanCrator;

import android.app.Activity;
import android.util.SparseArray;

public class WeiyuListFactory {

    // 缓存ViewType作为key的Creator集合
    private SparseArray<IMyCrator> mCreators = new SparseArray<>();


    /**
     * The cache only pays off if the caller keeps one factory instance for the life of the list;
     * creators are never removed.
     */
    public IMyCrator getCreatorByViewType(Activity ctx, int type, DataManager dataManager){
        IMyCrator crator= mCreators.get(type);
        if(crator == null){
            switch (type){
                //头部及状态页
                case 0:
                    crator=new WeiyuHeaderCrator(ctx,dataManager);
                    break;
                // The cases are listed out of numeric order, but the switch matches on value
                // alone, so the order has no effect. Types 9 and 10 sit next to 0 here.
                case 10:
                    crator=new WeiyuNonetCrator(ctx,dataManager);
                    break;
                case 9:
                    crator=new WeiyuNodataCrator(ctx,dataManager);
                    break;

                case 1:
                    crator=new WeiyuContentCrator(ctx,dataManager);
                    break;
                case 7:
                    crator=new WeiyuCommentCrator(ctx,dataManager);
                    break;
                case 8:
                    crator=new WeiyuZanCrator(ctx,dataManager);
                    break;


                case 2:
                    crator=new WeiyuPicCrator(ctx,dataManager);
                    break;
                // Types 2, 11, 12 and 13 use four separate creator classes, so each of these types
                // maps to its own class.
                case 11:
                    crator=new WeiyuPic2Crator(ctx,dataManager);
                    break;
                case 12:
                    crator=new WeiyuPic3Crator(ctx,dataManager);
                    break;
                case 13:
                    crator=new WeiyuPic4Crator(ctx,dataManager);
                    break;
                // Types 3 and 6 build the same class but are cached under separate keys, so each
                // gets its own instance.
                case 3:
                case 6:
                    crator=new WeiyuMusicCrator(ctx,dataManager);
                    break;
                case 14:
                    crator=new WeiyuVideoCrator(ctx,dataManager);
                    break;
                case 5:
                    crator=new WeiyuBookCrator(ctx,dataManager);
                    break;
                case 4:
                    crator=new WeiyuArticleCrator(ctx,dataManager);
                    break;


                  
                    // Any value outside 0 to 14 leaves crator null; the null is cached and
                    // returned, and each later call for that type runs the switch again.
                    default:
                        break;
            }
            mCreators.put(type,crator);
        }
        return crator;
    }
}
