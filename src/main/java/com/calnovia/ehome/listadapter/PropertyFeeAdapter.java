/*
 * Lists fee detail lines, one row per item with its price, content and month, using a single row
 * layout and no click handling. The list stays null until setList is called, and getItemCount
 * reports zero in that case.
 */
package com.calnovia.ehome.listadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calnovia.ehome.property.listadapter.holder.PropertyFeeHolder;
import com.calnovia.ehome.zpropertyservices.entity.PSPDetail;
import com.nnccom.opendoor.R;

import java.util.List;

public class PropertyFeeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<PSPDetail> items;

    public PropertyFeeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PropertyFeeHolder propertyFeeHolder = (PropertyFeeHolder)holder;
        propertyFeeHolder.priceView.setText(items.get(position).price);
        propertyFeeHolder.contentView.setText(items.get(position).content);
        propertyFeeHolder.monthView.setText(items.get(position).payMonth);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PropertyFeeHolder(inflater.inflate(R.layout.item_ps_p, parent, false));
    }

    public void setList(List<PSPDetail> list) {
        // Keeps the caller's list itself rather than a copy, so later changes to it appear only
        // after another notify call.
        this.items = list;
        notifyDataSetChanged();
    }
}
