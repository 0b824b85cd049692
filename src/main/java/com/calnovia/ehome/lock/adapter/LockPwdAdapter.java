/*
 * Lists lock passwords in a RecyclerView, one row per LockPwdBo showing password, user name and a
 * "start至end" time range. Removing a row takes two steps: tapping a row's delete button only hands
 * its holder to the registered DeleteListener, and the row leaves the list when delete(holder) is
 * called. setList and getList share the list by reference with callers.
 */
package com.calnovia.ehome.lock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.lock.holder.LockPwdViewHolder;
import com.calnovia.ehome.view.ArrowDrawable;
import com.calnovia.ehome.zInteligenceLock.entity.LockPwdBo;
import com.nnccom.opendoor.R;

import java.util.ArrayList;
import java.util.List;

public class LockPwdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<LockPwdBo> pwdList;
    private LayoutInflater inflater;
    private DeleteListener deleteListener;

    public LockPwdAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
        pwdList = new ArrayList<>();
        new ArrowDrawable(context, R.color.black_overlay, 2);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LockPwdViewHolder(inflater.inflate(R.layout.item_lock_pwd, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final LockPwdViewHolder lockHolder = (LockPwdViewHolder) holder;
        // Each text is read from pwdList at the bound position, so the list must be set before
        // binding.
        lockHolder.pwdText.setText(pwdList.get(position).pwd);
        lockHolder.useText.setText(pwdList.get(position).userName);
        String time = pwdList.get(position).startTime;
        String end = pwdList.get(position).endTime;
        lockHolder.timeText.setText(time+"至"+end);
        lockHolder.contentLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {

            }
        });
        // 删除
        lockHolder.deleteButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                // With no listener registered, taps on delete do nothing.
                if (deleteListener != null)
                    deleteListener.delete(holder);
            }
        });

    }

    @Override
    public int getItemCount() {
        return pwdList == null ? 0 : pwdList.size();
    }

    /**
     * Clears the old list before replacing it by reference, unless the same list is passed in,
     * so a different list previously returned by getList ends up empty.
     */
    public void setList(List<LockPwdBo> pwdList) {
        if (this.pwdList != pwdList)
            this.pwdList.clear();
        this.pwdList = pwdList;
        notifyDataSetChanged();
    }

    /**
     * Removes the entry at the holder's current adapter position and animates only that row out.
     */
    public void delete(RecyclerView.ViewHolder holder){
        pwdList.remove(holder.getAdapterPosition());
        notifyItemRemoved(holder.getAdapterPosition());
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Returns the live list, not a copy; changes show after a notify call.
     */
    public List<LockPwdBo> getList() {
        return pwdList;
    }

    public interface DeleteListener {
        void delete(RecyclerView.ViewHolder holder);
    }
}
