/*
 * Binds feed rows that carry a book. After the shared content holder fills the common part, the
 * item's book JSON string is parsed with Gson, and its title, author, publication date and cover
 * are shown. Clicking the book area opens the book detail screen with the book's id.
 */
package IxroLia.crator;

import IxroLia.base.AbsMyCrator;
import IxroLia.base.DataManager;
import IxroLia.base.MyBaseViewHolder;
import IxroLia.viewholder.WeiyuContentHolder;

import UmModel.DbBook;

import PrideVel.DensityUtil;
import PrideVel.ImageLoadUtil;
import PrideVel.StringUtil;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import me.quavitor.act.www.R;
import me.quavitor.act.www.ui.weiyu.BookDetailActivity;

public class WeiyuBookCrator extends AbsMyCrator {
    public WeiyuBookCrator(Activity ctx, DataManager dataManger) {
        init(ctx, R.layout.weiyu_item4);
        this.ctx = ctx;
        this.dataManger = dataManger;
    }

    private Activity ctx;
    private DataManager dataManger;

    @Override
    public MyBaseViewHolder createViewHolder() {
        return new WeiyuBookHolder(ctx, dataManger);
    }

    class WeiyuBookHolder extends WeiyuContentHolder {

        SimpleDraweeView ivBookCover;
        TextView tvBookTitle, tvBookAuthor, tvBookPubdate;
        LinearLayout llBook;
        int coverWidth, coverHeight;

        public WeiyuBookHolder(Activity context, DataManager dataManager) {
            super(context, dataManager);
        }

        @Override
        public void findViews(View convertView) {
            super.findViews(convertView);
            ivBookCover = (SimpleDraweeView) convertView.findViewById(R.id.ivBookCover);
            tvBookTitle = (TextView) convertView.findViewById(R.id.tvBookTitle);
            tvBookAuthor = (TextView) convertView.findViewById(R.id.tvBookAuthor);
            tvBookPubdate = (TextView) convertView.findViewById(R.id.tvBookPubdate);
            llBook = (LinearLayout) convertView.findViewById(R.id.llBook);
            // The cover size is 51 by 73 dp converted to pixels, computed once per holder when its
            // views are found.
            coverWidth = DensityUtil.dip2px(ctx, 51);
            coverHeight = DensityUtil.dip2px(ctx, 73);
        }

        @Override
        public void setData(Object data, View convertView, int position) {
            super.setData(data, convertView, position);
            String dbBooks = weiyu.dbBook;
            // The JSON is parsed again on every bind; Gson returns null for a null string, and
            // then the method returns before touching the book views or click listener, leaving
            // whatever the previous bind set.
            final DbBook dbBook = new Gson().fromJson(dbBooks, DbBook.class);
            if (dbBook == null) return;
            // Each blank field leaves that view's current text as it was; a non-blank author or
            // date gets a fixed Chinese label prefix.
            if (StringUtil.isNotBlank(dbBook.title)) {
                tvBookTitle.setText(dbBook.title);
            }
            if (StringUtil.isNotBlank(dbBook.author)) {
                tvBookAuthor.setText("作者:" + dbBook.author);
            }
            if (StringUtil.isNotBlank(dbBook.pubdate)) {
                tvBookPubdate.setText("出版时间:" + dbBook.pubdate);
            }
            if (StringUtil.isNotBlank(dbBook.image)) {
                ImageLoadUtil.loadImage(dbBook.image, ivBookCover, coverWidth, coverHeight);
            }
            llBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the book id is passed, under the extra key "id".
                    ctx.startActivity(new Intent(ctx, BookDetailActivity.class).putExtra("id", dbBook.id));
                }
            });
        }
    }
}
