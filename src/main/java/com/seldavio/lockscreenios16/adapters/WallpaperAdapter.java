/*
 * Shows wallpaper previews sized for three per row across the screen width, and hands taps to a
 * subclass through OnItemClick. Each holder sets its row height once at creation so the preview
 * keeps the screen's aspect ratio. Binding loads the preview at a fixed 240x360 with a placeholder
 * and crossfade, and shows a live badge for live wallpapers. The list is kept by reference and
 * only read.
 */
package com.seldavio.lockscreenios16.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.seldavio.lockscreenios16.R;
import com.seldavio.lockscreenios16.models.Wallpaper;
import com.seldavio.lockscreenios16.utils.UiUtils;

import java.util.ArrayList;

/**
 * Abstract so each screen using it supplies its own OnItemClick handling.
 */
public abstract class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.ViewHolder> {

    private final Activity context;
    private final ArrayList<Wallpaper> wallpapers;

    public WallpaperAdapter(Activity context, ArrayList<Wallpaper> wallpapers) {
        this.context = context;
        this.wallpapers = wallpapers;
    }

    @Override
    public WallpaperAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WallpaperAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(WallpaperAdapter.ViewHolder holder, final int position) {

        // Memory caching stays on and the disk strategy is automatic, so scrolling back reuses
        // earlier decodes; the placeholder fills the cell until loading finishes.
        Glide.with(context).load(wallpapers.get(position).getPreview())
                .override(240, 360)
                .placeholder(R.drawable.bg_load_glide)
                .apply(new RequestOptions().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.imgBackground);
        // The badge is set on every bind so a recycled holder never keeps a previous item's state.
        holder.imgLive.setVisibility(wallpapers.get(position).isLive()?View.VISIBLE:View.GONE);

    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imgBackground;
        private final ImageView imgLive;

        public ViewHolder(View itemView) {
            super(itemView);
            imgBackground = itemView.findViewById(R.id.img_background);
            imgLive = itemView.findViewById(R.id.img_live);
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            // Splits the screen width less 40dp into three columns. For example, 1080 px width
            // with dpToPx(40) returning 120 gives (1080 - 120) / 3 = 320.
            int imgWidth = (int) ((screenWidth - UiUtils.dpToPx(40)) / 3f);
            // Multiplies before dividing in int arithmetic: 320 * 2340 / 1080 = 693 px on a
            // 1080x2340 screen. Only the height is set here.
            itemView.getLayoutParams().height = (imgWidth * screenHeight / screenWidth);
            // The position is read at click time, so it reflects moves made since binding.
            // A holder that is being removed or rebound has no position, and the tap is ignored.
            itemView.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    OnItemClick(getAdapterPosition(),wallpapers.get(getAdapterPosition()));
                }
            });
        }
    }
    /**
     * Receives the adapter position at click time together with the wallpaper stored there.
     */
    public abstract void OnItemClick(int position, Wallpaper wallpaper);
}
