/*
 * Lists SmartDeviceBo entries by name and device id, each with the same arrow image, and passes
 * row taps by index to a LocationFamilyinf. setList replaces the data. getList exposes the list
 * itself, so a caller can map the reported index back to its entry.
 */
package com.calnovia.ehome.zlocation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.view.ArrowDrawable;
import com.calnovia.ehome.zlocation.entity.SmartDeviceBo;
import com.calnovia.ehome.zlocation.viewHolder.LocationFamilyViewHolder;
import com.nnccom.opendoor.R;

import java.util.ArrayList;
import java.util.List;

public class LocationFamilyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<SmartDeviceBo> list;
    /**
     * A single ArrowDrawable, built once in the constructor, is set on every row's arrow image.
     */
    private ArrowDrawable arrowDrawable;

    public LocationFamilyAdapter(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(context);
        list = new ArrayList<>();
        arrowDrawable = new ArrowDrawable(context, R.color.black_overlay, 2);
    }

    @Override
    public int getItemCount() {
        // A null list from setList counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LocationFamilyViewHolder viewHolder = (LocationFamilyViewHolder) holder;
        viewHolder.nameTv.setText(list.get(position).name);
        viewHolder.deviceTv.setText(list.get(position).deviceId);

        viewHolder.arrowImg.setImageDrawable(arrowDrawable);
        viewHolder.rootLay.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View view) {
                if (locationFamilyinf != null) {
                    // The index is the position captured at bind time, which the caller can look
                    // up in getList.
                    locationFamilyinf.click(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LocationFamilyViewHolder(inflater.inflate(R.layout.item_location_family, parent, false));
    }


    public void setList(List<SmartDeviceBo> list) {
        this.list.clear();
        // The old list object is emptied before the new reference is stored.
        this.list = list;
        notifyDataSetChanged();
    }

    private LocationFamilyinf locationFamilyinf;

    public void setLocationFamilyinf(LocationFamilyinf locationFamilyinf) {
        this.locationFamilyinf = locationFamilyinf;
    }

    public interface LocationFamilyinf {
        void click(int position);
    }

    public List<SmartDeviceBo> getList() {
        // Returns the adapter's own list, not a copy, so changes made through it show on the next
        // refresh.
        return list;
    }
}
