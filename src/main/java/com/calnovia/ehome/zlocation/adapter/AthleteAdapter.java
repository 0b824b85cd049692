/*
 * RecyclerView adapter that mixes three row kinds, chosen by each RankingInfoBo's type: 1 is a
 * summary card with rank, steps and distance, 2 is a line chart of step history, and 3 is a
 * leaderboard row. getItemViewType passes the type to onCreateViewHolder, which inflates the
 * matching holder. onBindViewHolder then dispatches on the holder class and passes either
 * mRankingBo or mList. For the chart, bindMyStepViewHolder calls initData to configure the axes,
 * makeLineData to build reversed points and labels, and setChartStyle to attach the data and
 * animate. Clicks on the summary card's ranking view go to the AtheleteInf registered through
 * setAtheleteInf.
 */
package com.calnovia.ehome.zlocation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.DensityUtils;
import com.calnovia.ehome.zlocation.entity.RankingBo;
import com.calnovia.ehome.zlocation.entity.RankingInfoBo;
import com.calnovia.ehome.zlocation.viewHolder.MySportViewHolder;
import com.calnovia.ehome.zlocation.viewHolder.MyStepViewHolder;
import com.calnovia.ehome.zlocation.viewHolder.RankingViewHolder;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.nnccom.opendoor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AthleteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = AthleteAdapter.class.getSimpleName();
    /**
     * Label given to the single data set. The legend that would show it is disabled in
     * setChartStyle.
     */
    private final String DATA_SET_LABEL = "";
    private List<RankingInfoBo> list;
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * Receives clicks from the summary card. It must be set before a type-1 row's ranking view is
     * tapped, because the click handler calls it directly.
     */
    private AtheleteInf mAtheleteInf;

    public AthleteAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = new ArrayList<>();
        imageLoader = ImageLoader.getInstance();
        // Images are cached on disk only and decoded as RGB_565, which uses 2 bytes per pixel
        // instead of 4. The logo stands in while an image loads, when the URI is empty, and when
        // loading fails.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.logo) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.logo)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.logo)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .cacheInMemory(false)//设置下载的图片是否缓存在内存中
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .build();
    }

    public void setAtheleteInf(AtheleteInf inf) {
        this.mAtheleteInf = inf;
    }

    @Override
    public int getItemViewType(int position) {
        // The type value also selects the layout in onCreateViewHolder, so only 1, 2 and 3 get a
        // holder.
        return list.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1: sport summary, 2: step chart, 3: ranking row
        if (viewType == 1) {
            return new MySportViewHolder(inflater.inflate(R.layout.item_athlete_sport, parent, false));
        }
        if (viewType == 2) {
            return new MyStepViewHolder(inflater.inflate(R.layout.item_athlete_step, parent, false));
        }
        if (viewType == 3) {
            return new RankingViewHolder(inflater.inflate(R.layout.item_athlete_ranking, parent, false));
        }
        // Reached for any type other than 1, 2 or 3.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RankingInfoBo item = list.get(position);
        if (holder instanceof MySportViewHolder) {
            bindMySportViewHolder((MySportViewHolder) holder, position, item.mRankingBo);
        }
        if (holder instanceof MyStepViewHolder) {
            bindMyStepViewHolder((MyStepViewHolder) holder, position, item.mList);
        }
        if (holder instanceof RankingViewHolder) {
            bindRankingViewHolder((RankingViewHolder) holder, position, item.mRankingBo);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setList(List<RankingInfoBo> mlist) {
        // The given list is kept by reference, not copied, and the whole view is refreshed. The
        // loop only logs each row's type.
        this.list = mlist;
        for (int i = 0; i < list.size(); i++) {
            Log.e(TAG, "setList:   " + list.get(i).type);
        }
        notifyDataSetChanged();
    }

    private void bindMySportViewHolder(MySportViewHolder holder, int position, final RankingBo bo) {
        // A "#" format shows the step count as a whole number with no decimals.
        holder.stepNum.setFormat("#");
        holder.rankingNum.setText("第" + bo.ranking + "名");
        // bo.step must be a plain integer string, or Integer.valueOf throws while binding.
        holder.stepNum.setNumber(Integer.valueOf(bo.step));
        // Distance assumes 0.5 m per step, converted to km and rounded to two decimals. For
        // example, 8000 steps × 0.5 = 4000 m, which shows as "4.00km".
        holder.distanceNum.setText(String.format("%.2f", (Double.valueOf(bo.step) * 0.5) / 1000) + "km");
        holder.ranking.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View view) {
                mAtheleteInf.clickMyStep();
            }
        });
    }

    private void bindMyStepViewHolder(MyStepViewHolder holder, int position, List<RankingBo> list) {
        holder.chart.setNoDataTextDescription("暂无运动数据");
        holder.chart.setNoDataText("暂无运动数据");
        Log.e(TAG, "bindMyStepViewHolder:   " + list.size());
        initData(list, holder.chart);
    }

    private void bindRankingViewHolder(RankingViewHolder holder, int position, RankingBo item) {
        // Ranks below 4 get a medal image, a 60dp avatar and a hidden number. Other ranks get a
        // 30dp coloured circle with the number and a 50dp avatar. Both branches set every one of
        // these because holders are recycled between top-three and ordinary rows.
        if (item.ranking < 4) {
            if (item.ranking == 1) {
                holder.rankingImg.setBackgroundResource(R.mipmap.ranking_one);
            } else if (item.ranking == 2) {
                holder.rankingImg.setBackgroundResource(R.mipmap.ranking_two);
            } else if (item.ranking == 3) {
                holder.rankingImg.setBackgroundResource(R.mipmap.ranking_three);
            }
            FrameLayout.LayoutParams rankImgParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            rankImgParams.gravity = Gravity.CENTER;
            holder.rankingImg.setLayoutParams(rankImgParams);
            holder.rankingNum.setVisibility(View.GONE);

            RelativeLayout.LayoutParams rankParams = (RelativeLayout.LayoutParams) holder.headImg.getLayoutParams();
            rankParams.width = DensityUtils.dp2px(context, 60);
            rankParams.height = DensityUtils.dp2px(context, 60);
            holder.headImg.setLayoutParams(rankParams);
        } else {
            holder.rankingImg.setBackgroundResource(R.drawable.circle_46c6fe);
            FrameLayout.LayoutParams rankParams = (FrameLayout.LayoutParams) holder.rankingImg.getLayoutParams();
            rankParams.width = DensityUtils.dp2px(context, 30);
            rankParams.height = DensityUtils.dp2px(context, 30);
            holder.rankingImg.setLayoutParams(rankParams);
            holder.rankingNum.setVisibility(View.VISIBLE);
            holder.rankingNum.setText(item.ranking + "");
            RelativeLayout.LayoutParams rankParams2 = (RelativeLayout.LayoutParams) holder.headImg.getLayoutParams();
            rankParams2.width = DensityUtils.dp2px(context, 50);
            rankParams2.height = DensityUtils.dp2px(context, 50);
            holder.headImg.setLayoutParams(rankParams2);
        }
        // A null headImage passes an empty URI, so the loader shows the logo set by
        // showImageForEmptyUri.
        imageLoader.displayImage(item.headImage != null ? item.headImage.compressImage : "", holder.headImg, options);
        holder.name.setText(item.name);
        holder.stepNum.setText(item.step);
        // Only the final adapter row hides its divider and shows the null_item spacer. The check
        // compares against the full list size.
        holder.line.setVisibility(list.size() - 1 == position ? View.GONE : View.VISIBLE);
        holder.null_item.setVisibility(list.size() - 1 == position ? View.VISIBLE : View.GONE);
    }

    private void initData(List<RankingBo> dataList, LineChart mChart) {
        LineData mLineData = makeLineData(dataList);
        XAxis xAxis = mChart.getXAxis();
        //让x轴在下面
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Skipping no labels and forcing a label modulus of 1 draws a date label under every
        // point.
        xAxis.setLabelsToSkip(0);
        xAxis.mAxisLabelModulus = 1;
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setGridColor(Color.WHITE);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setGridColor(Color.WHITE);
        // Right-axis labels are drawn inside the chart area and left-axis labels are hidden, so
        // values appear on one side only.
        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightAxis.setAxisLineColor(Color.WHITE);
        rightAxis.setGridLineWidth(0.2F);
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawLabels(false);
        leftAxis.setGridColor(Color.WHITE);

        xAxis = mChart.getXAxis();
        xAxis.setDrawGridLines(false);
        // Style is applied last because setChartStyle is what attaches the data and starts the
        // animation.
        setChartStyle(mChart, mLineData, Color.WHITE);
    }

    /**
     * 初始化linedata
     *
     * @param list
     * @return
     */
    private LineData makeLineData(List<RankingBo> list) {
        //x轴的标尺
        ArrayList<String> xValues = new ArrayList<String>();
        // Walks the list from its last element to its first, so the last element becomes the
        // leftmost label. Each time must split on "-" into at least three parts.
        for (int i = list.size(); i > 0; i--) {
            String[] toadyTime = list.get(i - 1).time.split("-");
            // Only a leading zero is stripped, so "10" is left as is. For example, "03" and "15"
            // become the label "3.15".
            if (toadyTime[1].startsWith("0")) {
                toadyTime[1] = toadyTime[1].replaceAll("0", "");
            }
            if (toadyTime[2].startsWith("0")) {
                toadyTime[2] = toadyTime[2].replaceAll("0", "");
            }
            xValues.add(toadyTime[1] + "." + toadyTime[2]);
        }

        //y轴的数据
        ArrayList<Entry> yValues = new ArrayList<Entry>();
        // The x index is list.size() - i. With 7 items, element 6 is placed at x 0 and element 0
        // at x 6, matching the order of the labels.
        for (int i = list.size(); i > 0; i--) {
            // Each step string must parse as an integer, or building the chart throws.
            int value = Integer.valueOf(list.get(i - 1).step);
            // In this chart API, an Entry takes the y value first and the x index second.
            yValues.add(new Entry(value, list.size() - i));
        }

        //create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yValues, DATA_SET_LABEL);
        set1.setLineWidth(2.0F);//设置折线宽
        set1.setCircleSize(5.0F);//设置曲线顶圆点大小
        set1.setColor(Color.WHITE);
        set1.setCircleColor(Color.WHITE);
        set1.setDrawHighlightIndicators(false);
        set1.setHighLightColor(Color.WHITE);
        set1.setValueTextSize(10f);
        set1.setDrawFilled(true);//设置填充
        set1.setFillAlpha(50);
        set1.setFillColor(0x616fac);
        set1.setCircleColorHole(Color.WHITE);
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float v) {
                //自定义描点数字格式
                return (int) v + "";
            }
        });

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets

        //create a data object with the datasets
        LineData data = new LineData(xValues, dataSets);
        // Point values are not drawn, so only the line, circles and fill show.
        data.setDrawValues(false);
        return data;
    }

    /**
     * 设置曲线样式
     *
     * @param lc
     * @param data
     */
    private void setChartStyle(LineChart lc, LineData data, int color) {//LineChart引用
        lc.setDrawBorders(false);  //是否在折线图上添加边框
        lc.setDescription(null);// 数据描述
        lc.setGridBackgroundColor(0xffc3cbe2);
        // enable touch gestures
        lc.setTouchEnabled(true);
        // enable scaling and dragging
        lc.setDragEnabled(true);
        // Dragging is allowed but zoom is off, so the chart can pan only if it is already wider
        // than the view.
        lc.setScaleEnabled(false);
        // if disabled, scaling can be done on x- and y-axis separately
        lc.setPinchZoom(false);
        lc.setBackgroundColor(color);
        lc.setData(data);// 设置数据
        Legend mLegend = lc.getLegend(); // 设置显示类型，LINE CIRCLE SQUARE EMPTY
        mLegend.setForm(Legend.LegendForm.LINE);
        mLegend.setFormSize(8f);
        mLegend.setTextColor(Color.BLUE);
        mLegend.setEnabled(false);
        // Runs a 2-second left-to-right draw each time a chart row is bound, including when a
        // recycled holder is re-bound.
        lc.animateX(2000);
    }

    /**
     * Implemented by the host to react to a tap on the summary card's ranking view.
     */
    public interface AtheleteInf {
        void clickMyStep();
    }
}
