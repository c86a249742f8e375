/*
 * Shows saved lock screens as cards a fixed fraction of the screen wide. Each card loads a preview
 * file found from the item's id and marks the item whose id equals
 * LockScreenSetting.getLastLockScreen(). Taps on a card, its delete button and its home button
 * reach the subclass as adapter positions. mapCheck and mapCurrent track which bound views belong
 * to which id, so callers can restyle the current marker without rebinding. setLockScreens
 * refreshes only when the new list serializes to different JSON.
 */
package com.seldavio.lockscreenios16.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.seldavio.lockscreenios16.R;
import com.seldavio.lockscreenios16.helpers.LockScreenSetting;
import com.seldavio.lockscreenios16.models.LockScreen;
import com.seldavio.lockscreenios16.utils.UiUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class LockScreenAdapter extends RecyclerView.Adapter<LockScreenAdapter.ViewHolder>{

    private final Context context;
    private ArrayList<LockScreen> lockScreens;
    /**
     * Maps an id to the home button of the holder bound to it right now. Together with mapCurrent,
     * it holds at most one entry per bound holder.
     */
    private Map<Long, ImageView> mapCheck = new HashMap<>();
    private Map<Long, TextView> mapCurrent = new HashMap<>();

    public LockScreenAdapter(Context context, ArrayList<LockScreen> lockScreens) {
        this.context = context;
        this.lockScreens = lockScreens;
    }

    public void setLockScreens(ArrayList<LockScreen> lockScreens) {
        Gson gson = new Gson();
        // The lists are compared by their Gson JSON, so a different list with equal content causes
        // no refresh. Passing the same list object after changing it compares it with itself, so
        // it never triggers notifyDataSetChanged.
        if(!gson.toJson(lockScreens).equals(gson.toJson(this.lockScreens))) {
            this.lockScreens = lockScreens;
            notifyDataSetChanged();
        }
    }


    public ArrayList<LockScreen> getLockScreens() {
        return lockScreens;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private final ImageView imgLockScreen;
        private final View btDelete;
        private final ImageView btHome;
        private final TextView tvCurrent;
        private final View imgLive;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.imgLockScreen = itemView.findViewById(R.id.img_lock_screen);
            this.btDelete = itemView.findViewById(R.id.bt_delete);
            this.imgLive = itemView.findViewById(R.id.img_live);
            this.btHome = itemView.findViewById(R.id.bt_home);
            this.tvCurrent = itemView.findViewById(R.id.tv_current);
            // The card width is the screen width divided by 2.5, which is 432 px on a 1080 px
            // screen.
            itemView.getLayoutParams().width = (int) (context.getResources().getDisplayMetrics().widthPixels / 2.5);
            itemView.setOnClickListener(view -> OnItemClick(getAdapterPosition()));
            btDelete.setOnClickListener(view -> OnRemove(getAdapterPosition()));
            btHome.setOnClickListener(view -> OnHome(getAdapterPosition()));
        }
    }

    @NonNull
    @Override
    public LockScreenAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater= LayoutInflater.from(context);
        View view=layoutInflater.inflate(R.layout.item_lock_screen,parent,false);
        return new LockScreenAdapter.ViewHolder(view);
    }

    public abstract void OnRemove(int position);

    public abstract void OnItemClick(int position);

    public abstract void OnHome(int position);

    @Override
    public void onBindViewHolder(@NonNull LockScreenAdapter.ViewHolder holder, int position) {
        // Disk and memory caching are both off, so each bind reads the file again. A file
        // rewritten under the same id therefore shows its new content.
        Glide.with(context).applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                .load(UiUtils.getImageFileFromId(lockScreens.get(position).getId()))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.imgLockScreen);
        // The delete button is hidden when only one lock screen is left, so this button cannot
        // empty the list.
        holder.btDelete.setVisibility(lockScreens.size() == 1 ? View.GONE : View.VISIBLE);
        // The current item gets the ic_accept icon and a visible label. Other items get
        // ic_check_mark, and the label is INVISIBLE, so it keeps its space in the layout.
        holder.btHome.setImageResource(lockScreens.get(position).getId() == LockScreenSetting.getLastLockScreen() ? R.drawable.ic_accept : R.drawable.ic_check_mark);
        holder.tvCurrent.setVisibility(lockScreens.get(position).getId() == LockScreenSetting.getLastLockScreen() ? View.VISIBLE : View.INVISIBLE);
        // A recycled holder drops the entries of the id it showed before.
        this.mapCheck.values().remove(holder.btHome);
        this.mapCurrent.values().remove(holder.tvCurrent);
        // The maps are keyed by id. A second item with the same id replaces the first item's
        // entry.
        this.mapCheck.put(lockScreens.get(position).getId(), holder.btHome);
        this.mapCurrent.put(lockScreens.get(position).getId(), holder.tvCurrent);
        // Concatenating with "" turns a null URI into the text "null", so a missing URI gives no
        // exception and hides the live badge.
        if(("" + lockScreens.get(position).getBackground().getBgUri()).contains(".m4v")){
            holder.imgLive.setVisibility(View.VISIBLE);
        } else {
            holder.imgLive.setVisibility(View.GONE);
        }

    }

    /**
     * Returns the live map, not a copy. It holds only the ids whose views are bound right now.
     */
    public Map<Long, ImageView> getMapCheck() {
        return mapCheck;
    }

    public Map<Long, TextView> getMapCurrent() {
        return mapCurrent;
    }

    @Override
    public int getItemCount() {
        return lockScreens.size();
    }
}
