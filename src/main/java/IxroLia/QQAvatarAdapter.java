/*
 * Pager adapter whose page count equals the titles array length; getItem builds a new
 * QQAvatarFragment for the position and getPageTitle reads the same index from the titles array,
 * so titles[i] names page i.
 */
package IxroLia;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import me.quavitor.act.www.fragment.QQAvatarFragment;

/**
 * QQ头像的分类页: one QQAvatarFragment per title, the page at position i showing category i.
 */
public class QQAvatarAdapter extends FragmentPagerAdapter {

    private final String[] mTitles;

    public QQAvatarAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return QQAvatarFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
