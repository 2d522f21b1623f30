/*
 * Maps an integer view type to an IMyCrator, building each creator lazily and caching it in a
 * SparseArray, so each known type is constructed at most once per factory instance. Callers pass
 * the view type of each item to getCreatorByViewType and get the creator for it. Types 0 to 7 each
 * map to their own creator class.
 */
package IxroLia.factory;

import IxroLia.base.DataManager;
import IxroLia.base.IMyCrator;
import IxroLia.crator.ArticleCommentCrator;
import IxroLia.crator.ArticleCommentHeadCrator;
import IxroLia.crator.ArticleContentCrator;
import IxroLia.crator.ArticleDividerCrator;
import IxroLia.crator.ArticleHeadCrator;
import IxroLia.crator.ArticleImageCrator;
import IxroLia.crator.ArticleShareCrator;
import IxroLia.crator.ArticleVideoCrator;

import android.app.Activity;
import android.util.SparseArray;

public class ArticleContentFactory {
    // 缓存ViewType作为key的Creator集合
    private SparseArray<IMyCrator> mCreators = new SparseArray<>();


    /**
     * The ctx and dataManager arguments are only used the first time a type is seen. Later calls
     * return the creator built with that first pair and ignore the values passed in.
     */
    public IMyCrator getCreatorByViewType(Activity ctx, int type, DataManager dataManager){
        IMyCrator crator= mCreators.get(type);
        if(crator == null){
            switch (type){
                case 0:
                    crator=new ArticleHeadCrator(ctx,dataManager);
                    break;
                case 1:
                    crator=new ArticleContentCrator(ctx,dataManager);
                    break;
                case 2:
                    crator=new ArticleImageCrator(ctx,dataManager);
                    break;
                case 3:
                    crator=new ArticleShareCrator(ctx,dataManager);
                    break;
                case 4:
                    crator=new ArticleCommentCrator(ctx,dataManager);
                    break;
                case 5:
                    crator=new ArticleCommentHeadCrator(ctx,dataManager);
                    break;
                case 6:
                    crator=new ArticleDividerCrator(ctx,dataManager);
                    break;
                case 7:
                    crator=new ArticleVideoCrator(ctx,dataManager);
                    break;
                    
                    // For any type outside 0 to 7, crator stays null and that null is stored, so
                    // the caller gets null for that type on every call.
                    default:
                        break;
            }
            mCreators.put(type,crator);
        }
        return crator;
    }
}
