/*
 * Looks up the five views of a MessageNewAdapter.MessageHolder row by id, assigns them to the
 * holder's fields, and sets them back to null on unbind.
 */
package com.ixvonia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nnccom.opendoor.R;

public class MessageNewAdapter$MessageHolder$$ViewBinder<T extends MessageNewAdapter.MessageHolder> implements ButterKnife.ViewBinder<T> {
    public MessageNewAdapter$MessageHolder$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup uses findRequiredView, which reports the quoted field name if the id is not
        // in the row, then castView, which checks that the view matches the field's declared type.
        target.userImg = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.user_img, "field 'userImg'"), R.id.user_img, "field 'userImg'");
        target.ivRedPoint = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_red_point, "field 'ivRedPoint'"), R.id.iv_red_point, "field 'ivRedPoint'");
        target.tvTitle = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.tvTime = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
        target.tvContent = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every field stops the holder from referencing the inflated views after
        // unbinding.
        target.userImg = null;
        target.ivRedPoint = null;
        target.tvTitle = null;
        target.tvTime = null;
        target.tvContent = null;
    }
}
