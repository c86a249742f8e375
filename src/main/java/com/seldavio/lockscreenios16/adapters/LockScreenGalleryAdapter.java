/*
 * Shows a two-column grid of lock-screen previews from bundled drawables. The list passed in is
 * reversed in place before it is stored. Cell width and height are computed once from the real
 * display size, keeping the screen's aspect ratio. Each holder gets that size, and a tap passes
 * both the position and the LockScreen at that position to OnItemClick.
 */
package com.seldavio.lockscreenios16.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.seldavio.lockscreenios16.R;
import com.seldavio.lockscreenios16.models.LockScreen;
import com.seldavio.lockscreenios16.utils.UiUtils;

import java.util.ArrayList;
import java.util.Collections;

public abstract class LockScreenGalleryAdapter extends RecyclerView.Adapter<LockScreenGalleryAdapter.ViewHolder>{

    private final Context context;
    private final ArrayList<LockScreen> lockScreens;
    /**
     * The cell size in pixels, computed once in the constructor and applied to every holder.
     */
    private final int w, h;

    public LockScreenGalleryAdapter(Activity context, ArrayList<LockScreen> lockScreens) {
        // Collections.reverse reorders the caller's list object itself, because no copy is made.
        // The caller sees the reversed order too.
        Collections.reverse(lockScreens);
        this.context = context;
        this.lockScreens = lockScreens;
        Display display = context.getWindowManager().getDefaultDisplay();
        DisplayMetrics d = new DisplayMetrics();
        // getRealMetrics covers the full display, including areas taken by system bars, so the
        // height ratio matches the whole screen.
        display.getRealMetrics(d);
        // Two columns share the width left after 20 dp. For example, on a 1080 x 2340 screen where
        // dpToPx(20f) gives 60, w is (1080 - 60) / 2 = 510.
        w = (int) ((d.widthPixels - UiUtils.dpToPx(20f)) / 2f);
        // The multiply comes before the int division to keep precision. For the same example, h =
        // 2340 * 510 / 1080 = 1105.
        h = d.heightPixels * w / d.widthPixels;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private final ImageView imgLockScreen;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.imgLockScreen = itemView.findViewById(R.id.img_lock_screen);
            imgLockScreen.getLayoutParams().width = w;
            imgLockScreen.getLayoutParams().height = h;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the item along with the position, so the callback does not have to
                    // index the reversed list itself.
                    OnItemClick(getAdapterPosition(), lockScreens.get(getAdapterPosition()));
                }
            });
        }
    }

    @NonNull
    @Override
    public LockScreenGalleryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater= LayoutInflater.from(context);
        View view=layoutInflater.inflate(R.layout.item_lock_screen_gallery,parent,false);
        return new LockScreenGalleryAdapter.ViewHolder(view);
    }


    public abstract void OnItemClick(int position, LockScreen lockScreen);


    @Override
    public void onBindViewHolder(@NonNull LockScreenGalleryAdapter.ViewHolder holder, int position) {
        // Caching is off, as in the other adapters, so each bind decodes the drawable again.
        Glide.with(context).applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                .load(getFilePreview(lockScreens.get(position).getId()))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.imgLockScreen);
    }

    /**
     * Maps each known id to its preview drawable by exact match. Any id not listed falls through
     * to the final default drawable instead of failing.
     */
    private int getFilePreview(long id) {
        if (id == 1664177330050L){
            return R.drawable.a_1664177330050;
        } else if (id == 1664177229553L){
            return R.drawable.a_1664177229553;
        } else if (id == 1664177197769L){
            return R.drawable.a_1664177197769;
        } else if (id == 1664177170858L){
            return R.drawable.a_1664177170858;
        } else if (id == 1664177132786L){
            return R.drawable.a_1664177132786;
        } else if (id == 1664177074743L){
            return R.drawable.a_1664177074743;
        } else if (id == 1664177050479L){
            return R.drawable.a_1664177050479;
        } else if (id == 1664177025803L){
            return R.drawable.a_1664177025803;
        } else if (id == 1664176962595L){
            return R.drawable.a_1664176962595;
        } else if (id == 1664176922584L){
            return R.drawable.a_1664176922584;
        } else if (id == 1664176830973L){
            return R.drawable.a_1664176830973;
        } else if (id == 1664176758328L){
            return R.drawable.a_1664176758328;
        } else if (id == 1664176731259L){
            return R.drawable.a_1664176731259;
        } else if (id == 1664176701249L){
            return R.drawable.a_1664176701249;
        } else if (id == 1664176675370L){
            return R.drawable.a_1664176675370;
        } else if (id == 1664176642751L){
            return R.drawable.a_1664176642751;
        } else if (id == 1664176622479L){
            return R.drawable.a_1664176622479;
        } else if (id == 1664176542665L){
            return R.drawable.a_1664176542665;
        } else if (id == 1664176424439L){
            return R.drawable.a_1664176424439;
        }
        return R.drawable.a_1664176399592;
    }

    @Override
    public int getItemCount() {
        return lockScreens.size();
    }
}
