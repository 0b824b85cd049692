/*
 * Feeds an AbsListView with item_comm_single_choice rows, each showing one MultiItemEntity's name,
 * and applies the same caller-supplied layout params to every row. Rows are reused through
 * convertView, with a ChoiceHolder kept in the view's tag to avoid repeated findViewById calls.
 */
package com.ixvonia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nnccom.opendoor.R;
import com.ixvonia.entity.MultiItemEntity;

import java.util.List;

public class SingleChoiceAdapter extends BaseAdapter {

    private Context context;
    private List<MultiItemEntity> entities;
    /**
     * Shared by all rows; getView sets it on each returned view, so every row gets the same size.
     */
    private AbsListView.LayoutParams layoutParams;

    public SingleChoiceAdapter(Context context, List<MultiItemEntity> entities, AbsListView.LayoutParams layoutParams) {
        this.context = context;
        this.layoutParams = layoutParams;
        this.entities = entities;
    }

    @Override
    public int getCount() {

        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MultiItemEntity entity = entities.get(position);
        ChoiceHolder holder = null;
        // A new view is inflated only when there is none to reuse; a reused view brings back its
        // holder via getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comm_single_choice, null);
            holder = new ChoiceHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.tv_item_info);
            convertView.setTag(holder);
        } else {
            holder = (ChoiceHolder) convertView.getTag();
        }
        // The text is set on every call because a reused view still shows the previous entity's
        // name.
        holder.textView.setText(entity.getName());

        convertView.setLayoutParams(layoutParams);
        return convertView;
    }

    class ChoiceHolder {
        private TextView textView;
    }
}
