/*
 * Binds products into grid cards showing the logo, name, money range and rate text. The colours
 * and the recommend and VIP badges switch on isVipOnly and isShowLabel, and off-shelf items show
 * the shelf icon and fade to 30%. Each bind also builds new layout params for the card and picks
 * the right margin from whether the item's list position is even or odd.
 */
package com.zensara.wallet.adapter;

import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.zensara.wallet.R;
import com.zensara.wallet.bean.ProductBean;
import com.zensara.wallet.image.ImageLoader;

import java.util.List;

public class HomeProductGridAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {

    /**
     * The layout is fixed to item_home_grid_product, so callers pass only the data.
     */
    public HomeProductGridAdapter(List<ProductBean> data) {
        super(R.layout.item_home_grid_product, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ProductBean itemBean) {
        final ImageView iv_product_logo = holder.getView(R.id.iv_product_logo);
        ImageLoader.loadImage(mContext, itemBean.getProdLogo(), iv_product_logo);
        holder.setText(R.id.tv_product_name, itemBean.getProdName())
                .setTextColor(R.id.tv_product_name, itemBean.isVipOnly() ? Color.parseColor("#ffa6611b") : Color.parseColor("#333333"))
                .setText(R.id.tv_loan_limit, itemBean.getProdMinMoneyText() + "~" + itemBean.getProdMaxMoneyText() + "元")
                .setTextColor(R.id.tv_loan_limit, itemBean.isVipOnly() ? Color.parseColor("#ffa6611b") : Color.parseColor("#ffec7b53"))
                .setText(R.id.tv_loan_rate, itemBean.getProdRateType() + "利率" + itemBean.getProdRate() + "%")
                .setTextColor(R.id.tv_loan_rate, itemBean.isVipOnly() ? Color.parseColor("#ffa6611b") : Color.parseColor("#999999"))
                .setGone(R.id.iv_recommend_tag, itemBean.isShowLabel() || itemBean.isVipOnly())
                .setImageResource(R.id.iv_recommend_tag, itemBean.isVipOnly() ? R.drawable.img_vip_tag : R.drawable.ic_home_grid_label)
                .setGone(R.id.fl_vip_tag, itemBean.isVipOnly())
                .setGone(R.id.iv_shelves, !itemBean.isShelves())
        ;

        final FrameLayout layout = holder.getView(R.id.fl_background);
        layout.setAlpha(itemBean.isShelves() ? 1.0f : 0.3f);

        final CardView cardView = holder.getView(R.id.card);
        // New params replace whatever the card had, so card margins set in XML are overridden on
        // every bind. dpToPx converts each margin for the current screen density.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = QMUIDisplayHelper.dpToPx(10);
        layoutParams.bottomMargin = QMUIDisplayHelper.dpToPx(5);
        layoutParams.leftMargin = QMUIDisplayHelper.dpToPx(14);
        // The position comes from indexOf, which compares with equals, so two equal products both
        // take the first one's index. For example, indexes 0 and 2 get a 3dp right margin and
        // indexes 1 and 3 get 14dp, while the left margin stays 14dp for all.
        if (mData.indexOf(itemBean) % 2 == 0) {
            layoutParams.rightMargin = QMUIDisplayHelper.dpToPx(3);
        } else {
            layoutParams.rightMargin = QMUIDisplayHelper.dpToPx(14);
        }
        cardView.setLayoutParams(layoutParams);
    }
}
