/*
 * Shows wallet income and spending rows in a RecyclerView, with one loading/status footer after
 * the last row. setList sorts the caller's list newest-first and refreshes everything.
 * getItemCount adds the footer slot only when there is at least one row. getItemViewType marks row
 * positions with 2 and the footer with 1, and onCreateViewHolder inflates to match. The caller
 * sets the haveMore and loading flags; they are read only when the footer is bound. walletType
 * sets each amount's sign and colour, and each row's status picks a title suffix and may grey the
 * amount.
 */
package com.calnovia.ehome.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnovia.ehome.holder.LoadingHolder;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.wallet.holder.WalletDetailViewHolder;
import com.calnovia.ehome.wallet.model.WalletDetailType;
import com.nnccom.opendoor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 钱包收支明细
 */

public class WalletDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order; setList replaces this reference with the caller's list, sorted in
     * place.
     */
    private List<WalletDetailType> details;

    /**
     * Compared with "1" and "2" while binding; it must not be null, because equals is called on
     * it.
     */
    private String walletType;

    private LayoutInflater inflater;

    private Context context;

    /**
     * Starts true, so an idle footer reads "加载完成" until the caller sets it to false.
     */
    private boolean haveMore = true;

    private boolean loading;

    public WalletDetailAdapter(Context context, String walletType){
        this.context = context;
        this.walletType = walletType;
        inflater = LayoutInflater.from(context);
        details = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 2 comes from getItemViewType for positions inside details; any other value gets the
        // footer holder.
        if (viewType == 2){
            return new WalletDetailViewHolder(inflater.inflate(R.layout.item_wallet_detail,parent,false));
        }
        return new LoadingHolder(inflater.inflate(R.layout.foot_refresh_layout, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // The slot at details.size() is the footer added by getItemCount; with 3 rows, positions
        // 0–2 give 2 and position 3 gives 1.
        return position < details.size() ? 2 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class, which is fixed by the view type in onCreateViewHolder.
        if (holder instanceof WalletDetailViewHolder){
            bindDetailItem((WalletDetailViewHolder)holder,position);
        }else if (holder instanceof LoadingHolder){
            bindFooter((LoadingHolder)holder);
        }
    }

    private void bindDetailItem(WalletDetailViewHolder walletDetailViewHolder, int position) {
        WalletDetailType detail = details.get(position);
        walletDetailViewHolder.time.setText(CommonUtils.formatDateTime(detail.addTime));
        // walletType "1" gives a "+" prefix and red, any other value "-" and blue; price "12.5"
        // with type "1" shows "+12.50"; a price Double.valueOf cannot parse throws here.
        walletDetailViewHolder.money.setText((walletType.equals("1")?"+":"-")
                + String.format("%.2f",Double.valueOf(detail.price)));
        // The colour is set on every bind, so a grey left on a recycled view by an earlier status
        // is always overwritten.
        walletDetailViewHolder.money.setTextColor(context.getResources()
                .getColor(walletType.equals("1")?R.color.red:R.color.blue_color));
        // A null detail shows as an empty title, so the suffixes below are appended to "" and not
        // to "null".
        String title = "";
        if (null != detail.detail)
            title = detail.detail;
        walletDetailViewHolder.title.setText(title);
        // Statuses not listed keep the plain title and red/blue colour; "4" and "1" change only
        // the title, the rest also grey the amount; a null status throws, as switch on a null
        // String does.
        switch (detail.status){
            case "0":{
                walletDetailViewHolder.title.setText(title + "(未支付)");
                walletDetailViewHolder.money.setTextColor(context.getResources().getColor(R.color.gray));
            }break;
            case "3":{
                if (walletType.equals("2"))
                    walletDetailViewHolder.title.setText(title + "(驳回)");
                else
                    walletDetailViewHolder.title.setText(title + "(提现申请)");
                walletDetailViewHolder.money.setTextColor(context.getResources().getColor(R.color.gray));
            }break;
            case "4": {
                if (walletType.equals("2"))
                    walletDetailViewHolder.title.setText(title + "(失败)");
                else
                    walletDetailViewHolder.title.setText(title + "(提现成功)");
            }break;
            case "5": {
                walletDetailViewHolder.title.setText(title + "(提现失败)");
                walletDetailViewHolder.money.setTextColor(context.getResources().getColor(R.color.gray));
            }break;
            // With walletType "1", a suffix is added only when havaType is "1"; walletTypes other
            // than "1" and "2" get none.
            case "1":{
                if (walletType.equals("2"))
                    walletDetailViewHolder.title.setText(title + "(已完成)");
                else if (walletType.equals("1"))
                    if ("1".equals(detail.havaType))
                        walletDetailViewHolder.title.setText(title + "(已支付)");
            }break;
            case "2":{
                if (walletType.equals("2"))
                    walletDetailViewHolder.title.setText(title + "(审核中)");
                else
                    walletDetailViewHolder.title.setText(title + "(支付失败)");
                walletDetailViewHolder.money.setTextColor(context.getResources().getColor(R.color.gray));
            }break;
        }
    }

    @Override
    public int getItemCount() {
        // An empty or null list gives 0, so no footer shows; otherwise rows plus one footer.
        return details == null || details.size() == 0 ? 0 : (details.size() + 1);
    }

    /**
     * Sorts by addTime parsed as a long, descending: "1700" comes before "1600"; if either value
     * fails to parse, the pair is treated as equal.
     */
    public void setList(List<WalletDetailType> list) {
        this.details = list;
        Collections.sort(list, new Comparator<WalletDetailType>() {
            @Override
            public int compare(WalletDetailType o1, WalletDetailType o2) {
                try{
                    return Long.valueOf(o2.addTime).compareTo(Long.valueOf(o1.addTime));
                }catch (Exception e){
                }
                return 0;
            }
        });
        notifyDataSetChanged();
    }

    public boolean isHaveMore() {
        return haveMore;
    }

    public void setHaveMore(boolean haveMore) {
        this.haveMore = haveMore;
    }

    public void setIsLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading(){
        return this.loading;
    }

    /**
     * Loading shows icon and text; idle with more to come hides the icon and shows "加载完成"; with no
     * more it hides the root when there are no rows, otherwise shows "没有更多了哦".
     */
    private void bindFooter(LoadingHolder holder) {
        if (isLoading()) {
            holder.loadingText.setVisibility(View.VISIBLE);
            holder.loadingIcon.setVisibility(View.VISIBLE);
            holder.loadingText.setText(details.size() != 0 ? "正在加载更多" : "");
        } else {
            holder.loadingIcon.setVisibility(View.GONE);
            holder.loadingText.setVisibility(View.VISIBLE);
            if (isHaveMore()) {
                holder.loadingText.setText("加载完成");
            } else {
                holder.rootLayout.setVisibility(details.size() == 0 ? View.GONE : View.VISIBLE);
                holder.loadingText.setText(details.size() != 0 ? "没有更多了哦" : "");
            }
        }
    }
}
