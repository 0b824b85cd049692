/*
 * Shows MyMessageBo messages in item_user_message_new rows with title, content and time text, plus
 * a red dot marking unread messages. Each row click is passed to the base class's model with the
 * holder and the clicked view when a model is present. The messages list is read without a null
 * check, so it must be non-null.
 */
package com.ixvonia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnovia.ehome.base.BaseRecyclerAdapter;
import com.calnovia.ehome.entity.MyMessageBo;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.nnccom.opendoor.R;

import java.util.List;

public class MessageNewAdapter extends BaseRecyclerAdapter {

    private List<MyMessageBo> messages;


    public MessageNewAdapter(Context context, List<MyMessageBo> messages) {
        super(context);
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        // The list's size is the row count; messages must be non-null here.
        return messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MessageHolder messageHolder = (MessageHolder) holder;
        messageHolder.bind(messages.get(position));
        holder.itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                if (model != null) {
                    // model is checked when the click happens, so a model set after binding still
                    // receives clicks from rows already shown.
                    model.onItemClick(holder, v);
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(context).inflate(R.layout.item_user_message_new, parent, false));
    }

    public class MessageHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.user_img)
        ImageView userImg;
        @Bind(R.id.iv_red_point)
        ImageView ivRedPoint;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_content)
        TextView tvContent;

        public MessageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(MyMessageBo messageBo) {
            tvTitle.setText(messageBo.getTitle());
            tvContent.setText(messageBo.getContent());
            tvTime.setText(messageBo.getTime());

            // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows share the
            // same layout; both states are set because holders are recycled.
            if(messageBo.isRead()){
                ivRedPoint.setVisibility(View.INVISIBLE);
            }else{
                ivRedPoint.setVisibility(View.VISIBLE);
            }
        }
    }
}
