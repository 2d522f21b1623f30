/*
 * Shows five labelled switches that turn push categories on or off, with no network loading. Each
 * row's position becomes a type number, and its switch reads and writes the boolean preference
 * "ISPUSHOPEN" plus that number. Unset categories show as on. The presenter, initData and loadData
 * do nothing, so the list comes only from the labels added in initView.
 */
package me.quavitor.act.www.ui.user;

import android.widget.CompoundButton;
import android.widget.Switch;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.base.BasePresenter;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.tools.SPUtil;

import me.quavitor.act.www.R;

public class NoticeSettingActivity extends BaseListActivity<BasePresenter, String> implements IBaseListView<String> {
    @Override
    protected void initView() {
        // These labels are added before super.initView(); their order decides the number of each
        // row, so reordering them changes which saved setting each switch reads.
        dataList.add("官方动态通知");
        dataList.add("评论通知");
        dataList.add("点赞通知");
        dataList.add("粉丝关注通知");
        dataList.add("好友动态通知");
        super.initView();
        initToolbar("消息设置");
        // Refresh is turned off because the list is fixed and loadData does nothing.
        mSwipeRefreshLayout.setEnabled(false);
    }

    @Override
    protected boolean hasDivider() {
        return true;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_notice_setting, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tvTitle, item);
                Switch aSwitch = helper.getView(R.id.aSwitch);
                int pushType=0;
                // Each position from 0 to 4 maps to the same number. 5 covers any other position,
                // which the five labels added above never reach.
                switch (helper.getAdapterPosition()){
                    case 0:
                        pushType=0;
                        break;
                    case 1:
                        pushType=1;
                        break;
                    case 2:
                        pushType=2;
                        break;
                    case 3:
                        pushType=3;
                        break;
                    case 4:
                        pushType=4;
                        break;
                    default:
                        pushType=5;
                        break;
                }
                final int type = pushType;

                // The listener is replaced before setChecked, so if a recycled switch changes
                // state, the change is written under this row's type and not a previous row's.
                aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        SPUtil.put(mContext,"ISPUSHOPEN"+type,isChecked);
                    }
                });
                // Defaults to true, so a category with no saved choice shows as on; if the switch
                // was off, this call also fires the listener and saves true.
                aSwitch.setChecked((boolean)SPUtil.get(mContext,"ISPUSHOPEN"+type,true));
            }
        };
    }
}
