/*
 * Lets the user pick one BBSTopic from a wheel and hands it to a listener on confirm. Callers set
 * the list, the start index and the listener before showing. onCreate then clamps the index,
 * builds a TopicAdapter over the list and wires the wheel and the buttons. Both wheel listeners
 * keep selectedIndex in step with the wheel and call updateItemStyles, so the centred row is drawn
 * large and bold and the rest small and italic. Confirm reads topics.get(selectedIndex) from the
 * dialog's own list, which is the one the adapter shows as long as setTopics is not called after
 * onCreate.
 */
package com.calnovia.ehome.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnovia.ehome.lib.wheelview.OnWheelChangedListener;
import com.calnovia.ehome.lib.wheelview.OnWheelScrollListener;
import com.calnovia.ehome.lib.wheelview.WheelView;
import com.calnovia.ehome.lib.wheelview.WheelTextAdapter;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.ColorUtils;
import com.calnovia.ehome.zbbs.entity.BBSTopic;
import com.nnccom.opendoor.R;

import java.util.ArrayList;
import java.util.List;

public class TopicPickerDialog extends Dialog {
    private Context context;
    private WheelView wheelView;
    private List<BBSTopic> topics;
    private TopicAdapter adapter;
    /**
     * Starts at the second entry, or the first when the list is shorter. onCreate reads this once,
     * so callers must call setSelectedIndex before the dialog is first shown.
     */
    private int selectedIndex=1;

    public TopicPickerDialog(Context context) {
        super(context, R.style.ShareDialog);
        this.context = context;
        topics = new ArrayList<>();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_topic);

        wheelView = (WheelView) findViewById(R.id.community_name_wheelview);
        cancelButton = (TextView) findViewById(R.id.btn_myinfo_cancel);
        confirmButton = (TextView) findViewById(R.id.btn_myinfo_sure);
        // An index past the end falls back to the first topic; for example, the default of 1 with
        // a one-topic list becomes 0.
        if (selectedIndex >= topics.size()) {
            selectedIndex = 0;
        }
        // The 24 and 14 passed here match the sizes updateItemStyles applies to the selected row
        // and to the other rows, so the first frame and later restyling agree.
        adapter = new TopicAdapter(context, topics, selectedIndex, 24, 14);
        adapter.setTextColors(R.color.black_color, R.color.black_overlay);
        // The visible item count equals the topic count, so the wheel shows every topic at once.
        wheelView.setVisibleItems(topics.size());
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(selectedIndex);
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Runs on each step of the wheel, so the highlight follows the row passing the
                // centre; the finished-scroll listener below repeats the same work once movement
                // stops.
                String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
                selectedIndex = wheel.getCurrentItem();
                updateItemStyles(currentText, adapter);
            }
        });
        wheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
                selectedIndex = wheel.getCurrentItem();
                updateItemStyles(currentText, adapter);
            }
        });


        cancelButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                if (listener != null) {
                    // Passes the element at the last index the wheel reported, and the dialog then
                    // closes whether or not a listener is set.
                    listener.onTopicSelected(topics.get(selectedIndex));
                }
                dismiss();
            }
        });
    }

    /**
     * Only the dialog's field is replaced; the adapter keeps the list it was given in onCreate.
     */
    public void setTopics(List<BBSTopic> topics) {
        this.topics = topics;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    private class TopicAdapter extends WheelTextAdapter {

        List<BBSTopic> topics;

        protected TopicAdapter(Context context, List<BBSTopic> topics, int currentItem, int maxsize, int minsize) {
            super(context, R.layout.dialog_community_item, 0, currentItem, maxsize, minsize);
            this.topics = topics;
            setItemTextResource(R.id.door_name);
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Appending an empty string turns a null name into the text "null" instead of
            // returning null.
            return topics.get(index).name + "";
        }

        @Override
        public int getItemsCount() {
            return topics == null ? 0 : topics.size();
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            View view = super.getItem(index, convertView, parent);
            return view;
        }

    }

    /**
     * Rows are matched by their displayed text, not by index, so two topics with the same name are
     * both highlighted. Each item view is cast to TextView, so the adapter's item views must be
     * TextViews. A null view list is treated as empty.
     */
    public void updateItemStyles(String currentText, TopicAdapter adapter) {
        ArrayList<View> visibleViews = adapter.getItemViews();
        int numView = visibleViews == null ? 0 : visibleViews.size();

        for (int i = 0; i < numView; i++) {
            TextView textview = (TextView) visibleViews.get(i);
            String name = textview.getText().toString();
            if (currentText.equals(name)) {
                textview.setTextSize(24);
                textview.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                textview.setTextColor(ColorUtils.getColor(context, R.color.black_color));
            } else {
                textview.setTextSize(14);
                textview.setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC);
                textview.setTextColor(ColorUtils.getColor(context, R.color.black_overlay));
            }
        }
    }


    public interface OnTopicSelectedListener {
        void onTopicSelected(BBSTopic topic);
    }

    public void setOnTopicSelectedListener(OnTopicSelectedListener listener) {
        this.listener = listener;
    }

    private OnTopicSelectedListener listener;

    private TextView cancelButton, confirmButton;
}
