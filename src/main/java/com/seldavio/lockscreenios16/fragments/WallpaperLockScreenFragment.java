/*
 * Shows the wallpapers already downloaded in a three-column grid and lets the user pick one.
 * onViewCreated builds the list once. A tap asks for storage read and write permissions through
 * PermissionUtil. The callback registered with onAllGranted hands the chosen wallpaper's file to
 * the caller's Task and then pops this fragment off the back stack.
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
import com.seldavio.lockscreenios16.Task;
import com.seldavio.lockscreenios16.adapters.WallpaperAdapter;
import com.seldavio.lockscreenios16.models.Wallpaper;
import com.seldavio.lockscreenios16.utils.WallpaperUtils;
import com.seldavio.lockscreenios16.utils.permission.Func;
import com.seldavio.lockscreenios16.utils.permission.PermissionUtil;

import java.io.File;
import java.util.ArrayList;

public class WallpaperLockScreenFragment extends BaseFragment {
    /**
     * Receiver of the picked file. It stays null unless setFileTask was called on this instance,
     * and in that case a pick only closes the screen.
     */
    private Task<File> fileTask;

    public static WallpaperLockScreenFragment newInstance() {
        Bundle args = new Bundle();
        WallpaperLockScreenFragment fragment = new WallpaperLockScreenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this so it can be chained after newInstance().
     */
    public WallpaperLockScreenFragment setFileTask(Task<File> fileTask) {
        this.fileTask = fileTask;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wallpaper_downloaded;
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        updateList();

    }

    private void updateList() {
        // The grid shows the files present at the moment the view is created, because the list is
        // read here from onViewCreated.
        ArrayList<Wallpaper> list = WallpaperUtils.getAllFileDownloaded();
        RecyclerView recyclerView = view.findViewById(R.id.rcv_wallpaper);

        // Uses the view and activity inherited from BaseFragment, so this must run after the view
        // exists.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));

        WallpaperAdapter wallpaperAdapter = new WallpaperAdapter(activity,list) {
            @Override
            public void OnItemClick(int pos, Wallpaper wallpaper) {
                // Request code 12 is passed to ask(), and the request object is kept on the
                // activity; the work below is registered through onAllGranted.
                activity.mRequestObject = PermissionUtil.with(activity).request(
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).onAllGranted(new Func() {
                    @Override
                    protected void call() {
                        if (fileTask != null){
                            fileTask.callback(WallpaperUtils.getFile(wallpaper));
                        }
                        // Pops the back stack whether or not a receiver was set.
                        activity.getSupportFragmentManager().popBackStack();
                    }
                }).ask(12);
            }
        };

        recyclerView.setAdapter(wallpaperAdapter);
    }
}
