/*
 * Editing screen for a text snippet: it receives type, color and text through extras, lets the
 * user change the text, font, size preset and color, and returns type, color and trimmed text as
 * the result when the send menu item is chosen. A bottom panel switches with the keyboard among
 * three sub panels for fonts, size and color. The font list comes from the "fonts" preference or
 * the bundled font.json, each entry marked downloaded when its file's MD5 matches, and is shown
 * through FontAdapter. The picked font row and file name are kept in the "fontpos" and "fontname"
 * preferences, which FontAdapter also reads.
 */
package com.solradex.postcard.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;
import com.solradex.common.AppContext;
import com.solradex.common.base.BaseActivity;
import com.solradex.common.tools.AssetsUtils;
import com.solradex.common.tools.MD5Utils;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.views.LimitRowEditText;
import com.solradex.common.views.RangeBar;
import com.solradex.postcard.DownloadDir;
import com.solradex.postcard.R;
import com.solradex.postcard.adapter.FontAdapter;
import com.solradex.postcard.model.FontItem;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ModifyWordActivity extends BaseActivity implements ColorPicker.OnColorChangedListener {
    private static final String TAG = "ModifyWordActivity";

    /**
     * Line count used for both the minimum and maximum lines unless type is 2.
     */
    private static final int maxLines = 8;

    /**
     * Type 2 is a single-line mode with its own hint; any other value uses maxLines lines.
     */
    private int type;
    private String content;

    private KPSwitchPanelLinearLayout mPanelRoot;
    private View mSubPanel1;
    private View mSubPanel2;
    private View mSubPanel3;
    private ImageView ivFontColor;
    private ImageView ivFont;
    private ImageView ivFontSize;
    private LimitRowEditText etWord;
    private RangeBar rangeBar;
    private ColorPicker picker;
    private SaturationBar saturationBar;
    private ValueBar valueBar;
    /**
     * Current text color as ARGB; it goes back to the caller in the result.
     */
    private int cor;
    private ListView lvFont;
    private List<FontItem> fontItems = new ArrayList<>();
    private FontAdapter fontAdapter;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_modify_word;
    }

    @Override
    public void initView() {
        initToolbar(getString(R.string.modify_word));
        lvFont = (ListView) findViewById(R.id.lvFont);
        mPanelRoot = (KPSwitchPanelLinearLayout) findViewById(R.id.panel_root);
        ivFontColor = (ImageView) findViewById(R.id.ivFontColor);
        ivFont = (ImageView) findViewById(R.id.ivFont);
        ivFontSize = (ImageView) findViewById(R.id.ivFontSize);

        etWord = (LimitRowEditText) findViewById(R.id.etWord);
        mSubPanel1 = mPanelRoot.findViewById(R.id.sub_panel_1);
        mSubPanel2 = mPanelRoot.findViewById(R.id.sub_panel_2);
        mSubPanel3 = mPanelRoot.findViewById(R.id.sub_panel_3);
        rangeBar = (RangeBar) mSubPanel2.findViewById(R.id.rangeBar);
        picker = (ColorPicker) findViewById(R.id.picker);
        saturationBar = (SaturationBar) findViewById(R.id.saturationbar);
        valueBar = (ValueBar) findViewById(R.id.valuebar);

        // The old center takes the picker's starting color and is then hidden; the attached
        // saturation and value bars adjust the same picked color.
        picker.getColor();
        picker.setOldCenterColor(picker.getColor());
        picker.addSaturationBar(saturationBar);
        picker.addValueBar(valueBar);
        picker.setOnColorChangedListener(this);
        picker.setShowOldCenterColor(false);
    }


    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the type stays 0, the color 0 and the content null, and the text box
        // keeps its layout defaults.
        if (bundle != null) {
            type = bundle.getInt("type", 1);
            cor = bundle.getInt("cor", 0xff5a5a5a);
            content = bundle.getString("content", "");

            etWord.setText(content);
            etWord.setTextColor(cor);
            etWord.setSelection(content.length());
        }
        String fontname = (String) SPUtil.get(mContext, "fontname", "");
        if (!StringUtils.isEmpty(fontname)) {
            // Typeface.createFromFile throws a RuntimeException for a missing or unreadable file;
            // the fallback restores the default typeface instead of crashing.
            try {
                changeFont(fontname);
            } catch (RuntimeException e) {
                Log.w(TAG, "Saved font could not be loaded", e);
                changeFont("");
            }
        }
        // Restores the saved size preset, position 1 when nothing is stored; initTextSize then
        // applies a fixed 14sp and the line limits.
        int fontsizepos = (Integer) SPUtil.get(mContext, "fontsizepos", 1);
        rangeBar.setCurrentPosition(fontsizepos);
        initTextSize();
        //设置默认显示行数
        if (type == 2) {
            etWord.setLines(1);
        }
        picker.setNewCenterColor(cor);
        //处理字体列表
        String fontJson = SPUtil.get(AppContext.getInstance().getApplicationContext(), "fonts",
                AssetsUtils.getTextFromAssets(mContext, "font.json")).toString();
        if (StringUtils.isNotBlank(fontJson)) {
            Type type = new TypeToken<List<FontItem>>() {
            }.getType();
            fontItems = new Gson().fromJson(fontJson, type);
            for (FontItem item : fontItems) {
                if (StringUtils.isEmpty(item.downloadUrl)) {
                    continue;
                }
                // A file counts as downloaded only when it exists under fontDir and its MD5 equals
                // the listed hash, so a partial or changed file shows the download button again.
                File file = new File(DownloadDir.fontDir + item.downloadUrl);
                if (file.exists()) {
                    String md5 = MD5Utils.encodeMD5(file);
                    if (md5.equals(item.md5)) {//判断是否已下载好的
                        item.downloaded = true;
                    }
                }
            }
            fontAdapter = new FontAdapter(mContext, fontItems);
            lvFont.setAdapter(fontAdapter);
        }
    }

    @Override
    public void initEvent() {
        valueBar.setOnValueChangedListener(new ValueBar.OnValueChangedListener() {
            @Override
            public void onValueChanged(int unique) {

            }
        });

        saturationBar.setOnSaturationChangedListener(new SaturationBar.OnSaturationChangedListener() {
            @Override
            public void onSaturationChanged(int unique) {
            }
        });

        // Only the chosen position is saved; initData reads it back on the next open.
        rangeBar.setOnRangeBarListener(new RangeBar.OnRangeBarListener() {
            @Override
            public void onClick(int position) {
                SPUtil.put(mContext, "fontsizepos", position);
            }
        });

        KeyboardUtil.attach(this, mPanelRoot, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                Log.d(TAG, String.format("Keyboard is %s", isShowing ? "showing" : "hiding"));
            }
        });
        // Switching to a panel drops focus from the text box and switching back returns it; ivFont
        // opens the font list, ivFontSize the size bar and ivFontColor the color picker.
        KPSwitchConflictUtil.attach(mPanelRoot, etWord, new KPSwitchConflictUtil.SwitchClickListener() {
            @Override
            public void onClickSwitch(boolean switchToPanel) {
                if (switchToPanel) {
                    etWord.clearFocus();
                } else {
                    etWord.requestFocus();
                }
            }
        }, new KPSwitchConflictUtil.SubPanelAndTrigger(mSubPanel1, ivFont),
                new KPSwitchConflictUtil.SubPanelAndTrigger(mSubPanel2, ivFontSize),
                new KPSwitchConflictUtil.SubPanelAndTrigger(mSubPanel3, ivFontColor));
        lvFont.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row that is already selected does nothing.
                int fontid = (int) SPUtil.get(mContext, "fontpos", 0);
                if (fontid != position) {
                    FontItem item = fontItems.get(position);
                    // Row 0 is always selectable; any other row must be downloaded first.
                    if (position != 0 && !item.downloaded) {
                        showMsg("请先下载该字体！");
                        return;
                    }
                    String fontUrl = item.downloadUrl;
                    // Both preferences are written before the adapter redraws, since getView reads
                    // "fontpos" to place the checkmark.
                    SPUtil.put(mContext, "fontpos", position);
                    SPUtil.put(mContext, "fontname", fontUrl);
                    fontAdapter.notifyDataSetChanged();
                    changeFont(fontUrl);
                    fontAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    public void initTextSize() {
        etWord.setTextSize(14);
        // Type 2 gets one line and a signature hint; otherwise exactly maxLines lines.
        etWord.setMaxLines(type == 2 ? 1 : maxLines);
        etWord.setHint(type == 2 ? "填写你的签名" : "最多不超过5行");
        etWord.setMinLines(type == 2 ? 1 : maxLines);
    }

    /**
     * An empty name resets to the default typeface; otherwise the file is loaded from fontDir plus
     * the name, so "a.ttf" reads fontDir + "a.ttf".
     */
    public void changeFont(String font) {
        if (StringUtils.isEmpty(font)) {
            etWord.setTypeface(null);
        } else {
            Typeface typeface = Typeface.createFromFile(DownloadDir.fontDir + font);
            etWord.setTypeface(typeface);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_send, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_send) {
            Intent intent = new Intent();
            intent.putExtra("type", type);
            intent.putExtra("cor", cor);
            // The caller gets the type unchanged, the last picked color and the text with
            // surrounding whitespace trimmed.
            intent.putExtra("content", etWord.getText().toString().trim());
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onColorChanged(int pixel) {
        // Each change is stored under "color" and tints the text at once; initData takes the color
        // from the extras, not from this preference.
        this.cor = pixel;
        SPUtil.put(mContext, "color", cor);
        etWord.setTextColor(pixel);
    }
}
