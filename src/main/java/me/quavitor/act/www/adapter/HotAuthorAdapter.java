/*
 * Shows TagBean authors as tiles with a name and a square avatar. The avatar's side is a third of
 * the screen width less 40 dp, and it is loaded with only the top corners rounded through
 * GlideRoundTransform.CornerType.TOP. A tap opens TagsActivity with tagType 2 and a new WordBean
 * that holds the tag's id as authorid and its name as author.
 */
package me.quavitor.act.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class HotAuthorAdapter extends BaseQuickAdapter<TagBean, BaseViewHolder> {
    int width;

    public HotAuthorAdapter(Context context, List<TagBean> data) {
        super(R.layout.item_author, data);
        // Example at 3 px per dp: (1080 - 120) / 3 = 320 pixels per avatar side.
        this.width = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 40)) / 3;//适配器中图片宽度设置
    }

    @Override
    protected void convert(BaseViewHolder helper, final TagBean item) {
        helper.setText(R.id.tvName, item.name);
        LinearLayout llMain = helper.getView(R.id.llMain);
        ImageView ivAvatar = helper.getView(R.id.ivAvatar);
        // Set on every bind so the avatar is always width by width, even in a recycled row.
        ivAvatar.setLayoutParams(new LinearLayout.LayoutParams(width, width));//图片宽度设置
        if (StringUtils.isNotBlank(item.pic)) {
            GlideUtils.loadImage(mContext, CommonValue.getImageUrl(item.getPic(), width, width), ivAvatar, 3, GlideRoundTransform.CornerType.TOP);//图片库使用
        } else {
            // A blank pic falls back to the app icon drawable with the same top-corner rounding.
            GlideUtils.loadImage(mContext, R.drawable.appicon, ivAvatar, 3, GlideRoundTransform.CornerType.TOP);
        }
        llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TagsActivity.class);//跳转标签界面
                // Only authorid and author are filled in; every other WordBean field keeps its
                // default value.
                WordBean wordBean = new WordBean();
                wordBean.authorid = item.id;
                wordBean.author = item.name;
                // tagType 2 is sent together with the WordBean, so TagsActivity receives both
                // extras on each tap.
                intent.putExtra("tagType", 2);
                intent.putExtra("word", wordBean);
                mContext.startActivity(intent);
            }
        });
    }
}
