/*
 * A multi-type list where entity item types 3 and 99 map to a product row layout and a bottom
 * no-data layout, and convert dispatches on the entity's runtime class. Product entities are bound
 * as HomeProductAdapter binds them, except that the action button ignores isShelves and the logo
 * is loaded directly with Glide. Banner entities and any other class bind nothing.
 */
package com.zensara.wallet.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zensara.wallet.R;
import com.zensara.wallet.bean.MarketBannerBean;
import com.zensara.wallet.bean.ProductBean;
import com.zensara.wallet.util.RandomUtil;

import java.util.List;

public class MarketAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {


    /**
     * Each entity's getItemType must return 3 or 99, because BRVAH looks up the row layout by that
     * value.
     */
    public MarketAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(3, R.layout.item_home_list_product);
        addItemType(99, R.layout.layout_bottom_no_data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity multiItemEntity) {

        // Dispatch here is by class, not by item type, so a ProductBean must report type 3 to get
        // a layout that has these view ids.
        if (multiItemEntity instanceof ProductBean) {
            final ProductBean itemBean = (ProductBean) multiItemEntity;
            final ImageView logoView = holder.getView(R.id.iv_logo);
            Glide.with(mContext).load(itemBean.getProdLogo()).into(logoView);
            holder.setGone(R.id.tv_title_tag, itemBean.isVipOnly());
            String[] tags = mContext.getResources().getStringArray(R.array.product_tags);
            // The action text, background and colour depend only on isVipOnly, so an off-shelf
            // product keeps the on-shelf button styles. Only the shelf icon and the fade mark it
            // as off shelf.
            holder.setText(R.id.tv_product_name, itemBean.getProdName())
                    .setText(R.id.tv_loan_limit, String.valueOf(itemBean.getProdAverageMoney()))
                    .setTextColor(R.id.tv_loan_limit, Color.parseColor(itemBean.isVipOnly() ? "#ffac7237" : "#F58323"))
                    .setText(R.id.tv_label, RandomUtil.randomOne(tags))
                    .setText(R.id.tv_loan_limit_name, "可借金额(元)")
                    .setText(R.id.tv_loan_time, itemBean.getProdMinDeadline() + "~" + itemBean.getProdMaxDeadline() +
                            itemBean.getProdDeadlineType())
                    .setTextColor(R.id.tv_loan_time, Color.parseColor(itemBean.isVipOnly() ? "#ffac7237" : "#F58323"))
                    .setText(R.id.tv_loan_time_name, "借款期限")
                    .setText(R.id.tv_loan_rate, itemBean.getProdRate() + "%")
                    .setTextColor(R.id.tv_loan_rate, Color.parseColor(itemBean.isVipOnly() ? "#ffac7237" : "#F58323"))
                    .setText(R.id.tv_loan_rate_name, itemBean.getProdRateType() + "利率")
                    .setText(R.id.tv_action, itemBean.isVipOnly() ? "赶快借" : "赶快抢")
                    .setBackgroundRes(R.id.tv_action, itemBean.isVipOnly() ? R.drawable.shape_btn_bg_normal : R.drawable.shape_bg_buttom_radius_half)
                    .setTextColor(R.id.tv_action, Color.parseColor(itemBean.isVipOnly() ? "#ffac7237" : "#ffffff"))
                    .setText(R.id.tv_title_tag, "会员专享")
                    .setBackgroundRes(R.id.tv_title_tag, R.drawable.shape_golden_lt_rb)
                    .setGone(R.id.iv_shelves, !itemBean.isShelves())
            ;
            // Alpha is set on every bind because holders are recycled between on-shelf and
            // off-shelf products.
            LinearLayout layout = holder.getView(R.id.ll_content);
            layout.setAlpha(itemBean.isShelves() ? 1.0f : 0.3f);

        } else if (multiItemEntity instanceof MarketBannerBean) {

        }
    }
}
