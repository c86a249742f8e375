/*
 * Lists the wallpapers that WallpaperUtils reports as downloaded in a three-column grid. A tap
 * first asks for storage read and write permission. Only when all permissions are granted does it
 * show an ad break and then open WallpaperPreviewActivity for the tapped wallpaper.
 */
package com.seldavio.lockscreenios16.fragments;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldavio.lockscreenios16.R;
import com.seldavio.lockscreenios16.activities.WallpaperPreviewActivity;
import com.seldavio.lockscreenios16.adapters.WallpaperAdapter;
import com.seldavio.lockscreenios16.ads.Callback;
import com.seldavio.lockscreenios16.ads.InterAds;
import com.seldavio.lockscreenios16.models.Wallpaper;
import com.seldavio.lockscreenios16.utils.WallpaperUtils;
import com.seldavio.lockscreenios16.utils.permission.Func;
import com.seldavio.lockscreenios16.utils.permission.PermissionUtil;

import java.util.ArrayList;

public class WallpaperDownloadedFragment extends BaseFragment {


    public static WallpaperDownloadedFragment newInstance() {
        Bundle args = new Bundle();
        WallpaperDownloadedFragment fragment = new WallpaperDownloadedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wallpaper_downloaded;
    }
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        updateList();
    }

    private void updateList() {
        // The downloaded list is read once when the view is created and is not reloaded on resume.
        ArrayList<Wallpaper> wallpapersDownload = WallpaperUtils.getAllFileDownloaded();
        RecyclerView rcv = view.findViewById(R.id.rcv_wallpaper);
        rcv.setLayoutManager(new GridLayoutManager(activity, 3));
        rcv.setAdapter(new WallpaperAdapter(activity, wallpapersDownload) {
            @Override
            public void OnItemClick(int position, Wallpaper res) {
                // The permission request is stored in the activity's mRequestObject field. The
                // onAllGranted body runs only if every listed permission is granted. Otherwise
                // this handler does nothing further.
                activity.mRequestObject = PermissionUtil.with(activity).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).onAllGranted(new Func() {
                    @Override
                    protected void call() {
                        InterAds.showAdsBreak(activity, new Callback() {
                            @Override
                            public void callback() {
                                WallpaperPreviewActivity.start(activity, res);
                            }
                        });
                    }
                }).ask(12);

            }
        });
    }
}
