/*
 * Shows the saved lock screens in a two-column grid and lets the user edit, delete or pick one.
 * The adapter starts with an empty list and gets its data in onResume from LockScreenHelper, which
 * Android calls after onViewCreated has created the adapter. A tap shows an ad break and then
 * opens CustomWidgetActivity for that lock screen. A delete removes the stored record and its
 * image file, and choosing one as current saves its id through LockScreenSetting and moves the
 * check and "current" markers to its row.
 */
package com.seldavio.lockscreenios16.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldavio.lockscreenios16.R;
import com.seldavio.lockscreenios16.activities.CustomWidgetActivity;
import com.seldavio.lockscreenios16.adapters.LockScreenTabAdapter;
import com.seldavio.lockscreenios16.ads.Callback;
import com.seldavio.lockscreenios16.ads.InterAds;
import com.seldavio.lockscreenios16.helpers.LockScreenHelper;
import com.seldavio.lockscreenios16.helpers.LockScreenSetting;
import com.seldavio.lockscreenios16.models.LockScreen;
import com.seldavio.lockscreenios16.utils.UiUtils;

import java.util.ArrayList;

public class MoreLockScreenTab2Fragment extends BaseFragment {

    public static MoreLockScreenTab2Fragment newInstance() {
        Bundle args = new Bundle();
        MoreLockScreenTab2Fragment fragment = new MoreLockScreenTab2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_more_lockscreen_tab;
    }

    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        loadLockScreenPreview();
    }

    private LockScreenTabAdapter lockScreenAdapter;
    /**
     * Builds the grid and an adapter with an empty list, so no rows appear until onResume supplies
     * data.
     */
    private void loadLockScreenPreview() {
        RecyclerView rcv_lock_screen_preview = view.findViewById(R.id.rcv_tab);
        rcv_lock_screen_preview.setLayoutManager(new GridLayoutManager(activity,2));
        lockScreenAdapter = new LockScreenTabAdapter(activity, new ArrayList<>()) {
            @Override
            public void OnItemClick(int position) {
                InterAds.showAdsBreak(activity, new Callback() {
                    @Override
                    public void callback() {
                        // The position is looked up in the list only when the ad callback runs,
                        // not at the moment of the tap.
                        LockScreen l = getLockScreens().get(position);
                        CustomWidgetActivity.start(activity,l);
                    }
                });
            }

            @Override
            public void OnRemove(int position) {
                // With fewer than two entries the request is ignored, so this handler never
                // deletes the last lock screen.
                if(getLockScreens().size()<2){
                    return;
                }
                // Deletes the stored record and the image file by id first, then drops the item
                // from the adapter's list and notifies the removal at the same position.
                LockScreen lockScreen = getLockScreens().get(position);
                LockScreenHelper.deleteLockScreen(lockScreen.getId());
                UiUtils.deleteImageFileFromId(lockScreen.getId());
                getLockScreens().remove(lockScreen);
                notifyItemRemoved(position);
                // When exactly one entry is left, position 0 is rebound so its row is redrawn for
                // the single-item state.
                if(getLockScreens().size()==1){
                    notifyItemChanged(0);
                }
            }

            @Override
            public void OnHome(int position) {
                // First resets every row's check icon and hides every "current" label, then marks
                // only the chosen one. The maps are keyed by lock screen id, so at most one row
                // ends up marked.
                for (Long key : getMapCheck().keySet()) {
                    ImageView img = getMapCheck().get(key);
                    if (img != null) {
                        img.setImageResource(R.drawable.ic_check_mark);
                    }
                }
                for (Long key : getMapCurrent().keySet()) {
                    TextView tv = getMapCurrent().get(key);
                    if (tv != null) {
                        tv.setVisibility(View.INVISIBLE);
                    }
                }
                LockScreen l = getLockScreens().get(position);
                // Saves the chosen id as the last lock screen setting.
                LockScreenSetting.setLastLockScreen(l.getId());
                ImageView check = getMapCheck().get(l.getId());
                TextView textView = getMapCurrent().get(l.getId());
                // The maps may hold no view for this id, for example when its row has not been
                // bound, so both views are null-checked.
                if (check != null) {
                    check.setImageResource(R.drawable.ic_accept);
                }
                if (textView != null) {
                    textView.setVisibility(View.VISIBLE);
                }
            }
        };
        rcv_lock_screen_preview.setAdapter(lockScreenAdapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Replaces the adapter's list from LockScreenHelper on every resume, so changes made in
        // other screens show up on return.
        lockScreenAdapter.setLockScreens(LockScreenHelper.getLockScreens());
    }



}
