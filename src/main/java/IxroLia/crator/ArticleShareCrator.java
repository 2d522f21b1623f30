/*
 * Turns a row of four share icons into share actions for one Article. setData binds each icon to
 * toShare with a fixed code from 1 to 4. toShare gives the row's article to a ShareDialog and
 * routes the code to a method of that dialog's mShareUtil. The dialog is held by the crator rather
 * than the holder, so every row made by one crator reuses the same dialog instance.
 */
package IxroLia.crator;

import IxroLia.base.AbsMyCrator;
import IxroLia.base.DataManager;
import IxroLia.base.MyBaseViewHolder;

import UmModel.Article;

import MivoLio.dialog.ShareDialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import me.quavitor.act.www.R;

/**
 * Article share buttons
 */
public class ArticleShareCrator extends AbsMyCrator {

    private Activity ctx;
    private DataManager dataManger;
    /**
     * Owned by the crator and created on the first share; every holder from this crator reads and
     * reuses it.
     */
    private ShareDialog shareDialog;

    public ArticleShareCrator(Activity act, DataManager dataManger) {
        this.init(act, R.layout.listitem_article_share);
        this.ctx = act;
        this.dataManger = dataManger;
    }

    @Override
    public MyBaseViewHolder createViewHolder() {
        return new ArticleShareHolder();
    }

    class ArticleShareHolder extends MyBaseViewHolder {

        ImageView ivShareWeixinFriend;
        ImageView ivShareWeixinQuan;
        ImageView ivShareWeibo;
        ImageView ivShareQzone;

        @Override
        public void findViews(View convertView) {
            ivShareWeixinFriend = (ImageView) convertView.findViewById(R.id.ivShareWeixinFriend);
            ivShareWeixinQuan = (ImageView) convertView.findViewById(R.id.ivShareWeixinQuan);
            ivShareWeibo = (ImageView) convertView.findViewById(R.id.ivShareWeibo);
            ivShareQzone = (ImageView) convertView.findViewById(R.id.ivShareQzone);
        }

        @Override
        public void setData(Object obj, View convertView, int position) {
            // Items that are not Article objects get no listeners bound here.
            if (obj instanceof Article) {
                final Article article = (Article) obj;
                ivShareQzone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toShare(4, article);
                    }
                });
                ivShareWeibo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toShare(3, article);
                    }
                });
                ivShareWeixinQuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toShare(2, article);
                    }
                });
                ivShareWeixinFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toShare(1, article);
                    }
                });
            }
        }

        public void toShare(int type, Article article) {
            // The dialog is built lazily, so a list that is never shared never creates one; the
            // tapped row's article is set on every share.
            if (shareDialog == null) {
                shareDialog = new ShareDialog(ctx);
            }
            shareDialog.setArticle(article);
            // Codes 1 and 2 both go through shareToWeixin and differ only in the argument, 0 or 1.
            // Code 3 calls shareToWeibo and code 4 calls shareToQzone. Any other code only sets
            // the dialog's article and starts no share.
            if (type == 1) {
                shareDialog.mShareUtil.shareToWeixin(0);
            } else if (type == 2) {
                shareDialog.mShareUtil.shareToWeixin(1);
            } else if (type == 3) {
                shareDialog.mShareUtil.shareToWeibo();
            } else if (type == 4) {
                shareDialog.mShareUtil.shareToQzone();
            }
        }
    }

}
