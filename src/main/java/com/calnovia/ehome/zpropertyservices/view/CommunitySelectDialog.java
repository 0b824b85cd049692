/*
 * Lets the user pick one community name from a wheel showing three rows, and reports the chosen
 * name to an OnCommunitySelectedListener when confirm is tapped. setCommunities and
 * setSelectedIndex only store values. onCreate, which runs when the dialog is first shown, builds
 * the adapter from those values, so both setters must be called before then. Wheel change and
 * scroll-end events both store the current index and restyle the visible rows by comparing their
 * text with the current item's text. Cancel and confirm both dismiss the dialog.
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
import com.nnccom.opendoor.R;

import java.util.ArrayList;

public class CommunitySelectDialog extends Dialog {
	private Context context;
	private WheelView communityWheel;
	private CommunityWheelAdapter communityAdapter;

	private TextView cancelView;
	private TextView confirmView;
	private OnCommunitySelectedListener listener;

	/**
	 * Defaults to 1, the second entry, unless setSelectedIndex is called before the dialog is
	 * created.
	 */
	private int selectedIndex=1;// 选中的ITEM;
	/**
	 * Sizes in sp for TextView.setTextSize, for the selected row and for the other rows; the
	 * constructor overwrites both.
	 */
	private int selectedTextSize=24;
	private int normalTextSize =14;

	ArrayList<String> communities;

	public CommunitySelectDialog(Context context, int selectedTextSize, int normalTextSize) {
		super(context, R.style.ShareDialog);
		this.context = context;
		this.selectedTextSize = selectedTextSize;
		this.normalTextSize = normalTextSize;
		communities=new ArrayList<>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.new_select_dialog);
		communityWheel = (WheelView) findViewById(R.id.community_name_wheelview);
		cancelView = (TextView) findViewById(R.id.cancel_tv);
		confirmView = (TextView) findViewById(R.id.confirm_tv);

		// The adapter keeps the list reference held at this moment, so a later setCommunities does
		// not change the rows shown.
		communityAdapter=new CommunityWheelAdapter(context,communities,selectedIndex, selectedTextSize, normalTextSize);
		communityAdapter.setTextColors(R.color.black_color,R.color.black_overlay);
		communityWheel.setVisibleItems(3);
		communityWheel.setViewAdapter(communityAdapter);
		communityWheel.setCurrentItem(selectedIndex);

		bindListeners();

	}

	public void setCommunities(ArrayList<String> communities) {
		this.communities = communities;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex=selectedIndex;
	}

	public void setOnCommunitySelectedListener(OnCommunitySelectedListener listener) {
		this.listener = listener;
	}

	private void bindListeners() {

		communityWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) communityAdapter.getItemText(wheel.getCurrentItem());
				// Stored so that confirm can look the name up by index in communities.
				selectedIndex = wheel.getCurrentItem();
				highlightItem(currentText, communityAdapter);
			}
		});
		communityWheel.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Runs the same update when the wheel reports that scrolling finished, so the
				// styling follows the row it stops on.
				String currentText = (String) communityAdapter.getItemText(wheel.getCurrentItem());
				selectedIndex = wheel.getCurrentItem();
				highlightItem(currentText, communityAdapter);
			}

			@Override
			public void onScrollingStarted(WheelView wheel) {}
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
					// Sends the name at the last index stored by the wheel listeners, or at the
					// initial index if the wheel never moved.
					listener.onCommunitySelected(communities.get(selectedIndex));
				}
				dismiss();
			}
		});
	}

	/**
	 * Rows whose text equals currentText become larger, bold and black_color; the rest get the
	 * normal size, italic and black_overlay. Matching is by text, so two communities with the same
	 * name would both be highlighted. A null view list styles nothing.
	 */
	public void highlightItem(String currentText, CommunityWheelAdapter adapter) {
		ArrayList<View> arrayList = adapter.getItemViews();
		int length;
		if( arrayList==null)
			length =0;
		else
			length = arrayList.size();
		for (int i = 0; i < length; i++) {
			TextView textView = (TextView) arrayList.get(i);
			String currentTextString = textView.getText().toString();
			if (currentText.equals(currentTextString)) {
				textView.setTextSize(selectedTextSize);
				textView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
				textView.setTextColor(ColorUtils.getColor(context, R.color.black_color));
			} else {
				textView.setTextSize(normalTextSize);
				textView.setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC);
				textView.setTextColor(ColorUtils.getColor(context, R.color.black_overlay));
			}
		}
	}

	public interface OnCommunitySelectedListener {
		void onCommunitySelected(String result);
	}

	private class CommunityWheelAdapter extends WheelTextAdapter {

		ArrayList<String> items;
		protected CommunityWheelAdapter(Context context, ArrayList<String> list, int currentItem, int selectedTextSize, int normalTextSize) {
			super(context, R.layout.dialog_community_item, 0, currentItem, selectedTextSize, normalTextSize);
			this.items = list;
			setItemTextResource(R.id.door_name);
		}
		@Override
		protected CharSequence getItemText(int index) {
			// Concatenation turns a null entry into the text "null" instead of failing.
			return "" + items.get(index);
		}
		@Override
		public int getItemsCount() {
			// A null list counts as an empty wheel.
			return items == null ? 0 : items.size();
		}
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}
	}
}
