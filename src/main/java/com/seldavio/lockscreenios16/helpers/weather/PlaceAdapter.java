/*
 * Binds a replaceable list of Place results into rows. The host subclass supplies OnItemClick and
 * swaps in new results through setPlaces, which redraws every row. A tap looks up the place in
 * whatever list is held when the tap happens.
 */
package com.seldavio.lockscreenios16.helpers.weather;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldavio.lockscreenios16.R;

import java.util.ArrayList;

/**
 * The picker's search results, one row a place (name; state and country). A tap hands the place
 * to OnItemClick.
 */
public abstract class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.ViewHolder> {
    private final Context context;
    private ArrayList<Place> places;

    public PlaceAdapter(Context context, ArrayList<Place> places) {
        this.context = context;
        this.places = places;
    }

    /**
     * The list reference is replaced, not copied or merged. notifyDataSetChanged then rebinds
     * every visible row from the new list.
     */
    public void setPlaces(ArrayList<Place> places) {
        this.places = places;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_place, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Place place = places.get(position);
        holder.tvPlace.setText(place.getName());
        // Empty state gives just the country. Empty country gives just the state. Both present
        // gives, for example, state "Ohio" and country "US" as "Ohio, US".
        holder.tvCountry.setText(TextUtils.isEmpty(place.getState()) ? place.getCountry()
                : TextUtils.isEmpty(place.getCountry()) ? place.getState() : place.getState() + ", " + place.getCountry());
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    public abstract void OnItemClick(Place place);

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvPlace;
        private final TextView tvCountry;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPlace = itemView.findViewById(R.id.tv_place);
            tvCountry = itemView.findViewById(R.id.tv_country);
            // The position is read at tap time, so a row rebound after setPlaces reports the place
            // it now shows.
            itemView.setOnClickListener(v -> OnItemClick(places.get(getAdapterPosition())));
        }
    }
}
