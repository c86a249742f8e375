/*
 * Shows a list of Key items as round keypad cells sized from the screen width. A tap passes the
 * key's number string to the subclass through OnItemClick. Each bound cell view is appended to
 * views. When the count of bound views equals the key count, ViewPassSetup is called, and the
 * three animation methods start to act. Those methods index views 0 through 11 in rows of three,
 * so they assume twelve keys bound in adapter order.
 */
package com.seldavio.lockscreenios16.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.seldavio.lockscreenios16.R;
import com.seldavio.lockscreenios16.models.Key;

import java.util.ArrayList;

public abstract class KeyInputAdapter extends RecyclerView.Adapter<KeyInputAdapter.ViewHolder> {

    /**
     * Used for inflating layouts and reading display metrics in the holder constructor.
     */
    private Context context;
    private ArrayList<Key> keys;
    /**
     * Every call to onBindViewHolder appends here, rebinds of recycled holders included, so
     * views.size() equals keys.size() only after exactly that many binds.
     */
    private ArrayList<View> views = new ArrayList<>();

    public KeyInputAdapter(Context context, ArrayList<Key> keys) {
        this.context = context;
        this.keys = keys;
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        private CardView item;
        private TextView tvKey, tvText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);
            tvKey = itemView.findViewById(R.id.tvKey);
            tvText = itemView.findViewById(R.id.tvTextKey);
            // The side is the screen width divided by 5.5. For example, a width of 1080 px gives
            // 196.36, which is truncated to 196 px for both height and width.
            item.getLayoutParams().height = (int)(context.getResources().getDisplayMetrics().widthPixels / 5.5);
            item.getLayoutParams().width = (int)(context.getResources().getDisplayMetrics().widthPixels / 5.5);
            // Half of the unrounded side, 98.18 for 1080 px, turns the square card into a circle.
            item.setRadius((float)((context.getResources().getDisplayMetrics().widthPixels / 5.5)/2));
            // Looks up the key at the holder's current adapter position at click time, so a
            // recycled holder reports the key it now shows, not the one it was created for.
            itemView.setOnClickListener(view -> OnItemClick(keys.get(getAdapterPosition()).getNumber()));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater= LayoutInflater.from(context);
        View view=layoutInflater.inflate(R.layout.item_key_input,parent,false);
        return new ViewHolder(view);
    }

    public abstract void OnItemClick(String number);

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Key key = keys.get(position);
        this.views.add(holder.itemView);
        holder.tvKey.setText(key.getNumber());
        holder.tvText.setText(key.getLetters());
        // The key whose number is "10" takes no space in the grid. The else branch is needed
        // because a recycled holder may have been hidden by an earlier bind.
        if (key.getNumber().equals("10")){
            holder.itemView.setVisibility(View.GONE);
        }else {
            holder.itemView.setVisibility(View.VISIBLE);
        }

        // Key "0" shows only its digit, with no letters line. The else branch restores the letters
        // for recycled holders.
        if (key.getNumber().equals("0")){
            holder.tvText.setVisibility(View.GONE);
        }else {
            holder.tvText.setVisibility(View.VISIBLE);
        }

        // Fires once the last expected view has been collected, so ViewPassSetup runs when all
        // cells exist. With the equality test, later binds that push the size past the key count
        // do not fire it again.
        if (views.size() == keys.size()){
            ViewPassSetup();
        }
    }

    public abstract void ViewPassSetup();

    /**
     * Fades the cells to 10% alpha and shrinks them to 30% scale, row by row. The first row takes
     * 666 ms and each later row 111 ms less, down to 333 ms, so lower rows finish first. It does
     * nothing until every key has been bound.
     */
    public void stopAnimation(){
        if (views.size() == keys.size()){
            views.get(0).animate().setDuration(666).alpha(0.1f).scaleY(0.3f).scaleX(0.3f).start();
            views.get(1).animate().setDuration(666).alpha(0.1f).scaleY(0.3f).scaleX(0.3f).start();
            views.get(2).animate().setDuration(666).alpha(0.1f).scaleY(0.3f).scaleX(0.3f).start();

            views.get(3).animate().setDuration(555).alpha(0.1f).scaleY(0.3f).scaleX(0.3f).start();
            views.get(4).animate().setDuration(555).alpha(0.1f).scaleY(0.3f).scaleX(0.3f).start();
            views.get(5).animate().setDuration(555).alpha(0.1f).scaleY(0.3f).scaleX(0.3f).start();

            views.get(6).animate().setDuration(444).alpha(0.1f).scaleY(0.3f).scaleX(0.3f).start();
            views.get(7).animate().setDuration(444).alpha(0.1f).scaleY(0.3f).scaleX(0.3f).start();
            views.get(8).animate().setDuration(444).alpha(0.1f).scaleY(0.3f).scaleX(0.3f).start();

            views.get(9).animate().setDuration(333).alpha(0.1f).scaleY(0.3f).scaleX(0.3f).start();
            views.get(10).animate().setDuration(333).alpha(0.1f).scaleY(0.3f).scaleX(0.3f).start();
            views.get(11).animate().setDuration(333).alpha(0.1f).scaleY(0.3f).scaleX(0.3f).start();
        }
    }

    /**
     * Reaches the same faded, shrunken state as stopAnimation, but with zero duration, so the
     * change shows at once.
     */
    public void stopAnimationNow(){
        if (views.size() == keys.size()){
            views.get(0).animate().setDuration(0).alpha(0.1f).scaleY(0.3f).scaleX(0.3f).start();
            views.get(1).animate().setDuration(0).alpha(0.1f).scaleY(0.3f).scaleX(0.3f).start();
            views.get(2).animate().setDuration(0).alpha(0.1f).scaleY(0.3f).scaleX(0.3f).start();

            views.get(3).animate().setDuration(0).alpha(0.1f).scaleY(0.3f).scaleX(0.3f).start();
            views.get(4).animate().setDuration(0).alpha(0.1f).scaleY(0.3f).scaleX(0.3f).start();
            views.get(5).animate().setDuration(0).alpha(0.1f).scaleY(0.3f).scaleX(0.3f).start();

            views.get(6).animate().setDuration(0).alpha(0.1f).scaleY(0.3f).scaleX(0.3f).start();
            views.get(7).animate().setDuration(0).alpha(0.1f).scaleY(0.3f).scaleX(0.3f).start();
            views.get(8).animate().setDuration(0).alpha(0.1f).scaleY(0.3f).scaleX(0.3f).start();

            views.get(9).animate().setDuration(0).alpha(0.1f).scaleY(0.3f).scaleX(0.3f).start();
            views.get(10).animate().setDuration(0).alpha(0.1f).scaleY(0.3f).scaleX(0.3f).start();
            views.get(11).animate().setDuration(0).alpha(0.1f).scaleY(0.3f).scaleX(0.3f).start();
        }
    }

    /**
     * Returns the cells to full alpha and scale using the same per-row durations as stopAnimation,
     * which reverses that state.
     */
    public void startAnimation(){
        if (views.size() == keys.size()){
            views.get(0).animate().setDuration(666).alpha(1f).scaleY(1f).scaleX(1f).start();
            views.get(1).animate().setDuration(666).alpha(1f).scaleY(1f).scaleX(1f).start();
            views.get(2).animate().setDuration(666).alpha(1f).scaleY(1f).scaleX(1f).start();

            views.get(3).animate().setDuration(555).alpha(1f).scaleY(1f).scaleX(1f).start();
            views.get(4).animate().setDuration(555).alpha(1f).scaleY(1f).scaleX(1f).start();
            views.get(5).animate().setDuration(555).alpha(1f).scaleY(1f).scaleX(1f).start();

            views.get(6).animate().setDuration(444).alpha(1f).scaleY(1f).scaleX(1f).start();
            views.get(7).animate().setDuration(444).alpha(1f).scaleY(1f).scaleX(1f).start();
            views.get(8).animate().setDuration(444).alpha(1f).scaleY(1f).scaleX(1f).start();

            views.get(9).animate().setDuration(333).alpha(1f).scaleY(1f).scaleX(1f).start();
            views.get(10).animate().setDuration(333).alpha(1f).scaleY(1f).scaleX(1f).start();
            views.get(11).animate().setDuration(333).alpha(1f).scaleY(1f).scaleX(1f).start();
        }
    }

    @Override
    public int getItemCount() {
        return keys.size();
    }


}
