/*
 * Binds the nine views of one health day row to the fields of a UserHealthAdapter.ViewHolder. bind
 * runs each lookup in turn. findRequiredView fails if the id is missing from the source, and
 * castView converts the result to the field's type. unbind sets every field back to null.
 */
package com.calnovia.ehome.health.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calnovia.ehome.view.CircleImageView;
import com.nnccom.opendoor.R;

public class UserHealthAdapter$ViewHolder$$ViewBinder<T extends UserHealthAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error raised when a view is missing or has the
    // wrong type.
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_step, "field 'tvStep'");
    target.tvStep = finder.castView(view, R.id.tv_step, "field 'tvStep'");
    view = finder.findRequiredView(source, R.id.iv_mine_portrait, "field 'ivMinePortrait'");
    target.ivMinePortrait = finder.castView(view, R.id.iv_mine_portrait, "field 'ivMinePortrait'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tv_number, "field 'tvNumber'");
    // The day message panel and the ranking panel are the two views that the adapter gives click
    // listeners.
    view = finder.findRequiredView(source, R.id.layout_day_msg, "field 'layoutDayMsg'");
    target.layoutDayMsg = finder.castView(view, R.id.layout_day_msg, "field 'layoutDayMsg'");
    view = finder.findRequiredView(source, R.id.iv_champion_portrait, "field 'ivChampionPortrait'");
    target.ivChampionPortrait = finder.castView(view, R.id.iv_champion_portrait, "field 'ivChampionPortrait'");
    view = finder.findRequiredView(source, R.id.tv_champion_name, "field 'tvChampionName'");
    target.tvChampionName = finder.castView(view, R.id.tv_champion_name, "field 'tvChampionName'");
    view = finder.findRequiredView(source, R.id.layout_ranking, "field 'layoutRanking'");
    target.layoutRanking = finder.castView(view, R.id.layout_ranking, "field 'layoutRanking'");
    // The champion badge, which the adapter shows or hides for each row.
    view = finder.findRequiredView(source, R.id.iv_champion, "field 'ivChampion'");
    target.ivChampion = finder.castView(view, R.id.iv_champion, "field 'ivChampion'");
  }

  @Override public void unbind(T target) {
    // Every field bound above is cleared here, so both methods must be kept in step when a view is
    // added or removed.
    target.tvDate = null;
    target.tvStep = null;
    target.ivMinePortrait = null;
    target.tvNumber = null;
    target.layoutDayMsg = null;
    target.ivChampionPortrait = null;
    target.tvChampionName = null;
    target.layoutRanking = null;
    target.ivChampion = null;
  }
}
