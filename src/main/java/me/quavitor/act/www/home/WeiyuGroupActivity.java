/*
 * Shows a WeiyuListFragment for one channel. The caller packs an origin code and a Channel into
 * the intent, and initPresenter unpacks them and places the fragment in the container.
 */
package me.quavitor.act.www.home;

import UmModel.Channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import me.quavitor.act.www.R;
import me.quavitor.act.www.base.BaseActivity;
import me.quavitor.act.www.ui.fragment.WeiyuListFragment;

public class WeiyuGroupActivity extends BaseActivity {

    public static void toWeiyuGroupActivity(Context context, int from, Channel channel) {
        Intent intent = new Intent(context, WeiyuGroupActivity.class);
        intent.putExtra("FROM", from);
        intent.putExtra("DATA", channel);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_framelayout;
    }

    @Override
    protected void initPresenter() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            // Without extras there is nothing to show, so the activity closes and returns before
            // any extra is read.
            finish();
            return;
        }
        int from = bundle.getInt("FROM");
        // DATA must hold a Channel; its id goes to the fragment. A missing FROM reads as
        // 0.
        Channel channel = (Channel) bundle.getSerializable("DATA");
        getSupportFragmentManager().beginTransaction().replace(R.id.container, WeiyuListFragment.newInstance(from, channel.id)).commit();
    }

    @Override
    public void onLocationSuccess() {

    }
}
