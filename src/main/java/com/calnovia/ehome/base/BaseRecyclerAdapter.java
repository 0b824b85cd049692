/*
 * Base RecyclerView adapter that keeps a context for subclasses and an optional ItemModel, which
 * stays null until setModel is called.
 */
package com.calnovia.ehome.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.calnovia.ehome.callback.ItemModel;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter
{
	protected Context context;
    protected ItemModel model;
	
	public BaseRecyclerAdapter (Context context)
	{
		this.context = context;
	}

    public void setModel(ItemModel model) {
        this.model = model;
    }
	
}
