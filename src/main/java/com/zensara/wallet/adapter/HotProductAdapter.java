/*
 * Binds product rows whose behaviour depends on the type string passed in. "99" shows the
 * new-product tag and disables the action on the second row, and "3" hides the progress block and
 * shows the span tag. Each row's applied percentage comes from a hash of the product name rather
 * than from a product field, and that value drives both the progress text and the progress bar.
 * Clicks on the action button go to the adapter's child-click listener.
 */
package com.zensara.wallet.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.zensara.wallet.R;
import com.zensara.wallet.bean.ProductBean;
import com.zensara.wallet.image.ImageLoader;
import com.zensara.wallet.util.SpanStrUtils;

import java.util.List;

/**
 * 热门产品
 */
public class HotProductAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {

    /**
     * The divisor that turns the 600 to 899 hash range into a whole percent.
     */
    public static final int APPLY_COUNT = 1000;
    /**
     * Compared as a string against "99" and "3". It must be non-null, because convert calls equals
     * on it.
     */
    private String type;

    public HotProductAdapter(List<ProductBean> data, String type) {
        super(R.layout.item_class_product_list, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder holder, ProductBean itemBean) {
        // The parameter is already typed ProductBean, so this check only skips null items.
        if (itemBean instanceof ProductBean) {
            final ImageView iv_product_logo = holder.getView(R.id.iv_logo);
            ImageLoader.loadImage(mContext, itemBean.getProdLogo(), iv_product_logo);
            int index = mData.indexOf(itemBean);
            // Masking with 0x7fffffff clears the sign bit, so the remainder is 0 to 299. Adding
            // 600 and scaling by 100/1000 gives 60 to 89: a remainder of 0 gives 600*100/1000 =
            // 60, and 299 gives 89900/1000 = 89. The same name always yields the same percent.
            int progressPercent = ((itemBean.getProdName().hashCode() & 0x7fffffff) % 300 + 600) * 100 / APPLY_COUNT;
            boolean isNewProduct = type.equals(String.valueOf(99));
            boolean isHaveApplied = type.equals(String.valueOf(3));
            boolean isShowProgress = !type.equals(String.valueOf(3));
            boolean isClickable = true;
            // Only for type 99, the row at index 1 gets a disabled button and is forced to 100.
            // That value makes the progress text show the come-back-tomorrow message instead of a
            // percentage.
            if (type.equals(String.valueOf(99))) {
                isClickable = index != 1;
                if (!isClickable) {
                    progressPercent = 100;
                }
            }

            // Builds three spans: the bracketed text in the main_text colour around a highlighted
            // figure, which is 98% for the first row and 95% for the others.
            SpannableStringBuilder builder = SpanStrUtils.createBuilder("(")
                    .setForegroundColor(ActivityCompat.getColor(mContext, R.color.main_text))
                    .append(index == 0 ? "98%" : "95%").setForegroundColor(Color.parseColor("#EC5757"))
                    .append("的用户都在抢)").setForegroundColor(ActivityCompat.getColor(mContext, R.color.main_text))
                    .create();

            // tv_hint is set twice, and the later call wins, so the quota text appears only at
            // index 0. setVisible leaves fl_tag INVISIBLE, still taking space, when false, while
            // setGone removes views from the layout.
            holder.setText(R.id.tv_hint, "今日新品 限额200份")
                    .setVisible(R.id.fl_tag, isNewProduct)
                    .setText(R.id.tv_hint, index == 0 ? "今日新品 限额200份" : "今日抢完")
                    .setGone(R.id.tv_tag, isHaveApplied)
                    .setText(R.id.tv_tag, builder)
                    .setText(R.id.tv_product_name, itemBean.getProdName())
                    .setText(R.id.tv_loan_max_limit, String.valueOf(itemBean.getProdMaxMoney()))
                    .setText(R.id.tv_loan_limit_name, "最高额度(元)")
                    .setText(R.id.tv_loan_rate, itemBean.getProdRate())
                    .setText(R.id.tv_loan_rate_name, itemBean.getProdRateType() + "利率")
                    .setGone(R.id.ll_progress, isShowProgress)
                    .setText(R.id.tv_progress, progressPercent == 100 ? "明日再来" : "已申请" + progressPercent + "%")
                    .addOnClickListener(R.id.tv_action)
            ;
            // The bar animates on every bind. The enabled state below is also set on every bind,
            // so a recycled holder does not keep an earlier row's disabled button.
            final QMUIProgressBar progressBar = holder.getView(R.id.progressBar);
            progressBar.setProgress(progressPercent, true);
            final TextView tvAction = holder.getView(R.id.tv_action);
            tvAction.setEnabled(isClickable);
        }
    }
}
