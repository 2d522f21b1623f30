/*
 * View callbacks for a tag screen: the channel header and one page of list items.
 */
package com.solradex.android.mvp.tag;

import com.solradex.android.model.Channel;
import com.solradex.common.base.BaseView;

import java.util.List;

public interface TagView <W> extends BaseView {
    void showHeader(Channel channel);

    void showData(List<W> data);
}
