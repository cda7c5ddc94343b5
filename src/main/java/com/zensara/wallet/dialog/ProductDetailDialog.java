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

/**
 * Bottom sheet listing a product's conditions, required materials and extra details, built from
 * the ProductBean passed to newInstance.
 */
public class ProductDetailDialog
        extends BottomSheetDialogFragment {
    private RecyclerView mRecyclerView;
    protected Context context;
    protected Dialog dialog;
    private ProductBean productDetailBean;
    /**
     * Type codes mapped to layouts in DetailAdapter. They must stay distinct.
     */
    public static final int ITEM_TITLE = 1;
    public static final int ITEM_ONE = 2;
    public static final int ITEM_TWO = 3;
    public static final int ITEM_THREE = 4;

    private BottomSheetBehavior mBehavior;

    public static ProductDetailDialog newInstance(ProductBean productDetailBean) {
        Bundle args = new Bundle();
        // The bean travels in the arguments as Serializable, so it is restored from there if the
        // fragment is recreated.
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
        // Must follow setContentView. Only then is v attached to the sheet's container, and the
        // behavior is read from that parent.
        mBehavior = BottomSheetBehavior.from((View) v.getParent());
        initData();
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Opens fully expanded instead of at the peek height, so long lists are visible at once.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void initData() {
        Bundle arguments = getArguments();
        // getArguments returns null if the fragment was built without newInstance.
        productDetailBean = (ProductBean) arguments.getSerializable("data");
        if (ObjectUtils.isNotEmpty(productDetailBean)) {
            List<MultiItemEntity> data = new ArrayList<>();

            // The section titles are always added, so a section with no data still shows its
            // heading.
            DetailTitleBean applyTitle = new DetailTitleBean();
            applyTitle.setTitle("申请条件");
            data.add(applyTitle);

            List<String> prodApplication = productDetailBean.getProdApplication();

            if (ObjectUtils.isNotEmpty(prodApplication)) {
                for (String item : prodApplication) {
                    ItemBean itemBean = new ItemBean(item, ITEM_ONE);
                    data.add(itemBean);

                }
            }

            DetailTitleBean requireTitle = new DetailTitleBean();
            requireTitle.setTitle("所需材料");
            data.add(requireTitle);

            List<String> prodRequired = productDetailBean.getProdRequired();

            if (ObjectUtils.isNotEmpty(prodRequired)) {
                for (int i = 0; i < prodRequired.size(); i++) {
                    // Carries the zero-based index. The adapter shows index + 1, so the third
                    // material reads "3".
                    ItemBean itemBean = new ItemBean(prodRequired.get(i), ITEM_TWO, i);
                    data.add(itemBean);
                }
            }
            DetailTitleBean moreTitle = new DetailTitleBean();
            moreTitle.setTitle("更多信息");
            data.add(moreTitle);
            String prodRepayType = productDetailBean.getProdRepayType();
            // The whole "more info" block, including the three fixed lines, appears only when a
            // repay type is present.
            if (ObjectUtils.isNotEmpty(prodRepayType)) {
                ItemBean itemBean1 = new ItemBean("审核方式:全自动审批", ITEM_THREE);
                data.add(itemBean1);
                ItemBean itemBean2 = new ItemBean("到账方式:银行卡到账", ITEM_THREE);
                data.add(itemBean2);
                ItemBean itemBean3 = new ItemBean("还款途径:银行卡自动划扣", ITEM_THREE);
                data.add(itemBean3);
                ItemBean itemBean4 = new ItemBean("还款方式:" + prodRepayType, ITEM_THREE);
                data.add(itemBean4);
            }

            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            DetailAdapter detailAdapter = new DetailAdapter(data);
            mRecyclerView.setAdapter(detailAdapter);

        }
    }


    static class DetailAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
        public DetailAdapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(ITEM_TITLE, R.layout.item_text_title);
            addItemType(ITEM_ONE, R.layout.item_text_content_with_drawable_1);
            addItemType(ITEM_TWO, R.layout.item_text_content_with_drawable_2);
            addItemType(ITEM_THREE, R.layout.item_text);
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {
            // Title rows are recognised by their class, and content rows by itemType.
            if (item instanceof DetailTitleBean) {
                helper.setText(R.id.title, ((DetailTitleBean) item).getTitle());
            } else if (item instanceof ItemBean) {
                ItemBean item1 = (ItemBean) item;
                if (item1.getItemType() == ITEM_ONE) {
                    helper.setText(R.id.text1, item1.getContent());
                } else if (item1.getItemType() == ITEM_TWO) {
                    helper.setText(R.id.tv_number, String.valueOf(item1.getNumber() + 1))
                            .setText(R.id.tv_content, item1.getContent());
                } else if (item1.getItemType() == ITEM_THREE) {
                    helper.setText(R.id.text, item1.getContent());
                }
            }
        }

    }
}
