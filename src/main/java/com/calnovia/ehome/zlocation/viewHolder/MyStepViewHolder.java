/*
 * Wraps a row containing a single LineChart from the charting library, looked up by the id chart
 * so the adapter can feed it data.
 */
package com.calnovia.ehome.zlocation.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.nnccom.opendoor.R;

public class MyStepViewHolder extends RecyclerView.ViewHolder {

    public LineChart chart;
    public MyStepViewHolder(View itemView) {
        super(itemView);
        chart = (LineChart) itemView.findViewById(R.id.chart);
    }
}
