/*
 * Shows a paged product list. onCreateView calls initView first, because the later steps use
 * mData, mAdapter, mRefreshLayout and statusLayoutManager, and initView builds all of them.
 * Pull-to-refresh, load-more and the error-screen retry each call refreshData. refreshData reads
 * the shared mPage counter, then replaces or extends mData before it notifies the adapter. Tapping
 * a ProductBean row opens WalletDetailActivity.
 */
package com.sybelix.makemoney.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zensara.wallet.R;
import com.zensara.wallet.adapter.MarketAdapter;
import com.zensara.wallet.base.TabFragment;
import com.zensara.wallet.bean.PageNo;
import com.zensara.wallet.bean.ProductBean;
import com.zensara.wallet.http.DcResponse;
import com.zensara.wallet.http.JsonCallBack;
import com.zensara.wallet.http.ServerApi;
import com.zensara.wallet.util.ObjectUtils;
import com.sybelix.makemoney.activity.WalletDetailActivity;

import java.util.ArrayList;
import java.util.List;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

public class WalletMarketFragment extends TabFragment {

    private QMUITopBar mTopBar;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private StatusLayoutManager statusLayoutManager;
    /**
     * A 1-based page number shared by the listeners and the request callback. Refresh resets it to
     * 1, load-more raises it before the request, and onSuccess reads it to choose between
     * replacing and appending.
     */
    private int mPage = 1;

    private MarketAdapter mAdapter;
    /**
     * The same list instance is passed to MarketAdapter, so refreshData edits it in place and then
     * notifies the adapter; assigning a new list to this field would leave the adapter holding the
     * old one.
     */
    private List<MultiItemEntity> mData;

    /**
     * Attaches an empty argument Bundle; this class reads no arguments back.
     */
    public static WalletMarketFragment newInstance() {

        Bundle args = new Bundle();

        WalletMarketFragment fragment = new WalletMarketFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market, container, false);
        initView(view);
        initData();
        initSet();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.getDefault().unregister(this);
    }


    private void initSet() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Items that are not a ProductBean are ignored; a product opens the detail screen with
            // its prodId converted to a string and its prodName.
            MultiItemEntity entity = (MultiItemEntity) adapter.getItem(position);
            if (entity instanceof ProductBean) {
                ProductBean bean = (ProductBean) entity;
                mActivity.startActivity(WalletDetailActivity.createIntent(getActivity(), String.valueOf(bean.getProdId()), bean.getProdName()));
            }

        });
    }

    private void initData() {
        refreshData();
    }

    private void refreshData() {
        // The page size is fixed at 10, and both the page and the size are sent as strings.
        ServerApi.getProductsFu(String.valueOf(mPage), String.valueOf(10), new JsonCallBack<DcResponse<PageNo<ProductBean>>>() {

            @Override
            public void onSuccess(Response<DcResponse<PageNo<ProductBean>>> response) {
                statusLayoutManager.showSuccessLayout();
                // Reads response.body().content and its list directly; only the list is checked,
                // through ObjectUtils.isNotEmpty, before it is appended.
                PageNo<ProductBean> pageNo = response.body().content;
                List<ProductBean> data = pageNo.getList();
                // Page 1 means a fresh load, so the old rows are cleared first: after three pages
                // (30 rows), a pull-to-refresh sets mPage to 1 and the reply replaces all 30 rows
                // with the new 10.
                if (mPage == 1) {
                    mData.clear();
                }
                if (ObjectUtils.isNotEmpty(data)) {
                    mData.addAll(data);
                }
                // Load-more is closed once getTotal() equals the current page; for example, with a
                // total of 3, the reply to page 3 stops further loading.
                if (pageNo.getTotal() == mPage) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Response<DcResponse<PageNo<ProductBean>>> response) {
                super.onError(response);
                statusLayoutManager.showErrorLayout();
            }

            @Override
            public void onFinish() {
                // Ends both indicators whichever one started the request, after delays of 1000 and
                // 500 ms, so success and error alike stop the spinner.
                mRefreshLayout.finishRefresh(1000);
                mRefreshLayout.finishLoadMore(500);
                super.onFinish();
            }
        });

    }

    private void initView(View view) {
        mTopBar = view.findViewById(R.id.topBar);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mTopBar.setTitle("产品大全");

        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        // Load-more stays off while the rows do not fill the view, so a short first page cannot
        // trigger page 2 by itself.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPage++;
                refreshData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage = 1;
                refreshData();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        mData = new ArrayList<>();
        mAdapter = new MarketAdapter(mData);
        mRecyclerView.setAdapter(mAdapter);

        // Wraps mRefreshLayout so the error layout can take its place; the view with id btn_empty
        // inside that layout acts as the retry control.
        statusLayoutManager = new StatusLayoutManager.Builder(mRefreshLayout)
                .setErrorLayout(R.layout.layout_error).setErrorClickViewID(R.id.btn_empty)
                .setOnStatusChildClickListener(new OnStatusChildClickListener() {
                    @Override
                    public void onErrorChildClick(View view) {
                        // Retries with the current mPage and then shows the loading layout, which
                        // stays until onSuccess or onError swaps in the success or error layout.
                        refreshData();
                        statusLayoutManager.showLoadingLayout();
                    }

                    @Override
                    public void onCustomerChildClick(View view) {

                    }

                    @Override
                    public void onEmptyChildClick(View view) {
                    }
                })
                .build();
    }

}
