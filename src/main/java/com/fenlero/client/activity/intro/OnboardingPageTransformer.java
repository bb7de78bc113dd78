/*
 * The pager calls transformPage for each page on every scroll step with that page's offset from
 * the centre: 0 when centred, -1 one page to the left, 1 one page to the right. Pages whose tag is
 * not an Integer are left unchanged.
 */
package com.fenlero.client.activity.intro;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.fenlero.client.R;

/**
 * Parallax for the onboarding pages: while a page slides, its image moves at half the speed of the
 * page and its text fades out. Only the pages built by IntroFragment (root tagged with the page
 * index) are changed.
 */
public class OnboardingPageTransformer implements ViewPager.PageTransformer {

    /**
     * Used while a page has not been laid out yet (width 0).
     */
    private final int anchoPantalla;

    public OnboardingPageTransformer(Context context) {
        // Screen width in pixels, read once when the transformer is built.
        this.anchoPantalla = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (!(page.getTag() instanceof Integer)) {
            return;
        }

        View imagen = page.findViewById(R.id.ivOnBoarding);
        View texto = page.findViewById(R.id.tvDesc);
        // Falls back to the screen width, so the image still moves in the frames before layout.
        int ancho = page.getWidth() > 0 ? page.getWidth() : anchoPantalla;

        if (position <= -1f || position >= 1f) {
            // Off screen: leave the page as it will be when it comes back into view.
            if (imagen != null) imagen.setTranslationX(0f);
            if (texto != null) texto.setAlpha(1f);
            return;
        }

        if (imagen != null) {
            // Example: a 1080 px page at position 0.5 moves its image by -270 px, half of the
            // page's own shift, which gives the parallax; at 0 the image stays in place.
            imagen.setTranslationX(-position * ancho / 2f);
        }
        if (texto != null) {
            // Alpha is 1 when the page is centred, 0.5 at position ±0.5, and it reaches 0 at the
            // edges.
            texto.setAlpha(1f - Math.abs(position));
        }
    }
}
