/*
 * Shows a dialog that cannot be cancelled, with a horizontal row of product cards fetched from the
 * server, and reports which product the user taps. initView wires the views, starts requestData
 * and subscribes to RxBus. On success, requestData attaches a new BackPartyAdapter whose item
 * clicks go through requestClickApply to ServerApi.prodApply. The tapped ProductBean, now holding
 * the server's prodUrl, is then passed to clickCallback. The hint switches to the
 * download-complete message either on an RxBus event or on a direct callback call, and the RxBus
 * subscription is dropped in onDestroyView.
 */
package com.zensara.wallet.dialog;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.zensara.wallet.R;
import com.zensara.wallet.base.BaseDialogFragment;
import com.zensara.wallet.bean.PageNo;
import com.zensara.wallet.bean.ProductBean;
import com.zensara.wallet.http.DcResponse;
import com.zensara.wallet.http.JsonCallBack;
import com.zensara.wallet.http.ServerApi;
import com.zensara.wallet.listener.DefaultCallback;
import com.zensara.wallet.listener.OnDialogDismissListener;
import com.zensara.wallet.util.ObjectUtils;

import java.util.List;

public class FirstPartyDownDialog extends BaseDialogFragment implements DefaultCallback {
    private RecyclerView recyclerView;
    private ImageView iv_close;
    private TextView tv_hint;
    private OnDialogDismissListener onDialogDismissListener;
    private DefaultCallback<ProductBean> clickCallback;


    /**
     * The arguments Bundle is empty. The dialog receives its listener and its click callback only
     * through the setters.
     */
    public static FirstPartyDownDialog newInstance() {
        Bundle args = new Bundle();
        FirstPartyDownDialog fragment = new FirstPartyDownDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int fragmentLayoutId() {
        return R.layout.dialog_first_party_down;
    }

    @Override
    protected void initView(View view) {
        // With both set, the dialog ignores outside taps and the back key, so leaving it depends
        // on the close icon's listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        recyclerView = view.findViewById(R.id.recyclerView);
        iv_close = view.findViewById(R.id.iv_close);
        tv_hint = view.findViewById(R.id.tv_hint);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // The middle card gets no offset of its own. The first card supplies the 10dp gap on its
        // right and the last card the 10dp gap on its left. Both outer cards are also pushed down
        // 10dp, so the larger middle card sits higher. With a single item, position 0 is also the
        // last, so it gets 10dp on both sides and on top.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
                if (layoutManager.getOrientation() == RecyclerView.HORIZONTAL) {
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.right = QMUIDisplayHelper.dpToPx(10);
                        outRect.top = QMUIDisplayHelper.dpToPx(10);
                    }
                    if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                        outRect.left = QMUIDisplayHelper.dpToPx(10);
                        outRect.top = QMUIDisplayHelper.dpToPx(10);
                    }
                }
            }
        });
        requestData();
        iv_close.setOnClickListener((v) -> {
            // Only notifies the listener; this handler does not dismiss the dialog, so with no
            // listener set the click does nothing.
            if (onDialogDismissListener != null) {
                onDialogDismissListener.onDismiss();
            }
        });
        // Uses this fragment as the subscriber key, which onDestroyView passes to unregister, so
        // the event no longer reaches tv_hint after the view is destroyed.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<String>() {
            @Override
            public void onEvent(String event) {
                if (event.equals("down_load_complete")) {
                    tv_hint.setText("您的应用已经下载完成...");
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.getDefault().unregister(this);
    }

    private void requestClickApply(ProductBean productBean) {
        ServerApi.prodApply(String.valueOf(productBean.getProdId())
                , new JsonCallBack<DcResponse<ProductBean>>() {
                    @Override
                    public void onSuccess(Response<DcResponse<ProductBean>> response) {
                        DcResponse<ProductBean> body = response.body();
                        ProductBean content = body.content;
                        // Fires only when the response content is non-empty and a callback is set.
                        // The URL is written into the tapped product object itself, so the item
                        // held by the adapter carries it too.
                        if (ObjectUtils.isNotEmpty(content) ) {
                            if(clickCallback!=null) {
                                productBean.setProdUrl(content.getProdUrl());
                                clickCallback.callback(productBean);
                            }
                        }
                    }
                });
    }

    public void requestData() {
        // Passes the strings "1" and "3". The adapter styles only positions 0 to 2, so any further
        // item keeps its layout's default size and tag.
        ServerApi.getProductsFu(String.valueOf(1), String.valueOf(3), new JsonCallBack<DcResponse<PageNo<ProductBean>>>() {
            @Override
            public void onSuccess(Response<DcResponse<PageNo<ProductBean>>> response) {
                DcResponse<PageNo<ProductBean>> dcResponse = response.body();
                PageNo<ProductBean> content = dcResponse.content;
                List<ProductBean> list = content.getList();
                // Each successful response replaces both the adapter field and the RecyclerView's
                // adapter with a new one built on that page's list.
                adapter = new BackPartyAdapter(list);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener((itemAdapter, view, position) -> {
                    ProductBean product = (ProductBean) itemAdapter.getItem(position);
                    requestClickApply(product);
                });

            }
        });


    }

    private BackPartyAdapter adapter;

    class BackPartyAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {
        public BackPartyAdapter(List<ProductBean> data) {
            super(R.layout.item_product_down_dialog_little, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProductBean item) {
            FrameLayout itemView = helper.getView(R.id.fl);
            ImageView product_logo = helper.getView(R.id.product_logo);
            ImageView iv_tag = helper.getView(R.id.iv_tag);
            // indexOf returns the first element equal to item, so the styling depends on
            // ProductBean's equals and on each item appearing once in the list.
            final int position = mData.indexOf(item);
            // Position 1 is the large card: 103x132dp with a 68dp logo. Positions 0 and 2 share
            // the 83x112dp card with a 50dp logo and differ only in their tag image.
            if (position == 0) {
                itemView.setLayoutParams(new ViewGroup.LayoutParams(QMUIDisplayHelper.dpToPx(83)
                        , QMUIDisplayHelper.dpToPx(112)));
                product_logo.setLayoutParams(new LinearLayout.LayoutParams(QMUIDisplayHelper.dpToPx(50)
                        , QMUIDisplayHelper.dpToPx(50)));
                iv_tag.setImageResource(R.mipmap.ic_tag_two);
            } else if (position == 1) {
                itemView.setLayoutParams(new ViewGroup.LayoutParams(QMUIDisplayHelper.dpToPx(103)
                        , QMUIDisplayHelper.dpToPx(132)));
                product_logo.setLayoutParams(new LinearLayout.LayoutParams(QMUIDisplayHelper.dpToPx(68)
                        , QMUIDisplayHelper.dpToPx(68)));
                iv_tag.setImageResource(R.mipmap.ic_tag_one);
            } else if (position == 2) {
                itemView.setLayoutParams(new ViewGroup.LayoutParams(QMUIDisplayHelper.dpToPx(83)
                        , QMUIDisplayHelper.dpToPx(112)));
                product_logo.setLayoutParams(new LinearLayout.LayoutParams(QMUIDisplayHelper.dpToPx(50)
                        , QMUIDisplayHelper.dpToPx(50)));
                iv_tag.setImageResource(R.mipmap.ic_tag_three);
            }
            Glide.with(context)
                    .load(item.getProdLogo())
                    .into(product_logo);
            helper.setText(R.id.product_name, item.getProdName());
        }
    }

    /**
     * Implements DefaultCallback without a type argument: any result sets the same
     * download-complete hint as the RxBus event.
     */
    @Override
    public void callback(Object result) {
        tv_hint.setText("您的应用已经下载完成...");
    }

    public void setOnDialogDismissListener(OnDialogDismissListener onDialogDismissListener) {
        this.onDialogDismissListener = onDialogDismissListener;
    }

    public void setClickCallback(DefaultCallback<ProductBean> clickCallback) {
        this.clickCallback = clickCallback;
    }
}
