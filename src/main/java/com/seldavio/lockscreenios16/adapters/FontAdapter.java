/*
 * Lists the fonts from UiUtils.fonts, each drawn in its own typeface, and highlights the selected
 * index with a background. Taps are reported to the subclass by position, and setSelectedIndex
 * rebinds every row so the highlight moves.
 */
package com.seldavio.lockscreenios16.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.seldavio.lockscreenios16.R;
import com.seldavio.lockscreenios16.utils.UiUtils;

public abstract class FontAdapter extends RecyclerView.Adapter<FontAdapter.ViewHolder> {
    private final Context context;
    private int selectedIndex;

    public FontAdapter(Context context, int selectedIndex) {
        this.context = context;
        this.selectedIndex = selectedIndex;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_font, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (selectedIndex == position)
            holder.tvFont.setBackgroundResource(R.drawable.background_font_select);
        else holder.tvFont.setBackgroundResource(0);
        holder.tvFont.setTypeface(ResourcesCompat.getFont(context, UiUtils.fonts[position]));
    }

    public abstract void OnItemClick(int id);

    @Override
    public int getItemCount() {
        // The count is fixed at 6, not taken from the array, so positions 0 to 5 are used to index
        // UiUtils.fonts.
        return 6;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvFont;

        public ViewHolder(View itemView) {
            super(itemView);
            tvFont = itemView.findViewById(R.id.tv_font);
            // The click passes the adapter position, which OnItemClick receives under the name id.
            itemView.setOnClickListener(v -> OnItemClick(getAdapterPosition()));
        }
    }
}
