package com.seldavio.lockscreenios16.fragments;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldavio.lockscreenios16.R;
import com.seldavio.lockscreenios16.activities.CustomWidgetActivity;
import com.seldavio.lockscreenios16.adapters.BackgroundAdapter;
import com.seldavio.lockscreenios16.models.Background;
import com.seldavio.lockscreenios16.utils.permission.Func;
import com.seldavio.lockscreenios16.utils.permission.PermissionUtil;
import com.google.gson.Gson;

/**
 * Background picker for a new lock screen: a bundled background, an image from the gallery (the
 * result comes back through MainActivity.chooseBg) or a downloaded wallpaper. Each choice closes
 * this screen and opens the editor.
 */
public class BackgroundFragment extends BaseFragment {

    public static BackgroundFragment newInstance() {
        Bundle args = new Bundle();
        BackgroundFragment fragment = new BackgroundFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_background;
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        v.findViewById(R.id.bt_back).setOnClickListener(b -> activity.getSupportFragmentManager().popBackStack());
        v.findViewById(R.id.bt_photo).setOnClickListener(b -> {
            // Read access is kept so the lock screen service can load the picked image later.
            String read = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
            activity.mRequestObject = PermissionUtil.with(activity).request(read).onAllGranted(new Func() {
                @Override
                protected void call() {
                    activity.chooseBg.launch(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
                }
            }).ask(12);
        });
        // WallpaperLockScreenFragment pops itself after the callback; this pops the picker too.
        v.findViewById(R.id.bt_downloaded).setOnClickListener(b -> add(activity, WallpaperLockScreenFragment.newInstance()
                .setFileTask(file -> open(Background.newBackground(file.getAbsolutePath())))));
        RecyclerView rcv = v.findViewById(R.id.rcv_wallpaper);
        rcv.setLayoutManager(new GridLayoutManager(activity, 3));
        rcv.setAdapter(new BackgroundAdapter(activity) {
            @Override
            public void OnItemClick(int position, int id) {
                open(Background.newBackground(id));
            }
        });
    }

    private void open(Background background) {
        activity.getSupportFragmentManager().popBackStack();
        CustomWidgetActivity.start(activity, new Gson().toJson(background));
    }
}
