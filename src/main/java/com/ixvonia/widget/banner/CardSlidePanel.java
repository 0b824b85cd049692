/*
 * Stacked card carousel for banners. The top card can be dragged or auto-swiped off screen, and it
 * then returns to the bottom of the stack showing the banner three positions ahead. Touches go
 * through CardDragHelper: DragCallback restacks the lower cards as the top card moves, and on
 * release flingCard either slides it off or snaps it back. computeScroll drives the slide and,
 * once it is idle, calls recycleTopCard. recycleTopCard moves the card to the back, rebinds it and
 * advances currentIndex. cardViews, with index 0 on top, dismissedViews and currentIndex are the
 * state shared by these paths. setBanners loads data and restarts the auto-play timer, which calls
 * swipeTopCard every interval.
 */
package com.ixvonia.widget.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;

import com.calnovia.ehome.entity.BannerSerBean;
import com.calnovia.ehome.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint({"HandlerLeak", "NewApi", "ClickableViewAccessibility"})
public class CardSlidePanel
        extends ViewGroup
{
    private final CardDragHelper dragHelper;
    private OnCardSwitchListener cardSwitchListener;
    // Index 0 is the top card. onFinishInflate sets the first order, and recycleTopCard rotates
    // it.
    private List<CardItemView> cardViews = new ArrayList<>();
    // Holds cards sent off the stack that are waiting for recycleTopCard to put them at the back.
    private List<View> dismissedViews = new ArrayList<>();
    private List<BannerSerBean> banners;
    private ADSuyiNativeAdInfo adInfo;
    private Context context;
    // The top card's resting left and top, recorded in onLayout and used as the home for drags and
    // recycling.
    private int initialLeft = 0;
    private int initialTop = 0;
    private int panelWidth = 0;
    private int panelHeight = 0;
    private int cardWidth = 0;
    // Replaced in the constructor by -14 dp. Each layer below the top sits this much higher, up to
    // two layers.
    private int cardOffsetY = -60;
    // Guards recycleTopCard and swipeTopCard against each other.
    private Object lock = new Object();
    // Counts cards that have left the stack and keeps growing; reduce it modulo banners.size() to
    // get a real banner position.
    private int currentIndex = 0;
    private GestureDetectorCompat gestureDetector;
    private View.OnClickListener clickListener;
    private boolean swiping = false;
    private boolean autoPlay = true;
    private int autoPlayInterval = 5000;
    // Widens the bound on currentIndex, which may advance only while currentIndex + 1 <
    // banners.size() * loadMultiplier. It doubles whenever the banner to bind reaches that bound.
    private int loadMultiplier = 1;
    // Each message re-posts itself before swiping while autoPlay is on, so swipes come every
    // autoPlayInterval ms. With one banner or none, it ticks without swiping.
    @SuppressLint("HandlerLeak")
    private Handler autoPlayHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (autoPlay) {
                autoPlayHandler.sendEmptyMessageDelayed(1, autoPlayInterval);
            }
            if ((banners != null) && (banners.size() > 1)) {
                swipeTopCard(0);
            }
        }
    };

    public CardSlidePanel(Context context)
    {
        this(context, null);
    }

    public CardSlidePanel(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CardSlidePanel(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Converted to pixels, so the stack offset is the same on every density.
        cardOffsetY = (-DensityUtils.dp2px(context, 14.0F));
        dragHelper = CardDragHelper.create(this, 10.0F, new CardSlidePanel.DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        // Clicks count only on the top card's image and only while its scale is above 0.94; a
        // lower card or a top card still scaling up is ignored. The reported index is currentIndex
        // % banners.size().
        clickListener = new View.OnClickListener()
        {
            public void onClick(View view)
            {
                if (((view instanceof ImageView)) && (cardSwitchListener != null)) {
                    if ((view == cardViews.get(0).bannerImage) && (cardViews.get(0).getScaleX() > 0.94F)) {
                        if ((banners != null) && (banners.size() > 0)) {
                            cardSwitchListener.onCardClicked(view, currentIndex % banners.size());
                        }
                    }
                }
            }
        };
        gestureDetector = new GestureDetectorCompat(context, new CardSlidePanel.ScrollGestureListener());
    }

    // Reimplements View.resolveSizeAndState. EXACTLY uses the spec size, AT_MOST caps the size at
    // the spec size and flags it too small, and UNSPECIFIED keeps the size. onMeasure passes the
    // spec size as the size, so the result is always the spec size.
    public static int resolveSizeAndState(int size, int measureSpec, int childMeasuredState)
    {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode != MeasureSpec.AT_MOST) {
            if (specMode == MeasureSpec.EXACTLY) {
                size = specSize;
            }
        } else if (specSize < size) {
            size = specSize | MEASURED_STATE_TOO_SMALL;
        }
        return size | childMeasuredState & MEASURED_STATE_MASK;
    }

    public void computeScroll()
    {
        // Keeps the slide running frame by frame. When settling ends and the drag state is idle, the
        // dismissed card is moved to the back.
        if (this.dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            // 拖拽动画结束后把移出的卡片放回底部
            synchronized (this) {
                // Cards are recycled only once the helper is idle, so a card still being dragged
                // or settling is not moved.
                if (this.dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
                    recycleTopCard();
                    this.swiping = false;
                }
            }
        }
    }

    // Children are read from last to first, so the last child in the XML, drawn on top, becomes
    // cardViews[0]. Every child must be a CardItemView, or the cast throws.
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        this.cardViews.clear();
        for (int i = getChildCount() - 1; i >= 0; i--)
        {
            CardItemView card = (CardItemView)getChildAt(i);
            card.setTag(Integer.valueOf(i + 1));
            card.bannerImage.setOnClickListener(this.clickListener);
            this.cardViews.add(card);
        }
    }

    // Interception needs both the drag helper's consent and a gesture-detector scroll of more than
    // 5 px, so small taps still reach the banner image.
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        boolean dragWanted = this.dragHelper.shouldInterceptTouchEvent(event);
        boolean scrolled = this.gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
            // A card still waiting to be recycled is moved back at once on a new touch. Feeding
            // ACTION_DOWN to the helper here lets it start the drag from that point.
            recycleTopCard();
            this.dragHelper.processTouchEvent(event);
        }
        return dragWanted && scrolled;
    }

    // Card j is offset by cardOffsetY * j and scaled by 1 - 0.06 * j, and every card after the
    // second uses the second's values. So the scales are 1.0, 0.94, 0.88, 0.88, and the alphas are
    // 1, 0.47, 0.44, 0.44. At least one card is required, because index 0 is read afterwards.
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        int i = this.cardViews.size();
        for (int j = 0; j < i; j++)
        {
            CardItemView card = this.cardViews.get(j);
            card.layout(left, top, right, card.getMeasuredHeight() + top);
            int k = this.cardOffsetY * j;
            float f1 = 1.0F - j * 0.06F;
            if (j > 1)
            {
                k = this.cardOffsetY * 2;
                f1 = 0.88F;
            }
            card.offsetTopAndBottom(k);
            card.setScaleX(f1);
            card.setScaleY(f1);
            if (j != 0)
            {
                card.setAlpha(f1 * 0.5F);
            }
            else
            {
                card.setAlpha(1.0F);
            }
        }
        this.initialLeft = this.cardViews.get(0).getLeft();
        this.initialTop = this.cardViews.get(0).getTop();
        this.cardWidth = this.cardViews.get(0).getMeasuredWidth();
    }

    // Children get the same specs as the panel, and the panel takes the spec sizes. panelWidth and
    // panelHeight then serve as fling and swipe targets.
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, 0), resolveSizeAndState(height, heightMeasureSpec, 0));
        this.panelWidth = getMeasuredWidth();
        this.panelHeight = getMeasuredHeight();
    }

    // Always consumes the event. An exception from the drag helper is printed and ignored, so the
    // touch stream continues.
    public boolean onTouchEvent(MotionEvent event)
    {
        try
        {
            this.dragHelper.processTouchEvent(event);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return true;
    }

    public void setCardSwitchListener(OnCardSwitchListener listener)
    {
        this.cardSwitchListener = listener;
    }

    // Does nothing unless a card is waiting. A waiting card already back at initialLeft is just
    // dropped from the queue.
    private void recycleTopCard()
    {
        synchronized (this.lock)
        {
            if (this.dismissedViews.size() == 0) {
                return;
            }
            CardItemView card = (CardItemView)this.dismissedViews.get(0);
            if (card.getLeft() == this.initialLeft)
            {
                this.dismissedViews.remove(0);
                return;
            }
            // The card is returned to the home position two layers up, at the scale 0.88 and alpha
            // 0.44 that onLayout gives the back layers.
            card.offsetLeftAndRight(this.initialLeft - card.getLeft());
            card.offsetTopAndBottom(this.initialTop - card.getTop() + this.cardOffsetY * 2);
            card.setScaleX(0.88F);
            card.setScaleY(0.88F);
            card.setAlpha(0.44F);
            // bringToFront is called from the last card down to index 1, so index 1 ends up drawn
            // topmost and the recycled card stays beneath the rest.
            int i = this.cardViews.size() - 1;
            while (i > 0)
            {
                this.cardViews.get(i).bringToFront();
                i -= 1;
            }
            // The recycled card shows the banner three ahead; getBannerAt wraps it. For example,
            // with 4 banners and currentIndex 2, banner 5 % 4 = 1. Ad info goes only to banners
            // for which isClickTypeFive is true. Both branches bind the same way; the second first
            // doubles loadMultiplier.
            i = this.currentIndex + 3;
            BannerSerBean banner;
            if (i < this.banners.size() * this.loadMultiplier)
            {
                banner = getBannerAt(i);
                if (banner.isClickTypeFive()) {
                    card.bindBanner(banner, this.context, this.adInfo);
                } else {
                    card.bindBanner(banner, this.context, null);
                }
            }
            else
            {
                this.loadMultiplier *= 2;
                banner = getBannerAt(i);
                if (banner.isClickTypeFive()) {
                    card.bindBanner(banner, this.context, this.adInfo);
                } else {
                    card.bindBanner(banner, this.context, null);
                }
            }
            // Moving the card to the end of cardViews makes the list order match the drawing order
            // again.
            this.cardViews.remove(card);
            this.cardViews.add(card);
            this.dismissedViews.remove(0);
            if (this.currentIndex + 1 < this.banners.size() * this.loadMultiplier) {
                this.currentIndex += 1;
            }
            if (this.cardSwitchListener != null) {
                this.cardSwitchListener.onCardChanged(this.currentIndex % this.banners.size());
            }
            return;
        }
    }

    // A null or empty list is ignored. A list of the same size whose elements all equal the
    // current ones is treated as unchanged and resets nothing, not even adInfo.
    public void setBanners(List<BannerSerBean> list, ADSuyiNativeAdInfo adInfo)
    {
        if ((list != null) && (list.size() != 0))
        {
            boolean changed;
            if ((this.banners != null) && (list.size() == this.banners.size()))
            {
                int i = 0;
                // Scans until the first element that differs; if none differs, changed stays
                // false.
                for (;;)
                {
                    changed = false;
                    if (i < list.size())
                    {
                        if (!list.get(i).equals(this.banners.get(i)))
                        {
                            changed = true;
                            break;
                        }
                        i += 1;
                        continue;
                    }
                    break;
                }
            }
            else
            {
                changed = true;
            }
            if (changed)
            {
                // A real change restarts the whole cycle: index and multiplier go back to the
                // start, and the auto-play timer waits a full interval again.
                this.adInfo = adInfo;
                this.currentIndex = 0;
                this.loadMultiplier = 1;
                this.autoPlayHandler.removeMessages(1);
                this.autoPlayHandler.sendEmptyMessageDelayed(1, this.autoPlayInterval);
                if (this.banners == null) {
                    this.banners = new ArrayList<>();
                } else {
                    this.banners.clear();
                }
                Iterator<BannerSerBean> iterator = list.iterator();
                while (iterator.hasNext())
                {
                    BannerSerBean bannerSerBean = iterator.next();
                    this.banners.add(bannerSerBean);
                }
                // Card k shows banner k, wrapped, so with fewer banners than cards the banners
                // repeat down the stack.
                int j = this.cardViews.size();
                int k = 0;
                while (k < j)
                {
                    CardItemView card = this.cardViews.get(k);
                    BannerSerBean banner = getBannerAt(k);
                    if (banner.isClickTypeFive()) {
                        card.bindBanner(banner, this.context, adInfo);
                    } else {
                        card.bindBanner(banner, this.context, null);
                    }
                    card.setVisibility(View.VISIBLE);
                    k += 1;
                }
                if (this.cardSwitchListener != null) {
                    this.cardSwitchListener.onCardChanged(0);
                }
            }
        }
    }

    // Wraps indices past the end. For example, with 3 banners, index 7 gives banner 7 % 3 = 1.
    private BannerSerBean getBannerAt(int index)
    {
        if (index >= this.banners.size())
        {
            index %= this.banners.size();
            return this.banners.get(index);
        }
        return this.banners.get(index);
    }

    // Type 0 slides the top card off to the left, past -cardWidth, and type 1 slides it off to the
    // right, at panelWidth. Both also drop it by panelHeight. A card that is hidden or already
    // dismissed is not swiped again.
    private void swipeTopCard(int type)
    {
        synchronized (this.lock)
        {
            View topCard = this.cardViews.get(0);
            if ((topCard.getVisibility() == View.VISIBLE) && (!this.dismissedViews.contains(topCard)))
            {
                int i = 0;
                if (type == 0) {
                    i = -this.cardWidth;
                } else if (type == 1) {
                    i = this.panelWidth;
                }
                if (i != 0)
                {
                    this.dismissedViews.add(topCard);
                    if (this.dragHelper.smoothSlideViewTo(topCard, i, this.initialTop + this.panelHeight)) {
                        ViewCompat.postInvalidateOnAnimation(this);
                    }
                }
                // Unlike onCardChanged, this passes the raw currentIndex, not one reduced modulo
                // the banner count.
                if ((type >= 0) && (this.cardSwitchListener != null)) {
                    this.cardSwitchListener.onCardSwiping(this.currentIndex, type);
                }
                return;
            }
        }
    }

    // Clearing pending messages first keeps repeated calls from stacking timers; the first swipe
    // comes a full interval later.
    public void startAutoPlay()
    {
        this.autoPlay = true;
        this.autoPlayHandler.removeMessages(1);
        this.autoPlayHandler.sendEmptyMessageDelayed(1, this.autoPlayInterval);
    }

    // Clearing the flag also stops a message already being handled from re-posting itself.
    public void stopAutoPlay()
    {
        this.autoPlayHandler.removeMessages(1);
        this.autoPlay = false;
    }

    private void updateStackForProgress(View draggingView)
    {
        // Drag progress is the sum of the horizontal and vertical distances over 400 px, capped at
        // 1. The second layer lags by 0.2. For example, dragging 200 px right gives 0.5 for layer
        // 1 and 0.3 for layer 2.
        float f = (Math.abs(draggingView.getTop() - this.initialTop) + Math.abs(draggingView.getLeft() - this.initialLeft)) / 400.0F;
        float f1 = f - 0.2F;
        if (f > 1.0F) {
            f = 1.0F;
        }
        if (f1 < 0.0F) {
            f1 = 0.0F;
        } else if (f1 > 1.0F) {
            f1 = 1.0F;
        }
        applyStackLayer(draggingView, f, 1);
        applyStackLayer(draggingView, f1, 2);
    }

    // Moves the card layerIndex places below the dragged one from its resting layer toward the
    // layer above. For example, layer 1 at progress 0.5 has its offset go from -14 dp to -7 dp and
    // its scale from 0.94 to 0.97, with alpha 0.485. At full scale the alpha becomes 1.
    private void applyStackLayer(View draggingView, float progress, int layerIndex)
    {
        int i = this.cardViews.indexOf(draggingView);
        int j = this.cardOffsetY * layerIndex;
        float f1 = 1.0F - layerIndex * 0.06F;
        int k = layerIndex - 1;
        f1 += (1.0F - k * 0.06F - f1) * progress;
        View card = this.cardViews.get(i + layerIndex);
        i = (int)(j + (this.cardOffsetY * k - j) * progress);
        card.offsetTopAndBottom(i - card.getTop() + this.initialTop);
        card.setScaleX(f1);
        card.setScaleY(f1);
        if (f1 < 1.0F)
        {
            f1 *= 0.5F;
            card.setAlpha(f1);
        }
        else
        {
            card.setAlpha(1.0F);
        }
    }

    private void flingCard(View releasedChild, float xvel, float yvel)
    {
        int i = this.initialLeft;
        int j = this.initialTop;
        // k and m are the drag distances from home; k is forced to be non-zero, because the exit
        // height divides by it.
        int k = releasedChild.getLeft() - this.initialLeft;
        int m = releasedChild.getTop() - this.initialTop;
        // 1: 向右飞出, 0: 向左飞出, -1: 回到原位
        int n = 1;
        // A horizontal speed over 900 px/s or a distance over 300 px sends the card right; the
        // same values toward the left send it left. Anything else snaps it back, and the
        // right-hand test is checked first.
        if (k == 0) {
            k = 1;
        }
        if (!(xvel > 900.0F) && (k <= 300))
        {
            if (!(xvel < -900.0F) && (k >= -300))
            {
                n = -1;
            }
            else
            {
                i = -this.cardWidth;
                // The exit height extends the drag line to the left exit. For example, with dx
                // -400, dy 100 and cardWidth 1000, initialLeft 0, j = initialTop + 1000*100/400 +
                // 100 = initialTop + 350.
                j = this.initialTop + ((this.cardWidth + this.initialLeft) * m / -k + m);
                n = 0;
            }
        }
        else
        {
            i = this.panelWidth;
            // The exit height extends the drag slope to the right exit. For example, with dx 400,
            // dy 100 and cardWidth 1000, initialLeft 0, j = initialTop + 250.
            j = m * (this.cardWidth + this.initialLeft) / k + this.initialTop;
        }
        // The exit height is clamped between -panelHeight/2 and panelHeight.
        if (j > this.panelHeight) {
            j = this.panelHeight;
        } else if (j < -this.panelHeight / 2) {
            j = -this.panelHeight / 2;
        }
        // Only cards that leave are queued for recycling; a card that snaps back is not.
        if (i != this.initialLeft) {
            this.dismissedViews.add(releasedChild);
        }
        if (this.dragHelper.smoothSlideViewTo(releasedChild, i, j)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
        if (n >= 0)
        {
            if (this.cardSwitchListener != null) {
                this.cardSwitchListener.onCardSwiping(this.currentIndex, n);
            }
        }
    }

    // onCardChanged gets a banner position already reduced modulo the banner count. onCardSwiping
    // gets the raw currentIndex and a direction: 0 for left, 1 for right.
    public static abstract interface OnCardSwitchListener
    {
        public abstract void onCardChanged(int position);

        public abstract void onCardClicked(View cardItemView, int index);

        public abstract void onCardSwiping(int index, int direction);
    }

    private class DragCallback
            extends CardDragHelper.Callback
    {
        private DragCallback() {}

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy)
        {
            // Returns early when the moved view is the last card in cardViews, because no card
            // lies beneath it to restack.
            if (CardSlidePanel.this.cardViews.indexOf(changedView) + 2 > CardSlidePanel.this.cardViews.size()) {
                return;
            }
            CardSlidePanel.this.updateStackForProgress(changedView);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy)
        {
            // Both clamps return the requested position, so the card moves freely on both axes.
            return top;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx)
        {
            return left;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel)
        {
            CardSlidePanel.this.flingCard(releasedChild, xvel, yvel);
        }

        @Override
        public void onViewDragStateChanged(int state)
        {
            super.onViewDragStateChanged(state);
            // Dragging cancels the pending auto swipe and idle schedules it again a full
            // interval later.
            if (state == ViewDragHelper.STATE_IDLE)
            {
                CardSlidePanel.this.autoPlayHandler.removeMessages(1);
                CardSlidePanel.this.autoPlayHandler.sendEmptyMessageDelayed(1, CardSlidePanel.this.autoPlayInterval);
            }
            else if (state == ViewDragHelper.STATE_DRAGGING)
            {
                CardSlidePanel.this.autoPlayHandler.removeMessages(1);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child)
        {
            return 256;
        }

        /**
         * Only a visible, full-size card at cardViews index 0 or before may be captured, only
         * while banners are loaded and no swipe is in progress.
         */
        @Override
        public boolean tryCaptureView(View child, int pointerId)
        {
            if ((CardSlidePanel.this.banners != null) && (CardSlidePanel.this.banners.size() != 0))
            {
                if (child.getVisibility() != View.VISIBLE) {
                    return false;
                }
                if (child.getScaleX() <= 0.94F) {
                    return false;
                }
                if (CardSlidePanel.this.swiping) {
                    return false;
                }
                return CardSlidePanel.this.cardViews.indexOf(child) <= 0;
            }
            return false;
        }
    }

    // Counts a gesture as a scroll only when the combined x and y movement of one step exceeds 5
    // px; onInterceptTouchEvent requires this.
    class ScrollGestureListener
            extends GestureDetector.SimpleOnGestureListener
    {
        ScrollGestureListener() {}

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            return Math.abs(distanceY) + Math.abs(distanceX) > 5.0F;
        }
    }
}
