/*
 * Shows the extra colors from UiUtils.colorMores as tinted swatches and reports taps by position
 * to the subclass. Selection is held as an index that starts at -1, which matches no position, so
 * no swatch is marked at first.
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

public abstract class ColorMoreAdapter extends RecyclerView.Adapter<ColorMoreAdapter.ViewHolder> {
    private final Context context;
    private int selectedIndex = -1;

    public ColorMoreAdapter(Context context) {
        this.context = context;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_color, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Selection is compared by position, not by color value.
        if (selectedIndex == position)
            holder.viewSelect.setVisibility(View.VISIBLE);
        else holder.viewSelect.setVisibility(View.INVISIBLE);
        String c = UiUtils.colorMores[position];
        holder.viewColor.setBackgroundResource(R.drawable.background_item_color_content);
        // Every entry is parsed with Color.parseColor and there is no "-1" case here, so each
        // entry must be a valid color string.
        holder.viewColor.getBackground().setColorFilter(Color.parseColor(c), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public int getItemCount() {
        return UiUtils.colorMores.length;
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
