/*
 * Shows repair categories as rows with a name and an icon, and passes a tapped row's position to
 * the registered listener. setCategoryIcon maps a category name to its icon and is also called
 * when binding repair records, so both lists show the same icon for a name. A row with an empty
 * name is disabled, and because no name matches, its icon is hidden.
 */
package com.calnovia.ehome.listadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.property.listadapter.holder.RepairCategoryHolder;
import com.calnovia.ehome.zpropertyservices.entity.PSPReapir;
import com.nnccom.opendoor.R;

import java.util.ArrayList;
import java.util.List;

public class RepairCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private OnItemClickListener listener;
    private List<PSPReapir> items;

    public RepairCategoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public List<PSPReapir> getList() {
        return items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RepairCategoryHolder repairCategoryHolder = (RepairCategoryHolder) holder;
        repairCategoryHolder.nameView.setText(items.get(position).name);
        repairCategoryHolder.itemLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                // The position is the one given at bind time, and clicks do nothing until
                // setListener is called.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        // The enabled state is set both ways because holders are reused; otherwise a row last
        // bound with an empty name would stay disabled.
        if (TextUtils.isEmpty(items.get(position).name)) {
            repairCategoryHolder.itemLayout.setEnabled(false);
        }else {
            repairCategoryHolder.itemLayout.setEnabled(true);
        }
        setCategoryIcon(repairCategoryHolder.iconView, items.get(position).name);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RepairCategoryHolder(inflater.inflate(R.layout.item_psppr, parent, false));
    }

    /**
     * Replaces the list and rebinds every row; a null list gives zero rows.
     */
    public void setList(List<PSPReapir> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    // Picks the icon for a repair category name, hides the view for unknown names
    public static void setCategoryIcon(ImageView iconView, String name) {
        // Made visible first because a reused view may have been hidden by an earlier unknown
        // name.
        iconView.setVisibility(View.VISIBLE);
        if (TextUtils.equals(name, "电视机")) {
            iconView.setImageResource(R.mipmap.ps_p_tv);
        }else if (TextUtils.equals(name, "洗衣机")) {
            iconView.setImageResource(R.mipmap.ps_p_washing);
        }else if (TextUtils.equals(name, "空调")) {
            iconView.setImageResource(R.mipmap.ps_p_air_condition);
        }else if (TextUtils.equals(name, "油烟机")) {
            iconView.setImageResource(R.mipmap.ps_p_lb);
        }else if (TextUtils.equals(name, "消毒柜")) {
            iconView.setImageResource(R.mipmap.ps_p_xdg);
        }else if (TextUtils.equals(name, "燃气灶")) {
            iconView.setImageResource(R.mipmap.ps_p_rqz);
        }else if (TextUtils.equals(name, "水龙头")) {
            iconView.setImageResource(R.mipmap.ps_p_slt);
        }else if (TextUtils.equals(name, "热水器")) {
            iconView.setImageResource(R.mipmap.ps_p_rsq);
        }else if (TextUtils.equals(name, "马桶")) {
            iconView.setImageResource(R.mipmap.ps_p_mt);
        }else if (TextUtils.equals(name, "其它")) {
            iconView.setImageResource(R.mipmap.ps_p_other);
        }else if (TextUtils.equals(name, "报修记录")) {
            iconView.setImageResource(R.mipmap.ps_p_jl);
        }else {
            // Only exact matches get an icon, so a null or empty name, or a name with extra
            // spaces, hides it.
            iconView.setVisibility(View.GONE);
        }
    }

}
