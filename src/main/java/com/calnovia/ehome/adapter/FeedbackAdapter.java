/*
 * Backs a ListView-style list of text choices for feedback, reusing row views through a holder
 * stored in each view's tag. The adapter only remembers which index is highlighted. Tapping a row
 * reports its position to the OnItemSelectListener, and that listener must call setSelectedIndex
 * for the highlight to move, which redraws all rows in the selected or normal style.
 */
package com.calnovia.ehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.ColorUtils;
import com.nnccom.opendoor.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;
    /**
     * -1 means nothing is highlighted, because no row position ever equals it.
     */
    private int selectedIndex = -1;
    private OnItemSelectListener listener;

    public FeedbackAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<String>();
    }

    @Override
    public int getCount() {
        // setItems stores whatever it is given, null included, so the count falls back to 0
        // instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FeedbackViewHolder viewHolder;

        // A new holder is inflated only when the list offers no recycled view; otherwise the
        // holder saved in the view's tag is reused and rebound.
        if (convertView == null) {
            viewHolder = new FeedbackViewHolder(context, parent);
            convertView = viewHolder.getRoot();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FeedbackViewHolder) convertView.getTag();
        }

        // Text and style are set on every call because a recycled row may still show another
        // position's text or highlight.
        viewHolder.setText(items.get(position));
        if (selectedIndex == position) {
            viewHolder.setTextColor(R.drawable.feedback_shape_selected);
        } else {
            viewHolder.setTextColor(R.drawable.feedback_shape_normal);
        }
        // The listener captures this call's position, so it is replaced each time the row is
        // reused for another position.
        viewHolder.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });

        return convertView;
    }

    public void setOnSelectListener(OnItemSelectListener itemSelectListener) {
        listener = itemSelectListener;
    }

    /**
     * Clears the list currently held, which may be one a caller passed earlier, unless it is list
     * itself, then keeps list by reference without copying it.
     */
    public void setItems(List<String> list) {
        if (this.items != list) {
            this.items.clear();
        }
        this.items = list;
        notifyDataSetChanged();
    }

    public List<String> getItems() {
        return this.items;
    }

    /**
     * Redraws every row, because both the previously highlighted row and the new one have to
     * change.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }


    /**
     * Owns one inflated item_feedback row and fixes black 14sp text when it is created; per-row
     * state is applied later through the setters.
     */
    class FeedbackViewHolder {

        private TextView content;
        private View root;
        private Context context;

        public FeedbackViewHolder(Context context, ViewGroup viewGroup) {
            this.context = context;
            root = LayoutInflater.from(context).inflate(R.layout.item_feedback, viewGroup, false);
            content = (TextView) root.findViewById(com.nnccom.opendoor.R.id.content);
            content.setTextColor(ColorUtils.getColor(context, R.color.black_color));
            content.setTextSize(14f);
        }

        public View getRoot() {
            return root;
        }

        public void setText(String text) {
            content.setText(text);
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            root.setOnClickListener(onClickListener);
        }

        /**
         * Passes a resource id, not a color value, to ColorUtils together with the holder's
         * context and text view.
         */
        public void setTextColor(int color) {
            ColorUtils.setTextColor(this.context, this.content, color);
        }
    }
}
