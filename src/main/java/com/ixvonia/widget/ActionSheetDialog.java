/*
 * Bottom-anchored dialog that lists text options as tappable rows and reports which one was
 * tapped. The constructor inflates the layout, makes the cancel row dismiss the dialog, and pins
 * the window full-width to the bottom of the screen. populateItems then builds one centered row
 * per string, and each tap hands the row's index and the whole list to the registered listener.
 */
package com.ixvonia.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnovia.ehome.base.BaseDialog;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.listener.ItemClickListener;
import com.nnccom.opendoor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog-底部选项列表
 */
public class ActionSheetDialog extends BaseDialog {

    /**
     * Holds one TextView per option; populateItems empties and refills it.
     */
    private LinearLayout actionLayout;

    /**
     * Mirrors the option strings in display order, so the index passed to the listener is a
     * position in this list.
     */
    private List<String> items = new ArrayList<>();

    private ItemClickListener<String> itemClickListener;

    public ActionSheetDialog(Context context) {
        super(context, R.style.CommDialog_transparency);
        View contentView = mLayoutInflater.inflate(R.layout.dialog_comm_bottom, null);
        actionLayout = contentView.findViewById(R.id.dialog_action_layout);
        // The debounced listener keeps a quick double tap from dismissing twice.
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                dismiss();
            }
        });
        setContentView(contentView);

        // The window can be null before the dialog is attached, so it is only styled when present.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.dialog_bottom_Animation);  //添加动画
        }
    }


    /**
     * 添加条目选项
     */
    public void populateItems(final String[] strings) {
        int height = (int) (mContext.getResources().getDimension(R.dimen.btn_height));
        // Both the list and the layout are cleared first, so calling populateItems again replaces
        // the options instead of appending to them.
        items.clear();
        actionLayout.removeAllViews();
        for (int i = 0; i < strings.length; i++) {
            items.add(strings[i]);
            TextView itemView = new TextView(mContext);
            itemView.setText(strings[i]);
            itemView.setTextColor(mContext.getResources().getColor(R.color.aj_black_666));
            itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            itemView.setGravity(Gravity.CENTER);
            actionLayout.addView(itemView);

            // The row index goes into the view's tag, and the click handler reads it back from the
            // clicked view.
            final int index = i;
            itemView.setTag(index);
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View v) {
                    int index = (int) v.getTag();
                    // Item taps leave the dialog open; dismissing it is up to the listener. With
                    // no listener set, taps do nothing.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(actionLayout, items, index);
                    }
                }
            });
        }
    }

    /**
     * Replaces any earlier listener; passing null silences item taps.
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


}
