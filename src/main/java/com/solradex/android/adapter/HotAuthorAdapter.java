/*
 * Shows authors from TagBean records as tiles, three to a row, each with a square picture and a
 * name. The tile width is derived once from the screen width. Tapping a tile wraps the author's id
 * and name in a new WordBean and opens TagsActivity with tagType 2.
 */
package com.solradex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.android.R;
import com.solradex.android.common.CommonValue;
import com.solradex.android.model.TagBean;
import com.solradex.android.model.WordBean;
import com.solradex.android.ui.word.TagsActivity;
import com.solradex.common.helper.glide.transformations.GlideRoundTransform;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;

import java.util.List;

public class HotAuthorAdapter extends BaseQuickAdapter<TagBean, BaseViewHolder> {

    int width;

    public HotAuthorAdapter(Context context, List<TagBean> list) {
        super(R.layout.item_author, list);
        // Screen width minus 40dp, split into three. On a 1080px screen where 40dp is 120px, (1080
        // - 120) / 3 = 320px.
        width = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 40)) / 3;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TagBean item) {
        helper.setText(R.id.tvName, item.name);
        LinearLayout main = helper.getView(R.id.llMain);
        ImageView ivAvatar = helper.getView(R.id.ivAvatar);

        // Re-applied on each bind so recycled tiles stay square at the computed size.
        ivAvatar.setLayoutParams(new LinearLayout.LayoutParams(width, width));

        if (StringUtils.isNotBlank(item.pic)) {
            String img = CommonValue.getImageUrl(item.getPic(), width, width);
            GlideUtils.loadImage(mContext, img, ivAvatar, 3, GlideRoundTransform.CornerType.TOP);
        } else {
            // With no picture, the app icon goes through the same Glide call, so it gets the same
            // top-corner treatment as loaded pictures.
            GlideUtils.loadImage(mContext, R.drawable.appicon, ivAvatar, 3, GlideRoundTransform.CornerType.TOP);
        }

        main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TagsActivity.class);
                WordBean bean = new WordBean();
                bean.authorid = item.id;
                bean.author = item.name;
                intent.putExtra("tagType", 2);
                intent.putExtra("word", bean);
                mContext.startActivity(intent);
            }
        });
    }
}
