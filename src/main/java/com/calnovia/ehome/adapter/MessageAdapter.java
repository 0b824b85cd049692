package com.calnovia.ehome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnovia.ehome.base.BaseRecyclerAdapter;
import com.calnovia.ehome.entity.MyMessageBo;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.view.CircleImageView;
import com.nnccom.opendoor.R;

import java.util.List;

/**
 * Lists user messages. Each row gets a title and icon chosen by the message type, and a red dot
 * while the message is unread.
 */
public class MessageAdapter extends BaseRecyclerAdapter {

    private List<MyMessageBo> messages;

    public MessageAdapter(Context context, List<MyMessageBo> messages) {
        super(context);
        // The list is kept by reference, so changes the caller makes later show up only after a
        // notify call.
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageHolder viewHolder = (MessageHolder) holder;
        viewHolder.bindMessage(messages.get(position));
        // A new listener replaces the one from the row's previous binding, so a reused row never
        // reports clicks for its old message.
        viewHolder.itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View view) {
                // Clicks are forwarded only once a model has been set. The holder is passed rather
                // than the position.
                if (model != null) {
                    model.onItemClick(holder, view);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_message, parent, false);
        return new MessageHolder(view);
    }


    public class MessageHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.user_img)
        CircleImageView userImg;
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


        void bindMessage(MyMessageBo messageBo) {
            tvContent.setText(messageBo.getContent());
            tvTime.setText(messageBo.getTime());
            // Types "2", "3" and "4" share the payment icon and differ only in their title.
            if (messageBo.getType().equals("1")) {
                tvTitle.setText("系统通知");
                userImg.setImageResource(R.drawable.icon_msg_system);
            } else if (messageBo.getType().equals("2")) {
                tvTitle.setText("物业缴费");
                userImg.setImageResource(R.drawable.icon_msg_pay);
            } else if (messageBo.getType().equals("3")) {
                tvTitle.setText("停车缴费");
                userImg.setImageResource(R.drawable.icon_msg_pay);
            } else if (messageBo.getType().equals("4")) {
                tvTitle.setText("房租缴费");
                userImg.setImageResource(R.drawable.icon_msg_pay);
            } else if (messageBo.getType().equals("")) {
                tvTitle.setText("通知");
                userImg.setImageResource(R.drawable.icon_msg_system);
            }

            // unread messages show a red dot next to the title
            if (messageBo.isRead()) {
                // The dot must be cleared explicitly because rows are reused; otherwise a read
                // message would keep the dot of an earlier unread one.
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_red, 0);
            }
        }
    }
}
