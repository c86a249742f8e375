/*
 * Pages lock-screen preview cards in a ViewPager, loading each card's image from the file tied to
 * the lock screen id and passing taps to the subclass. mViews runs parallel to the data list and
 * holds the card view of each instantiated page, with null elsewhere, so getCardViewAt can return
 * null. The base elevation is read from the first card created and used to set every card's
 * maximum elevation.
 */
package com.seldavio.lockscreenios16.adapters;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.seldavio.lockscreenios16.R;
import com.seldavio.lockscreenios16.models.LockScreen;
import com.seldavio.lockscreenios16.utils.UiUtils;
import com.seldavio.lockscreenios16.views.cardviews.CardView;

import java.util.ArrayList;

public abstract class CardPagerAdapter extends PagerAdapter {
    /**
     * Maximum card elevation is this multiple of the base, so a base of 2 gives 16.
     */
    public static final int MAX_ELEVATION_FACTOR = 8;
    private final ArrayList<LockScreen> mData;
    private final ArrayList<CardView> mViews;
    private float mBaseElevation;

    /**
     * Slots are pre-filled with null so set(position, ...) works for any index; the slot count is
     * fixed to the data size at construction.
     */
    public CardPagerAdapter(ArrayList<LockScreen> mData) {
        this.mData = mData;
        this.mViews = new ArrayList<>();

        for (LockScreen ignored : mData) {
            mViews.add(null);
        }
    }

    public ArrayList<LockScreen> getLockScreens() {
        return mData;
    }

    public float getBaseElevation() {
        return mBaseElevation;
    }

    public CardView getCardViewAt(int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_lock_screen_preview, container, false);

        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = view.findViewById(R.id.cardView);

        // Zero means not yet captured; once set from a card it stays.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }
        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);

        // Shadow color 0 hides the outline shadows on API 28 and up, where these setters exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cardView.setOutlineAmbientShadowColor(0);
            cardView.setOutlineSpotShadowColor(0);
        }

        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot keeps getCardViewAt from returning a view that has been removed.
        mViews.set(position, null);
    }

    private void bind(LockScreen screen, View view) {
        ImageView imgPreview = view.findViewById(R.id.img_preview);
        // Caching is disabled, so every bind reads the preview file again instead of a cached
        // copy.
        Glide.with(view).applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).load(UiUtils.getImageFileFromId(screen.getId())).into(imgPreview);
        imgPreview.setOnClickListener(v -> OnItemClick(screen));
    }

    public abstract void OnItemClick(LockScreen screen);

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Page objects are the inflated root views returned by instantiateItem.
        return view == object;
    }
}
