/*
 * Lets the user type an account ID and submit it for an account check. A TextWatcher on the input
 * toggles the clear icon, plus the next button's clickable state and background, from the text
 * length. The clear icon empties the field, and the next button posts the text and a device
 * identifier to CommonValue.checkAccountUrl. onCreate injects the annotated views before initView,
 * initEvent and initData run, so the fields are set before any listener is attached.
 */
package me.quavitor.act.www.login;

import PubStatic.CommonValue;

import UmAnnotation.ContentView;
import UmAnnotation.ViewInject;

import UmModel.Result;

import PrideVel.NetUtils;
import PrideVel.PhoneDeviceUtil;
import PrideVel.ViewInjectUtils;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import me.quavitor.act.www.BaseActivity;
import me.quavitor.act.www.R;

/**
 * 注册第一步
 */
@ContentView(R.layout.register_1)
public class RegStepOneActivity extends BaseActivity {

    @ViewInject(R.id.et_mobilephone)
    EditText et_mobilePhone;
    @ViewInject(R.id.iv_clear)
    ImageView iv_clear;
    @ViewInject(R.id.tv_next)
    TextView tv_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initEvent, which dereferences the injected view fields.
        ViewInjectUtils.inject(this);
        initView();
        initEvent();
        initData();
    }

    @Override
    public void initView() {
        initTitleWithBack("注册");
    }

    @Override
    public void initEvent() {
        et_mobilePhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Three states come from the length. Empty hides the clear icon and disables next.
                // Any other length except 11 shows the icon but keeps next disabled with the
                // enable_click background. Exactly 11 characters enables next with the theme
                // background. For example, typing the 11th character enables it, and deleting one
                // disables it again.
                if (s.toString().length() > 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                    if (s.toString().length() == 11) {
                        tv_next.setClickable(true);
                        tv_next.setBackgroundResource(R.drawable.main_theme_color_button);
                    } else {
                        tv_next.setClickable(false);
                        tv_next.setBackgroundResource(R.drawable.enable_click);
                    }
                } else {
                    tv_next.setClickable(false);
                    tv_next.setBackgroundResource(R.drawable.enable_click);
                    iv_clear.setVisibility(View.GONE);
                }
            }
        });

        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text triggers afterTextChanged, which then hides this icon and
                // disables next, so no extra state reset is needed here.
                et_mobilePhone.setText("");
            }
        });

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams();
                params.put("userId", et_mobilePhone.getText().toString());
                params.put("imei", PhoneDeviceUtil.getPhoneImei(RegStepOneActivity.this));
                // The response body is parsed with Gson into Result. Only a flag other than
                // "success" produces visible output here, showing the operation result text from
                // the response.
                NetUtils.getAsync().post(context, CommonValue.checkAccountUrl, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String result) {
                        Result res = new Gson().fromJson(result, Result.class);
                        if (!res.getFlag().equals("success")) {
                            showMsg(res.getResult().getOperationResult());
                        }
                    }
                });
            }
        });

    }

    @Override
    public void initData() {

    }
}
