/*
 * Hosts a two-tab pager: a template gallery and the user's own lock screens, with the tabs bound
 * to the pager's titles. On resume it jumps to the second tab if App's timeSave is within five
 * seconds of now.
 */
package com.seldavio.lockscreenios16.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.seldavio.lockscreenios16.App;
import com.seldavio.lockscreenios16.R;
import com.google.android.material.tabs.TabLayout;

public class MoreLockScreenFragment extends BaseFragment {
    private ViewPager viewPager;

    /**
     * Takes no arguments; the bundle is left empty.
     */
    public static MoreLockScreenFragment newInstance() {
        Bundle bundle = new Bundle();
        MoreLockScreenFragment fragment = new MoreLockScreenFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TabLayout tabLayout = view.findViewById(R.id.tab_more);
        viewPager = view.findViewById(R.id.paper_more);
        // This behaviour resumes only the visible page. getItem builds a new fragment on each call,
        // and its position order must match getPageTitle.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return MoreLockScreenTab1Fragment.newInstance();
                } else {
                    return MoreLockScreenTab2Fragment.newInstance();
                }
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return "Gallery";
                } else {
                    return "Your LockScreen";
                }
            }
        });
        // Builds one tab per adapter page and labels each with getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The difference is taken as an absolute value, so a timeSave up to 5000 ms on either side
        // of now counts. With timeSave 3000 ms ago, the difference is 3000 < 5000 and the pager
        // shows "Your LockScreen".
        if (Math.abs(System.currentTimeMillis() - App.get().timeSave) < 5000) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_more_lockscreen;
    }
}
