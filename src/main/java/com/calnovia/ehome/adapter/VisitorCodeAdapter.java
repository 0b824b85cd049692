/*
 * Lists visitor pass codes. Each row shows the visitor name, address, validity window and an
 * access credential whose form depends on the pass type: a text password, a QR bitmap or a face
 * image. Tapping a row opens VisitorDetailActivity with the pass fields as extras. Tapping the
 * share icon records the row in selectedPosition and opens a bottom sheet that sends the code
 * layout as an image through WeChat or the pass details by SMS. QR bitmaps are kept in an LruCache
 * keyed by pass id, and selectedPosition and firstItemView let outside callers open the sheet for
 * the first row by passing null.
 */
package com.calnovia.ehome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.util.LruCache;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import share.wechat.util.WeChatShareUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnovia.ehome.activity.VisitorDetailActivity;
import com.calnovia.ehome.base.BaseRecyclerAdapter;
import com.calnovia.ehome.entity.VisitorCodeBo;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.ContactUtil;
import com.calnovia.ehome.utils.DensityUtils;
import com.nnccom.opendoor.R;

import java.util.List;

public class VisitorCodeAdapter extends BaseRecyclerAdapter {

    /**
     * Held by reference; getItemCount and every click handler read it live.
     */
    private List<VisitorCodeBo> visitorCodes;
    private BottomSheetDialog shareDialog;
    private View shareDialogView;
    /**
     * Index of the pass the share sheet acts on; reset to 0 whenever row 0 is bound and set by
     * each share-icon tap.
     */
    private int selectedPosition;
    private LruCache<String, Bitmap> bitmapCache;
    /**
     * Item view last bound at position 0, used by showShareDialog when it is called with null.
     */
    private View firstItemView;

    public VisitorCodeAdapter(Context context, List<VisitorCodeBo> list) {
        super(context);
        this.visitorCodes = list;
        // The budget is one eighth of the heap limit, counted in bytes because sizeOf returns each
        // bitmap's byte count; e.g. a 256 MB limit gives about 32 MB of QR bitmaps before the
        // least recently used are evicted.
        long memory = Runtime.getRuntime().maxMemory() / 8;
        bitmapCache = new LruCache<String, Bitmap>((int) memory) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    @Override
    public int getItemCount() {
        return visitorCodes.size();
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding row 0 resets the selection to it, even after a tap picked another row, and
        // remembers that row's view so a share opened without a tap targets the first pass.
        if(position == 0){
            selectedPosition = 0;
            firstItemView = holder.itemView;
        }
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bindData(visitorCodes.get(position));
        viewHolder.ivShare.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                // Uses the position captured at bind time and passes this row's view so the sheet
                // can capture this row's code layout.
                selectedPosition = position;
                showShareDialog(viewHolder.itemView);
            }
        });

        viewHolder.itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                // The time extra joins start and end with the same separator used in the row's
                // validity text.
                Intent intent = new Intent(context, VisitorDetailActivity.class);
                intent.putExtra("name", visitorCodes.get(position).getName());
                intent.putExtra("mobile", visitorCodes.get(position).getMobile());
                intent.putExtra("address", visitorCodes.get(position).getAddress());
                intent.putExtra("time", visitorCodes.get(position).getStartTime() + " 至 " + visitorCodes.get(position).getEndTime());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.item_visitor_code_text, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Builds one BottomSheetDialog lazily and reuses it; its click listeners are replaced on each
     * call so they capture the current row's layout and pass.
     */
    public void showShareDialog(View view){
        if(view == null){
            view = firstItemView;
        }
        if(view == null){
            return;
        }
        // Looked up on the row view rather than the dialog, because the WeChat option draws this
        // layout into the shared image.
        final View codeLayout = view.findViewById(R.id.layout_code);
        if(shareDialog == null){
            shareDialogView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_share, null);
            shareDialog = new BottomSheetDialog(context);
            shareDialog.setContentView(shareDialogView);
        }

        // The pass comes from selectedPosition, not from view, so both must refer to the same row;
        // a null view relies on selectedPosition still being 0.
        final VisitorCodeBo visitorCode = visitorCodes.get(selectedPosition);

        // The SMS option is offered only when the pass has a code to send.
        if(!CommonUtils.isEmpty(visitorCode.getCode())){
            shareDialogView.findViewById(R.id.layout_msg).setVisibility(View.VISIBLE);
        }else{
            shareDialogView.findViewById(R.id.layout_msg).setVisibility(View.GONE);
        }

        DebouncedClickListener listener = new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                switch (v.getId()){
                    case R.id.layout_we_chat:
                        // The share icon is hidden while the layout is drawn to a bitmap, so it
                        // does not appear in the shared picture, and is restored afterwards;
                        // INVISIBLE keeps the layout size unchanged during capture.
                        codeLayout.findViewById(R.id.iv_share).setVisibility(View.INVISIBLE);
                        Bitmap bmp = DensityUtils.captureView(codeLayout);
                        WeChatShareUtil.shareImage(context, bmp);
                        codeLayout.findViewById(R.id.iv_share).setVisibility(View.VISIBLE);
                        shareDialog.dismiss();
                        break;
                    case R.id.layout_msg:
                        // Sends the date, start and end time, address and code to the pass's
                        // mobile number; unlike the WeChat branch, this leaves the dialog open.
                        ContactUtil.sendSms(context, visitorCode.getMobile(), "您于"+visitorCode.getDate()+" " + visitorCode.getStartTime()+" 至 "+visitorCode.getEndTime()+"访问"+visitorCode.getAddress()+"的访客通行码是："+visitorCode.getCode());
                        break;
                }
            }
        };

        shareDialogView.findViewById(R.id.layout_we_chat).setOnClickListener(listener);
        shareDialogView.findViewById(R.id.layout_msg).setOnClickListener(listener);

        shareDialog.show();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.iv_fore)
        ImageView ivFore;
        @Bind(R.id.iv_code)
        ImageView ivCode;
        @Bind(R.id.iv_face)
        ImageView ivFace;
        @Bind(R.id.tv_code)
        TextView tvCode;
        @Bind(R.id.tv_type_des)
        TextView tvTypeDes;
        @Bind(R.id.iv_share)
        ImageView ivShare;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_address)
        TextView tvAddress;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.layout_code)
        LinearLayout layoutCode;

        ViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }

        void bindData(VisitorCodeBo bean){
            // Group passes show the name followed by the head count in brackets when
            // getGroupSize() is above 1; single passes show the name alone.
            if(bean.getGroupSize() > 1){
                tvName.setText(bean.getName() + "等（" + bean.getPeopleCount() + "人）");
            }else{
                tvName.setText(bean.getName());
            }
            tvAddress.setText(bean.getAddress());
            tvTime.setText("有效时间：" + bean.getStartTime() + " 至 " + bean.getEndTime());

            // Each type branch shows exactly one of tvCode, ivCode and ivFace and hides the other
            // two, which matters because holders are recycled across rows of different types.
            if(!CommonUtils.isEmpty(bean.getType())){
                if(bean.getType().equals("2")){ //密码开门
                    tvCode.setText(bean.getCode());
                    tvCode.setVisibility(View.VISIBLE);
                    ivCode.setVisibility(View.GONE);
                    ivFace.setVisibility(View.GONE);
                    tvTypeDes.setText("密码开门");
                }else if(bean.getType().equals("4")){ //扫码开门
                    tvCode.setVisibility(View.GONE);
                    ivFace.setVisibility(View.GONE);
                    ivCode.setVisibility(View.VISIBLE);
                    tvTypeDes.setText("扫码器识别，扫码开门");
                    // The code string is rendered as a QR image sized from share_code_width. A
                    // cached bitmap is reused unless it has been recycled, and a failed render
                    // shows the load-failed picture without being cached.
                    Bitmap codeBitmap = bitmapCache.get(bean.getId());
                    if(codeBitmap == null || codeBitmap.isRecycled()){
                        codeBitmap = DensityUtils.createQrBitmap(bean.getCode(), ivCode.getResources().getDimensionPixelOffset(R.dimen.share_code_width));
                        if(codeBitmap != null){
                            bitmapCache.put(bean.getId(), codeBitmap);
                        }
                    }
                    if(codeBitmap != null){
                        ivCode.setImageBitmap(codeBitmap);
                    }else{
                        ivCode.setImageResource(R.drawable.ic_picture_loadfailed);
                    }
                }else if(bean.getType().equals("5")){ //人脸开门
                    tvCode.setVisibility(View.GONE);
                    ivCode.setVisibility(View.GONE);
                    ivFace.setVisibility(View.VISIBLE);
                    tvTypeDes.setText("人脸开门");
                    // For face passes the code field holds the image source that Glide loads into
                    // ivFace.
                    com.bumptech.glide.Glide.with(context).load(bean.getCode()).into(ivFace);
                }else if(bean.getType().equals("3")){//长按开门
                    ivFace.setVisibility(View.GONE);
                    tvCode.setVisibility(View.GONE);
                    ivCode.setVisibility(View.VISIBLE);
                    tvTypeDes.setText("长按识别，手机开门");
                    // Same caching as the scan branch, keyed by the same pass id.
                    Bitmap codeBitmap = bitmapCache.get(bean.getId());
                    if(codeBitmap == null || codeBitmap.isRecycled()){
                        codeBitmap = DensityUtils.createQrBitmap(bean.getCode(), ivCode.getResources().getDimensionPixelOffset(R.dimen.share_code_width));
                        if(codeBitmap != null){
                            bitmapCache.put(bean.getId(), codeBitmap);
                        }
                    }
                    if(codeBitmap != null){
                        ivCode.setImageBitmap(codeBitmap);
                    }else{
                        ivCode.setImageResource(R.drawable.ic_picture_loadfailed);
                    }
                }

                // Shareable passes get the orange frame and a visible share icon; others get the
                // grey frame and an invisible icon that still takes up space. 0xFFFFFF has zero
                // alpha, so that overlay draws nothing, while 0xBBFFFFFF lays a mostly opaque
                // white veil over the code and dims it.
                if(bean.isShareable()){
                    layoutCode.setBackgroundResource(R.drawable.bg_btn_line_orange_selector);
                    ivShare.setVisibility(View.VISIBLE);
                    ivFore.setBackgroundColor(0xFFFFFF);
                }else{
                    layoutCode.setBackgroundResource(R.drawable.bg_btn_line_grey_selector_0);
                    ivShare.setVisibility(View.INVISIBLE);
                    ivFore.setBackgroundColor(0xBBFFFFFF);
                }
            }

        }

    }

}
