/*
 * Shows a paged list of payment records in a RecyclerView, with one footer row after the last
 * record that says whether more pages are loading. setList replaces the records, addRecords
 * appends a page and setHaveMore sets the footer state, while the row count, view types and
 * binding all read the same records list. Each record keeps its expanded or collapsed detail state
 * in its visibility field, so a recycled row shows the right state when it is bound again.
 */
package com.calnovia.ehome.listadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnovia.ehome.adapter.refresh.RefreshFooterHolder;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.property.listadapter.holder.PayRecordHolder;
import com.calnovia.ehome.utils.DateUtils;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.zpropertyservices.entity.PSPayRecode;
import com.nnccom.opendoor.R;

import java.util.ArrayList;
import java.util.List;

public class PayRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type codes: only the footer position gets TYPE_FOOTER, and onCreateViewHolder treats any
     * type other than TYPE_ITEM as the footer.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 3;

    private LayoutInflater inflater;
    private List<PSPayRecode> records;
    /**
     * Starts true, so the footer shows the loading text until setHaveMore(false) is called.
     */
    private boolean hasMore = true;

    public PayRecordAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.records = new ArrayList<>();
    }

    // One extra row for the loading footer, none at all when the list is empty
    @Override
    public int getItemCount() {
        if (records != null && records.size() > 0) {
            return records.size() + 1;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index records.size(): with 5 records, positions 0 to 4 are records
        // and position 5 is the footer.
        if (position == records.size()) {
            return TYPE_FOOTER;
        }else {
            return TYPE_ITEM;
        }
    }

    public List<PSPayRecode> getList() {
        return records;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
         if (holder instanceof PayRecordHolder) {
            final PayRecordHolder payRecordHolder = ((PayRecordHolder) holder);
            payRecordHolder.timeView.setText(CommonUtils.formatDateTime(records.get(position).addTime));
            // Status "1" shows the completed label, and every other value, null included, shows
            // the cancelled label.
            if ("1".equals(records.get(position).status)) {
                payRecordHolder.statusView.setText("已完成");
            }else {
                payRecordHolder.statusView.setText(" 已取消");
            }

            // Type "1" is a property fee and "3" is rent, and both hide the car row; any other
            // type is treated as a parking fee and shows the car number.
            if ("1".equals(records.get(position).type)) {
                payRecordHolder.typeView.setText("缴物业费");
                payRecordHolder.carLayout.setVisibility(View.GONE);
            }else if ("3".equals(records.get(position).type)) {
                payRecordHolder.typeView.setText("缴房租");
                payRecordHolder.carLayout.setVisibility(View.GONE);
            }else {
                payRecordHolder.typeView.setText("缴停车费");
                payRecordHolder.carLayout.setVisibility(View.VISIBLE);
                payRecordHolder.carNoView.setText(records.get(position).carNo);
            }
            payRecordHolder.priceView.setText(records.get(position).price);
            payRecordHolder.monthView.setText(records.get(position).payMonth);
            // A null or empty order number shows the none label instead of a blank.
            if (!TextUtils.isEmpty(records.get(position).orderNo)) {
                payRecordHolder.orderNoView.setText(records.get(position).orderNo);
            }else {
                payRecordHolder.orderNoView.setText("无");
            }

            // The arrow and the detail section follow the record's stored visibility flag, so both
            // are set on every bind of a reused row.
            payRecordHolder.arrowIcon.setImageResource(records.get(position).visibility ? R.mipmap.ps_p_left : R.mipmap.ps_p_down);
            payRecordHolder.detailLayout.setVisibility(records.get(position).visibility ? View.VISIBLE : View.GONE);
            // Toggles the detail section of the record
            payRecordHolder.headerLayout.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View v) {
                    // Flips the flag on the record and updates this holder's views directly,
                    // without notifying the adapter.
                    if (records.get(position).visibility) {
                        records.get(position).visibility = false;
                        payRecordHolder.arrowIcon.setImageResource(R.mipmap.ps_p_down);
                        payRecordHolder.detailLayout.setVisibility(View.GONE);
                    }else {
                        records.get(position).visibility = true;
                        payRecordHolder.arrowIcon.setImageResource(R.mipmap.ps_p_left);
                        payRecordHolder.detailLayout.setVisibility(View.VISIBLE);
                    }
                }
            });

        }else {
                RefreshFooterHolder refreshHolder = (RefreshFooterHolder) holder;
                // While more pages may come, the footer shows a spinner and loading text; once
                // hasMore is false, it hides the spinner and shows the all-loaded text.
                if (hasMore) {
                    refreshHolder.progressView.setVisibility(View.VISIBLE);
                    refreshHolder.statusView.setText("加载中...");
                }else {
                    refreshHolder.progressView.setVisibility(View.GONE);
                    refreshHolder.statusView.setText("加载完啦...");
                }
            }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new PayRecordHolder(inflater.inflate(R.layout.item_ps_pay_recode, parent, false));
        }else {
            View view = inflater.inflate(R.layout.foot_refresh, parent, false);
            return new RefreshFooterHolder(view);
        }
    }

    /**
     * Only stores the flag; the footer text changes the next time the footer row is bound.
     */
    public void setHaveMore(boolean haveMore) {
        hasMore = haveMore;
    }

    public void setList(List<PSPayRecode> records) {
        // Clearing the old list before replacing it also empties any list a caller got earlier
        // from getList, unless that is the list passed in now.
        if (this.records != null && this.records != records) {
            this.records.clear();
        }
        this.records = records;
        notifyDataSetChanged();
    }

    public void addRecords(List<PSPayRecode> list) {
         if (records != null) {
             records.addAll(list);
             // The inserted range starts at the old size: with 10 records and 5 new ones the size
             // becomes 15, rows 10 to 14 are reported as inserted, and the footer moves to 15.
             this.notifyItemRangeInserted(records.size()-list.size(), list.size());
         }
    }
}
