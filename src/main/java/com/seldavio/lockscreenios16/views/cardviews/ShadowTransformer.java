package com.seldavio.lockscreenios16.views.cardviews;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.seldavio.lockscreenios16.adapters.CardPagerAdapter;

/**
 * Raises and enlarges the card in view: as the pager scrolls, each card gets a focus from 0 (out of
 * view) to 1 (centred) that sets its elevation between the base and MAX_ELEVATION_FACTOR times the
 * base, and its scale between 1 and 1 + SCALE.
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {
    private static final float SCALE = 0.1f;
    private final CardPagerAdapter adapter;

    public ShadowTransformer(ViewPager viewPager, CardPagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Cards are set in onPageScrolled, where the pager reports which two pages share the screen.
     */
    @Override
    public void transformPage(@NonNull View page, float position) {
    }

    /**
     * The page at position loses focus as the offset grows and the next page gains it; every
     * other card is reset, which also covers jumps made with setCurrentItem.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float base = adapter.getBaseElevation();
        for (int i = 0; i < adapter.getCount(); i++) {
            CardView card = adapter.getCardViewAt(i);
            if (card == null) continue;
            float focus = i == position ? 1 - positionOffset : i == position + 1 ? positionOffset : 0;
            card.setCardElevation(base + base * (CardPagerAdapter.MAX_ELEVATION_FACTOR - 1) * focus);
            card.setScaleX(1 + SCALE * focus);
            card.setScaleY(1 + SCALE * focus);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
