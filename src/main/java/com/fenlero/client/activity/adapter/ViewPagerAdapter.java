/*
 * Keeps two parallel lists, fragments and titles, that addFragment grows together, so index i of
 * one always matches index i of the other; the pager reads both by position.
 */
package com.fenlero.client.activity.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter for the tabbed screens (ActMisReservas, ActSearchPlace). Pages are shown in the
 * order they were added, and each page's title is the one TabLayout.setupWithViewPager puts on its
 * tab.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Index-aligned with lstTitulo; getCount uses only this list, so both lists must grow
     * together.
     */
    private final List<Fragment> lstFragment = new ArrayList<>();
    private final List<String> lstTitulo = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return lstFragment.get(position);
    }

    @Override
    public int getCount() {
        return lstFragment.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position past the end throws IndexOutOfBoundsException, as getItem does.
        return lstTitulo.get(position);
    }

    /**
     * Adds a page at the end. Pages must be added before the adapter is set on the ViewPager.
     */
    public void addFragment(Fragment fragment, String titulo) {
        lstFragment.add(fragment);
        lstTitulo.add(titulo);
    }
}
