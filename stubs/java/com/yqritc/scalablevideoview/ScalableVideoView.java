/*
 * Calls pass to one MediaPlayer made with the view; video size changes, view resizes and
 * setScalableType rerun the crop, and released blocks scaling and surface setup.
 */
package com.yqritc.scalablevideoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Stand-in for the video view library (com.yqritc:android-scalablevideoview): a TextureView that
 * plays through its own MediaPlayer and fits the video by a transform matrix. Leaving the window
 * releases the player; release() is final.
 */
public class ScalableVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private ScalableType scalableType;
    private boolean released;

    public ScalableVideoView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> scaleVideo());
    }

    /**
     * After release this calls a released player, which throws IllegalStateException, unlike the
     * library, which makes a fresh MediaPlayer here.
     */
    public void setDataSource(String path) throws IOException {
        mediaPlayer.setDataSource(path);
    }

    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    public void prepareAsync(MediaPlayer.OnPreparedListener listener) {
        mediaPlayer.setOnPreparedListener(listener);
        mediaPlayer.prepareAsync();
    }

    public void start() {
        mediaPlayer.start();
    }

    public void stop() {
        mediaPlayer.stop();
    }

    public void release() {
        if (released) return;
        released = true;
        mediaPlayer.release();
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public void setScalableType(ScalableType scalableType) {
        this.scalableType = scalableType;
        scaleVideo();
    }

    /** Without a type the video is stretched over the whole view (TextureView's default). */
    private void scaleVideo() {
        if (released) return;
        float viewW = getWidth(), viewH = getHeight();
        float videoW = mediaPlayer.getVideoWidth(), videoH = mediaPlayer.getVideoHeight();
        Matrix matrix = new Matrix();
        if (scalableType == ScalableType.CENTER_CROP && viewW > 0 && viewH > 0 && videoW > 0 && videoH > 0) {
            float scale = Math.max(viewW / videoW, viewH / videoH);
            matrix.setScale(videoW * scale / viewW, videoH * scale / viewH, viewW / 2, viewH / 2);
        }
        setTransform(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scaleVideo();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (!released) mediaPlayer.setSurface(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
