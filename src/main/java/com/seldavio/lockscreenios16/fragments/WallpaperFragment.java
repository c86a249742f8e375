/*
 * Shows a wallpaper catalogue that is parsed from the wallpaper.json asset and filtered by type
 * and tags. The filter is a WallpaperFilter kept as Gson JSON in the "wall_paper" preferences and
 * read when the fragment is built. The filter dialog edits a copy, and only OK replaces the live
 * filter, rebuilds the grid and saves it. Other buttons open the downloaded-wallpaper list after a
 * permission check and ad break, and clear Glide's caches. Tapping a wallpaper also asks for
 * storage permissions, shows an ad break and then opens WallpaperPreviewActivity.
 */
package com.seldavio.lockscreenios16.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.RadioButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.seldavio.lockscreenios16.App;
import com.seldavio.lockscreenios16.R;
import com.seldavio.lockscreenios16.activities.WallpaperPreviewActivity;
import com.seldavio.lockscreenios16.adapters.WallpaperAdapter;
import com.seldavio.lockscreenios16.ads.Callback;
import com.seldavio.lockscreenios16.ads.InterAds;
import com.seldavio.lockscreenios16.models.Wallpaper;
import com.seldavio.lockscreenios16.models.WallpaperFilter;
import com.seldavio.lockscreenios16.utils.UiUtils;
import com.seldavio.lockscreenios16.utils.permission.Func;
import com.seldavio.lockscreenios16.utils.permission.PermissionUtil;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperFragment extends BaseFragment {

    public static WallpaperFragment newInstance() {
        Bundle args = new Bundle();
        WallpaperFragment fragment = new WallpaperFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wallpaper;
    }
    private void setFilter(WallpaperFilter filter){
        // Stores the filter as JSON under the key "filter", which getFilter reads back.
        App.get().getSharedPreferences("wall_paper", Context.MODE_PRIVATE).edit().putString("filter", new Gson().toJson(filter)).apply();
    }
    private WallpaperFilter getFilter(){
        SharedPreferences prefs=App.get().getSharedPreferences("wall_paper", Context.MODE_PRIVATE);
        // A missing key yields an empty string, which Gson parses to null, and a parse error is
        // caught and leaves filter null. Both cases fall through to the default.
        String json = prefs.getString("filter", "");
        Gson gson = new Gson();
        WallpaperFilter filter=null;
        try{
            filter =gson.fromJson(json,WallpaperFilter.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        if(filter==null){
            // The default is type 0 with every tag from tags selected, so nothing is filtered out.
            // The contains check keeps each tag only once.
            filter=new WallpaperFilter(0,new ArrayList<>());
            for (String tag : tags) {
                if(!filter.getTags().contains(tag)){
                    filter.getTags().add(tag);
                }
            }
        }
        return filter;

    }
    /**
     * The full parsed catalogue. It is set in onViewCreated and filtered by updateList without
     * being changed.
     */
    private ArrayList<Wallpaper> wallpapers;
    /**
     * These tags seed the default filter and become one checkbox each in the filter dialog.
     */
    private final String[] tags = new String[]{
            "Abstract", "Animal", "Architecture", "Art", "Autumn", "Background", "Beach", "Car", "City", "Color", "Cloud", "Film", "Flower", "Forest", "Gradient", "Mesh", "Light", "Live", "Motion", "Neon", "Nature", "Night", "Ocean", "Place", "Pattern", "Season", "Sky", "Space", "Spring", "Summer", "Travel", "Universe", "Urban", "Water", "Waterfall", "Winter"
    };
    // Declared after tags: getFilter() reads tags during field initialization
    private WallpaperFilter filter=getFilter();
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The asset is parsed once per view creation, and later filter changes only refilter this
        // list.
        wallpapers = getWallpapers();
        updateList();
        v.findViewById(R.id.bt_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.mRequestObject = PermissionUtil.with(activity).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).onAllGranted(new Func() {
                    @Override
                    protected void call() {
                        InterAds.showAdsBreak(activity, new Callback() {
                            @Override
                            public void callback() {
                                // Opens the downloaded list through add() only after the
                                // permissions are granted and the ad break ends.
                                add(activity,WallpaperDownloadedFragment.newInstance());
                            }
                        });
                    }
                }).ask(12);

            }
        });
        v.findViewById(R.id.bt_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilter();
            }
        });
        v.findViewById(R.id.bt_more).setOnClickListener(anchor -> {
            PopupMenu popup = new PopupMenu(activity, anchor);
            popup.getMenu().add("Clear disk cache");
            popup.setOnMenuItemClickListener(item -> {
                Glide.get(activity).clearMemory();
                // Memory cache clearing runs on the calling thread, but disk cache clearing runs
                // on a new thread, because Glide does not allow clearing the disk cache on the
                // main thread.
                new Thread(() -> Glide.get(activity).clearDiskCache()).start();
                return false;
            });
            popup.show();
        });
    }

    private void showFilter() {
        Gson gson = new Gson();
        // A JSON round trip makes a deep copy, so checkbox and radio changes do not touch the live
        // filter. Closing the dialog discards them.
        WallpaperFilter filterTemp = gson.fromJson(gson.toJson(filter), WallpaperFilter.class);
        Dialog dialog = new Dialog(activity, R.style.Dialog95);
        dialog.setContentView(R.layout.dialog_wallpaper_filter);
        dialog.findViewById(R.id.bt_close).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The live filter is replaced before updateList reads it, and then it is saved.
                filter=filterTemp;
                updateList();
                setFilter(filterTemp);
            }
        });
        RadioButton rd_all = dialog.findViewById(R.id.rd_0);
        RadioButton rd_static = dialog.findViewById(R.id.rd_1);
        RadioButton rd_dynamic = dialog.findViewById(R.id.rd_2);
        // Type 0 shows all wallpapers, 1 shows static ones and 2 shows dynamic ones, matching the
        // checks in updateList.
        rd_all.setChecked(filterTemp.getType() == 0);
        rd_static.setChecked(filterTemp.getType() == 1);
        rd_dynamic.setChecked(filterTemp.getType() == 2);
        // These radio buttons are not grouped by the code, so each listener unchecks the other two
        // to keep only one selected.
        rd_all.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                filterTemp.setType(0);
                rd_static.setChecked(false);
                rd_dynamic.setChecked(false);
            }
        });
        rd_static.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                filterTemp.setType(1);
                rd_all.setChecked(false);
                rd_dynamic.setChecked(false);
            }
        });
        rd_dynamic.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                filterTemp.setType(2);
                rd_all.setChecked(false);
                rd_static.setChecked(false);
            }
        });

        // Gives every tag checkbox 5dp of padding on all sides.
        int p=(int)UiUtils.dpToPx(5);
        FlexboxLayout fl_rd_group=dialog.findViewById(R.id.fl_rd_group);
        for (int i = 0; i <tags.length ; i++) {
            CheckBox cbTag=new CheckBox(activity);
            cbTag.setLayoutParams(new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            cbTag.setPadding(p,p,p,p);
            fl_rd_group.addView(cbTag);
            cbTag.setText(tags[i]);
            // Checkboxes start from the copy's tags, so the dialog opens showing the current
            // selection.
            cbTag.setChecked(filterTemp.getTags().contains(tags[i]));
            int finalI = i;
            // The listener changes the copy's tag list only when the checked state changes.
            cbTag.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if(isChecked){
                    filterTemp.getTags().add(tags[finalI]);
                }else{
                    filterTemp.getTags().remove(tags[finalI]);
                }
            });
        }

        dialog.show();
    }

    private void updateList() {
        ArrayList<Wallpaper> res = new ArrayList<>();
        for (Wallpaper wall : this.wallpapers) {
            boolean isTag = false;
            // Type 1 rejects "dynamic" wallpapers and type 2 rejects "static" ones. For example,
            // with type 1 a "dynamic" wallpaper gets isType false, while with type 0 every
            // wallpaper passes.
            boolean isType = filter.getType() != 1 || !wall.getType().equals("dynamic");

            if (filter.getType() == 2 && wall.getType().equals("static")) {
                isType = false;
            }

            // A wallpaper needs at least one tag that the filter selects, so a filter with no tags
            // selected shows an empty grid.
            for (String tag : wall.getTag()) {
                if (filter.getTags().contains(tag)) {
                    isTag = true;
                    break;
                }
            }

            if (isType && isTag) {
                res.add(wall);
            }
        }
        // Each call sets a new layout manager and a new adapter over the filtered list.
        RecyclerView rcv = view.findViewById(R.id.rcv_wallpaper);
        rcv.setLayoutManager(new GridLayoutManager(activity, 3));
        rcv.setAdapter(new WallpaperAdapter(activity, res) {
            @Override
            public void OnItemClick(int position, Wallpaper wallpaper) {
                activity.mRequestObject = PermissionUtil.with(activity).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).onAllGranted(new Func() {
                    @Override
                    protected void call() {
                        InterAds.showAdsBreak(activity, new Callback() {
                            @Override
                            public void callback() {
                                WallpaperPreviewActivity.start(activity, wallpaper);
                            }
                        });
                    }
                }).ask(12);
            }
        });
    }

    public String loadJSONFromAsset() {
        String json = null;
        try {
            // The buffer is sized from available() and filled by one read. The bytes are decoded
            // as UTF-8, and any IOException returns null.
            InputStream is = getActivity().getAssets().open("wallpaper.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    private ArrayList<Wallpaper> getWallpapers() {
        ArrayList<Wallpaper> res = new ArrayList<>();
        String text = loadJSONFromAsset();
        try {
            // Each entry needs filename, type, a tag array, reward_ads and from_internet. A
            // missing or mistyped key throws JSONException, which ends parsing and returns the
            // wallpapers already read.
            JSONArray jsonArray = new JSONArray(text);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String filename = object.getString("filename");
                String type = object.getString("type");
                JSONArray jsonTags = object.getJSONArray("tag");
                // This local array hides the tags field inside the loop.
                String[] tags = new String[jsonTags.length()];

                for (int j = 0; j < jsonTags.length(); j++) {
                    tags[j] = jsonTags.getString(j);
                }

                int rewardAds = object.getInt("reward_ads");
                int fromInternet = object.getInt("from_internet");
                res.add(new Wallpaper(filename, type, tags, rewardAds, fromInternet));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }
}
