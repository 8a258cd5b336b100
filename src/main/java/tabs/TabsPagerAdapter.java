package tabs;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import background.BackgroundListFragment;

public class TabsPagerAdapter extends FragmentPagerAdapter {
    private final CharSequence[] titles;
    private final int count;

    public TabsPagerAdapter(FragmentManager fm, CharSequence[] titles, int count) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.count = count;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return new BackgroundListFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return count;
    }
}
