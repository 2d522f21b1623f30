/*
 * Screen that edits one text value described by a ModifyNameInfo passed in the intent: initView
 * reads it and sets the toolbar title, initData shapes the field (input type, line count, length
 * limit, starting text), and the OK menu item posts the trimmed text as a
 * BaseEvent.ModifyNameEvent on the default EventBus and closes. The caller learns the result only
 * through that event, so it must be registered on the bus when OK is tapped.
 */
package com.solradex.common.ui;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.solradex.common.R;
import com.solradex.common.base.BaseActivity;
import com.solradex.common.base.BaseEvent;
import com.solradex.common.model.ModifyNameInfo;

import de.greenrobot.event.EventBus;

/**
 * 修改一行（或几行）文字：昵称、签名、QQ、微博等。点“确定”发出 BaseEvent.ModifyNameEvent 并关闭。
 */
public class ModifyNameActivity extends BaseActivity {
    private EditText etName;
    private ModifyNameInfo info;

    public static void toModifyNameActivity(Context context, ModifyNameInfo info) {
        Intent intent = new Intent(context, ModifyNameActivity.class);
        intent.putExtra("info", info);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_modify_name;
    }

    @Override
    protected void initView() {
        // A missing extra gives a default info, so initData can read its fields without null
        // checks.
        info = (ModifyNameInfo) getIntent().getSerializableExtra("info");
        if (info == null) {
            info = new ModifyNameInfo();
        }
        initToolbar(info.title);
        etName = (EditText) findViewById(R.id.etName);
    }

    @Override
    protected void initData() {
        // 0 keeps the input type from the layout.
        if (info.intputType != 0) {
            etName.setInputType(info.intputType);
        }
        if (info.maxLines > 1) {
            etName.setSingleLine(false);
            etName.setMaxLines(info.maxLines);
        } else {
            etName.setSingleLine(true);
        }
        if (info.length > 0) {
            // This replaces any input filters set in the layout.
            etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(info.length)});
        }
        if (info.name != null) {
            etName.setText(info.name);
            // Cursor at the end of the prefilled text.
            etName.setSelection(etName.getText().length());
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_modify_name, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_ok) {
            EventBus.getDefault().post(new BaseEvent.ModifyNameEvent(etName.getText().toString().trim()));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
