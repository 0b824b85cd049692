/*
 * Wraps the library wheel. setItems turns each provider's label into a text adapter, and setOffset
 * sets how many rows surround the centre. Each change the wheel reports reaches the listener
 * shifted by the offset, and setSeletion mutes the listener while it moves the wheel.
 */
package com.calnovia.ehome.view;

import android.content.Context;
import android.util.AttributeSet;

import com.calnovia.ehome.lib.wheelview.OnWheelChangedListener;
import com.calnovia.ehome.lib.wheelview.WheelTextAdapter;
import com.calnovia.ehome.listener.TextProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel of labels. Its positions count offset empty rows before the labels, so a selection
 * reported as offset + i is the label i.
 */
public class WheelView extends com.calnovia.ehome.lib.wheelview.WheelView {
    private int offset;
    private OnWheelViewListener listener;

    public interface OnWheelViewListener {
        void onItemSelected(int selectedIndex);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(com.calnovia.ehome.lib.wheelview.WheelView wheel, int oldValue, int newValue) {
                if (listener != null) {
                    // With offset 2, a wheel value of 3 is reported as 5.
                    listener.onItemSelected(newValue + offset);
                }
            }
        });
    }

    public void setOffset(int offset) {
        this.offset = offset;
        // Offset 2 shows five rows, the centre one with two above and two below.
        setVisibleItems(offset * 2 + 1);
    }

    public void setItems(List<? extends TextProvider> items) {
        // The labels are copied when set, so later changes to the items list are not shown until
        // setItems is called again.
        final List<String> labels = new ArrayList<>();
        for (TextProvider item : items) {
            labels.add(item.getLabel());
        }
        setViewAdapter(new WheelTextAdapter(getContext(), 0, 0, 0, 20, 16) {
            @Override
            public int getItemsCount() {
                return labels.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return labels.get(index);
            }
        });
    }

    /** Shows the label at index as selected, without telling the listener. */
    public void setSeletion(int index) {
        OnWheelViewListener saved = listener;
        listener = null;
        setCurrentItem(index);
        // Putting the saved listener back right after means only changes reported during the
        // setCurrentItem call are muted.
        listener = saved;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }
}
