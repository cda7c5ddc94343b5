/*
 * Binds one loan product per list row. It loads the logo through ImageLoader, then sets the name,
 * amount, term range, rate and action button in one chained call on the view holder. Two flags
 * drive the styling: isVipOnly switches the text colours and shows the member tag, and isShelves
 * picks the button text and background and dims the row when false.
 */
package com.zensara.wallet.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zensara.wallet.R;
import com.zensara.wallet.bean.ProductBean;
import com.zensara.wallet.image.ImageLoader;
import com.zensara.wallet.util.RandomUtil;

import java.util.List;

public class HomeProductAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {

    /**
     * The row layout is chosen by the caller, so it must contain every view id that convert looks
     * up.
     */
    public HomeProductAdapter(int layoutResId, List<ProductBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ProductBean itemBean) {
        final ImageView logoView = holder.getView(R.id.iv_logo);
        ImageLoader.loadImage(mContext, itemBean.getProdLogo(), logoView);
        // BRVAH's setGone shows the view when the flag is true and sets it GONE otherwise, so the
        // title tag appears only for member-only products.
        holder.setGone(R.id.tv_title_tag, itemBean.isVipOnly());
        // The array is read on every bind, and the label comes from RandomUtil.randomOne over it,
        // so the label is not a stored field of the product.
        String[] tags = mContext.getResources().getStringArray(R.array.product_tags);
        // The term is built as min~max followed by the deadline type, so a 3 and a 12 give "3~12"
        // plus that unit. The button has three states: an off-shelf product gets the gray shape
        // and the come-back text whatever its VIP flag, and an on-shelf product is split by
        // isVipOnly.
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
                .setText(R.id.tv_action, itemBean.isShelves() ? (itemBean.isVipOnly() ? "赶快借" : "赶快抢") : "明日再来")
                .setBackgroundRes(R.id.tv_action, itemBean.isShelves() ? (itemBean.isVipOnly() ? R.drawable.shape_btn_bg_normal : R.drawable.shape_bg_buttom_radius_half) : R.drawable.shape_bg_gray_round)
                .setTextColor(R.id.tv_action, Color.parseColor(itemBean.isShelves() && itemBean.isVipOnly() ? "#ffac7237" : "#ffffff"))
                .setText(R.id.tv_title_tag, "会员专享")
                .setBackgroundRes(R.id.tv_title_tag, R.drawable.shape_golden_lt_rb)
                .setGone(R.id.iv_shelves, !itemBean.isShelves())
        ;
        // Off-shelf rows show the shelf icon and fade the content to 30% opacity, and on-shelf
        // rows are set back to full opacity. Both are needed because holders are recycled.
        LinearLayout layout = holder.getView(R.id.ll_content);
        layout.setAlpha(itemBean.isShelves() ? 1.0f : 0.3f);

    }
}
