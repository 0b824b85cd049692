/*
 * Lists visitors in a RecyclerView, each row showing a possibly shortened name and a confirm text
 * that opens AddVisitorCodeActivity for that visitor. onBindViewHolder fills the name through
 * ViewHolder.bindVisitor and sets a fresh click listener on every bind, replacing the one left
 * from the holder's previous position.
 */
package com.calnovia.ehome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnovia.ehome.activity.AddVisitorCodeActivity;
import com.calnovia.ehome.base.BaseRecyclerAdapter;
import com.calnovia.ehome.entity.VisitorBo;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.nnccom.opendoor.R;

import java.io.Serializable;
import java.util.List;

public class VisitorAdapter extends BaseRecyclerAdapter {

    private List<VisitorBo> visitors;

    public VisitorAdapter(Context context, List<VisitorBo> visitors) {
        super(context);
        this.visitors = visitors;
    }

    @Override
    public int getItemCount() {
        return visitors.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bindVisitor(visitors.get(position));
        // The listener reads visitors.get(position) with the position captured at this bind, not
        // the holder's current position.
        viewHolder.tvConfirm.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View view) {
                Intent intent = new Intent(context, AddVisitorCodeActivity.class);
                // The visitor travels under the key "commBo"; because of the cast, a VisitorBo
                // that is not Serializable throws ClassCastException when clicked.
                intent.putExtra("commBo", (Serializable) visitors.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_visitor_user, parent, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_confirm)
        TextView tvConfirm;

        ViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }

        void bindVisitor(VisitorBo visitorBo) {
            // names longer than six characters are cut and masked
            if (visitorBo.getName().length() > 6) {
                tvName.setText(visitorBo.getName().substring(0, 6) + "***");
            } else {
                tvName.setText(visitorBo.getName());
            }
        }
    }
}
