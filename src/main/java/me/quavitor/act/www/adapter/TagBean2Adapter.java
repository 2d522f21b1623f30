/*
 * Binds TagBean items into an AbsListView in one of two looks, chosen by the same test in both the
 * constructor and convert: type 2 with a blank from shows a square avatar card, and every other
 * combination shows a row with a name, a count, an icon and a divider. The constructor computes
 * width once, and convert uses it both for the image size it asks CommonValue.getImageUrl for and
 * for card sizing. A click on either look opens TagsActivity with a WordBean, and the fields set
 * on it depend on type.
 */
package me.quavitor.act.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solradex.common.helper.glide.transformations.GlideRoundTransform;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.common.CommonValue;
import me.quavitor.act.www.model.TagBean;
import me.quavitor.act.www.model.WordBean;
import me.quavitor.act.www.ui.word.TagsActivity;

public class TagBean2Adapter extends CommonAdapter<TagBean> {
    /**
     * Decides which WordBean fields a row click fills: 1 sets the tag fields, 2 the author fields
     * and 3 the source fields. Type 2 together with a blank from also selects the avatar-card
     * branch.
     */
    int type;
    /**
     * Pixel size used for square images and for the dimensions passed to getImageUrl. It is set
     * once in the constructor and never recomputed.
     */
    int width;

    /**
     * The value "usertag" makes the row show userwordnum instead of wordnum. Any non-blank value
     * also turns off the avatar-card branch and hides the divider on the last row.
     */
    String from;

    public TagBean2Adapter(Context context, List<TagBean> mDatas, int type, String from) {
        super(context, R.layout.item_user_tag, mDatas);
        this.type = type;
        this.from = from;

        // This repeats the test in convert so the width fits the branch that will use it. Example:
        // if getScreenWidth returns 1080 and dip2px(context, 40) returns 120, width is (1080 -
        // 120) / 3 = 320.
        if (type == 2 && StringUtils.isBlank(from)) {
            width = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 40)) / 3;
        } else {
            width = DisplayUtils.dip2px(context, 42);
        }
    }

    /**
     * Every position reports view type 0, so all rows share one recycled view pool.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    protected void convert(ViewHolder viewHolder, final TagBean tagBean, int position) {
        if (type == 2 && StringUtils.isBlank(from)) {
            viewHolder.setText(R.id.tvName, tagBean.name);
            LinearLayout llMain = (LinearLayout) viewHolder.getView(R.id.llMain);
            ImageView ivAvatar = (ImageView) viewHolder.getView(R.id.ivAvatar);
            // The square LayoutParams are set again on every bind, so a recycled view always gets
            // the computed size.
            ivAvatar.setLayoutParams(new LinearLayout.LayoutParams(width, width));

            // A blank pic falls back to the bundled app icon. Either image is drawn with 3 and
            // CornerType.TOP passed to GlideUtils.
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
                    // tagType is fixed at 2 here because only type 2 can reach this branch.
                    intent.putExtra("tagType", 2);
                    intent.putExtra("word", word);
                    mContext.startActivity(intent);
                }
            });
        } else {
            viewHolder.setText(R.id.tvTagName, tagBean.name);

            // The constant comes first in the equals call, so a null from simply falls through to
            // the overall wordnum.
            if ("usertag".equals(from)) {
                viewHolder.setText(R.id.tvWordNum, "已发布" + tagBean.userwordnum + "个句子");
            } else {
                viewHolder.setText(R.id.tvWordNum, "已发布" + tagBean.wordnum + "个句子");
            }

            RelativeLayout rlMain = (RelativeLayout) viewHolder.getView(R.id.rlMain);
            ImageView ivIcon = (ImageView) viewHolder.getView(R.id.ivIcon);
            View splitLine = viewHolder.getView(R.id.splitLine);

            // Both outcomes are set explicitly because views are recycled. Example: with a
            // non-blank from and 5 items, position 4 gets GONE and positions 0 to 3 get VISIBLE.
            if (StringUtils.isNotBlank(from)) {
                splitLine.setVisibility(position == mDatas.size() - 1 ? View.GONE : View.VISIBLE);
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
                    // Only one id and name pair is copied, chosen by type. Any other type value
                    // sends an empty WordBean together with that tagType.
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
