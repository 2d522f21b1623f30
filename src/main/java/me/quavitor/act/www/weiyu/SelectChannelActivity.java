/*
 * Hosts a OneListFragment, created with the arguments 4 and 1, in a plain frame layout. The screen
 * finishes when a ChoiceChannle event arrives. onEventMainThread is the method name this EventBus
 * calls for delivery on the main thread, so the activity has to be registered with the bus for it
 * to fire.
 */
package me.quavitor.act.www.weiyu;

import PubStatic.Event;

import android.content.Context;
import android.content.Intent;

import me.quavitor.act.www.R;
import me.quavitor.act.www.base.BaseActivity;
import me.quavitor.act.www.fragment.OneListFragment;

public class SelectChannelActivity extends BaseActivity {

    public static void toSelectChannelActivity(Context context) {
        Intent intent = new Intent(context, SelectChannelActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_framelayout;
    }

    @Override
    protected void initPresenter() {
        // The fragment is placed during initPresenter; replace leaves a single fragment in the
        // container.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, OneListFragment.newInstance(4, 1)).commit();
    }

    @Override
    public void onLocationSuccess() {

    }

    public void onEventMainThread(Event.ChoiceChannle event) {
        finish();
    }

}
