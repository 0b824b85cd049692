/*
 * Collects the details of one repair. The category arrives as the "bo" parcelable. Unless its name
 * is "其它", its comma-separated type string becomes a row of toggleable tags in a FlowLayout; for
 * "其它", a free-text item field replaces the tags. Text watchers cap the item field at 15
 * characters and the description at 500. Submit validates the input, then starts
 * PSPConfirmActivity with request 1101, passing the joined types, the description, the category
 * name and PhotoBaseActivity's selectedPhotos. When that screen returns RESULT_OK, this one
 * finishes with RESULT_OK too.
 */
package com.calnovia.ehome.zpropertyservices.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovia.ehome.activity.PhotoBaseActivity;
import com.calnovia.ehome.listadapter.RepairCategoryAdapter;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.ColorUtils;
import com.calnovia.ehome.utils.DensityUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.FlowLayout;
import com.calnovia.ehome.view.MyScrollView;
import com.calnovia.ehome.zpropertyservices.entity.PSPReapir;
import com.nnccom.opendoor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 报修详情
 */
public class PSPRDetailActivity extends PhotoBaseActivity {
	private TextView tvHint;
	private MyScrollView scrollView;
	private Button submitButton;
	private RelativeLayout needLay;
	private FlowLayout flowLayout;
	private PSPReapir repair;
	private String[] types;
	/**
	 * Holds one view per entry of types, in order; a tag click searches it by text.
	 */
	private List<TextView> tagViews;
	/**
	 * Type names currently highlighted, in click order; they are joined with commas on submit.
	 */
	private List<String> selectedTypes;
	private ImageView locationImg;
	private EditText contentEt, otherEt;
	private TagClickListener tagListener;

	/**
	 * Shows a full-screen dialog containing the "ps_need" text from preferences; tapping outside
	 * closes it.
	 */
	private void initRecyclerView() {
		Dialog dialog = new Dialog(mContext, R.style.umeng_comm_action_dialog_fullscreen);

		dialog.setCanceledOnTouchOutside(true);

		dialog.setContentView(R.layout.dialog_psp_need_know);

		((TextView) dialog.findViewById(R.id.content_tv)).setText(PreferenceUtils.getString3(mContext, "ps_need"));

		dialog.show();

	}

	/**
	 * The watchers below record the caret position and latest text so trimmed text can be put back
	 * with the caret where it was.
	 */
	private int contentCursor, otherCursor;
	private CharSequence contentText, otherText;

	private void addListener() {
		otherEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				otherText = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				otherCursor = otherEt.getSelectionStart();
				// Example: pasting up to 20 characters deletes positions 15 to 20. setText fires
				// this watcher again, but the length is then 15, so it does not trim a second
				// time.
				if (otherText.length() > 15) {
					s.delete(15, otherText.length());
					int tempSelection = otherCursor;
					otherEt.setText(s);
					otherEt.setSelection(tempSelection);
				}
			}
		});

		contentEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				contentText = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				contentCursor = contentEt.getSelectionStart();
				if (contentText.length() > 500) {
					s.delete(500, contentText.length());
					int tempSelection = contentCursor;
					contentEt.setText(s);
					contentEt.setSelection(tempSelection);
				}
			}
		});

		needLay.setOnClickListener(new DebouncedClickListener() {

			@Override
			public void onClicks(View v) {
				initRecyclerView();
			}
		});

		submitButton.setOnClickListener(new DebouncedClickListener() {

			@Override
			public void onClicks(View v) {
				String type = "";

				// Under "其它" the typed item name is sent as type; every other category needs at
				// least one tag selected.
				if (repair.name.equals("其它")) {
					type = otherEt.getText().toString().trim();

					if (TextUtils.isEmpty(type)) {
						ToastUtils.showToast(mContext, "请输入需要维修的物品名称");
						return;
					}
				} else {
					if (selectedTypes.size() == 0) {
						ToastUtils.showToast(mContext, "请选择故障类型");
						return;
					} else {
						// Joins with commas and no trailing comma, so selecting A then B gives
						// "A,B".
						for (int i = 0; i < selectedTypes.size(); i++) {
							if (i + 1 == selectedTypes.size()) {
								type += selectedTypes.get(i);
							} else {
								type += selectedTypes.get(i) + ",";
							}
						}
					}
				}

				String content = contentEt.getText().toString().trim();

				if (TextUtils.isEmpty(content)) {
					ToastUtils.showToast(mContext, "请填写描述信息");
					return;
				}

				Intent intent = new Intent(mContext, PSPConfirmActivity.class);

				// selectedPhotos comes from PhotoBaseActivity and becomes the "list" extra that
				// PSPConfirmActivity previews and uploads.
				intent.putStringArrayListExtra("list", (ArrayList<String>) selectedPhotos);

				intent.putExtra("type", type);

				intent.putExtra("content", content);

				intent.putExtra("typename", repair.name);

				startActivityForResult(intent, 1101);

			}
		});

		tagListener = new TagClickListener() {

			@Override
			public void onTagClick(String text) {
				// Each view whose text matches is toggled: a selected name loses its highlight and
				// is removed from selectedTypes, while an unselected one gains it and is appended.
				for (TextView v : tagViews) {
					if (TextUtils.equals(v.getText().toString().trim(), text)) {
						if (selectedTypes.size() > 0 && selectedTypes.contains(text)) {
							v.setBackgroundResource(R.drawable.transparent_drawable);

							selectedTypes.remove(text);
						} else {
							v.setBackgroundResource(R.mipmap.ps_p_bg);

							selectedTypes.add(text);
						}
					}
				}
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-OK result, such as backing out of the confirm screen, leaves this screen open
		// with its input intact.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case 1101:
			setResult(Activity.RESULT_OK);

			finish();
			break;

		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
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
		setContentView(R.layout.activity_psprdetail);

		// repair must be non-null, because its name is read right away for the title, the icon and
		// the "其它" check.
		repair = getIntent().getParcelableExtra("bo");

		initTitle();
		titleTv.setText("报修-" + repair.name);

		initViews();

		tagViews = new ArrayList<>();

		selectedTypes = new ArrayList<>();

		flowLayout = (FlowLayout) findViewById(R.id.flow_lay);
		// The layout stays invisible while tags are added; the handler makes it visible after
		// refreshLayout.
		flowLayout.setVisibility(View.INVISIBLE);

		tvHint = findViewById(R.id.tv_1);
		submitButton = findViewById(R.id.btn);

		locationImg = findViewById(R.id.location_img);

		needLay = findViewById(R.id.need_lay);

		contentEt = findViewById(R.id.content_et);

		otherEt = findViewById(R.id.other_et);

		scrollView = findViewById(R.id.scrollview);

		// Hides the soft keyboard when the scroll area is touched. Returning false lets the scroll
		// view still handle the touch.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (getCurrentFocus() != null) {
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(PSPRDetailActivity.this.getCurrentFocus().getWindowToken(), 0);
				}
				return false;
			}
		});

		RepairCategoryAdapter.setCategoryIcon(locationImg, repair.name);

		addListener();

		if (repair.name.equals("其它")) {
			flowLayout.setVisibility(View.GONE);

			tvHint.setVisibility(View.GONE);

			otherEt.setVisibility(View.VISIBLE);
		} else {
			reqData();
		}

		// needLay appears only when preferences hold non-empty "ps_need" text, which is what its
		// dialog displays.
		if (!TextUtils.isEmpty(PreferenceUtils.getString3(mContext, "ps_need"))) {
			needLay.setVisibility(View.VISIBLE);
		} else {
			needLay.setVisibility(View.GONE);
		}
	}

	private void reqData() {
		// A null type gives no tags, but the refresh message below is still sent.
		types = repair.type == null ? new String[0] : repair.type.split(",");

		for (int i = 0; i < types.length; i++) {
			final String typeName = types[i];

			int height = DensityUtils.dp2px(this, 36);

			// Width grows with the name: 30dp plus 14dp per character, so a 4-character name gets
			// 86dp. Height is fixed at 36dp.
			int width = DensityUtils.dp2px(this, 30 + typeName.length() * 14);

			ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(width, height);

			params.setMargins(DensityUtils.dp2px(this, 10), 0, DensityUtils.dp2px(this, 10), 0);

			TextView tagView = new TextView(this);

			tagView.setTextColor(ColorUtils.getColor(mContext, R.color.color_333333));

			tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

			tagView.setText(typeName);

			tagView.setGravity(Gravity.CENTER);

			tagView.setLines(1);

			tagView.setBackgroundResource(R.drawable.transparent_drawable);

			tagViews.add(tagView);

			tagView.setOnClickListener(new DebouncedClickListener() {

				@Override
				public void onClicks(View v) {
					tagListener.onTagClick(typeName);
				}
			});

			flowLayout.addView(tagView, params);
		}

		// The flow layout is refreshed and shown 100 ms later through message 0, which onDestroy
		// removes so it cannot run after the activity is gone.
		handler.sendEmptyMessageDelayed(0, 100);
	}

	/**
	 * 标签添加完成后重新布局并显示
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			flowLayout.refreshLayout();
			flowLayout.setVisibility(View.VISIBLE);
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

		handler.removeMessages(0);
	}

	private interface TagClickListener {
		void onTagClick(String text);
	}
}
