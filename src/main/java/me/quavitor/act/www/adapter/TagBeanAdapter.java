/*
 * Binds TagBean items in a RecyclerView through BaseQuickAdapter and has the same two looks as the
 * list version: an avatar card for type 2 with a blank from, and a detailed row otherwise. The two
 * constructors differ in layout and in how from is set. The three-argument one forces from to be
 * empty, so for type 2 it always takes the card branch. Row clicks open TagsActivity with a
 * WordBean whose filled fields depend on type.
 */
package me.quavitor.act.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.helper.glide.transformations.GlideRoundTransform;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;

import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.common.CommonValue;
import me.quavitor.act.www.model.TagBean;
import me.quavitor.act.www.model.WordBean;
import me.quavitor.act.www.ui.word.TagsActivity;

public class TagBeanAdapter extends BaseQuickAdapter<TagBean,BaseViewHolder>{

    /**
     * Row kind: 1 tag, 2 author, 3 source. It chooses both which fields a click fills and, in the
     * three-argument constructor, the layout.
     */
    int type;
    /**
     * Square image size in pixels, fixed at construction and reused for sizing views and
     * requesting images.
     */
    int width;

    /**
     * An empty or blank value makes type 2 use the avatar branch. "usertag" switches the count to
     * userwordnum.
     */
    String from;

    public TagBeanAdapter(Context context,List<TagBean> list, int type) {
        // The layout is item_user_tag for type 1 and item_author for any other type.
        super(type == 1 ? R.layout.item_user_tag : R.layout.item_author, list);
        this.type = type;
        // An empty from means the card test in convert depends on type alone. Example: type 2
        // reaches the card branch and type 3 reaches the row branch.
        from = "";
        if (type == 2) {
            width = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 40)) / 3;
        } else {
            width = DisplayUtils.dip2px(context, 42);
        }
    }

    public TagBeanAdapter(Context context, List<TagBean> list, int type, String from) {
        // This constructor always inflates item_user_tag. Its width rule matches the branch test
        // in convert.
        super(R.layout.item_user_tag,list);
        this.type = type;
        this.from = from;

        if (type == 2 && StringUtils.isBlank(from)) {
            width = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 40)) / 3;
        } else {
            width = DisplayUtils.dip2px(context, 42);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, final TagBean tagBean) {
        if (type == 2 && StringUtils.isBlank(from)) {
            holder.setText(R.id.tvName, tagBean.name);
            LinearLayout llMain = (LinearLayout) holder.getView(R.id.llMain);
            ImageView ivAvatar = (ImageView) holder.getView(R.id.ivAvatar);
            // New square params on each bind, so a recycled card keeps the computed width.
            ivAvatar.setLayoutParams(new LinearLayout.LayoutParams(width, width));

            if (StringUtils.isNotBlank(tagBean.pic)) {
                GlideUtils.loadImage(mContext, CommonValue.getImageUrl(tagBean.getPic(), width, width), ivAvatar, 3, GlideRoundTransform.CornerType.TOP);
            } else {
                GlideUtils.loadImage(mContext, R.drawable.appicon, ivAvatar, 3, GlideRoundTransform.CornerType.TOP);
            }

            llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TagsActivity.class);
                    WordBean word = new WordBean();
                    word.authorid = tagBean.id;
                    word.author = tagBean.name;
                    // Only type 2 reaches this branch, so the tagType sent is always 2.
                    intent.putExtra("tagType", 2);
                    intent.putExtra("word", word);
                    mContext.startActivity(intent);
                }
            });
        } else {
            holder.setText(R.id.tvTagName, tagBean.name);

            // Putting the literal first keeps a null from safe here. Every value other than
            // "usertag" shows wordnum.
            if ("usertag".equals(from)) {
                holder.setText(R.id.tvWordNum, "已发布" + tagBean.userwordnum + "个句子");
            } else {
                holder.setText(R.id.tvWordNum, "已发布" + tagBean.wordnum + "个句子");
            }

            RelativeLayout rlMain = (RelativeLayout) holder.getView(R.id.rlMain);
            ImageView ivIcon = (ImageView) holder.getView(R.id.ivIcon);
            View splitLine = holder.getView(R.id.splitLine);

            // With a non-blank from, visibility depends on comparing the adapter position with
            // getData().size(). With a blank from, every row shows the divider.
            if (StringUtils.isNotBlank(from)) {
                splitLine.setVisibility(holder.getAdapterPosition() == getData().size() ? View.GONE : View.VISIBLE);
            } else {
                splitLine.setVisibility(View.VISIBLE);
            }

            if (StringUtils.isNotBlank(tagBean.pic)) {
                GlideUtils.loadImage(mContext, CommonValue.getImageUrl(tagBean.getPic(), width, width), ivIcon, 3);
            } else {
                GlideUtils.loadImage(mContext, R.drawable.appicon, ivIcon, 3);
            }
            rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TagsActivity.class);
                    WordBean word = new WordBean();
                    // Exactly one pair of WordBean fields is set. A type outside 1 to 3 sends a
                    // WordBean with none of them filled.
                    if (type == 1) {
                        word.tagid = tagBean.id;
                        word.tagName = tagBean.name;
                    } else if (type == 2) {
                        word.authorid = tagBean.id;
                        word.author = tagBean.name;
                    } else if (type == 3) {
                        word.sourceid = tagBean.id;
                        word.source = tagBean.name;
                    }

                    intent.putExtra("tagType", type);
                    intent.putExtra("word", word);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
