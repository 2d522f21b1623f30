/*
 * Activity subclass whose view, event and data setup hooks are all left empty.
 */
package me.quavitor.act.www.im;

import me.quavitor.act.www.BaseActivity;

public class ChatListActivity extends BaseActivity{

	@Override
	public void initView() {
		
	}

	@Override
	public void initEvent() {
		
	}

	@Override
	public void initData() {
		
	}

}
