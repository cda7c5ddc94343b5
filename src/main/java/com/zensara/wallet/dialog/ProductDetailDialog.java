/*
 * Shows a product's application conditions, required materials and extra details in a bottom sheet
 * built from the ProductBean passed to newInstance. onCreateDialog inflates the layout, sets it as
 * the sheet content and then looks up the BottomSheetBehavior. initData then turns the bean into a
 * flat list of title rows and item rows for DetailAdapter. onStart expands the sheet fully once it
 * is shown.
 */
package com.zensara.wallet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zensara.wallet.R;
import com.zensara.wallet.bean.DetailTitleBean;
import com.zensara.wallet.bean.ItemBean;
import com.zensara.wallet.bean.ProductBean;
import com.zensara.wallet.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailDialog
        extends BottomSheetDialogFragment {
    private RecyclerView mRecyclerView;
    protected Context context;
    protected Dialog dialog;
    private ProductBean productDetailBean;
    public static final int ITEM_TITLE = 1;
    public static final int ITEM_CONDITION = 2;
    public static final int ITEM_MATERIAL = 3;
    public static final int ITEM_MORE_INFO = 4;

    private BottomSheetBehavior mBehavior;

    /**
     * The bean is stored as a Serializable argument under "data", which initData reads back. A
     * fragment created without this method has null arguments.
     */
    public static ProductDetailDialog newInstance(ProductBean productDetailBean) {
        Bundle args = new Bundle();
        args.putSerializable("data", productDetailBean);
        ProductDetailDialog fragment = new ProductDetailDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        context = getActivity();
        BottomSheetDialog dialog = (BottomSheetDialog)
                super.onCreateDialog(savedInstanceState);
        View v = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_product_detail, null);
        mRecyclerView = v.findViewById(R.id.recyclerView);
        dialog.setContentView(v);
        // The behavior comes from the parent of the content view, which exists only after
        // setContentView, so this line must stay after that call.
        mBehavior = BottomSheetBehavior.from((View) v.getParent());
        initData();
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sets the expanded state on every start, so a long list opens at full height instead of
        // at the sheet's peek height.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void initData() {
        Bundle arguments = getArguments();
        productDetailBean = (ProductBean) arguments.getSerializable("data");
        // With no bean, the RecyclerView gets no adapter and the sheet stays empty.
        if (ObjectUtils.isNotEmpty(productDetailBean)) {
            List<MultiItemEntity> data = new ArrayList<>();

            // Each section title is added even when its list is empty, so a product with no
            // conditions shows this heading followed directly by the next one.
            DetailTitleBean applyTitle = new DetailTitleBean();
            applyTitle.setTitle("申请条件");
            data.add(applyTitle);

            List<String> prodApplication = productDetailBean.getProdApplication();

            if (ObjectUtils.isNotEmpty(prodApplication)) {
                for (String item : prodApplication) {
                    ItemBean itemBean = new ItemBean(item, ITEM_CONDITION);
                    data.add(itemBean);

                }
            }

            DetailTitleBean requireTitle = new DetailTitleBean();
            requireTitle.setTitle("所需材料");
            data.add(requireTitle);

            List<String> prodRequired = productDetailBean.getProdRequired();

            if (ObjectUtils.isNotEmpty(prodRequired)) {
                for (int i = 0; i < prodRequired.size(); i++) {
                    // Materials carry their list index, which convert shows one-based: the third
                    // material has i = 2 and displays "3". Conditions carry no number.
                    ItemBean itemBean = new ItemBean(prodRequired.get(i), ITEM_MATERIAL, i);
                    data.add(itemBean);
                }
            }
            DetailTitleBean moreTitle = new DetailTitleBean();
            moreTitle.setTitle("更多信息");
            data.add(moreTitle);
            String prodRepayType = productDetailBean.getProdRepayType();
            // The four more-info rows, three fixed lines plus the repayment type, appear only when
            // prodRepayType is non-empty; otherwise the section is just its title.
            if (ObjectUtils.isNotEmpty(prodRepayType)) {
                data.add(new ItemBean("审核方式:全自动审批", ITEM_MORE_INFO));
                data.add(new ItemBean("到账方式:银行卡到账", ITEM_MORE_INFO));
                data.add(new ItemBean("还款途径:银行卡自动划扣", ITEM_MORE_INFO));
                data.add(new ItemBean("还款方式:" + prodRepayType, ITEM_MORE_INFO));
            }

            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            DetailAdapter detailAdapter = new DetailAdapter(data);
            mRecyclerView.setAdapter(detailAdapter);

        }
    }


    static class DetailAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
        public DetailAdapter(List<MultiItemEntity> data) {
            super(data);
            // Maps each row type to its layout. convert, however, recognizes title rows by their
            // class and item rows by their item type.
            addItemType(ITEM_TITLE, R.layout.item_text_title);
            addItemType(ITEM_CONDITION, R.layout.item_text_content_with_drawable_1);
            addItemType(ITEM_MATERIAL, R.layout.item_text_content_with_drawable_2);
            addItemType(ITEM_MORE_INFO, R.layout.item_text);
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {
            // Any other item class, or an ItemBean whose type is not one of the three checked
            // below, keeps its layout's default text.
            if (item instanceof DetailTitleBean) {
                helper.setText(R.id.title, ((DetailTitleBean) item).getTitle());
            } else if (item instanceof ItemBean) {
                ItemBean itemBean = (ItemBean) item;
                if (itemBean.getItemType() == ITEM_CONDITION) {
                    helper.setText(R.id.text1, itemBean.getContent());
                } else if (itemBean.getItemType() == ITEM_MATERIAL) {
                    helper.setText(R.id.tv_number, String.valueOf(itemBean.getNumber() + 1))
                            .setText(R.id.tv_content, itemBean.getContent());
                } else if (itemBean.getItemType() == ITEM_MORE_INFO) {
                    helper.setText(R.id.text, itemBean.getContent());
                }
            }
        }

    }
}
