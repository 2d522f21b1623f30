/*
 * Shows static app-info rows: each AppInfo supplies an icon resource id, a name and a description,
 * and the rows have no click handling.
 */
package IxroLia.crator;

import IxroLia.base.AbsMyCrator;
import IxroLia.base.DataManager;
import IxroLia.base.MyBaseViewHolder;

import UmModel.AppInfo;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.quavitor.act.www.R;

public class AppInfoCrator extends AbsMyCrator {
    public AppInfoCrator(Activity ctx, DataManager dataManager) {
        init(ctx, R.layout.listitem_appinfo);
    }

    @Override
    public MyBaseViewHolder createViewHolder() {
        return new ChatRecentHolder();
    }

    /**
     * Binds AppInfo rows; findViews caches the icon and the two text views once per inflated row.
     */
    class ChatRecentHolder extends MyBaseViewHolder {
        ImageView ivIcon;
        TextView tvTitle, tvDesc;

        @Override
        public void findViews(View v) {
            ivIcon = (ImageView) v.findViewById(R.id.ivIcon);
            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            tvDesc = (TextView) v.findViewById(R.id.tvDesc);
        }

        @Override
        public void setData(Object obj, View v, int position) {
            // Rows whose data is not AppInfo are left unbound.
            if (obj instanceof AppInfo) {
                final AppInfo appInfo = (AppInfo) obj;
                // icon is taken as a drawable resource id, not as an image URL.
                ivIcon.setImageResource(appInfo.icon);

                tvTitle.setText(appInfo.name);

                tvDesc.setText(appInfo.desc);

            }
        }
    }
}
