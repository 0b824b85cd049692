/*
 * Lets the user pick a day, an hour and a minute on three wheels, and reports them to an
 * OnTimeSelectedListener as one string: the day text, a space, then hour and minute joined by a
 * colon. onCreate fills the three lists, takes each wheel's starting text from the stored indices,
 * builds one adapter per wheel and then binds the listeners. The three selected indices are
 * static, so every instance shares them, and a dialog opened later starts at the positions last
 * picked in any earlier one. Cancel only dismisses.
 */
package com.calnovia.ehome.zpropertyservices.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnovia.ehome.lib.wheelview.OnWheelChangedListener;
import com.calnovia.ehome.lib.wheelview.OnWheelScrollListener;
import com.calnovia.ehome.lib.wheelview.WheelTextAdapter;
import com.calnovia.ehome.lib.wheelview.WheelView;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.ColorUtils;
import com.calnovia.ehome.utils.DateUtils;
import com.calnovia.ehome.utils.LogUtils;
import com.nnccom.opendoor.R;

import java.util.ArrayList;
import java.util.Calendar;

public class TimeSelectDialog extends Dialog {
	private Context context;
	private WheelView dayWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	private TimeWheelAdapter dayAdapter;
	private TimeWheelAdapter hourAdapter;
	private TimeWheelAdapter minuteAdapter;
	/**
	 * Filled by fillLists in onCreate; the lists hold display text, not numbers.
	 */
	private ArrayList<String> dayList = new ArrayList<String>();
	private ArrayList<String> hourList = new ArrayList<String>();
	private ArrayList<String> minuteList = new ArrayList<String>();
	private TextView cancelView;
	private TextView confirmView;
	private OnTimeSelectedListener listener;
	/**
	 * Joined on confirm. onCreate seeds them from the stored indices, and each wheel's change
	 * listener replaces its own.
	 */
	private String selectedDayText;
	private String selectedHourText;
	private String selectedMinuteText;

	/**
	 * Static and never reset in this class, so they carry over between dialogs.
	 */
	private static int selectedDayIndex=0;// 选中的ITEM;
	private static int selectedHourIndex=0;// 选中的ITEM;
	private static int selectedMinuteIndex=0;// 选中的ITEM;

	private int selectedTextSize=24;
	private int normalTextSize =14;

	public TimeSelectDialog(Context context, int selectedTextSize, int normalTextSize) {
		super(context, R.style.ShareDialog);
		this.context = context;
		this.selectedTextSize = selectedTextSize;
		this.normalTextSize = normalTextSize;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_ps_time);
		dayWheel = (WheelView) findViewById(R.id.wv1);
		hourWheel = (WheelView) findViewById(R.id.wv2);
		minuteWheel = (WheelView) findViewById(R.id.wv3);
		cancelView = (TextView) findViewById(R.id.cancel_tv);
		confirmView = (TextView) findViewById(R.id.confirm_tv);


		fillLists();
        // Each index must lie in 0..29, 0..23 and 0..59 respectively, or get throws.
        selectedDayText =dayList.get(selectedDayIndex);
        selectedHourText =hourList.get(selectedHourIndex);
        selectedMinuteText=minuteList.get(selectedMinuteIndex);

		dayAdapter = new TimeWheelAdapter(context,dayList, selectedDayIndex, selectedTextSize, normalTextSize);
		dayAdapter.setTextColors(R.color.color_333333,R.color.color_808080);
		dayWheel.setVisibleItems(3);// 显示3个条目
		dayWheel.setViewAdapter(dayAdapter);
		dayWheel.setCurrentItem(selectedDayIndex);// 设置选中的条目

		hourAdapter = new TimeWheelAdapter(context,hourList, selectedHourIndex, selectedTextSize, normalTextSize);
		hourAdapter.setTextColors(R.color.color_333333,R.color.color_808080);
		hourWheel.setVisibleItems(3);// 显示3条条目
		hourWheel.setViewAdapter(hourAdapter);
		hourWheel.setCurrentItem(selectedHourIndex);// 设置选中的条目

		minuteAdapter=new TimeWheelAdapter(context,minuteList,selectedMinuteIndex, selectedTextSize, normalTextSize);
		minuteAdapter.setTextColors(R.color.color_333333,R.color.color_808080);
		minuteWheel.setVisibleItems(3);// 显示3条条目
		minuteWheel.setViewAdapter(minuteAdapter);
		minuteWheel.setCurrentItem(selectedMinuteIndex);// 设置选中的条目

		bindListeners();

	}

	private void fillLists() {
		LogUtils.logInfo(System.currentTimeMillis()+"");
		Calendar cal = Calendar.getInstance();
		// Thirty day entries: offsets 0 to 29 passed to DateUtils.getDateAfterDays with the
		// pattern "MM-ddE".
		for (int i = 0; i < 30; i++) {
			String item=DateUtils.getDateAfterDays(i, "MM-ddE");
			dayList.add(item);
		}

		for (int i = 0; i < 24; i++) {
			// Values below 10 get a leading zero, so 7 becomes "07" and 12 stays "12"; the minute
			// loop uses the same rule.
			if (i < 10) {
				hourList.add("0" + i);
			}else {
				hourList.add(String.valueOf(i));
			}
		}

		for (int i = 0; i < 60; i++) {
			if (i < 10) {
				minuteList.add("0" + i);
			}else {
				minuteList.add(String.valueOf(i));
			}
		}
	}

	public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
		this.listener = listener;
	}

	private void bindListeners() {

		dayWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Updates index, highlight and the text that confirm will send, all from the
				// wheel's current item.
				selectedDayIndex = wheel.getCurrentItem();
				String currentText = (String) dayAdapter.getItemText(wheel.getCurrentItem());
				highlightItem(currentText, dayAdapter);
				selectedDayText = currentText;
			}
		});

		dayWheel.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Scroll end refreshes only the index and the highlight; the text sent on confirm
				// stays the one from the last onChanged call.
				selectedDayIndex = wheel.getCurrentItem();
				String currentText = (String) dayAdapter.getItemText(wheel.getCurrentItem());
				highlightItem(currentText, dayAdapter);
			}

			@Override
			public void onScrollingStarted(WheelView wheel) {}
		});
		

		hourWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				selectedHourIndex = wheel.getCurrentItem();
				String currentText = (String) hourAdapter.getItemText(wheel.getCurrentItem());
				highlightItem(currentText, hourAdapter);
				selectedHourText = currentText;
			}
		});

		hourWheel.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingFinished(WheelView wheel) {
				selectedHourIndex = wheel.getCurrentItem();
				String currentText = (String) hourAdapter.getItemText(wheel.getCurrentItem());
				highlightItem(currentText, hourAdapter);
			}

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}
		});

		minuteWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				selectedMinuteIndex = wheel.getCurrentItem();
				String currentText = (String) minuteAdapter.getItemText(wheel.getCurrentItem());
				highlightItem(currentText, minuteAdapter);
				selectedMinuteText = currentText;
			}
		});

		minuteWheel.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingFinished(WheelView wheel) {
				selectedMinuteIndex = wheel.getCurrentItem();
				String currentText = (String) minuteAdapter.getItemText(wheel.getCurrentItem());
				highlightItem(currentText, minuteAdapter);
			}

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}
		});

		cancelView.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onClicks(View v) {
				dismiss();
			}
		});

		confirmView.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onClicks(View v) {
				if(listener!=null){
					// With day index 0, hour index 9 and minute index 5, this sends the first day
					// entry followed by " 09:05".
					listener.onTimeSelected(selectedDayText+" "+selectedHourText+":"+selectedMinuteText);
				}
				dismiss();
			}
		});
	}

	/**
	 * Restyles every row view the adapter holds by comparing its text with currentText. A match
	 * gets the selected size, bold and color_333333; the others get the normal size, italic and
	 * color_808080. Hours and minutes share texts such as "05", but each call sees only one
	 * adapter's views.
	 */
	public void highlightItem(String currentText, TimeWheelAdapter adapter) {
		ArrayList<View> arrayList = adapter.getItemViews();
		int length = arrayList.size();
		for (int i = 0; i < length; i++) {
			TextView textView = (TextView) arrayList.get(i);
			String currentTextString = textView.getText().toString();
			if (currentText.equals(currentTextString)) {
				textView.setTextSize(selectedTextSize);
				textView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
				textView.setTextColor(ColorUtils.getColor(context, R.color.color_333333));
			} else {
				textView.setTextSize(normalTextSize);
				textView.setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC);
				textView.setTextColor(ColorUtils.getColor(context, R.color.color_808080));
			}
		}
	}

	public interface OnTimeSelectedListener {
		void onTimeSelected(String result);
	}

	private class TimeWheelAdapter extends WheelTextAdapter {

		ArrayList<String> list;

		protected TimeWheelAdapter(Context context, ArrayList<String> list, int currentItem, int selectedTextSize, int normalTextSize) {
			// Reuses the community item layout and its door_name text view for every time row.
			super(context, R.layout.dialog_community_item, 0, currentItem, selectedTextSize, normalTextSize);
			this.list = list;
			setItemTextResource(R.id.door_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			// A null entry would show as "null" because of the concatenation.
			return "" + list.get(index);
		}
	}
}
