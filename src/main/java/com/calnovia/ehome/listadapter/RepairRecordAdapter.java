/*
 * Shows a paged list of repair requests with a trailing footer that reports whether more pages are
 * loading, and passes row taps and cancel taps to a RecordActionListener. Paging works as in the
 * payment record list: setList replaces, addRecords appends and setHaveMore sets the footer text.
 * Each bind derives the cancel button, status text, category label and icon, remark and repair
 * staff line from the record's codes and strings.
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
import com.calnovia.ehome.property.listadapter.holder.RepairRecordHolder;
import com.calnovia.ehome.utils.DateUtils;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.zpropertyservices.entity.PSRepairRecode;
import com.nnccom.opendoor.R;

import java.util.ArrayList;
import java.util.List;

public class RepairRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 3;

    private LayoutInflater inflater;
    private List<PSRepairRecode> records;
    private boolean hasMore = true;
    private RecordActionListener listener;

    public RepairRecordAdapter(Context context) {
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
        // The footer index is records.size(): 3 records give rows 0 to 2, plus the footer at 3.
        if (position == records.size()) {
            return TYPE_FOOTER;
        }else {
            return TYPE_ITEM;
        }
    }

    public List<PSRepairRecode> getList() {
        return records;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
         if (holder instanceof RepairRecordHolder) {
            RepairRecordHolder repairRecordHolder = ((RepairRecordHolder) holder);
            repairRecordHolder.timeView.setText(CommonUtils.formatDateTime(records.get(position).addTime));
            // A row tap passes the bind-time position, and nothing happens while no listener is
            // set.
            repairRecordHolder.itemLayout.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View v) {
                    if (listener != null) {
                        listener.onDetailClick(position);
                    }
                }
            });
            // Status "0" is the waiting state and the only one that shows a cancel button.
            if ("0".equals(records.get(position).status)) {
                repairRecordHolder.cancelButton.setEnabled(true);
                repairRecordHolder.cancelButton.setVisibility(View.VISIBLE);
                repairRecordHolder.cancelButton.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onClicks(View v) {
                        if (listener != null) {
                            listener.onCancelClick(position);
                        }
                    }
                });
                repairRecordHolder.statusView.setText("正在等待维修...");
            }else {
                // Disabled as well as hidden because a reused row may still carry the cancel
                // listener from a waiting record; INVISIBLE keeps its space, so the row layout
                // does not shift.
                repairRecordHolder.cancelButton.setEnabled(false);
                repairRecordHolder.cancelButton.setVisibility(View.INVISIBLE);
                // Status "1" shows completed, and any other value except "0", null included, shows
                // expired.
                if ("1".equals(records.get(position).status)) {
                    repairRecordHolder.statusView.setText("已完成");
                }else {
                    repairRecordHolder.statusView.setText("已过期");
                }
            }
            // Style "1" is a public repair with a fixed label and icon; other styles show the
            // category name and its icon from setCategoryIcon, which hides the icon for a name it
            // does not know.
            if ("1".equals(records.get(position).style)) {
                repairRecordHolder.categoryView.setText("公共报修");
                repairRecordHolder.iconView.setImageResource(R.mipmap.ps_public_repair);
            }else {
                repairRecordHolder.categoryView.setText(records.get(position).category);
                RepairCategoryAdapter.setCategoryIcon(repairRecordHolder.iconView, records.get(position).category);
            }

            repairRecordHolder.typeView.setText(records.get(position).type);

            // A null or empty remark shows the remark prefix followed by the none text.
            if (TextUtils.isEmpty(records.get(position).content)) {
                repairRecordHolder.remarkView.setText("备注:无");
            }else {
                repairRecordHolder.remarkView.setText("备注:"+records.get(position).content);
            }

            // The staff line is shown only when a repair person is named, and is removed from the
            // layout otherwise.
            if (!TextUtils.isEmpty(records.get(position).serviceUser)) {
                repairRecordHolder.serviceUserView.setVisibility(View.VISIBLE);
                repairRecordHolder.serviceUserView.setText("维修人员"+records.get(position).serviceUser);
            }else {
                repairRecordHolder.serviceUserView.setVisibility(View.GONE);
            }
        }else {
                RefreshFooterHolder refreshHolder = (RefreshFooterHolder) holder;
                // The footer shows a spinner and loading text while hasMore is true, and the
                // all-loaded text without the spinner otherwise.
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
            return new RepairRecordHolder(inflater.inflate(R.layout.item_ps_repair_recode, parent, false));
        }else {
            View view = inflater.inflate(R.layout.foot_refresh, parent, false);
            return new RefreshFooterHolder(view);
        }
    }

    /**
     * Only stores the flag; the footer shows the new state when it is next bound.
     */
    public void setHaveMore(boolean haveMore) {
        hasMore = haveMore;
    }

    public void setList(List<PSRepairRecode> records) {
        // Clearing the old list before replacing it also empties any list a caller got earlier
        // from getList, unless that is the list passed in now.
        if (this.records != null && this.records != records) {
            this.records.clear();
        }
        this.records = records;
        notifyDataSetChanged();
    }

    public void addRecords(List<PSRepairRecode> list) {
         if (records != null) {
             records.addAll(list);
             // Reports the appended range: 8 records plus 4 new ones give a size of 12, and rows 8
             // to 11 are reported as inserted.
             this.notifyItemRangeInserted(records.size()-list.size(), list.size());
         }
    }

    public void setListener(RecordActionListener listener) {
        this.listener = listener;
    }

    public interface RecordActionListener {
        void onDetailClick(int position);
        void onCancelClick(int position);
    }
}
