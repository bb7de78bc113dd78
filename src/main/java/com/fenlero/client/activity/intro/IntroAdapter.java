/*
 * Builds an IntroFragment for each of the three onboarding positions when the pager asks for it,
 * and keeps no list of its own.
 */
package com.fenlero.client.activity.intro;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pages of the onboarding pager: one IntroFragment per position. ActRegistroIntro treats index 2
 * as the last page, so the count must stay at 3.
 */
public class IntroAdapter extends FragmentPagerAdapter {

    private static final int NUM_PAGES = 3;

    public IntroAdapter(FragmentManager fm) {
        // With this behavior only the visible page reaches the resumed state; the neighbouring
        // pages the pager keeps stay at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
        // newInstance does not run on every swipe.
        return IntroFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return NUM_PAGES;
    }
}
