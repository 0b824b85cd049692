/*
 * Screen where the user picks a city. It shows the city passed in the intent, fetches a city list
 * from the server into a grid, and stores the tapped city through AppStateManager before closing.
 * Tapping the current city just closes the screen, and every close slides out toward the bottom.
 */
package com.calnovia.ehome.activity;

import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.ehome.state.AppStateManager;
import com.calnovia.ehome.base.BaseListAdapter;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.ResponseCallback;
import com.calnovia.ehome.callback.SearchCallback;
import com.calnovia.ehome.entity.CommNameCodeBean;
import com.calnovia.ehome.entity.result.AddressListResult;
import com.calnovia.ehome.http.RemoteApi;
import com.calnovia.ehome.utils.CommonUtils;
import com.nnccom.opendoor.R;

import java.util.List;

public class SwitchCityActivity extends BaseActivity {

	@Bind(R.id.tv_search)
	EditText editSearch;
	@Bind(R.id.tv_current)
	TextView tvCurrent;
	@Bind(R.id.gridView)
	GridView gridView;

	private String city;

	@Override
	public void finish() {
		super.finish();

		overridePendingTransition(0, R.anim.slide_bottom_out);
	}

	/**
	 * Relies on city having already been read from the intent, which is why onCreate calls this
	 * last.
	 */
	protected void initData() {
		setAutoHideInput(true);
		if(!CommonUtils.isEmpty(city)){
			tvCurrent.setText(city);
		}else{
			// When no city is passed, the label is removed from the layout instead of showing
			// empty text.
			tvCurrent.setVisibility(View.GONE);
		}

		initEditSearch(editSearch, new SearchCallback() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void onSearch() {
				// The search action only hides the keyboard; typed text does not filter the grid.
				closeKeyboard(editSearch);
			}
		});

		RemoteApi.getDictionary(new ResponseCallback<AddressListResult> (){
			@Override
			public void onSuccess(BaseResponse<AddressListResult> response) {
				showCities(response.getResult());
			}
		});
	}

	@OnClick(R.id.tv_current)
	public void onClick() {
		// Ignores a tap that comes too soon after the previous one.
		if (isFastClick()) return;

		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comm_switch_city);
		ButterKnife.bind(this);

		initTitle();
		titleTv.setText("选择城市");

		city = getIntent().getStringExtra("city");

		initData();
	}

	/**
	 * Builds a grid adapter over the server list. Each cell is a centered grey TextView holding
	 * the city name, padded top and bottom by comm_space_l.
	 */
	private void showCities(AddressListResult result){

		final int spacing = getResources().getDimensionPixelOffset(R.dimen.comm_space_l);
		final List<CommNameCodeBean> cities = result.getList();
		gridView.setAdapter(new BaseListAdapter(this) {

			@Override
			public int getCount() {
				return cities.size();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = new TextView(SwitchCityActivity.this);
				tv.setText(cities.get(position).getCity());
				tv.setTextColor(0xff666666);
				tv.setGravity(Gravity.CENTER);
				tv.setPadding(0, spacing, 0, spacing);
				tv.setBackgroundResource(R.drawable.comm_item_white_bg);
				return tv;
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen entry is saved before the screen closes.
				AppStateManager.saveCity(cities.get(position));

				finish();
			}
		});
	}

}
