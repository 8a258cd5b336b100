/*
 * Builds a two-tab screen: a ViewPager fed by TabsPagerAdapter, a TabLayout bound to it, and a
 * separate indicator view that slides under the tabs. The indicator width is set once after layout
 * to the tab strip width divided by the tab count. The page listener then moves the indicator's
 * left margin in step with swipe progress. Until that posted width calculation runs,
 * indicatorWidth is 0, so every computed margin is 0 and the indicator stays at the left edge.
 */
package app.evnemex;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welsatra.secreateapplock.R;
import com.google.android.material.tabs.TabLayout;

import tabs.TabsPagerAdapter;

public class ChangeBackgroundFragment extends Fragment {

    TabsPagerAdapter adapter;
    Activity activity;
    /**
     * pageCount and titles go to the adapter together; two pages match the two titles.
     */
    int pageCount = 2;
    ViewPager pager;
    TabLayout tabLayout;
    private View indicator;
    private int indicatorWidth;
    CharSequence[] titles = {"New", "Online"};

    public ChangeBackgroundFragment() {
    }

    public ChangeBackgroundFragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_changebackground, container, false);
        initViews(rootView);
        return rootView;
    }

    public void initViews(View view) {
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.nav_change_background));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        pager = view.findViewById(R.id.pager);
        indicator = view.findViewById(R.id.indicator);
        tabLayout = view.findViewById(R.id.tabLayout);
        adapter = new TabsPagerAdapter(getChildFragmentManager(), titles, pageCount);
        pager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps the page that is not showing alive instead of
        // destroying and recreating it on each swipe.
        pager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(pager);
        // Posted so it runs after the layout pass; before layout, getWidth returns 0 and the
        // indicator would get zero width.
        tabLayout.post(this::adjustIndicatorWidth);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                try {
                    // Move the indicator as the user swipes between fragments
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicator.getLayoutParams();
                    // The margin follows the fractional page position, e.g. with indicatorWidth
                    // 300, position 0 and offset 0.5 gives 150, and position 1 with offset 0 gives
                    // 300.
                    params.leftMargin = (int) ((position + positionOffset) * indicatorWidth);
                    indicator.setLayoutParams(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void adjustIndicatorWidth() {
        try {
            // Adjust the indicator width to match the tab width
            indicatorWidth = tabLayout.getWidth() / tabLayout.getTabCount();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicator.getLayoutParams();
            params.width = indicatorWidth;
            indicator.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
