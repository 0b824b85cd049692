/*
 * Base for a screen section built from a layout rather than an Activity. The constructor inflates
 * the layout, registers with ActivityListenerManager and tags the root view with this object so it
 * can be found from the view. Subclasses supply loadData, which refresh runs only while not
 * paused.
 */
package com.calnovia.ehome.base;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnovia.ehome.utils.ActivityListenerManager;
import com.nnccom.opendoor.R;

public abstract class BaseView implements ActivityListenerManager.ActivityListener
{
	protected Context context;
	protected LayoutInflater inflater;

	protected boolean paused = false;
	protected boolean loaded = false;

    /** 无数据提示 */
    public TextView noDataView;
	
	protected BaseView(Context context, int layoutId)
	{
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(layoutId, null);
		
		// The cast requires the context to be an Activity; any other Context throws
		// ClassCastException.
		ActivityListenerManager.getInstance().addListener((Activity) context, this);
		
		getRootView().setTag(this);
	}
	
	private View rootView;
	
	public View getRootView()
	{
		return rootView;
	}
	
	protected abstract void loadData();
	
	public void refresh()
	{
		if (paused) return;
		loadData();
	}

    /**
     * 显示无数据
     */
    protected void showNoData(String info) {
        //暂无数据
        LinearLayout noDataLay = (LinearLayout) getRootView().findViewById(R.id.no_data_lay);
        // The inflated layout must contain no_data_tv, or the setText below fails on null.
        noDataView = (TextView) getRootView().findViewById(R.id.no_data_tv);
        noDataView.setText(info);
    }
}
