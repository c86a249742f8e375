/*
 * Shows the device backgrounds as image tiles sized to the screen's aspect ratio. The list is
 * taken once in the constructor and never replaced, and each tile is bound by loading its resource
 * with Glide.
 */
package com.seldavio.lockscreenios16.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.seldavio.lockscreenios16.R;
import com.seldavio.lockscreenios16.models.BackgroundDevice;
import com.seldavio.lockscreenios16.utils.UiUtils;

import java.util.ArrayList;

/**
 * Grid of background thumbnails from UiUtils.getBackgrounds(). Subclasses receive both the clicked
 * position and that item's getIdBg().
 */
public abstract class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.ViewHolder> {
    private final ArrayList<BackgroundDevice> bgs;
    private final Context context;

    public BackgroundAdapter(Context context) {
        this.bgs = UiUtils.getBackgrounds();
        this.context = context;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_background, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(context).load(bgs.get(position).getRes()).into(holder.imgBackground);
    }

    @Override
    public int getItemCount() {
        return bgs.size();
    }

    public abstract void OnItemClick(int position, int id);

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imgBackground;

        public ViewHolder(View itemView) {
            super(itemView);
            imgBackground = itemView.findViewById(R.id.img_background);
            // The position is read at click time, so the reported id belongs to the item currently
            // in that slot.
            itemView.setOnClickListener(v -> OnItemClick(getAdapterPosition(), bgs.get(getAdapterPosition()).getIdBg()));
            int screenWidthPixels = context.getResources().getDisplayMetrics().widthPixels;
            int screenHeightPixels = context.getResources().getDisplayMetrics().heightPixels;
            // Tile width is one third of the screen width minus 40dp, and its height keeps the
            // screen's height-to-width ratio. For a 1080x2340 screen where 40dp is 120px, the
            // width is 320 and the height is 320*2340/1080 = 693.
            int imgWidth = (int) ((screenWidthPixels - UiUtils.dpToPx(40)) / 3f);
            itemView.getLayoutParams().height = imgWidth * screenHeightPixels / screenWidthPixels;
        }
    }
}
