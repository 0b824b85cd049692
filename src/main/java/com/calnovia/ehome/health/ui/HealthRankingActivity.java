/*
 * Hosts three ranking pages in a ViewPager with matching 日/周/月 titles in an IndicatorBar. onCreate
 * reads the "time" extra into rankTime before initData, because every page is built with it. Each
 * page's root view carries a BaseView tag; the first page is refreshed up front and every later
 * page selection refreshes the chosen one again.
 */
package com.calnovia.ehome.health.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.base.BaseView;
import com.calnovia.ehome.base.ViewPagerAdapter;
import com.calnovia.ehome.view.IndicatorBar;
import com.nnccom.opendoor.R;

import java.util.ArrayList;
import java.util.List;

public class HealthRankingActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.indicatorBar)
    IndicatorBar indicatorBar;


    private List<View> pages;
    private String rankTime ;

    private void initData(){
        // 排名 1是当天,2是周,3是月
        pages = new ArrayList<>();
        // Page order here matches the order of the titles added below; the BaseView casts later
        // assume each root view's tag is a BaseView.
        pages.add(new RankingViewHolder(this,rankTime,"1").getRootView());
        pages.add(new RankingViewHolder(this,rankTime,"2").getRootView());
        pages.add(new RankingViewHolder(this,rankTime,"3").getRootView());

        ((BaseView) pages.get(0).getTag()).refresh();
        viewpager.setAdapter(new ViewPagerAdapter(this, pages));
        viewpager.addOnPageChangeListener(this);

        List<String> strList = new ArrayList<>();
        strList.add("日");
        strList.add("周");
        strList.add("月");
        indicatorBar.setTitles(strList);
        indicatorBar.setViewPager(viewpager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_ranking);
        ButterKnife.bind(this);

        rankTime = getIntent().getStringExtra("time");

        initTitle();
        titleTv.setText("排行榜");

        initData();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Selecting a page, including one already loaded, runs refresh on its BaseView tag again; page
     * 0 is refreshed in initData because the first page shown raises no selection event.
     */
    @Override
    public void onPageSelected(int position) {
        ((BaseView) pages.get(position).getTag()).refresh();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
