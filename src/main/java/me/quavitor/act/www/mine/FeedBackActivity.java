/*
 * A feedback screen: the right-hand toolbar text becomes a submit control that passes the trimmed
 * feedback and contact text to FeedBackPresenter, and loadFinish closes the activity.
 */
package me.quavitor.act.www.mine;

import UmPresenter.FeedBackPresenter;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import me.quavitor.act.www.R;
import me.quavitor.act.www.base.ToolbarActivity;

public class FeedBackActivity extends ToolbarActivity {

    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.et_contact_info)
    EditText etContactInfo;

    FeedBackPresenter feedBackPresenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting_feedback;
    }

    @Override
    protected void initPresenter() {
        // The presenter is given this activity as its view, and the submit click uses it.
        feedBackPresenter = new FeedBackPresenter(context, this);
    }

    @Override
    public String getMainTitle() {
        return "留言反馈";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // tvRight is set up after super.onCreate has run.
        tvRight.setText("提交");
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both strings are trimmed, and empty text is passed on as it is, with no check
                // here.
                feedBackPresenter.feedBack(etContent.getText().toString().trim(),
                        etContactInfo.getText().toString().trim());
            }
        });

    }

    @Override
    public void loadFinish() {
        // Closes the screen when loadFinish is called.
        finish();
    }
}
