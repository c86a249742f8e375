/*
 * Shows saved lock screens in a tab layout. Previews are loaded from files found from each id, and
 * the item whose id matches LockScreenSetting.getLastLockScreen() is marked as current. Taps on an
 * item and on its delete and home buttons go to the subclass as adapter positions. mapCheck and
 * mapCurrent link each id to the views bound to it now, so callers can change the current marker
 * in place. Unlike LockScreenAdapter, it keeps the item width from the item_lock_screen_tab
 * layout.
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

public abstract class LockScreenTabAdapter extends RecyclerView.Adapter<LockScreenTabAdapter.ViewHolder>{

    private final Context context;
    private ArrayList<LockScreen> lockScreens;
    /**
     * Maps an id to the home button bound to it. Entries are removed when a holder is rebound, so
     * only visible holders stay.
     */
    private Map<Long, ImageView> mapCheck = new HashMap<>();
    private Map<Long, TextView> mapCurrent = new HashMap<>();

    public LockScreenTabAdapter(Context context, ArrayList<LockScreen> lockScreens) {
        this.context = context;
        this.lockScreens = lockScreens;
    }

    public void setLockScreens(ArrayList<LockScreen> lockScreens) {
        Gson gson = new Gson();
        // Compares the lists by their Gson JSON. An equal list, or the same list object changed in
        // place, gives equal JSON and no refresh.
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
            this.btHome = itemView.findViewById(R.id.bt_home);
            this.tvCurrent = itemView.findViewById(R.id.tv_current);
            this.imgLive = itemView.findViewById(R.id.img_live);
            // Each listener reads getAdapterPosition() at click time, so it reports the position
            // the holder shows now.
            itemView.setOnClickListener(view -> OnItemClick(getAdapterPosition()));
            btDelete.setOnClickListener(view -> OnRemove(getAdapterPosition()));
            btHome.setOnClickListener(view -> OnHome(getAdapterPosition()));
        }
    }

    @NonNull
    @Override
    public LockScreenTabAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater= LayoutInflater.from(context);
        View view=layoutInflater.inflate(R.layout.item_lock_screen_tab,parent,false);
        return new LockScreenTabAdapter.ViewHolder(view);
    }

    public abstract void OnRemove(int position);

    public abstract void OnItemClick(int position);

    public abstract void OnHome(int position);

    @Override
    public void onBindViewHolder(@NonNull LockScreenTabAdapter.ViewHolder holder, int position) {
        // With caching off, each bind reads the file for the id again, so a rewritten preview file
        // appears on the next bind.
        Glide.with(context).applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                .load(UiUtils.getImageFileFromId(lockScreens.get(position).getId()))
                .transition(DrawableTransitionOptions.withCrossFade())

                .into(holder.imgLockScreen);
        // Hides delete when only one item is left, so this button cannot remove the last lock
        // screen.
        holder.btDelete.setVisibility(lockScreens.size() == 1 ? View.GONE : View.VISIBLE);
        holder.btHome.setImageResource(lockScreens.get(position).getId() == LockScreenSetting.getLastLockScreen() ? R.drawable.ic_accept : R.drawable.ic_check_mark);
        // INVISIBLE rather than GONE keeps the label's space, so items do not shift when the
        // current item changes.
        holder.tvCurrent.setVisibility(lockScreens.get(position).getId() == LockScreenSetting.getLastLockScreen() ? View.VISIBLE : View.INVISIBLE);
        // A recycled holder drops the entries of the id it showed before.
        this.mapCheck.values().remove(holder.btHome);
        this.mapCurrent.values().remove(holder.tvCurrent);
        // If two items share an id, the later bind replaces the earlier item's entry.
        this.mapCheck.put(lockScreens.get(position).getId(), holder.btHome);
        this.mapCurrent.put(lockScreens.get(position).getId(), holder.tvCurrent);
        // A null URI turns into the text "null" here, so the live badge is hidden instead of an
        // exception being thrown.
        if(("" + lockScreens.get(position).getBackground().getBgUri()).contains(".m4v")){
            holder.imgLive.setVisibility(View.VISIBLE);
        } else {
            holder.imgLive.setVisibility(View.GONE);
        }
    }

    public Map<Long, ImageView> getMapCheck() {
        return mapCheck;
    }

    /**
     * Returns the live map, so changes made through it act on the views bound now.
     */
    public Map<Long, TextView> getMapCurrent() {
        return mapCurrent;
    }

    @Override
    public int getItemCount() {
        return lockScreens.size();
    }
}
