/*
 * Shows the signed-in user's messages in a paged RecyclerView, with pull-to-refresh and loading
 * more on scroll. loadPage requests one page and hands the reply to a MessageResponseCallback,
 * which fills the shared adapter, advances page and shows or hides emptyView. Pull-to-refresh, the
 * broadcast receiver and reload all reset to page 1 and clear the adapter before loading again.
 * Tapping a message opens the post or reply screen with a minimal object. The receiver is
 * registered in initView and unregistered in onDestroyView, so the two calls must stay paired.
 */
package com.calnovia.ehome.zbbs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.calnovia.ehome.adapter3.EmailAdapter;
import com.calnovia.ehome.fragment.BaseFragment;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.BroadcastUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.SlideShowView;
import com.calnovia.ehome.zbbs.activity.FeedDetailActivityNew;
import com.calnovia.ehome.zbbs.activity.PostCommentActivity;
import com.calnovia.ehome.zbbs.entity.BBSComment;
import com.calnovia.ehome.zbbs.entity.BBSFeedItem;
import com.calnovia.ehome.zbbs.entity.EmailItem;
import com.nnccom.opendoor.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class EmailFragment extends BaseFragment {
    private static final String TAG = EmailFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    EmailAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    public LinearLayout emptyView;
    private LinearLayoutManager layoutManager;
    /**
     * Next page to request. Every refresh path sets it back to 1, and the response callback
     * advances it only after a full page arrives.
     */
    int page = 1;
    /**
     * Updated on every scroll and read when scrolling stops, to tell whether the last row is on
     * screen.
     */
    private int lastVisiblePosition = 0;
    private RefreshListener refreshListener;

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setmContentView(R.layout.fragment_email);
        recyclerView = (RecyclerView) getViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) getViewById(R.id.swape_refresh_layout);
        emptyView = (LinearLayout) getViewById(R.id.null_bg);
        refreshLayout.setColorSchemeResources(R.color.blue_color);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new EmailAdapter(getActivity(), refreshLayout);
        recyclerView.setAdapter(adapter);

        setListeners();
        loadPage(page);

        BroadcastUtils.register(getActivity(), receiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BroadcastUtils.unregister(getActivity(), receiver);
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener != null) {
                    refreshListener.onRefresh2();
                }
                // Resets paging and turns haveMore back on, since a short page may have turned it
                // off. The list is emptied before page 1 is fetched again, and refreshListener is
                // told first.
                page = 1;
                adapter.setHaveMore(true);
                adapter.clearItems();
                adapter.notifyDataSetChanged();
                loadPage(page);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Image loading and the static SlideShowView.paused flag are paused while
                        // the list is dragged or settling, and resumed when it stops. Because the
                        // flag is static, this affects every SlideShowView.
                        SlideShowView.paused = false;
                        ImageLoader.getInstance().resume();
                        break;

                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        SlideShowView.paused = true;
                        ImageLoader.getInstance().pause();
                        break;

                    case RecyclerView.SCROLL_STATE_SETTLING:
                        SlideShowView.paused = true;
                        ImageLoader.getInstance().pause();
                        break;

                }

                // Loads the next page only when scrolling has stopped on the last adapter item,
                // the list is not empty, more data is expected and no load is running. For
                // example, with 15 items, a last visible position of 14 gives 14 + 1 = 15 and
                // requests the next page.
                if(newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisiblePosition + 1 == adapter.getItemCount() &&
                        adapter.getItemCount() > 0
                        && adapter.isHaveMore() && !adapter.isLoading()){
                    loadPage(page);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });

        adapter.setListener(new EmailAdapter.EmailListener() {
            @Override
            public void onFeedClick(EmailItem item) {
                Intent intent = new Intent(getActivity(), FeedDetailActivityNew.class);

                // The detail screen gets a BBSFeedItem whose only set field is the post id from
                // the message.
                BBSFeedItem bo = new BBSFeedItem();
                bo.id = item.id;
                intent.putExtra("bo", bo);
                startActivity(intent);
            }

            @Override
            public void onReplyClick(EmailItem item) {
                Intent intent = new Intent(mContext, PostCommentActivity.class);

                // The reply screen gets a BBSComment holding only the discussion id and the
                // sender's nickname.
                BBSComment bbsComment = new BBSComment();
                bbsComment.id = item.discussId;
                bbsComment.nickName = item.sendUserNick;
                intent.putExtra("cmbo", bbsComment);
                startActivity(intent);
            }
        });
    }

    public static EmailFragment newInstance() {
        EmailFragment fragment = new EmailFragment();
        return fragment;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void reload() {
        page = 1;
        adapter.setHaveMore(true);
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        loadPage(page);
    }

    public interface RefreshListener {
        void onRefresh2();
    }

    /**
     * Returns early, with a toast when offline and silently when no token is stored. The loading
     * flag is set only after both checks pass.
     */
    void loadPage(final int page) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            return;
        }
        if (TextUtils.isEmpty(AppPrefs.getTokenId())) return;

        adapter.setIsLoading(true);
        adapter.notifyItemChanged(adapter.getItemCount() - 1);

        RequestParams url = ApiRequest.buildParams("/aapi/community/getMyMessage");
        url.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        url.addQueryStringParameter("pageNo", "" + page);
        // The page number goes to the callback so that a re-login can reload this same page.
        x.http().post(url, new MessageResponseCallback(this, page));
    }

    private BroadcastUtils.DefalutReceiver receiver = new BroadcastUtils.DefalutReceiver() {
        @Override
        public void onReceive(Intent intent) {
            super.onReceive(intent);
            page = 1;
            adapter.setHaveMore(true);
            adapter.clearItems();
            adapter.notifyDataSetChanged();
            loadPage(page);
        }
    };
}
