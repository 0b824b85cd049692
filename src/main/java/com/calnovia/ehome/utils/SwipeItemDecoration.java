/*
 * Tracks horizontal swipes on RecyclerView rows and leaves drawing and release decisions to a
 * SwipeCallback. attachToRecyclerView registers this object as an item decoration and as an
 * item-touch listener. On a down event the listener records the touched row, its scroll X and the
 * start point. A move beyond touchSlop that is more horizontal than vertical marks that row as
 * swiping, and from then on the gesture's events are intercepted. While a row swipes, onTouchEvent
 * updates swipeOffset and invalidates, and onDraw passes that offset to onDrawChild; on up or
 * cancel, onTouchUp receives the offset and a fling direction, and the row is remembered so a
 * later touch on another row clears it.
 */
package com.calnovia.ehome.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

public class SwipeItemDecoration extends RecyclerView.ItemDecoration implements
		RecyclerView.OnChildAttachStateChangeListener {
	private RecyclerView recyclerView;
	private ViewHolder swipingViewHolder; // 在滑动的item
	/**
	 * Kept after release so that a later down on a different row can ask the callback to clear
	 * this one.
	 */
	private ViewHolder lastSwipedViewHolder;// 上次滑动过的item
	private SwipeCallback callback; // 滑动回调
	private VelocityTracker velocityTracker; // 速度监听
	/**
	 * Holds the pointer id from the last accepted down. It returns to -1 after up or cancel, so
	 * moves are ignored until the next down on a row.
	 */
	private int activePointerId = NONE_ACTIVE_POINTER_ID; // 触摸点
	/**
	 * The horizontal drag measured from the row's starting scroll: with downX 300, current x 220
	 * and initialScrollX 0, the offset is -80.
	 */
	private float swipeOffset = 0; // 滑动item的偏移量
	private float initialScrollX = 0;
	private float downX;
	private float downY;
	private int touchSlop;
	private final static int NONE_ACTIVE_POINTER_ID = -1;

	public interface SwipeCallback {
		void onDrawChild(ViewHolder viewHolder, float offset);

		/**
		 * velocity is -1, 0 or 1. It is the sign of the X fling speed when that speed reaches the
		 * view's minimum fling velocity, and 0 otherwise.
		 */
		void onTouchUp(ViewHolder viewHolder, float offset, int velocity);

		/**
		 * Receives null when a drag turns out to be vertical.
		 */
		void clearView(ViewHolder viewHolder);
	}

	public SwipeItemDecoration(SwipeCallback callback) {
		this.callback = callback;
	}

	/**
	 * 释放速度监听器
	 */
	private void releaseVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
			RecyclerView.State state) {
		// Adds no spacing, so rows keep their default offsets.
		super.getItemOffsets(outRect, view, parent, state);
	}

	/**
	 * 滑动RecyclerView绘制相关内容
	 * 
	 * @param c
	 *            画布
	 * @param parent
	 *            RecyclerView
	 * @param state
	 *            RecyclerView的状态
	 */
	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDraw(c, parent, state);
		Log.e("dd", "dd");
		// Draws only while a row is swiping, using the offset from the latest updateSwipeOffset
		// call.
		if (swipingViewHolder != null) {
			callback.onDrawChild(swipingViewHolder, swipeOffset);
		}
	}

	public void attachToRecyclerView(RecyclerView recyclerView) {
		if (this.recyclerView != null) {
			// Attaching again recycles the current velocity tracker before the new view is taken
			// on.
			releaseVelocityTracker();
		}

		this.recyclerView = recyclerView;
		// This is the platform touch slop in pixels, the distance a finger must move before
		// handleSwipeMove treats the touch as a drag.
		touchSlop = ViewConfiguration
				.get(this.recyclerView.getContext())
				.getScaledTouchSlop();
		this.recyclerView.addItemDecoration(this);
		// 滑动RecyclerView相关事件监听注册
		this.recyclerView
				.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
					// 拦截滑动事件
					@Override
					public boolean onInterceptTouchEvent(
							RecyclerView recyclerView, MotionEvent event) {
						Log.e("aa", "aa");
						final int action = event.getAction();
						ViewHolder viewHolder;
						switch (action) {
						case MotionEvent.ACTION_DOWN:
							// Each gesture gets a fresh tracker, so velocity is measured from this
							// down only.
							obtainVelocityTracker();
							
							
								try {
									viewHolder = findViewHolder(event);
								}catch(Exception ex) {
									ex.printStackTrace();
									return false;
								}
								// A down outside every row returns early, before the start point,
								// pointer id or tracker movement are recorded.
								if (viewHolder == null) {
									return false;
								}

							
							// updateSwipeOffset subtracts this value, so a row already at scroll X
							// 150 that is dragged 50 px left gives an offset of -200.
							initialScrollX = viewHolder.itemView.getScrollX();
							Log.e("scrollx",""+initialScrollX);
							downX = event.getX();
							downY = event.getY();
							activePointerId = MotionEventCompat.getPointerId(
									event, 0);
							// Touching a different row asks the callback to clear the previously
							// swiped row; touching the same row leaves it alone.
							if (lastSwipedViewHolder != null
									&& lastSwipedViewHolder != viewHolder) {
								callback.clearView(lastSwipedViewHolder);
							}

							break;
						case MotionEvent.ACTION_CANCEL:
						case MotionEvent.ACTION_UP:
							activePointerId = NONE_ACTIVE_POINTER_ID;
							break;
						case MotionEvent.ACTION_MOVE:
							// A move counts only while a down has been accepted on a row, and only
							// at that pointer's index.
							if (activePointerId != NONE_ACTIVE_POINTER_ID) {
								final int pointerIndex = MotionEventCompat
										.findPointerIndex(event,
												activePointerId);
								if (pointerIndex >= 0) {
									handleSwipeMove(event, pointerIndex,
											event.getAction());
								}
							}
							break;
						}

						// Every event seen here feeds the tracker, including the down that created
						// it.
						if (velocityTracker != null) {
							velocityTracker.addMovement(event);
						}
						// Once a row is swiping, returning true sends the rest of the gesture to
						// onTouchEvent.
						if (swipingViewHolder != null) {
							return true;
						}
						return false;
					}

					// 处理滑动事件
					@Override
					public void onTouchEvent(RecyclerView recyclerView,
							MotionEvent event) {
						Log.e("aa1", "aa1");
						if (velocityTracker != null) {
							velocityTracker.addMovement(event);
						}

						// findPointerIndex returns -1 for an unknown id, so moves after a reset
						// are skipped.
						final int pointerIndex = MotionEventCompat
								.findPointerIndex(event, activePointerId);
						switch (event.getAction()) {
						case MotionEvent.ACTION_MOVE:
							if (pointerIndex >= 0) {
								updateSwipeOffset(event, pointerIndex);
								SwipeItemDecoration.this.recyclerView
										.invalidate();
							}
							break;
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
							Log.e("touch", "up");
							int velocity = 0;
							if (velocityTracker != null) {
								velocityTracker.computeCurrentVelocity(1000,
										SwipeItemDecoration.this.recyclerView
												.getMaxFlingVelocity());
							}
							// Velocity is measured in pixels per second, capped at the maximum
							// fling speed, and only its sign is passed on. For example, -1500 px/s
							// against a minimum fling of 150 becomes -1, and slower releases
							// report 0.
							if (activePointerId >= 0) {
								float velocityX = VelocityTrackerCompat
										.getXVelocity(velocityTracker,
												activePointerId);
								Log.e("velocity",""+velocityX);
								if (Math.abs(velocityX) >= SwipeItemDecoration.this.recyclerView
										.getMinFlingVelocity()) {
									velocity = velocityX > 0 ? 1 : -1;
								}
							}
							activePointerId = NONE_ACTIVE_POINTER_ID;
							callback.onTouchUp(swipingViewHolder, swipeOffset,
									velocity);
							if (swipingViewHolder != null) {
								lastSwipedViewHolder = swipingViewHolder;
							}
							// Clearing the holder stops interception until a new drag qualifies,
							// while lastSwipedViewHolder keeps the released row.
							swipingViewHolder = null;
							break;
						default:
							break;
						}
						;
					}

					@Override
					public void onRequestDisallowInterceptTouchEvent(
							boolean disallowIntercept) {

					}
				});
	}

	@Override
	public void onChildViewAttachedToWindow(View view) {

	}

	@Override
	public void onChildViewDetachedFromWindow(View view) {

	}

	/**
	 * 获取VelocityTracker 实例，用于监听滑动事件速度
	 */
	private void obtainVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
		}

		velocityTracker = VelocityTracker.obtain();
	}

	private void updateSwipeOffset(MotionEvent event, int pointerIndex) {
		final float x = MotionEventCompat.getX(event, pointerIndex);
		final float y = MotionEventCompat.getY(event, pointerIndex);
		swipeOffset = x - downX - initialScrollX;
	}

	private void handleSwipeMove(MotionEvent event, int pointerIndex,
			int action) {
		// Only runs until a row has been chosen; after that, moves are handled by onTouchEvent.
		if (swipingViewHolder == null && action == MotionEvent.ACTION_MOVE) {
			final float x = MotionEventCompat.getX(event, pointerIndex);
			final float y = MotionEventCompat.getY(event, pointerIndex);
			float dx = x - downX;
			float dy = y - downY;
			float absDx = Math.abs(dx);
			float absDy = Math.abs(dy);
			// Below the slop on both axes the touch still counts as a tap. For example, with a
			// slop of 8, dx 5 and dy 3 returns here.
			if (absDx < touchSlop && absDy < touchSlop) {
				return;
			}

			// Horizontal wins only when it is strictly larger. A drag with equal dx and dy counts
			// as vertical and calls clearView(null).
			if (absDx > absDy) {
				swipingViewHolder = findViewHolder(event);
			} else {
				callback.clearView(null);
			}

		}

	}

	/**
	 * 获取手指指定下方的ViewHoler
	 * 
	 * @param event
	 *            MotionEvent事件
	 * @return 事件坐标下的ViewHolder
	 */
	private ViewHolder findViewHolder(MotionEvent event) {
		// Hit-tests in RecyclerView coordinates and returns null where there is no child, such as
		// in padding or below the last row.
		final View view = recyclerView.findChildViewUnder(event.getX(),
				event.getY());
		if (view == null) {
			return null;
		}
		return recyclerView.getChildViewHolder(view);
	}
}
