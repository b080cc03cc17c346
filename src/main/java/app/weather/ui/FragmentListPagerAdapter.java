/*
 * Pages through a fixed list of fragments for a ViewPager, logging each fragment as it is
 * requested. getItemPosition always returns POSITION_NONE, so every notifyDataSetChanged makes the
 * pager treat all current pages as changed and rebuild them.
 */
package app.weather.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The index wraps around with modulo. With three fragments, position 4 gives index 1.
        Fragment fragment = fragments.get(position%fragments.size());
        Log.i("tag", "getItem:position="+position+",fragment:"+fragment.getClass().getName()+",fragment.tag="+fragment.getTag());
        return fragments.get(position%fragments.size());
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the ViewPager that no page has kept its position, so it removes the
        // pages and instantiates them again.
        return POSITION_NONE;
    }
}
