/*
 * Shows a two-column gallery of built-in lock screen templates parsed from an embedded JSON
 * string. Tapping a template may first ask for location permissions, and for one entry calendar
 * permission too. Then an interstitial break runs and the widget editor opens with a fresh copy of
 * the template. Permissions, the ad break and the editor launch are chained through callbacks: the
 * editor starts only inside the ad callback, and for gated entries only after every requested
 * permission is granted.
 */
package com.seldavio.lockscreenios16.fragments;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldavio.lockscreenios16.R;
import com.seldavio.lockscreenios16.activities.CustomWidgetActivity;
import com.seldavio.lockscreenios16.adapters.LockScreenGalleryAdapter;
import com.seldavio.lockscreenios16.ads.Callback;
import com.seldavio.lockscreenios16.ads.InterAds;
import com.seldavio.lockscreenios16.models.LockScreen;
import com.seldavio.lockscreenios16.models.LockScreenSave;
import com.seldavio.lockscreenios16.utils.permission.Func;
import com.seldavio.lockscreenios16.utils.permission.PermissionUtil;
import com.google.gson.Gson;

public class MoreLockScreenTab1Fragment extends BaseFragment {
    /**
     * No arguments are stored; the bundle is empty.
     */
    public static MoreLockScreenTab1Fragment newInstance() {
        Bundle bundle = new Bundle();
        MoreLockScreenTab1Fragment fragment = new MoreLockScreenTab1Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The templates are parsed again each time the view is created. The string holds 20
        // screens in a fixed order, and OnItemClick compares positions against that order.
        LockScreenSave templates = new Gson().fromJson("{\"screens\":[{\"alpha\":0.0,\"background\":{\"bgPosition\":12,\"bgType\":0},\"bottomWidget\":[{\"id\":1,\"text\":\"\"},{\"id\":7,\"text\":\"CUTE \u2764\ufe0f CUTE\"}],\"color\":-1776412,\"font\":1,\"id\":1664177330050,\"topWidget\":0},{\"alpha\":0.0,\"background\":{\"bgPosition\":10,\"bgType\":0},\"bottomWidget\":[{\"id\":8,\"text\":\"\ud83d\udc7b\ud83d\udc7b\"},{\"id\":7,\"text\":\"\ud83d\udc7b\ud83d\udc7b\ud83d\udc7b\ud83d\udc7b\ud83d\udc7b\ud83d\udc7b\"},{\"id\":8,\"text\":\"\ud83d\udc7b\ud83d\udc7b\"}],\"color\":-1776412,\"font\":1,\"id\":1664177229553,\"topWidget\":4},{\"alpha\":0.0,\"background\":{\"bgPosition\":13,\"bgType\":0},\"bottomWidget\":[{\"id\":207,\"text\":\"\"},{\"id\":9,\"text\":\"\"}],\"color\":-1776412,\"font\":1,\"id\":1664177197769,\"topWidget\":0},{\"alpha\":0.0,\"background\":{\"bgPosition\":7,\"bgType\":0},\"bottomWidget\":[{\"id\":4,\"text\":\"\"},{\"id\":208,\"text\":\"\"},{\"id\":209,\"text\":\"\"}],\"color\":-53661,\"font\":1,\"id\":1664177170858,\"topWidget\":0},{\"alpha\":0.0,\"background\":{\"bgPosition\":6,\"bgType\":0},\"bottomWidget\":[{\"id\":102,\"text\":\"\"},{\"id\":103,\"text\":\"\"},{\"id\":104,\"text\":\"\"},{\"id\":209,\"text\":\"\"}],\"color\":-4929042,\"font\":2,\"id\":1664177132786,\"topWidget\":0},{\"alpha\":0.0,\"background\":{\"bgPosition\":5,\"bgType\":0},\"bottomWidget\":[{\"id\":1,\"text\":\"\"},{\"id\":2,\"text\":\"\"},{\"id\":3,\"text\":\"\"}],\"color\":-1389391,\"font\":1,\"id\":1664177074743,\"topWidget\":0},{\"alpha\":0.0,\"background\":{\"bgPosition\":4,\"bgType\":0},\"bottomWidget\":[{\"id\":207,\"text\":\"\"},{\"id\":2,\"text\":\"\"},{\"id\":3,\"text\":\"\"}],\"color\":-1776412,\"font\":2,\"id\":1664177050479,\"topWidget\":0},{\"alpha\":0.0,\"background\":{\"bgPosition\":3,\"bgType\":0},\"bottomWidget\":[],\"color\":-3283531,\"font\":2,\"id\":1664177025803,\"topWidget\":2},{\"alpha\":0.0,\"background\":{\"bgPosition\":2,\"bgType\":0},\"bottomWidget\":[{\"id\":7,\"text\":\"Iphone 14\"}],\"color\":-3873069,\"font\":3,\"id\":1664176962595,\"topWidget\":0},{\"alpha\":0.0,\"background\":{\"bgPosition\":1,\"bgType\":0},\"bottomWidget\":[{\"id\":207,\"text\":\"\"},{\"id\":7,\"text\":\"Ting \u2764\ufe0f\"}],\"color\":-1445703,\"font\":3,\"id\":1664176922584,\"topWidget\":2},{\"alpha\":0.0,\"background\":{\"bgPosition\":0,\"bgType\":0},\"bottomWidget\":[{\"id\":8,\"text\":\"\ud83d\ude0d\ud83d\ude0d\"},{\"id\":7,\"text\":\"\ud83d\ude0e\ud83d\ude0e\ud83d\ude0e\"},{\"id\":8,\"text\":\"\ud83d\ude0d\ud83d\ude0d\"}],\"color\":-4929042,\"font\":1,\"id\":1664176830973,\"topWidget\":2},{\"alpha\":0.0,\"background\":{\"bgPosition\":17,\"bgType\":0},\"bottomWidget\":[{\"id\":7,\"text\":\"Love \ud83d\udc95\"}],\"color\":-3283531,\"font\":4,\"id\":1664176758328,\"topWidget\":0},{\"alpha\":0.0,\"background\":{\"bgPosition\":16,\"bgType\":0},\"bottomWidget\":[{\"id\":4,\"text\":\"\"},{\"id\":207,\"text\":\"\"}],\"color\":-1776412,\"font\":2,\"id\":1664176731259,\"topWidget\":0},{\"alpha\":0.0,\"background\":{\"bgPosition\":15,\"bgType\":0},\"bottomWidget\":[{\"id\":4,\"text\":\"\"},{\"id\":9,\"text\":\"\"}],\"color\":-1776412,\"font\":1,\"id\":1664176701249,\"topWidget\":4},{\"alpha\":0.0,\"background\":{\"bgPosition\":14,\"bgType\":0},\"bottomWidget\":[{\"id\":1,\"text\":\"\"},{\"id\":2,\"text\":\"\"},{\"id\":3,\"text\":\"\"}],\"color\":-4929042,\"font\":1,\"id\":1664176675370,\"topWidget\":0},{\"alpha\":0.0,\"background\":{\"bgPosition\":13,\"bgType\":0},\"bottomWidget\":[{\"id\":204,\"text\":\"\"},{\"id\":205,\"text\":\"\"},{\"id\":206,\"text\":\"\"}],\"color\":-4929042,\"font\":5,\"id\":1664176642751,\"topWidget\":0},{\"alpha\":0.0,\"background\":{\"bgPosition\":12,\"bgType\":0},\"bottomWidget\":[{\"id\":4,\"text\":\"\"},{\"id\":5,\"text\":\"\"},{\"id\":6,\"text\":\"\"}],\"color\":-1776412,\"font\":3,\"id\":1664176622479,\"topWidget\":5},{\"alpha\":0.0,\"background\":{\"bgPosition\":11,\"bgType\":0},\"bottomWidget\":[{\"id\":207,\"text\":\"\"}],\"color\":-1058634,\"font\":1,\"id\":1664176542665,\"topWidget\":2},{\"alpha\":0.0,\"background\":{\"bgPosition\":10,\"bgType\":0},\"bottomWidget\":[{\"id\":4,\"text\":\"\"},{\"id\":5,\"text\":\"\"},{\"id\":6,\"text\":\"\"}],\"color\":-1776412,\"font\":2,\"id\":1664176424439,\"topWidget\":0},{\"alpha\":0.0,\"background\":{\"bgPosition\":9,\"bgType\":0},\"bottomWidget\":[{\"id\":1,\"text\":\"\"},{\"id\":2,\"text\":\"\"},{\"id\":3,\"text\":\"\"}],\"color\":-6691858,\"font\":1,\"id\":1664176399592,\"topWidget\":0}]}", LockScreenSave.class);
        // Gson can return null, for example for empty input; in that case no gallery is set up.
        if (templates != null) {
            RecyclerView rcvTab = view.findViewById(R.id.rcv_tab);
            // Two columns per row.
            rcvTab.setLayoutManager(new GridLayoutManager(activity, 2));
            LockScreenGalleryAdapter adapter = new LockScreenGalleryAdapter(activity, templates.getScreens()) {
                @Override
                public void OnItemClick(int pos, LockScreen item) {
                    // These positions request fine and coarse location before going on. Moving,
                    // adding or removing entries in the template string shifts which templates get
                    // this prompt.
                    if (pos == 0 || pos == 2 || pos == 4 || pos == 5 || pos == 7 || pos == 10 ||
                            pos == 13 || pos == 14 || pos == 16 || pos == 17 || pos == 19) {
                        // The permission request object is kept on the activity in mRequestObject;
                        // ask(12) starts the prompt under that request code.
                        MoreLockScreenTab1Fragment.this.activity.mRequestObject = PermissionUtil.with(MoreLockScreenTab1Fragment.this.activity)
                                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                                .onAllGranted(new Func() {
                                    @Override
                                    protected void call() {
                                        // The editor opens only from the ad callback, so nothing
                                        // launches until that callback fires.
                                        InterAds.showAdsBreak(MoreLockScreenTab1Fragment.this.activity, new Callback() {
                                            @Override
                                            public void callback() {
                                                // The JSON round trip produces a separate
                                                // LockScreen, so the new id does not change the
                                                // gallery's item. The id comes from the current time
                                                // in milliseconds, so repeated launches get
                                                // different ids unless two fall in the same
                                                // millisecond.
                                                LockScreen data = new Gson().fromJson(new Gson().toJson(item), LockScreen.class);
                                                data.setId(System.currentTimeMillis());
                                                CustomWidgetActivity.start(MoreLockScreenTab1Fragment.this.activity, data);
                                            }
                                        });
                                    }
                                }).ask(12);
                    } else if (pos == 15) {
                        // Position 15 alone also needs READ_CALENDAR; all three permissions must
                        // be granted before the ad break.
                        MoreLockScreenTab1Fragment.this.activity.mRequestObject = PermissionUtil.with(MoreLockScreenTab1Fragment.this.activity)
                                .request(Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CALENDAR)
                                .onAllGranted(new Func() {
                                    @Override
                                    protected void call() {
                                        InterAds.showAdsBreak(MoreLockScreenTab1Fragment.this.activity, new Callback() {
                                            @Override
                                            public void callback() {
                                                LockScreen data = new Gson().fromJson(new Gson().toJson(item), LockScreen.class);
                                                data.setId(System.currentTimeMillis());
                                                CustomWidgetActivity.start(MoreLockScreenTab1Fragment.this.activity, data);
                                            }
                                        });
                                    }
                                }).ask(12);
                    } else {
                        // The remaining positions need no permission and go straight to the ad
                        // break.
                        InterAds.showAdsBreak(MoreLockScreenTab1Fragment.this.activity, new Callback() {
                            @Override
                            public void callback() {
                                // Same copy-and-restamp step as in the permission branches, so
                                // every path gives the editor its own object.
                                LockScreen data = new Gson().fromJson(new Gson().toJson(item), LockScreen.class);
                                data.setId(System.currentTimeMillis());
                                CustomWidgetActivity.start(MoreLockScreenTab1Fragment.this.activity, data);
                            }
                        });
                    }
                }
            };
            // The adapter is attached only when parsing succeeded; otherwise the grid stays empty.
            rcvTab.setAdapter(adapter);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_more_lockscreen_tab;
    }
}
