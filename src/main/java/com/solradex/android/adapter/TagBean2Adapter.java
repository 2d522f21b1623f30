/*
 * Binds TagBean items into one of two styles chosen at construction. When type is 2 and from is
 * blank, each item is a square avatar card with a name. Otherwise it is a row with name,
 * published-sentence count, icon and divider. type and from never change after construction; they
 * size the images in the constructor and pick the style and click payload in convert. Tapping an
 * item opens TagsActivity with a tagType extra and a WordBean carrying the tag's id and name in
 * the fields that match the type.
 */
package com.solradex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solradex.android.R;
import com.solradex.android.common.CommonValue;
import com.solradex.android.model.TagBean;
import com.solradex.android.model.WordBean;
import com.solradex.android.ui.word.TagsActivity;
import com.solradex.common.helper.glide.transformations.GlideRoundTransform;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class TagBean2Adapter extends CommonAdapter<TagBean> {
    /**
     * Values 1, 2 and 3 select the tag, author or source fields of the click payload; any other
     * value leaves those fields unset.
     */
    int type;
    String from;
    int width;

    public TagBean2Adapter(Context context, List<TagBean> datas, int type, String from) {
        super(context, R.layout.item_user_tag, datas);
        this.type = type;
        this.from = from;
        if (type == 2 && StringUtils.isBlank(from)) {
            // Avatar cards take a third of the screen after 40dp of margins, e.g. 1080px wide at
            // density 3: (1080 - 120) / 3 = 320px.
            width = (DisplayUtils.getScreenWidth(context)
                    - DisplayUtils.dip2px(context, 40)) / 3;
        } else {
            // List rows use a fixed 42dp icon size.
            width = (int) DisplayUtils.dip2px(context, 42);
        }

    }

    @Override
    public int getItemViewType(int position) {
       // Always 0; both display styles share the single item_user_tag layout passed to the
       // constructor.
       return 0;
    }

    @Override
    protected void convert(ViewHolder holder, final TagBean tagBean, int position) {
        if (type == 2 && StringUtils.isBlank(from)) {
            holder.setText(R.id.tvName, tagBean.name);
            LinearLayout llMain = holder.getView(R.id.llMain);
            ImageView ivAvatar = holder.getView(R.id.ivAvatar);
            // Square avatar at the computed card width; the image URL requests the same
            // dimensions.
            ivAvatar.setLayoutParams(new LinearLayout.LayoutParams(width, width));
            if (StringUtils.isNotBlank(tagBean.pic)) {
                GlideUtils.loadImage(mContext, CommonValue.getImageUrl(tagBean.getPic(), width, width),
                        ivAvatar, 3, GlideRoundTransform.CornerType.TOP);
            } else {
                GlideUtils.loadImage(mContext, R.drawable.appicon, ivAvatar,
                        3, GlideRoundTransform.CornerType.TOP);
            }
            // This branch only runs when type is 2, so the payload matches the author case of the
            // row style's click handler.
            llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, TagsActivity.class);
                    WordBean word = new WordBean();
                    word.authorid = tagBean.id;
                    word.author = tagBean.name;
                    i.putExtra("tagType", 2);
                    i.putExtra("word", word);
                    mContext.startActivity(i);
                }
            });
        } else {
            holder.setText(R.id.tvTagName, tagBean.name);
            // The count comes from userwordnum only when from is exactly "usertag"; any other
            // value uses wordnum.
            holder.setText(R.id.tvWordNum, "已发布" + (from.equals("usertag") ? tagBean.userwordnum : tagBean.wordnum) + "个句子");
            RelativeLayout rlMain = holder.getView(R.id.rlMain);
            ImageView ivIcon = holder.getView(R.id.ivIcon);
            View splitLine = holder.getView(R.id.splitLine);
            // With a non-blank from, the divider is hidden when position equals mDatas.size();
            // with a blank from it always shows.
            if (StringUtils.isNotBlank(from)) {
                splitLine.setVisibility(position == mDatas.size() ? View.GONE : View.VISIBLE);
            } else {
                splitLine.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isNotBlank(tagBean.pic)) {
                GlideUtils.loadImage(mContext, CommonValue.getImageUrl(tagBean.getPic(), width, width), ivIcon,3);
            } else {
                GlideUtils.loadImage(mContext, R.drawable.appicon, ivIcon,3);
            }
            rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, TagsActivity.class);
                    WordBean word = new WordBean();

                    // type picks which WordBean pair receives the id and name, and the same type
                    // is sent as the tagType extra.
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
                    i.putExtra("tagType", type);
                    i.putExtra("word", word);
                    mContext.startActivity(i);
                }
            });
        }
    }
}
