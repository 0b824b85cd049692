/*
 * Shows a bottom-anchored, non-cancelable picker with three wheels for year, month and day. After
 * construction the caller fills each wheel through setWheelItems, whose listeners keep the year,
 * month and day fields current as the wheels move; confirm joins them as year-month-day and passes
 * that text to the OnTimeSelectedListener, and both buttons dismiss. All three wheels need items
 * before confirm, or the unset part appears as the text null.
 */
package com.ixvonia.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.ehome.base.BaseDialog;
import com.calnovia.ehome.listener.TextProvider;
import com.calnovia.ehome.view.WheelView;
import com.nnccom.opendoor.R;

import java.util.ArrayList;
import java.util.List;

public class SelectTimeDialog extends BaseDialog {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.wheelView1)
    WheelView wheelView1;
    @Bind(R.id.wheelView2)
    WheelView wheelView2;
    @Bind(R.id.wheelView3)
    WheelView wheelView3;
    @Bind(R.id.date_layout)
    LinearLayout dateLayout;
    @Bind(R.id.btn_cancel)
    Button btnCancel;
    @Bind(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * Labels of the current selections; each is first set by setWheelItems and then by its wheel's
     * listener.
     */
    private String year, month, day;
    private int yearIndex, monthIndex, dayIndex;
    /**
     * Offset passed to each wheel and subtracted from the indices its listener reports.
     */
    private int offset = 2;

    private OnTimeSelectedListener listener;

    public SelectTimeDialog(Context context, String title) {
        super(context, R.style.CommDialog_transparency);
        View view = mLayoutInflater.inflate(R.layout.dialog_select_time, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        setCancelable(false);

        initDialogContent(title);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // Full width, content height, pinned to the bottom of the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.dialog_bottom_Animation);
        }
    }

    @OnClick({R.id.btn_cancel, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                // Without a listener, confirm just closes the dialog.
                if (listener != null) {
                    listener.onTimeSelected(year + "-" + month + "-" + day);
                }
                dismiss();
                break;
        }
    }

    public void initDialogContent(String titleContent) {
        tvTitle.setText(titleContent);
        // Resets offset before applying it to the wheels, so the listeners' index arithmetic
        // matches the value set here.
        offset = 2;

        wheelView1.setOffset(offset);
        wheelView2.setOffset(offset);
        wheelView3.setOffset(offset);

        // Fresh WRAP_CONTENT LinearLayout params replace each wheel's sizes from the layout file.
        wheelView1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        wheelView2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        wheelView3.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置滑轮列表的内容
     *
     * @param type  滑轮index
     * @param index 默认第几个
     * @param items 内容
     */
    public void setWheelItems(int type, int index, final String[] items) {
        // Each provider captures the array and its own index, so its label reads items[i] when
        // asked; later changes to the array show through.
        List<TextProvider> list = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            final int finalI = i;
            TextProvider textProvider = new TextProvider() {
                @Override
                public String getLabel() {
                    return items[finalI];
                }
            };
            list.add(textProvider);
        }

        // type picks the wheel: 0 year, 1 month, 2 day; any other value builds the list but
        // changes nothing. index seeds the field directly and must lie within items, or list.get
        // throws IndexOutOfBoundsException.
        switch (type) {
            case 0:
                year = list.get(index).getLabel();
                wheelView1.setItems(list);
                wheelView1.setSeletion(index);
                wheelView1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onItemSelected(int selectedIndex) {
                        // The reported index is shifted by offset: with offset 2, selectedIndex 5
                        // reads items[3].
                        yearIndex = selectedIndex - offset;
                        year = items[yearIndex];
                    }
                });

                break;
            case 1:
                month = list.get(index).getLabel();
                wheelView2.setItems(list);
                wheelView2.setSeletion(index);
                wheelView2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onItemSelected(int selectedIndex) {
                        monthIndex = selectedIndex - offset;
                        month = items[monthIndex];
                    }
                });
                break;
            case 2:
                day = list.get(index).getLabel();
                wheelView3.setItems(list);
                wheelView3.setSeletion(index);
                wheelView3.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onItemSelected(int selectedIndex) {
                        dayIndex = selectedIndex - offset;
                        day = items[dayIndex];
                    }
                });
                break;
        }
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTimeSelectedListener {
        void onTimeSelected(String time);
    }
}
