/*
 * ListView adapter that shows the name of each UserBo in a list held by reference, with a divider
 * under every row except the last. getView inflates a ChooseFamilyViewHolder only when no recycled
 * view is supplied. It stores the holder as the view's tag so a reused view can find its text
 * fields without another lookup.
 */
package com.calnovia.ehome.zlocation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnovia.ehome.entity.UserBo;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.nnccom.opendoor.R;

import java.util.List;

public class ChooseFamilyAdapter extends BaseAdapter {
    private static final String TAG = ChooseFamilyAdapter.class.getSimpleName();
    private List<UserBo> mUserBoList;
    private Context mContext;

    public ChooseFamilyAdapter(Context context, List<UserBo> list) {
        mContext = context;
        mUserBoList = list;
    }

    @Override
    public int getCount() {
        return mUserBoList.size();
    }

    @Override
    public UserBo getItem(int position) {
        return mUserBoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChooseFamilyViewHolder mViewHolder;
        // A new view is inflated only when ListView has no recycled one. The holder is kept in the
        // tag so the reuse branch can get it back.
        if (convertView == null) {
            mViewHolder = new ChooseFamilyViewHolder(mContext, parent);
            convertView = mViewHolder.getItemView();
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ChooseFamilyViewHolder) convertView.getTag();
        }
        mViewHolder.text.setText(mUserBoList.get(position).name);
        // Visibility is set in both branches because a recycled row that was last can be reused at
        // another position, and the reverse.
        if(position == mUserBoList.size() - 1){
            mViewHolder.line.setVisibility(View.GONE);
        }else {
            mViewHolder.line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ChooseFamilyViewHolder {
        private View view;
        private TextView text;
        private TextView line;

        public ChooseFamilyViewHolder(Context mContext, ViewGroup parent) {
            // Inflated with parent but not attached, so the row takes its layout parameters from
            // the ListView.
            view = (View) LayoutInflater.from(mContext).inflate(R.layout.item_choose_family, parent, false);
            text = (TextView) view.findViewById(R.id.text);
            line = (TextView) view.findViewById(R.id.line);
        }

        public View getItemView() {
            return view;
        }

        public void setOnClickListener(DebouncedClickListener listener) {
            view.setOnClickListener(listener);
        }
    }
}
