/*
 * Lists the passwords of one smart lock, named by the code intent extra, and lets the user swipe a
 * row left to uncover a delete control. onCreate sets up the RecyclerView and adapter, addListener
 * attaches the delete callback and the swipe decoration, and loadPwdList fetches the list.
 * reqDelete removes a row only after the server answers 200. The swipe callbacks share
 * swipedHolder, so only one row can be dragged open at a time until clearView releases it.
 */
package com.calnovia.ehome.zInteligenceLock.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.lock.adapter.LockPwdAdapter;
import com.calnovia.ehome.lock.holder.LockPwdViewHolder;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.SwipeItemDecoration;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.zInteligenceLock.entity.LockPwdBo;
import com.nnccom.opendoor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LockPwdListActivity extends BaseActivity {
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private LockPwdAdapter adapter;

    /**
     * The row currently being dragged or left open; while it is set, swipe callbacks for other
     * rows are ignored.
     */
    private LockPwdViewHolder swipedHolder;

    /**
     * When true, loading and deleting skip the network and work on four fixed local entries.
     */
    private boolean mockMode = false;

    private String code;

    private void addListener() {
        // The adapter reports a delete request with the row's holder, and reqDelete uses that
        // holder both to find the entry and to remove it.
        adapter.setDeleteListener(new LockPwdAdapter.DeleteListener() {
            @Override
            public void delete(RecyclerView.ViewHolder viewHolder) {
                reqDelete(viewHolder);
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        // The decoration reports horizontal drag offsets; scrolling rootLayout by the negated
        // offset slides the row content aside to reveal the overlay.
        SwipeItemDecoration callback = new SwipeItemDecoration(new SwipeItemDecoration.SwipeCallback() {
            @Override
            public void onDrawChild(RecyclerView.ViewHolder holder, float dx) {
                if (holder instanceof LockPwdViewHolder) {
                    LockPwdViewHolder selectedHolder = (LockPwdViewHolder)holder;
                    if (swipedHolder == null || swipedHolder == selectedHolder) {
                        // dx is clamped to the range from minus the overlay width to 0; with a 200
                        // px overlay, dx 30 becomes 0 and dx -250 becomes -200, which give scroll
                        // 0 and scroll 200.
                        if (dx > 0) {
                            dx = 0;
                        } else {
                            if (Math.abs(dx) > selectedHolder.overlay.getWidth()) {
                                dx = -selectedHolder.overlay.getWidth();
                            }
                        }
                        //dx是负数才有效果
                        selectedHolder.rootLayout.setScrollX(-(int)dx);
                        // This row becomes the open one, so drags on other rows are skipped until
                        // clearView releases it.
                        swipedHolder = selectedHolder;
                    }
                }
            }

            @Override
            public void onTouchUp(RecyclerView.ViewHolder holder, float displacementX, int direction) {
                if (holder instanceof LockPwdViewHolder) {
                    LockPwdViewHolder selectedHolder = (LockPwdViewHolder)holder;
                    if (swipedHolder == null || swipedHolder == selectedHolder) {
                        // tag keeps the sign, so the snapped offset points the same way as the
                        // drag; any rightward displacement closes the row.
                        float tag = Math.signum(displacementX);
                        float distance = Math.abs(displacementX);
                        if(displacementX > 0) {
                            displacementX = 0;
                        } else {
                            // Direction 0 decides by distance against half the overlay width,
                            // using integer division: with a 200 px overlay, -120 passes 100 and
                            // snaps to -200 (scroll 200), while -80 snaps back to 0. Direction 1
                            // always closes the row and -1 always opens it fully.
                            if(direction == 0) {
                                if(distance > selectedHolder.overlay.getWidth() / 2) {
                                    displacementX = tag*selectedHolder.overlay.getWidth();
                                } else
                                    displacementX = 0;
                            } else if(direction == 1) {
                                displacementX = 0;
                            } else if(direction == -1) {
                                displacementX = -selectedHolder.overlay.getWidth();
                            }
                        }

                        selectedHolder.rootLayout.setScrollX(-(int) displacementX);
                        swipedHolder = selectedHolder;
                    }
                }
            }

            @Override
            public void clearView(RecyclerView.ViewHolder holder) {
                // A given holder is reset directly; with a null holder, the open row, if there is
                // one, is reset instead.
                if (holder != null) {
                    ((LockPwdViewHolder) holder).rootLayout.setScrollX(0);
                } else if (swipedHolder != null) {
                    swipedHolder.rootLayout.setScrollX(0);
                }
                // Reset only when the open row is the one cleared, so the next drag on any row is accepted.
                if (holder == null || holder == swipedHolder) {
                    swipedHolder = null;
                }
            }
        });

        callback.attachToRecyclerView(recyclerView);
    }

    private void loadPwdList() {
        // Returns early when isNetWorkVaild reports false, which leaves the shown list as it is.
        if (!isNetWorkVaild())
            return;

        if(mockMode) {
            // The mock entries share one id and code and differ only in the user name suffix, 0 to
            // 3.
            List<LockPwdBo> list = new ArrayList<>();
            for(int index=0; index < 4; index++) {
                LockPwdBo vo = new LockPwdBo();
                vo.code = "1111";
                vo.endTime = "2016-04-11 00:00:00";
                vo.startTime = "2016-04-12 00:00:00";
                vo.id = "1";
                vo.pwd = "111111";
                vo.userName = "小明" + index;
                list.add(vo);
            }
            adapter.setList(list);
            return;
        }

        RequestParams params = ApiRequest.buildParams("/aapi/smartlock/getPwd");
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        // code comes from the intent extra read in onCreate and is null if that extra was absent.
        params.addQueryStringParameter("code", code);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("result", result);
                JSONObject response;
                try {
                    response = new JSONObject(result);
                    if ("200".equals(response.getString("code"))) {
                        List<LockPwdBo> list = new ArrayList<>();
                        JSONArray array = response.getJSONArray("result");
                        // Each item must have all of these keys; a missing key throws, the catch
                        // prints it, and setList is never reached, so the old list stays.
                        for (int index = 0; index < array.length(); index++) {
                            JSONObject item = array.getJSONObject(index);
                            LockPwdBo vo = new LockPwdBo();
                            vo.code = item.getString("code");
                            vo.endTime = item.getString("endTime");
                            vo.startTime = item.getString("startTime");
                            vo.id = item.getString("id");
                            vo.pwd = item.getString("pwd");
                            vo.userVillageMobile = item.getString("userVillageMobile");
                            vo.userName = item.getString("userVillageName");
                            list.add(vo);
                        }
                        // An empty result leaves the list already shown instead of clearing it.
                        if(list.size()>0) {
                            adapter.setList(list);
                        }
                    } else {
                        ToastUtils.showResponseMessage(mContext, response, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
                                    @Override
                                    public void success() {
                                        // After a successful re-login the load is retried, and the
                                        // token is read again from preferences.
                                        loadPwdList();
                                    }
                                },false);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network errors are ignored, so a failed load leaves the list unchanged with no
            // message.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_device_manager);

        // Read before loadPwdList, which sends it as the lock code.
        code = getIntent().getStringExtra("code");
        initTitle();
        titleTv.setText("密码管理");

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new LockPwdAdapter(this);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The listeners need the adapter, so they are added after it is created.
        addListener();

        loadPwdList();
    }

    private void reqDelete(final RecyclerView.ViewHolder viewHolder) {
        if (!isNetWorkVaild())
            return;

        // In mock mode the row is removed at once without asking the server.
        if(mockMode) {
            adapter.delete(viewHolder);
            return;
        }

        RequestParams params = ApiRequest.buildParams("/aapi/smartlock/delPwd");
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        // The entry's id is sent as cuspId, found from the holder's adapter position at the moment
        // the request is built.
        params.addQueryStringParameter("cuspId", ((LockPwdBo) adapter.getList().get(viewHolder.getAdapterPosition())).id);

        // Deletion is sent as GET, while loading uses POST.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("result", result);
                JSONObject response;
                try {
                    response = new JSONObject(result);
                    if ("200".equals(response.getString("code"))) {
                        // The row leaves the adapter only after the server confirms with 200; any
                        // other code keeps the row and shows the server message.
                        adapter.delete(viewHolder);
                    } else {
                        ToastUtils.showResponseMessage(mContext, response, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
                                    @Override
                                    public void success() {

                                    }
                                },false);

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
