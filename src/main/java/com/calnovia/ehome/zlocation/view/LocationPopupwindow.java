/*
 * Popup that lists SmartDeviceBo entries as "userName—name" rows, separated by a divider. The
 * caller sets the listener and the list; PopAdapter reads the outer list field at bind time.
 * Tapping a row reports its index through LocationPopInf, records it as nowPosition, rebinds the
 * rows and closes the popup.
 */
package com.calnovia.ehome.zlocation.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.FullyLinearLayoutManager;
import com.calnovia.ehome.zlocation.entity.SmartDeviceBo;
import com.nnccom.opendoor.R;

import java.util.ArrayList;
import java.util.List;

public class LocationPopupwindow extends PopupWindow {
    private Context context;
    private View view;
    private List<SmartDeviceBo> list;
    private RecyclerView recyclerView;
    private FullyLinearLayoutManager linearLayoutManager;
    private PopAdapter popAdapter;
    private int nowPosition;
    /**
     * Must be set before any row is tapped, because the click handler calls it without a null
     * check.
     */
    private LocationPopInf locationPopInf;

    public LocationPopupwindow(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; the window size comes from setWidth and setHeight below.
        view = inflater.inflate(R.layout.popupwindow_location_device_selector, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A colour value of zero is fully transparent.
        ColorDrawable dw = new ColorDrawable(0x0000000);
        setBackgroundDrawable(dw);
        // Starts empty, so no rows appear until setList is called.
        list = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        linearLayoutManager = new FullyLinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        popAdapter = new PopAdapter();
        recyclerView.setAdapter(popAdapter);
    }

    /**
     * The previous list object is emptied in place unless it is passed again, so a different list
     * passed earlier is cleared as well.
     * The new list is kept by reference.
     */
    public void setList(List<SmartDeviceBo> list) {
        // This compares references, not contents, so a new list with the same items still clears
        // the old one.
        if (this.list != list) {
            this.list.clear();
        }
        this.list = list;
        popAdapter.setList();
    }

    public void setLocationPopInf(LocationPopInf locationPopInf) {
        this.locationPopInf = locationPopInf;
    }

    public void setNowPosition(int nowPosition) {
        this.nowPosition = nowPosition;
    }

    private class PopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater;

        public PopAdapter() {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PopViewHolder(inflater.inflate(R.layout.item_location_device, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            PopViewHolder holder1 = (PopViewHolder) holder;
            // For userName "Dad" and name "Tracker" the row shows "Dad—Tracker"; a null userName
            // shows as "null".
            holder1.tv.setText(list.get(position).userName+"—"+list.get(position).name);

            holder1.itemLay.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View v) {
                    // The caller gets the index before the rows rebind and the popup closes.
                    locationPopInf.select(position);
                    nowPosition = position;
                    notifyDataSetChanged();
                    dismiss();
                }
            });

            // With three items, rows 0 and 1 show the divider and row 2 hides it; both branches
            // are needed because views are recycled.
            holder1.line.setVisibility(position==list.size()-1?View.GONE:View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            // A null list shows zero rows.
            return list == null ? 0 : list.size();
        }

        /**
         * Only triggers a rebind; the data comes from the outer list field.
         */
        public void setList() {
            notifyDataSetChanged();
        }

        class PopViewHolder extends RecyclerView.ViewHolder {
            public TextView tv;
            public RelativeLayout itemLay;
            public TextView line;

            public PopViewHolder(View itemView) {
                super(itemView);
                tv = (TextView) itemView.findViewById(R.id.name);
                line = (TextView) itemView.findViewById(R.id.line);
                itemLay = (RelativeLayout) itemView.findViewById(R.id.item_lay);
            }
        }
    }

    /**
     * select receives an index into the list last passed to setList.
     */
    public interface LocationPopInf {
        public void select(int position);
    }
}
