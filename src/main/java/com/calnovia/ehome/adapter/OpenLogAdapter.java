/*
 * Shows door-open records in a RecyclerView, grouping consecutive records of the same calendar day
 * under one date header. onBindViewHolder hands each record together with its list neighbours to
 * ViewHolder.bindEntry, which compares their days to decide whether the header shows and which
 * rounded or plain background the card gets, so one row's look depends on the rows around it. It
 * then fills name, door, village, time, status and image, and picks the name icon and text colors
 * from success and open type.
 */
package com.calnovia.ehome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnovia.ehome.base.BaseRecyclerAdapter;
import com.calnovia.ehome.entity.result.OpenLogGetEntity;
import com.calnovia.ehome.utils.DateUtils;
import com.nnccom.opendoor.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;
import java.util.List;

public class OpenLogAdapter extends BaseRecyclerAdapter {
    /**
     * The caller's list is kept by reference, not copied, so changes to it must be followed by a
     * notify call so that rows, and their neighbours' grouping, are rebound.
     */
    private List<OpenLogGetEntity> entries;

    public OpenLogAdapter(Context context, List<OpenLogGetEntity> entries) {
        super(context);
        this.entries = entries;
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        OpenLogGetEntity previous = null;
        // The first row has no previous record and the last row no next one; null is passed
        // instead, which bindEntry treats as a different day.
        if (position - 1 >= 0) {
            previous = entries.get(position - 1);
        }

        OpenLogGetEntity next = null;
        if (position + 1 < entries.size()) {
            next = entries.get(position + 1);
        }

        viewHolder.bindEntry(previous, entries.get(position), next);

        // Only the first row hides its top date line; INVISIBLE keeps its space, and the else
        // branch restores it because holders are reused across positions.
        if (position == 0) {
            viewHolder.lineDateTop.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.lineDateTop.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_open_record, parent, false);
        return new ViewHolder(view);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.view_div)
        View viewDiv;
        @Bind(R.id.layout_info)
        View layoutInfo;
        @Bind(R.id.line_date_top)
        View lineDateTop;
        @Bind(R.id.line_date_bottom)
        View lineDateBottom;
        @Bind(R.id.tv_date)
        TextView tvDate;
        @Bind(R.id.layout_date)
        RelativeLayout layoutDate;
        @Bind(R.id.line_record)
        View lineRecord;
        @Bind(R.id.iv_door)
        ImageView ivDoor;
        @Bind(R.id.tv_time_status)
        TextView tvTime;
        @Bind(R.id.tv_status)
        TextView tvStatus;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_door_name)
        TextView tvDoorName;
        @Bind(R.id.tv_village_name)
        TextView tvVillageName;

        ViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);

        }

        @SuppressLint("DefaultLocale")
        void bindEntry(OpenLogGetEntity entry1, OpenLogGetEntity entry2, OpenLogGetEntity entry3) {
            Calendar calendar1 = null;
            Calendar calendar2;
            Calendar calendar3 = null;

            if (entry1 != null) {
                calendar1 = Calendar.getInstance();
                calendar1.setTime(DateUtils.parseDate(entry1.getAddtime()));
            }

            if (entry3 != null) {
                calendar3 = Calendar.getInstance();
                calendar3.setTime(DateUtils.parseDate(entry3.getAddtime()));
            }

            calendar2 = Calendar.getInstance();
            calendar2.setTime(DateUtils.parseDate(entry2.getAddtime()));

            tvName.setText(String.format("%s", entry2.getName()));
            tvDoorName.setText(entry2.getDoorName());
            tvVillageName.setText(entry2.getVillageName());

            if (entry2.getImageItem() != null) {
                ImageLoader.getInstance().displayImage(entry2.getImageItem().getUrl(), ivDoor);
            } else {
                ivDoor.setImageResource(R.mipmap.logo_app);
            }

            // entries of the same day share one date header
            if (isSameDay(calendar1, calendar2)) {
                layoutDate.setVisibility(View.GONE);
                // Example: previous, current and next on days D, D and E: the header is hidden
                // and, since the next is another day, the card gets the bottom-rounded background
                // and no divider, closing the group.
                if (isSameDay(calendar3, calendar2)) {
                    layoutInfo.setBackgroundResource(R.color.white);
                    viewDiv.setVisibility(View.VISIBLE);
                } else {
                    layoutInfo.setBackgroundResource(R.drawable.bg_corner_white_bottom);
                    viewDiv.setVisibility(View.GONE);
                }
            } else {
                // Today is judged against the clock at bind time, so the label only changes when
                // the row is rebound.
                boolean today = false;
                Calendar calendar = Calendar.getInstance();

                if (calendar.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                        && calendar.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
                        && calendar.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH)) {
                    today = true;
                }

                layoutDate.setVisibility(View.VISIBLE);
                // The year appears only when a previous record exists and lies in another year,
                // e.g. previous in year Y+1 and current in year Y; the first row never shows it.
                // Calendar.MONTH is zero-based, hence the +1 in every format.
                if (calendar1 != null && calendar1.get(Calendar.YEAR) != calendar2.get(Calendar.YEAR)) {
                    tvDate.setText(String.format("%d年%d月%d日", calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH) + 1, calendar2.get(Calendar.DAY_OF_MONTH)));
                } else {
                    if (today) {
                        tvDate.setText(String.format("今天（%d月%d日)", calendar2.get(Calendar.MONTH) + 1, calendar2.get(Calendar.DAY_OF_MONTH)));
                    } else {
                        tvDate.setText(String.format("%d月%d日", calendar2.get(Calendar.MONTH) + 1, calendar2.get(Calendar.DAY_OF_MONTH)));
                    }
                }

                // A header row whose next record is another day stands alone, all corners rounded
                // and no divider; otherwise it gets the top-rounded background and a divider,
                // opening the group that later rows continue.
                if (!isSameDay(calendar3, calendar2)) {
                    layoutInfo.setBackgroundResource(R.drawable.bg_corner_white);
                    viewDiv.setVisibility(View.GONE);
                } else {
                    layoutInfo.setBackgroundResource(R.drawable.bg_corner_white_top);
                    viewDiv.setVisibility(View.VISIBLE);
                }
            }

            tvTime.setText(DateUtils.format(calendar2));
            tvStatus.setText(entry2.getStatusDescription());
            // Successful records use the darker color and plain icons, failed ones the lighter
            // color and the _fail icons; the third argument places the icon at the right of the
            // name.
            if (entry2.isSuccess()) {
                // An open type containing the card-swipe text picks the card icon, any other type
                // the mobile icon.
                if (entry2.getOpenType().contains("刷卡开门")) {
                    tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_forms_user_card, 0);
                } else {
                    tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_forms_user_mobile, 0);
                }
                tvName.setTextColor(itemView.getContext().getResources().getColor(R.color.aj_black_333));
                tvStatus.setTextColor(itemView.getContext().getResources().getColor(R.color.aj_black_333));
                tvDoorName.setTextColor(itemView.getContext().getResources().getColor(R.color.aj_black_333));
            } else {
                if (entry2.getOpenType().contains("刷卡开门")) {
                    tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_forms_user_card_fail, 0);
                } else {
                    tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_forms_user_mobile_fail, 0);
                }
                tvName.setTextColor(itemView.getContext().getResources().getColor(R.color.aj_black_999));
                tvStatus.setTextColor(itemView.getContext().getResources().getColor(R.color.aj_black_999));
                tvDoorName.setTextColor(itemView.getContext().getResources().getColor(R.color.aj_black_999));
            }
        }

        /**
         * False whenever calendar1 is null, which is how a missing neighbour counts as another
         * day; calendar2 must be non-null. Only year, month and day are compared, so different
         * times on one day match.
         */
        private boolean isSameDay(Calendar calendar1, Calendar calendar2) {
            return calendar1 != null &&
                    calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                    calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
                    calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
        }
    }
}
