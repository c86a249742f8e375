/*
 * Shows one wallpaper passed in as JSON through the launching Intent, either from a file already
 * saved on disk or after first downloading it into a preview file. onCreate decodes the model and
 * shows a small thumbnail, then checkDownload chooses between the saved-file path and the download
 * path. On the download path, the completion callback from download reveals save and done buttons
 * that copy the preview into the saved location. After that, downloaded turns the download button
 * into a menu for creating a lock screen, setting the wallpaper or sharing. The pending request
 * lives in a field and is cancelled before any new download and in onDestroy.
 */
package com.seldavio.lockscreenios16.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.seldavio.lockscreenios16.App;
import com.seldavio.lockscreenios16.R;
import com.seldavio.lockscreenios16.Task;
import com.seldavio.lockscreenios16.ads.BannerAds;
import com.seldavio.lockscreenios16.models.Background;
import com.seldavio.lockscreenios16.models.Wallpaper;
import com.seldavio.lockscreenios16.services.WallpaperLiveService;
import com.seldavio.lockscreenios16.utils.UiUtils;
import com.seldavio.lockscreenios16.utils.WallpaperUtils;
import com.google.gson.Gson;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadManager;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;
import com.yqritc.scalablevideoview.ScalableType;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.File;

public class WallpaperPreviewActivity extends AppCompatActivity {
    /**
     * One download manager per activity instance; every request built in download is queued on it.
     */
    private final DownloadManager downloadManager = new ThinDownloadManager();
    private Wallpaper wallpaper;
    /**
     * Holds the in-flight request so a repeated download or onDestroy can cancel it.
     */
    private DownloadRequest downloadRequest;
    private TextView tvPercent;

    /**
     * Serializes the wallpaper with Gson under the "wallpaper_json" extra, which getWallpaperModel
     * reads back; the transition pair matches the one used in onBackPressed.
     */
    public static void start(Activity context, Wallpaper wallpaper) {
        Intent starter = new Intent(context, WallpaperPreviewActivity.class);
        starter.putExtra("wallpaper_json", new Gson().toJson(wallpaper));
        context.startActivity(starter);
        context.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the simple class name as the screen name every time the activity comes to the
        // foreground.
        App.get().sendTracker(this.getClass().getSimpleName());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.fullScreen(this);
        setContentView(R.layout.activity_wallpaper_preview);
        findViewById(R.id.bt_back).setOnClickListener(view -> onBackPressed());
        // Must run before anything that reads the wallpaper field; a missing or unparsable extra
        // closes the screen at once.
        if (!loadWallpaper()) {
            finish();
            return;
        }
        Glide.with(this).load(R.drawable.loading_gif).into((ImageView) findViewById(R.id.loading_gif));
        // Assigned before checkDownload because download writes its progress text into this view.
        tvPercent = findViewById(R.id.tv_present);
        // Loads the preview image scaled to 120x180 as a placeholder while the full file is shown
        // or downloaded.
        Glide.with(this).load(wallpaper.getPreview()).override(120, 180).into((ImageView) findViewById(R.id.img_preview));
        checkDownload();
    }

    /**
     * If the saved file already exists, it is shown directly with the menu button active and the
     * regular banner. Otherwise the loading frame with percentage is shown and the wallpaper is
     * downloaded to the preview location.
     */
    private void checkDownload() {
        final View frame_loading = findViewById(R.id.frame_loading);
        final ImageView bt_download = findViewById(R.id.bt_download);
        final View bt_done = findViewById(R.id.bt_done);
        final View bt_save1 = findViewById(R.id.bt_save1);
        final View loading_gif = findViewById(R.id.loading_gif);
        final View tv_present = findViewById(R.id.tv_present);
        // File existence is the only test of whether the wallpaper was saved before; its size and
        // contents are not checked.
        if (WallpaperUtils.getFile(wallpaper).exists()) {
            frame_loading.setVisibility(View.GONE);
            showWallpaper(WallpaperUtils.getFile(wallpaper));
            downloaded(bt_download);
            BannerAds.initBannerAds(this);
        } else {
            BannerAds.initMediumBannerAds(this);
            // The medium banner is set up while the regular banner view is hidden for the download
            // path.
            findViewById(R.id.banner_ad).setVisibility(View.GONE);
            frame_loading.setVisibility(View.VISIBLE);
            bt_done.setVisibility(View.GONE);
            bt_save1.setVisibility(View.GONE);
            loading_gif.setVisibility(View.VISIBLE);
            tv_present.setVisibility(View.VISIBLE);
            bt_download.setVisibility(View.GONE);
            // The callback runs only on successful completion; on failure the loading frame stays
            // up with the last percentage and a toast is shown.
            download(result -> {
                // Shows the freshly downloaded preview file, because the saved file does not exist
                // yet on this path.
                showWallpaper(WallpaperUtils.getPreviewFile(wallpaper));
                bt_done.setVisibility(View.VISIBLE);
                bt_save1.setVisibility(View.VISIBLE);
                loading_gif.setVisibility(View.GONE);
                tv_present.setVisibility(View.GONE);
                bt_save1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        frame_loading.setVisibility(View.GONE);
                        // Copies the preview into the saved location; on success, downloaded
                        // switches the button to the menu opener.
                        if (WallpaperUtils.saveFileFromPreview(wallpaper)) {
                            downloaded(bt_download);
                            Toast.makeText(WallpaperPreviewActivity.this, "Saved", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(WallpaperPreviewActivity.this, "Error", Toast.LENGTH_SHORT).show();
                    }
                });
                // Done hides the loading frame without saving and restores the download button,
                // whose click performs the same save as the save button.
                bt_done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        frame_loading.setVisibility(View.GONE);
                        bt_download.setVisibility(View.VISIBLE);
                        bt_download.setImageResource(R.drawable.ic_baseline_download_24);
                        bt_download.setOnClickListener(v -> {
                            if (WallpaperUtils.saveFileFromPreview(wallpaper)) {
                                downloaded(bt_download);
                                Toast.makeText(WallpaperPreviewActivity.this, "Saved", Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(WallpaperPreviewActivity.this, "Error", Toast.LENGTH_SHORT).show();
                        });

                    }
                });
            });
        }
    }

    /**
     * Called only once the saved file exists, because every menu action reads
     * WallpaperUtils.getFile.
     */
    private void downloaded(ImageView bt_download) {
        bt_download.setVisibility(View.VISIBLE);
        bt_download.setImageResource(R.drawable.ic_baseline_more_horiz_24);
        bt_download.setOnClickListener(this::showPopup);
    }

    /**
     * Builds a three-item menu whose ids 0, 1 and 2 are matched in the click listener; the middle
     * label depends on whether the wallpaper is live.
     */
    private void showPopup(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.getMenu().add(0, 0, 0, "Create a Lock Screen");
        if (wallpaper.isLive()) {
            popup.getMenu().add(1, 1, 1, "Set Live Wallpaper");
        } else
            popup.getMenu().add(1, 1, 1, "Set as...");
        popup.getMenu().add(2, 2, 2, "Share");
        popup.show();
        popup.setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == 0) {
                CustomWidgetActivity.start(this, new Gson().toJson(Background.newBackground(WallpaperUtils.getFile(wallpaper).getAbsolutePath())));
            } else if (menuItem.getItemId() == 1) {
                if (wallpaper.isLive()) {
                    // For a live wallpaper, the live service state is cleared first, and the new
                    // wallpaper is set only inside the clear callback.
                    WallpaperLiveService.clear(this, new Task<Boolean>() {
                        @Override
                        public void callback(Boolean model) {
                            WallpaperLiveService.setToWallPaper(WallpaperPreviewActivity.this, wallpaper);
                        }
                    });
                } else
                    WallpaperUtils.setWallpaperAs(this, wallpaper);
            }
            if (menuItem.getItemId() == 2)
                WallpaperUtils.shareFileInApp(this, wallpaper, WallpaperUtils.getFile(wallpaper));
            // Returning false reports the click as not consumed.
            return false;
        });
    }

    /**
     * Hides the placeholder and shows the file. A live wallpaper plays as a looping,
     * center-cropped video. A still one is decoded by Glide at full size in ARGB_8888 with memory
     * and disk caching off, so each call reads the file from disk.
     */
    private void showWallpaper(File file) {
        findViewById(R.id.preview).setVisibility(View.GONE);
        if (wallpaper.isLive()) {
            try {
                FrameLayout container = findViewById(R.id.vd_wallpaper);
                ScalableVideoView mVideoView = new ScalableVideoView(this);
                mVideoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // Removing old children keeps a single video view in the container if this runs
                // again.
                container.removeAllViews();
                container.addView(mVideoView);
                mVideoView.setDataSource(file.getPath());

                mVideoView.setLooping(true);
                // Playback starts only after the media player finishes preparing asynchronously.
                mVideoView.prepareAsync(mediaPlayer -> mVideoView.start());
                mVideoView.setScalableType(ScalableType.CENTER_CROP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            Glide.with(this)
                    .load(file)
                    .skipMemoryCache(true)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .override(Target.SIZE_ORIGINAL)
                    .into((ImageView) findViewById(R.id.img_wallpaper_static));
    }

    /**
     * Downloads getPathView into the preview file and calls onComplete with true when it finishes.
     * Any earlier request is cancelled and any existing preview file is deleted before the new
     * request starts.
     */
    private void download(Task<Boolean> onComplete) {
        if (downloadRequest != null)
            downloadRequest.cancel();
        tvPercent.setText("");
        WallpaperUtils.getPreviewFile(wallpaper).delete();
        // Uses the default retry policy and deletes the destination on failure, so a failed
        // download leaves no preview file behind.
        downloadRequest = new DownloadRequest(Uri.parse(wallpaper.getPathView()))
                .setRetryPolicy(new DefaultRetryPolicy())
                .setDestinationURI(Uri.fromFile(WallpaperUtils.getPreviewFile(wallpaper)))
                .setPriority(DownloadRequest.Priority.HIGH)
                .setDeleteDestinationFileOnFailure(true)
                .setStatusListener(new DownloadStatusListenerV1() {
                    @Override
                    public void onDownloadComplete(DownloadRequest downloadRequest) {
                        onComplete.callback(true);
                    }

                    @Override
                    public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
                        // String concatenation shows "null" when the library passes no message.
                        Toast.makeText(WallpaperPreviewActivity.this, "" + errorMessage, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onProgress(DownloadRequest downloadRequest, long l, long total, int progress) {
                        // Progress arrives as a whole percentage, so 42 is shown as "42%".
                        tvPercent.setText(progress + "%");
                    }
                });
        downloadManager.add(downloadRequest);
    }

    /**
     * Stores the decoded model in the wallpaper field and reports whether one was obtained.
     */
    private boolean loadWallpaper() {
        wallpaper = getWallpaperModel();
        return wallpaper != null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a download still running when the screen is destroyed.
        if (downloadRequest != null)
            downloadRequest.cancel();


    }

    /**
     * Parse errors are caught and give null; a missing extra passes null to Gson, whose fromJson
     * returns null for null input.
     */
    private Wallpaper getWallpaperModel() {
        final String json = getIntent().getStringExtra("wallpaper_json");
        Gson gson = new Gson();
        try {
            return gson.fromJson(json, Wallpaper.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same transition pair as start.
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
    }
}
