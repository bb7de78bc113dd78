/*
 * Runs a swipeable intro before registration: a ViewPager fed by IntroAdapter with an indicator
 * bound to it, plus Next and Finish buttons. The page field tracks the selected position, and the
 * page-change listener swaps which button is visible. Finish opens ActRegistroParticular and
 * closes the intro.
 */
package com.fenlero.client.activity.intro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.fenlero.client.R;
import com.fenlero.client.activity.ActRegistroParticular;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.view.SDPagerIndicator;
import pe.com.renlerel.util.UtilClient;

public class ActRegistroIntro extends SDCompactActivity {

    @SDBindView(R.id.viewpager)
    ViewPager mViewPager;
    @SDBindView(R.id.indicatorLib)
    SDPagerIndicator indicatorLib;
    @SDBindView(R.id.btnNext)
    View btnNext;
    @SDBindView(R.id.btnFinish)
    View btnFinish;

    /**
     * Mirror of the pager's selected position. Swipes update it through onPageSelected, so Next
     * advances from the page actually shown.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_intro);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
        setNavigationColor(getColor(this, R.color.colorPrimary));

        mViewPager.setAdapter(new IntroAdapter(getSupportFragmentManager()));
        mViewPager.setPageTransformer(false, new OnboardingPageTransformer(this));

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {}

            @Override
            public void onPageSelected(int position) {
                page = position;
                // Position 2 is treated as the last page: there Next is hidden and Finish shown,
                // and swiping back restores Next.
                btnNext.setVisibility(position == 2 ? View.GONE : View.VISIBLE);
                btnFinish.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int i) {}
        });

        indicatorLib.setupWithViewPager(mViewPager);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The counter is incremented before scrolling. From page 1, page becomes 2 and
                // setCurrentItem(2) fires onPageSelected(2), which reassigns the same value and
                // flips the buttons.
                page++;
                mViewPager.setCurrentItem(page, true);
            }
        });

        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActRegistroParticular.class);
                startActivity(intent);
                // finish() drops the intro from the back stack, so Back from registration does not
                // return here.
                finish();
            }
        });
    }
}
