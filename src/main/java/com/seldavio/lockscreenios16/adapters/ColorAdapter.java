/*
 * Shows the palette from UiUtils.colors as swatches and marks those equal to the selected color;
 * taps go to the subclass by position. An entry of "-1" is drawn as an icon instead of a swatch
 * and is never marked. setSelectedColor rebinds all items so the mark moves.
 */
package com.seldavio.lockscreenios16.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.seldavio.lockscreenios16.R;
import com.seldavio.lockscreenios16.utils.UiUtils;

public abstract class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {
    private final Context context;
    private int selectedColor;

    public ColorAdapter(Context context, int color) {
        this.context = context;
        this.selectedColor = color;

    }

    /**
     * Rebinds every row, because the old and new marks can be anywhere in the list.
     */
    public void setSelectedColor(int color) {
        this.selectedColor = color;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_color, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String c = UiUtils.colors[position];
        // Checked before parsing, because Color.parseColor throws IllegalArgumentException on
        // "-1".
        if (c.equals("-1")) {
            holder.viewColor.setBackgroundResource(R.drawable.ic_color);
            holder.viewSelect.setVisibility(View.INVISIBLE);
        } else {
            // The parsed int is compared with selectedColor, so a color listed twice marks both
            // copies.
            int color = Color.parseColor(c);
            holder.viewColor.setBackgroundResource(R.drawable.background_item_color_content);
            // SRC_IN fills the drawable's shape with the color while keeping its outline.
            holder.viewColor.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            if (color == selectedColor)
                holder.viewSelect.setVisibility(View.VISIBLE);
            else
                holder.viewSelect.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return UiUtils.colors.length;
    }

    public abstract void OnItemClick(int position);

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View viewColor;
        private final View viewSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            viewColor = itemView.findViewById(R.id.view_color);
            viewSelect = itemView.findViewById(R.id.view_select);
            itemView.setOnClickListener(v -> OnItemClick(getAdapterPosition()));
        }
    }
}
