/*
 * Lists family members (HomeUserResult) in item_family_new rows showing the name, the relation
 * type name, a head image loaded through Glide, and a switch reflecting the reminder state. A row
 * click goes to the base class's model. A switch click sends RemoteApi.setRemind with the opposite
 * of the switch's current state. On success, that value is written back into the list entry and
 * the row is rebound, so the switch is redrawn from the stored entry.
 */
package com.ixvonia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnovia.ehome.base.BaseRecyclerAdapter;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.ResponseCallback;
import com.calnovia.ehome.http.HomeUserResult;
import com.calnovia.ehome.http.RemoteApi;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.view.CircleImageView;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.nnccom.opendoor.R;
import com.ixvonia.entity.NewUserBean;
import com.ixvonia.view.SwitchView;

import java.util.List;

public class FamilyAdapterNew extends BaseRecyclerAdapter {
    private LayoutInflater inflater;
    List<HomeUserResult> results;
    /**
     * Supplies getClientUserVillageId for every setRemind request, so it must be non-null before
     * any switch is tapped.
     */
    NewUserBean user;

    public FamilyAdapterNew(Context context, List<HomeUserResult> results, NewUserBean user) {
        super(context);
        this.results = results;
        this.user = user;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder, which reads results directly, is
        // never reached in that case.
        return results == null ? 0 : results.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeUserResult result = results.get(position);
        FamilyViewHolder viewHolder = (FamilyViewHolder) holder;
        viewHolder.bind(result);
        holder.itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                if (model != null) {
                    model.onItemClick(viewHolder, v);
                }

            }
        });
        // A new listener captures this holder, entry and position on every bind, replacing the one
        // left from the holder's previous row.
        viewHolder.switchViewOpenNotify.setOnClickListener(new FamilyToggleListener(viewHolder, result, position));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FamilyViewHolder(inflater.inflate(R.layout.item_family_new, parent, false));
    }

    static class FamilyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.user_img)
        CircleImageView userImg;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.relation_id)
        TextView relationId;
        @Bind(R.id.switchView_open_notify)
        SwitchView switchViewOpenNotify;

        public FamilyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(HomeUserResult self) {
            this.name.setText(self.getName());
            this.relationId.setText(self.getTypeName());
            DrawableTypeRequest<String> request = Glide.with(userImg.getContext()).load(self.getHeadImage());
            // Falls back to default_user_img_new when the head image cannot be loaded.
            request.error(R.drawable.default_user_img_new);
            request.into(userImg);
            // Both states are set explicitly because a recycled holder would otherwise keep the
            // previous row's switch position.
            if (self.isReminded()) {
                switchViewOpenNotify.setOpened(true);
            } else {
                switchViewOpenNotify.setOpened(false);
            }
        }


    }


    private class FamilyToggleListener extends DebouncedClickListener {
        FamilyViewHolder holder;
        HomeUserResult result;
        int position;


        public FamilyToggleListener(FamilyViewHolder holder, HomeUserResult result, int position) {
            this.holder = holder;
            this.result = result;
            this.position = position;
        }

        @Override
        public void onClicks(View v) {
            final String showed;
            // The request asks for the reverse of what the switch shows: an open switch sends "0"
            // and a closed one sends "1".
            if (holder.switchViewOpenNotify.isOpened()) {
                showed = "0";
            } else {
                showed = "1";

            }
            RemoteApi.setRemind(user.getClientUserVillageId(), result.getId(), result.getUserType(), showed, new ReminderCallback(showed));
        }

        private class ReminderCallback extends ResponseCallback<String> {
            final String value;

            public ReminderCallback(String value) {
                this.value = value;
            }

            @Override
            public void onSuccess(BaseResponse<String> response) {
                // Uses the position captured at bind time; that entry takes the sent value, and
                // notifyItemChanged rebinds the row so the switch is redrawn from it.
                results.get(position).setIsRemind(value);
                if (value.equals("0")) {
                    // The toast text differs for "0", which turned the reminder off, and "1",
                    // which turned it on.
                    Toast.makeText(context, "取消提醒成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "设置提醒成功", Toast.LENGTH_SHORT).show();
                }
                notifyItemChanged(position);

            }
        }
    }

}
