/*
 * Pager adapter over a fixed list of ready-made views. Each page's view is its own key object, so
 * instantiateItem adds and returns it, isViewFromObject compares by identity and destroyItem
 * removes it again.
 */
package com.calnovia.ehome.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter
{
	protected List<View> views;
    protected List<String> titles;

	public ViewPagerAdapter(Context context, List<View> views)
	{
		super();
		this.views = views;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) 
	{
		//当页面关闭的时候删除view对象
		container.removeView(views.get(position));		
	}

	@Override
	public int getCount()
	{
		return views.size();
	}

	@Override
	public int getItemPosition(Object object)
	{
		// The default keeps existing pages in place, so notifyDataSetChanged does not rebuild
		// pages already shown.
		return super.getItemPosition(object);
	}

    /**
     * tab选 项卡标题
     */
    @Override
    public CharSequence getPageTitle(int position) {

        // Titles apply only when the list is non-empty, and then it needs an entry for each
        // position.
        if(titles != null && titles.size() > 0){
            return titles.get(position);
        }else {
            return super.getPageTitle(position);
        }
    }

    @Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		//当显示当前view的时候创建一个view对象，并且添加到容器当中
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) 
	{
		return view == object;
	}
}
