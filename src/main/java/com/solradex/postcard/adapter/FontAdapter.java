/*
 * Binds each font row: the font's title or its preview image, a checkmark on the row whose index
 * is stored under the "fontpos" preference, and a download button or progress bar. Tapping the
 * button of an undownloaded font downloads its file from the stored API base plus /font/ and, on
 * success, marks the FontItem downloaded and switches the row to its downloaded look. One
 * adapter-wide flag lets only one download run at a time. Row 0 never shows download controls.
 */
package com.solradex.postcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.base.UmBaseAdapter;
import com.solradex.common.common.DownloadDir;
import com.solradex.common.tools.DownloadUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.NetWorkUtils;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.tools.ToastUtil;
import com.solradex.postcard.R;
import com.solradex.postcard.model.FontItem;

import java.io.File;
import java.util.List;

public class FontAdapter extends UmBaseAdapter<FontItem> {
    /**
     * Set when a download starts and cleared in both callbacks; while set, a tap on any row's
     * button only shows a wait toast.
     */
    boolean isLoading;

    public FontAdapter(Context context, List<FontItem> list) {
        super(context, list);
    }

    public class ViewHolder {
        ImageView ivChecked;
        TextView tvTitle;
        CheckedTextView tvDownload;
        ImageView ivFontIcon;
        ProgressBar pbLoading;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_font, null, false);
            viewHolder.ivChecked = (ImageView) convertView.findViewById(R.id.ivChecked);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvFontTitle);
            viewHolder.tvDownload = (CheckedTextView) convertView.findViewById(R.id.tvDownload);
            viewHolder.ivFontIcon = (ImageView) convertView.findViewById(R.id.ivFontIcon);
            viewHolder.pbLoading = (ProgressBar) convertView.findViewById(R.id.pbLoading);
            // The holder rides on the row's tag so a recycled convertView reuses it through the
            // else branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Rebuilt on every bind: with a stored base B, a pic "p.png" loads from B/font/p.png and a
        // downloadUrl "f.ttf" downloads from B/font/f.ttf.
        final String resUrl = SPUtil.get(context, "api_url", BaseCommonValue.ROOT_URL) + "/font/";
        final FontItem item = mList.get(position);

        // No preview image means the title is shown and the image view hidden; otherwise the
        // reverse, with the image loaded through Glide.
        if (StringUtils.isEmpty(item.pic)) {
            viewHolder.tvTitle.setText(item.title);
            viewHolder.ivFontIcon.setVisibility(View.GONE);
            viewHolder.tvTitle.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvTitle.setText("");
            viewHolder.tvTitle.setVisibility(View.GONE);
            viewHolder.ivFontIcon.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(context, resUrl + item.pic, viewHolder.ivFontIcon);
        }

        // The checked row is the index saved under "fontpos" when a row is picked; row 0 when
        // nothing is stored.
        int pos = (Integer) SPUtil.get(context, "fontpos", 0);
        viewHolder.ivChecked.setVisibility(pos == position ? View.VISIBLE : View.INVISIBLE);
        viewHolder.tvDownload.setText(item.downloaded ? "已下载" : "免费下载");
        viewHolder.tvDownload.setChecked(item.downloaded);
        // Row 0 gets no download button or progress bar whatever its flags; other rows show the
        // progress bar instead of the button while the item is marked downloading.
        if (position == 0) {
            viewHolder.tvDownload.setVisibility(View.GONE);
            viewHolder.pbLoading.setVisibility(View.GONE);
        } else {
            viewHolder.tvDownload.setVisibility(item.downloading ? View.GONE : View.VISIBLE);
            viewHolder.pbLoading.setVisibility(!item.downloading ? View.GONE : View.VISIBLE);
        }

        // The listener is set or cleared on every bind because rows are recycled; without the else
        // branch a downloaded row could keep a listener left over from an undownloaded one.
        if (!item.downloaded) {
            viewHolder.tvDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLoading) {
                        ToastUtil.showToast(context, context.getString(R.string.wait_downtask_over));
                        return;
                    }
                    if (!NetWorkUtils.checkNetwork(context)) {
                        ToastUtil.showToast(context, context.getString(R.string.no_network_view_hint));
                        return;
                    }
                    // Flag and views switch before the asynchronous download starts, so a second
                    // tap is refused at once.
                    isLoading = true;
                    viewHolder.pbLoading.setVisibility(View.VISIBLE);
                    viewHolder.tvDownload.setVisibility(View.GONE);
                    DownloadUtils downloadUtils = new DownloadUtils(context);
                    File file = new File(DownloadDir.SD + "/solradex/font/");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    String url = resUrl + item.downloadUrl;
                    // The callbacks update the holder captured at tap time and the item itself;
                    // setting item.downloaded keeps the new state when the row is bound again.
                    downloadUtils.downloadFile(url, item.title + "下载", "请稍等...", "/sujian/font/", item.downloadUrl, new DownloadUtils.DownloadResult() {
                        @Override
                        public void onFail() {
                            isLoading = false;
                            viewHolder.tvDownload.setVisibility(View.VISIBLE);
                            viewHolder.pbLoading.setVisibility(View.GONE);
                            ToastUtil.showToast(context, "下载失败...");
                        }

                        @Override
                        public void onSuccess() {
                            isLoading = false;
                            item.downloaded = true;
                            viewHolder.tvDownload.setChecked(true);
                            viewHolder.tvDownload.setText("已下载");
                            viewHolder.tvDownload.setVisibility(View.VISIBLE);
                            viewHolder.pbLoading.setVisibility(View.GONE);
                        }
                    });
                }
            });
        } else {
            // Order matters: setting a listener, even null, makes the view clickable again, so
            // setClickable(false) has to come after it.
            viewHolder.tvDownload.setOnClickListener(null);
            // Taps fall through to the row, which picks the font.
            viewHolder.tvDownload.setClickable(false);
        }
        return convertView;
    }
}
