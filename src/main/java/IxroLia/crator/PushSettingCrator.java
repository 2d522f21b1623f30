/*
 * Binds a list of push-notification toggle rows. Each row shows a string item as its title and a
 * switch whose state is kept in shared preferences under a key built from the row position. The
 * constructor passes the row layout to init before any holder is created. Each bind reads the
 * stored flag, shows it, then installs a listener that writes changes back under the same key.
 */
package IxroLia.crator;

import IxroLia.base.AbsMyCrator;
import IxroLia.base.DataManager;
import IxroLia.base.MyBaseViewHolder;

import PrideVel.PrefsUtil;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import me.quavitor.act.www.R;

public class PushSettingCrator extends AbsMyCrator {
    public PushSettingCrator(Activity ctx, DataManager dataManger) {
        init(ctx, R.layout.listitem_push_setting);
        this.ctx = ctx;
        this.dataManger = dataManger;
    }

    private Activity ctx;
    private DataManager dataManger;

    @Override
    public MyBaseViewHolder createViewHolder() {
        return new PushSettingHolder();
    }

    class PushSettingHolder extends MyBaseViewHolder {
        Switch aSwitch;
        TextView tvTitle;

        @Override
        public void findViews(final View convertView) {
            tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            aSwitch = (Switch) convertView.findViewById(R.id.aSwitch);
        }

        @Override
        public void setData(final Object object, View convertView, int position) {
            if (object instanceof String) {
                // Positions 0 to 4 map to themselves and every other position maps to 5, so rows
                // from index 5 on share one key; for position 7 the key becomes ISPUSHOPEN5.
                final int type;
                tvTitle.setText(object.toString());
                if (position == 0) {
                    type = 0;
                } else if (position == 1) {
                    type = 1;
                } else if (position == 2) {
                    type = 2;
                } else if (position == 3) {
                    type = 3;
                } else if (position == 4) {
                    type = 4;
                } else {
                    type = 5;
                }
                boolean isPushOpen = PrefsUtil.getBoolean("ISPUSHOPEN" + type, ctx);
                // The listener is cleared first because rows are recycled: without this,
                // setChecked would fire the listener left by the previous bind and write this
                // row's value under that earlier row's key.
                aSwitch.setOnCheckedChangeListener(null);
                aSwitch.setChecked(isPushOpen);
                aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        PrefsUtil.putBoolean("ISPUSHOPEN" + type, isChecked, ctx);
                    }
                });
            }
        }
    }
}
