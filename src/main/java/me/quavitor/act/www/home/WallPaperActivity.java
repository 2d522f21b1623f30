/*
 * Hosts the wallpaper list screen: a toolbar activity with a back button and a fixed title, whose
 * body is a WallPaperFragment placed in the container. All setup runs in initPresenter, which
 * shows the right icon with a search image, sets the container to white and then loads the
 * fragment. initView is left empty.
 */
package me.quavitor.act.www.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;

import me.quavitor.act.www.R;
import me.quavitor.act.www.base.ToolbarActivity;
import me.quavitor.act.www.fragment.WallPaperFragment;

public class WallPaperActivity extends ToolbarActivity {
    
    @Bind(R.id.ivRight)
    ImageView ivRight;
    @Bind(R.id.container)
    FrameLayout container;
    
    public static void toWallPaperActivity(Context context) {
        Intent intent = new Intent(context, WallPaperActivity.class);
        context.startActivity(intent);
    }
    
    @Override
    public boolean canBack() {
        return true;
    }

    @Override
    public String getMainTitle() {
        return "优美壁纸";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_framelayout_toolbar;
    }

    @Override
    public void initView() {
    }

    @Override
    protected void initPresenter() {
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.search_gray);
        container.setBackgroundColor(Color.WHITE);
        initFragment();
    }

    private void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Uses replace rather than add, so any fragment already in the container is swapped out
        // instead of stacked.
        fragmentManager.beginTransaction().replace(R.id.container, WallPaperFragment.newInstance()).commit();
    }
}
