/*
 * Shows a three-page intro in a ViewPager, then leaves for the login screen or the home screen
 * depending on whether a token id is stored. onCreate builds one GuideFragment per picture, a
 * pager adapter over that list, a row of dot views kept in step with the page, and one debounced
 * listener shared by the enter and skip texts. Every exit path goes through enterMainScreen, whose
 * navigated flag lets it start a screen only once.
 */
package com.calnovia.ehome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnovia.ehome.fragment.GuideFragment;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.view.StatusBarHelper;
import com.nnccom.opendoor.R;
import com.ixvonia.activity.LoginAndRegisterActivity;
import com.ixvonia.activity.StartOTDoorHomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用引导界面
 */

public class GuideActivity extends AppCompatActivity {
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.point_lay_door)
    LinearLayout pointLayDoor;
    @Bind(R.id.tv_enter)
    TextView tvEnter;
    @Bind(R.id.tv_jump)
    TextView tvJump;
    /**
     * Set by the first scroll callback on the last page; a second callback while it is set leaves
     * the guide.
     */
    private boolean reachedEnd; // 是否抵达尽头
    private boolean navigated;  // 是否离开此页面

    private List<Fragment> fragments = new ArrayList<>();
    private android.support.v4.app.FragmentPagerAdapter pagerAdapter;

    /**
     * A swipe past the end and taps on enter or skip can arrive close together; the flag turns
     * every later call into a no-op.
     */
    private void enterMainScreen() {
        if (!navigated) {
            navigated = true;

            // An empty or missing token sends the user to login.
            if (TextUtils.isEmpty(AppPrefs.getTokenId())) {
                Intent intent = new Intent(this, LoginAndRegisterActivity.class);
                startActivity(intent);
            } else {
                startActivity(new Intent(this, StartOTDoorHomeActivity.class));
            }

            // Finishing removes the guide from the back stack, so pressing back on the next screen
            // does not return here.
            finish();
        }
    }

    private void updatePointIndicator(int currentIndex) {
        // Loops over the fragment count rather than the child count, so the dots added in onCreate
        // must match the fragments. A null child throws inside the try, and only that dot is
        // skipped.
        for (int index = 0; index < fragments.size(); index++) {
            View childAt = pointLayDoor.getChildAt(index);
            try {
                if (currentIndex == index) {
                    childAt.setBackgroundResource(R.drawable.banner_point_force);
                } else {
                    childAt.setBackgroundResource(R.drawable.banner_point_grey_light);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setTranslucentStatus(this);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        viewPager = (ViewPager) this.findViewById(R.id.viewPager);
        GuideFragment f1 = GuideFragment.newInstance(R.drawable.guide1);
        GuideFragment f2 = GuideFragment.newInstance(R.drawable.guide2);
        GuideFragment f3 = GuideFragment.newInstance(R.drawable.guide3);
        fragments.add(f1);
        fragments.add(f2);
        fragments.add(f3);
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

        // 设置ViewPager的数据
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state != fragments.size() - 1) {
                    reachedEnd = false;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // On the last page the first callback only arms reachedEnd and the next one
                // leaves. For example, dragging further on page 2 produces repeated callbacks at
                // position 2, and the second one calls enterMainScreen.
                if (position == fragments.size() - 1) {
                    if (reachedEnd) {
                        enterMainScreen();
                    } else {
                        reachedEnd = true;
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Positions are fixed for three pages: the first two show skip and the dots, while
                // the last shows enter and hides the dots but keeps their space.
                if (position == 0 || position == 1) {
                    tvEnter.setVisibility(View.GONE);
                    tvJump.setVisibility(View.VISIBLE);
                    pointLayDoor.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    tvEnter.setVisibility(View.VISIBLE);
                    tvJump.setVisibility(View.GONE);
                    pointLayDoor.setVisibility(View.INVISIBLE);
                }
                updatePointIndicator(position);
            }
        });

        // One listener serves both texts because both simply leave the guide.
        DebouncedClickListener debouncedClickListener = new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                enterMainScreen();
            }
        };
        tvEnter.setOnClickListener(debouncedClickListener);
        tvJump.setOnClickListener(debouncedClickListener);

        // 初始化页面指示器。
        View pointview;
        for (int i = 0; i < fragments.size(); i++) {
            pointview = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // These values are in pixels, so each dot is 18 by 18 pixels with 4 pixels of margin
            // on each side.
            params.height = 18;
            params.width = 18;
            params.setMargins(4, 0, 4, 0);
            pointview.setLayoutParams(params);
            pointLayDoor.addView(pointview);
        }
        // Marks the first dot now so the indicator is right before any page change calls
        // onPageSelected.
        updatePointIndicator(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
