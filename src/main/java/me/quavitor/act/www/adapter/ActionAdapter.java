/*
 * List adapter that binds each ActionBean to the ll_actionview row: it sets the title text,
 * coloured red when the title is the literal 删除 and grey otherwise.
 */
package me.quavitor.act.www.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.model.ActionBean;

public class ActionAdapter extends BaseQuickAdapter<ActionBean, BaseViewHolder> {

    public ActionAdapter(List<ActionBean> data) {
        super(R.layout.ll_actionview, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActionBean item) {

        TextView tvTitle = (TextView) helper.getView(R.id.tvTitle);
        String title = item.getTitle();
        // Expects a non-null title, because equals is called on it; the comparison is exact and
        // case-sensitive.
        if (title.equals("删除")) {
            tvTitle.setTextColor(0xFFFF0000);
        } else {
            tvTitle.setTextColor(0xFF555555);
        }
        tvTitle.setText(title);

    }

}
