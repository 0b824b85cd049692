/*
 * Shows two swipeable pages in a ViewPager, the payment records fragment first and the repair
 * records fragment second, with two title tabs above them. The user can switch pages by tapping a
 * tab or by swiping. Either way selectTab runs and keeps selectedIndex, the tab bar background and
 * both tab text colours matching the visible page. Tab clicks call selectTab directly, and swipes
 * reach it through the page-change listener. onCreate fills the fragment list and sets the adapter
 * before calling selectTab(0) and addListener, because the listeners use the pager and views found
 * there.
 */
package com.calnovia.ehome.zpropertyservices.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.ColorUtils;
import com.calnovia.ehome.view.ArrowDrawable;
import com.calnovia.ehome.zpropertyservices.fragment.PSPayFragment;
import com.calnovia.ehome.zpropertyservices.fragment.PSRepairFragment;
import com.nnccom.opendoor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 缴费记录与维修记录
 */
public class PSRecodeActivity extends FragmentActivity {
    /**
     * Holds this activity and is used only as the context for ColorUtils colour lookups in
     * selectTab.
     */
    private Context activity;
    private ViewPager viewPager;
    private TextView tab1Text, tab2Text;
    private LinearLayout tabLayout;
    /**
     * 0 while the payment page is shown and 1 for the repair page; only selectTab writes it.
     */
    private int selectedIndex;
    private ImageView backButton;
    private ArrowDrawable backDrawable;
    private FragmentPagerAdapter pagerAdapter;
    private PSPayFragment payFragment;
    private PSRepairFragment repairFragment;
    /**
     * The list order sets the page positions: index 0 is payFragment and index 1 is
     * repairFragment. The tab indices in addListener and selectTab depend on this order.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private void addListener() {
        tab1Text.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                // Does nothing when tab 0 is already active. Otherwise setCurrentItem changes the
                // page, which also fires onPageSelected, so selectTab(0) runs a second time with
                // the same result.
                if (selectedIndex != 0) {
                    selectTab(0);
                    viewPager.setCurrentItem(0);
                }
            }
        });
        tab2Text.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                if (selectedIndex != 1) {
                    viewPager.setCurrentItem(1);
                    selectTab(1);
                }
            }
        });
        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                // The keyboard is hidden only when a view has focus, because the window token
                // comes from the focused view.
                if (getCurrentFocus() != null) {
                    InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                finish();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab look in step with the page when the user swipes instead of tapping
                // a tab.
                selectTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Index 0 uses the title_bar1 background with dark text on tab 1 and white text on tab 2. Any
     * other index uses title_bar2 with the two text colours swapped.
     */
    private void selectTab(int index) {
        selectedIndex = index;
        if (index == 0) {
            tabLayout.setBackgroundResource(R.mipmap.title_bar1);
            tab1Text.setTextColor(ColorUtils.getColor(activity, R.color.color_333333));
            tab2Text.setTextColor(ColorUtils.getColor(activity, R.color.white_color));
        } else {
            tabLayout.setBackgroundResource(R.mipmap.title_bar2);
            tab1Text.setTextColor(ColorUtils.getColor(activity, R.color.white_color));
            tab2Text.setTextColor(ColorUtils.getColor(activity, R.color.color_333333));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psrecode);
        activity = this;
        tab1Text = (TextView) findViewById(R.id.title1);
        tab2Text = (TextView) findViewById(R.id.title2);
        tabLayout = (LinearLayout) findViewById(R.id.selected_lay);
        backButton = (ImageView) findViewById(R.id.title_btn_back);
        backDrawable = new ArrowDrawable(this, R.color.white_color, 4);
        backButton.setImageDrawable(backDrawable);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        payFragment = PSPayFragment.getInstance();
        repairFragment = PSRepairFragment.getInstance();
        fragments.add(payFragment);
        fragments.add(repairFragment);
        // getCount returns the list size, which is 2. getItem hands back the instances already
        // built in the list rather than creating new fragments per position.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // Starts on the payment tab, matching the pager's initial item 0; the listener does not
        // fire for that first page.
        selectTab(0);
        addListener();
    }
}
