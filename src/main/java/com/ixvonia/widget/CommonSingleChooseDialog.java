/*
 * Presents a bottom-anchored, full-width list from which one entry is picked. The constructor
 * binds the layout and makes the close area dismiss the dialog; showItems then fills the list and
 * sets the title, and a tap on a row dismisses the dialog and hands that row's id and name to the
 * callback from setCallback.
 */
package com.ixvonia.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.widget.callback.ChooseCallback;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnovia.ehome.base.BaseDialog;
import com.nnccom.opendoor.R;
import com.ixvonia.adapter.SingleChoiceAdapter;
import com.ixvonia.entity.MultiItemEntity;

import java.util.List;

import org.xutils.common.util.DensityUtil;

public class CommonSingleChooseDialog extends BaseDialog {

    private SingleChoiceAdapter adapter;
    @Bind(R.id.iv_close)
    ImageView ivClose;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.view_close)
    View viewClose;
    private ChooseCallback callback;
    private Context context;
    /**
     * Every row is full width and 40 dp high; showItems builds this anew on each call.
     */
    private AbsListView.LayoutParams itemLayoutParams;

    public CommonSingleChooseDialog(Context context) {
        super(context, R.style.CommDialog_transparency);
        this.context = context;
        View inputView = mLayoutInflater.inflate(R.layout.dialog_common_single_choose, null);
        ButterKnife.bind(this, inputView);
        this.setContentView(inputView);
        Window dialogWindow = this.getWindow();
        // Window settings are skipped when getWindow returns null.
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setWindowAnimations(R.style.dialog_bottom_Animation);
        }
        // Outside touches do not close the dialog; viewClose or a row tap does.
        this.setCanceledOnTouchOutside(false);
        ivClose.setVisibility(View.VISIBLE);
        viewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Each call replaces the adapter and row listener, so taps always index the latest items list
     * passed in.
     */
    public void showItems(final List<MultiItemEntity> items, String title) {
        itemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(40));
        adapter = new SingleChoiceAdapter(context, items, itemLayoutParams);
        tvTitle.setText(title);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no callback a row tap neither dismisses nor reports, so set it before the
                // list can be tapped.
                if(callback != null) {
                    dismiss();
                    // The dialog is dismissed first, then the tapped row's id and name go to
                    // onChoose.
                    callback.onChoose(items.get(position).getId(), items.get(position).getName());
                }
            }
        });
    }

    public void setCallback(ChooseCallback callback) {
        this.callback = callback;
    }
}
