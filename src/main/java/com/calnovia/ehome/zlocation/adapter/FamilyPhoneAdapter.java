/*
 * Shows FamilyPhoneBo entries as rows with name, phone, num and an SOS marker, and passes row taps
 * and delete taps to a FamilyPhoneInf set by the caller. The caller supplies data through setList.
 * On a delete callback it can hand the same holder back to delete to drop that row.
 */
package com.calnovia.ehome.zlocation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.zlocation.entity.FamilyPhoneBo;
import com.calnovia.ehome.zlocation.viewHolder.FamilyPhoneViewHolder;
import com.nnccom.opendoor.R;

import java.util.ArrayList;
import java.util.List;

public class FamilyPhoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<FamilyPhoneBo> list;

    public FamilyPhoneAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        list = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, since setList stores whatever reference it is given.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        FamilyPhoneViewHolder viewHolder = (FamilyPhoneViewHolder) holder;
        viewHolder.nameTv.setText(list.get(position).name);
        viewHolder.phoneTv.setText(list.get(position).phone);
        viewHolder.numTv.setText(list.get(position).num);

        // Visibility is set in both branches because a recycled holder keeps the state of the row
        // it showed before.
        if (list.get(position).isSos()) {
            viewHolder.sosTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.sosTv.setVisibility(View.GONE);
        }
        viewHolder.contentLay.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View view) {
                // Reads the holder's current position at click time rather than the bound one, and
                // skips NO_POSITION, which the holder reports while its row is being removed or is
                // not yet laid out.
                int pos = holder.getAdapterPosition();
                if (familyPhoneInf != null && pos != RecyclerView.NO_POSITION) {
                    familyPhoneInf.onclick(list.get(pos));
                }
            }
        });

        viewHolder.deleteTv.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View view) {
                if (familyPhoneInf != null) {
                    // Passes the holder rather than an index, so the listener can hand it to
                    // delete, which works out the position itself.
                    familyPhoneInf.delete(holder);
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FamilyPhoneViewHolder(inflater.inflate(R.layout.item_family_phone, parent, false));
    }


    public void setList(List<FamilyPhoneBo> list) {
        // Empties the previous list object, then keeps the passed reference as the adapter's data.
        this.list.clear();
        this.list = list;
        notifyDataSetChanged();
    }

    private FamilyPhoneInf familyPhoneInf;

    public void setFamilyPhoneInf(FamilyPhoneInf familyPhoneInf) {
        this.familyPhoneInf = familyPhoneInf;
    }

    public interface FamilyPhoneInf {

        void onclick(FamilyPhoneBo data);

        void delete(RecyclerView.ViewHolder holder);
    }


    public void delete(RecyclerView.ViewHolder holder) {
        // The index is read before notifyItemRemoved, so the removal and the notification refer to
        // the same row.
        list.remove(holder.getAdapterPosition());

        notifyItemRemoved(holder.getAdapterPosition());

    }

    public List<FamilyPhoneBo> getList() {
        return list;
    }
}
