/*
 * Shows title and content pairs from BookDetail objects and makes two kinds of row tappable. When
 * the title equals "QQ号" or "微博", a tap on either text view passes the content value and the
 * crator's Activity to IntentUtils.toQQ or IntentUtils.openWeiboUserPage respectively.
 */
package IxroLia.crator;

import IxroLia.base.AbsMyCrator;
import IxroLia.base.DataManager;
import IxroLia.base.MyBaseViewHolder;

import UmModel.BookDetail;

import PrideVel.IntentUtils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import me.quavitor.act.www.R;

public class BookDetailCrator extends AbsMyCrator {

    private Activity ctx;
    private DataManager dataManger;


    public BookDetailCrator(Activity act, DataManager dataManger) {
        this.init(act, R.layout.listitem_book_detail);
        this.ctx = act;
        this.dataManger = dataManger;
    }

    @Override
    public MyBaseViewHolder createViewHolder() {
        return new BookDetailHolder(ctx, dataManger);
    }

    class BookDetailHolder extends MyBaseViewHolder {

        TextView tvTitle;

        TextView tvContent;

        public BookDetailHolder(Activity ctx, DataManager dataManger) {
        }

        @Override
        public void findViews(View convertView) {
            tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            tvContent = (TextView) convertView.findViewById(R.id.tvContent);
        }

        @Override
        public void setData(Object obj, View convertView, int position) {
            if (obj instanceof BookDetail) {
                final BookDetail bookDetail = (BookDetail) obj;
                tvTitle.setText(bookDetail.title);
                tvContent.setText(bookDetail.content);
                // Matching uses equals, so the title must match exactly. The plain title set just
                // above is overwritten with the tap hint suffix for this row only.
                if (bookDetail.title.equals("QQ号")) {
                    tvTitle.setText(bookDetail.title + "(点击与好友对话)");
                    // Title and content get listeners with the same action, so a tap on either
                    // text uses the content value as the argument.
                    tvTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentUtils.toQQ(ctx, bookDetail.content);
                        }
                    });
                    tvContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentUtils.toQQ(ctx, bookDetail.content);
                        }
                    });
                } else if(bookDetail.title.equals("微博")){
                    tvContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentUtils.openWeiboUserPage(ctx,bookDetail.content);
                        }
                    });
                    tvTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentUtils.openWeiboUserPage(ctx,bookDetail.content);
                        }
                    });
                }
            }
        }
    }
}
