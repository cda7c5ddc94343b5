/*
 * Shows one loan product's details with a small loan calculator, and starts the application for
 * that product. onCreate reads the product id and name from the launching intent, binds the views,
 * sets up the top bar and listeners, and requests the product. When the response arrives,
 * detailBean is stored and loadData fills the card, tags and progress bars and sets the default
 * amount and term. Changing the amount (when the keyboard closes) or the term (through the popup)
 * re-runs initLoan, which loads LoanUtil's shared state, and then refreshBorrowingDetail, which
 * reads that state back. The apply button can run up to two logins in sequence before it asks the
 * server for the product URL.
 */
package com.sybelix.makemoney.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.util.TypedValue;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.blankj.rxbus.RxBus;
import com.google.android.flexbox.FlexboxLayout;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;
import com.zensara.wallet.R;
import com.zensara.wallet.base.BaseActivity;
import com.zensara.wallet.bean.ProductBean;
import com.zensara.wallet.bean.UserInfo;
import com.zensara.wallet.dialog.ProductDetailDialog;
import com.zensara.wallet.http.DcResponse;
import com.zensara.wallet.http.JsonCallBack;
import com.zensara.wallet.http.ServerApi;
import com.zensara.wallet.manager.UserInfoManager;
import com.zensara.wallet.util.FormatUtil;
import com.zensara.wallet.util.LoanUtil;
import com.zensara.wallet.util.ObjectUtils;
import com.zensara.wallet.util.RandomUtil;
import com.zensara.wallet.util.SpanStrUtils;
import com.sybelix.makemoney.fragment.LoginDialogFragment;
import com.sybelix.makemoney.manager.MoneyUserInfoManager;

import java.util.Arrays;
import java.util.List;

/**
 * Screen for a single product, identified by the productId extra. Most handlers check detailBean
 * first, because it stays null until requestData succeeds.
 */
public class WalletDetailActivity extends BaseActivity {

    private QMUITopBarLayout mTitleBar;
    private TextView mTvLoanLimitAver,mTvLoanLimitAverName,mTvLoanTimeAver,mTvLoanTimeAverName,mTvLoanLimit,mTvLoanLimitName;
    private TextView mTvLoanTime,mTvLoanTimeName,mTvLoanRate,mTvLoanRateName;
    private EditText mEtBorrowing;
    private TextView mTvPaymentTime,mTvTotalAccount,mTvLoanRateCur,mTvLoanRateCurName,mTvPaymentMonth;
    private TextView mTvPaymentMonthName,mTvLoanDataTitle,mTvPaymentMode,mTvAction;
    private LinearLayout mLlPaymentTime;
    private QMUIListPopup mListPopup;

    /**
     * Current borrowing amount after clamping to the product's min..max range. It feeds both
     * initLoan and the total-amount text.
     */
    private float mBorrowingLimit;
    /**
     * Product returned by getProdInfo, null until the request succeeds. Only a non-empty response
     * replaces it.
     */
    private ProductBean detailBean;

    private QMUIProgressBar mPbApply,mPbSpeed,mPbLines;

    private FlexboxLayout mFlexBoxLayout;

    private String productId,productName;
    private QMUILinearLayout mLlBgCard;

    private TextView mTvAdTrait1,mTvAdTrait2,mTvAdTrait3,mTvDetailLabel;

    /**
     * Selected term, kept as text because it comes straight from the product's deadline list.
     * Every use parses it with Integer.parseInt, and it is "0" when the product offers no terms.
     */
    private String curSelectDeadline;

    /**
     * The extra keys written here must match the ones initIntentParams reads back.
     */
    public static Intent createIntent(Context context, String productId, String productName) {
        Intent intent = new Intent(context, WalletDetailActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("productName", productName);
        return intent;
    }

    public void initIntentParams() {
        Intent intent = getIntent();
        productId = intent.getStringExtra("productId");
        productName = intent.getStringExtra("productName");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView must bind the fields before initTopBar and initSet use them.
        // requestData comes last, so its callback finds every view ready.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        initIntentParams();
        initView();
        initTopBar();
        initSet();
        requestData();
    }

    private void initSet() {
        // loadData later sets these sizes again with dpToPx(12), so 35 applies only until the
        // product loads.
        mPbApply.setTextSize(35);
        mPbSpeed.setTextSize(35);
        mPbLines.setTextSize(35);
        mTvAction.setOnClickListener(v -> {
            // Two separate logins are involved. If the MoneyUserInfoManager session is missing,
            // the login dialog is shown first, and only its success path continues into doJqLogin.
            if (MoneyUserInfoManager.Companion.getInstance().isLogin()) {
                doJqLogin();
            }else {
                LoginDialogFragment.Companion.newInstance(dialogFragment -> {
                    // On success the dialog posts the integer 22 on RxBus, shows a one-second
                    // success tip, closes itself, and then continues the apply flow. The failure
                    // path only shows an error tip and closes the dialog.
                    RxBus.getDefault().post(22);
                    WaitDialog.show(this,"登录成功", TipDialog.TYPE.SUCCESS).setTipTime(1000);
                    dialogFragment.dismissAllowingStateLoss();
                    doJqLogin();
                    return null;
                }, dialogFragment -> {
                    WaitDialog.show(this,"登录失败", TipDialog.TYPE.ERROR).setTipTime(1000);
                    dialogFragment.dismissAllowingStateLoss();
                    return null;
                }).show(getSupportFragmentManager(), WalletDetailActivity.class.getName());
            }
        });

        // When the keyboard closes, the typed amount is checked and clamped into the product's
        // min..max range, then the loan figures are recomputed. This needs detailBean and
        // curSelectDeadline, so until the product data has loaded it does nothing.
        QMUIKeyboardHelper.setVisibilityEventListener(this, (isOpen, keyboardHeight) -> {
            if (!isOpen && detailBean != null) {
                String borrowingMoney = mEtBorrowing.getText().toString();
                if (ObjectUtils.isEmpty(borrowingMoney)) {
                    toast("请输入预借金额");
                    mEtBorrowing.setText(String.valueOf(detailBean.getProdMinMoney()));
                    mBorrowingLimit = detailBean.getProdMinMoney();
                    // Throws if curSelectDeadline is null. The detailBean check above covers this,
                    // because loadData sets curSelectDeadline right after requestData stores
                    // detailBean.
                    initLoan(mBorrowingLimit, Integer.parseInt(curSelectDeadline));
                    refreshBorrowingDetail();
                }else {
                    // Text that is not a valid float, such as a lone ".", counts as 0 and so is raised
                    // to the minimum.
                    float receiveBorrowingMoney;
                    try {
                        receiveBorrowingMoney = Float.parseFloat(borrowingMoney);
                    } catch (NumberFormatException e) {
                        receiveBorrowingMoney = 0;
                    }
                    // Example with min 500 and max 5000: typing 100 resets the field to 500,
                    // typing 9000 resets it to 5000, and typing 1200 is kept as 1200.
                    if (receiveBorrowingMoney < detailBean.getProdMinMoney()) {
                        toast("预借金额不可小于最低可借金额");
                        mEtBorrowing.setText(String.valueOf(detailBean.getProdMinMoney()));
                        mBorrowingLimit = detailBean.getProdMinMoney();
                    }else if (receiveBorrowingMoney > detailBean.getProdMaxMoney()) {
                        toast("预借金额不可大于最高可借金额");
                        mEtBorrowing.setText(String.valueOf(detailBean.getProdMaxMoney()));
                        mBorrowingLimit = detailBean.getProdMaxMoney();
                    }else {
                        mBorrowingLimit = receiveBorrowingMoney;
                    }
                    initLoan(mBorrowingLimit, Integer.parseInt(curSelectDeadline));
                    refreshBorrowingDetail();
                }

            }
            return false;
        });
        // The popup is anchored under the payment-time text and may be built on this first click.
        mLlPaymentTime.setOnClickListener(v -> {
            initListPopupIfNeed();
            if (mListPopup != null) {
                mListPopup.show(mTvPaymentTime);
            }
        });
    }

    private void doJqLogin() {
        // If the UserInfoManager session already exists, the request goes straight out. Otherwise
        // a task login is made with the stored mobile number and an empty second argument. Only
        // onSuccess is overridden, so apply runs only when that login succeeds.
        if (UserInfoManager.getInstance().isLogin()) {
            clickApply();
        }else {
            ServerApi.taskLogin(MoneyUserInfoManager.Companion.getInstance().getUserMobile(), "", new JsonCallBack<DcResponse<UserInfo>>() {
                @Override
                public void onSuccess(Response<DcResponse<UserInfo>> response) {
                    final UserInfo userInfo = response.body().content;
                    // The user info is saved before clickApply so the apply request runs with the
                    // new session in place.
                    UserInfoManager.getInstance().saveUserInfoToSp(userInfo);
                    clickApply();
                }
            });
        }
    }

    /**
     * The product web page opens only when the apply response carries a non-empty product URL.
     * Otherwise nothing visible happens, as before the product data has loaded.
     */
    private void clickApply() {
        if (detailBean == null) {
            return;
        }
        // The product id and name for the web page come from detailBean. The apply response
        // supplies only the URL.
        ServerApi.prodApply(String.valueOf(detailBean.getProdId()), new JsonCallBack<DcResponse<ProductBean>>() {
            @Override
            public void onSuccess(Response<DcResponse<ProductBean>> response) {
                ProductBean content = response.body().content;
                if (ObjectUtils.isNotEmpty(content)) {
                    if (ObjectUtils.isNotEmpty(content.getProdUrl())) {
                        startActivity(WalletProductWebActivity.createIntent(WalletDetailActivity.this,
                                detailBean.getProdName(), content.getProdUrl(), String.valueOf(detailBean.getProdId())));
                    }
                }
            }

            @Override
            public void onError(Response<DcResponse<ProductBean>> response) {
                super.onError(response);
            }
        });
    }

    private void addLabelView(List<String> list) {
        for (int i = 0; i < list.size(); i++) {
            // Each label gets new layout params with 10dp left and top margins so the flexbox
            // spaces the chips apart.
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView mTextView = new TextView(this);
            mLayoutParams.leftMargin = QMUIDisplayHelper.dpToPx(10);
            mLayoutParams.topMargin = QMUIDisplayHelper.dpToPx(10);     //分别设置控件的左边距和上边距
            // The count in brackets comes from RandomUtil.randomRange(10,30) for each label on
            // each load. It is not tied to the product.
            mTextView.setText(list.get(i) + "(" + RandomUtil.randomRange(10,30) + ")");
            mTextView.setTextColor(Color.parseColor("#ff707bc4"));
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            mTextView.setPadding(QMUIDisplayHelper.dpToPx(13),QMUIDisplayHelper.dpToPx(5),
                    QMUIDisplayHelper.dpToPx(13),QMUIDisplayHelper.dpToPx(5));
            mTextView.setBackground(ActivityCompat.getDrawable(this, R.drawable.shape_label));
            // Each label is inserted at index i, so the labels keep their list order and come
            // before any views already in the flexbox.
            mFlexBoxLayout.addView(mTextView,i,mLayoutParams);
        }
    }

    /**
     * Reads the figures that the last initLoan call stored in LoanUtil, so callers must call
     * initLoan first. Every call site does.
     */
    private void refreshBorrowingDetail() {
        mTvTotalAccount.setText(FormatUtil.format(mBorrowingLimit) + "元");
        // "天" is shown as "日". Any other deadline type is used as given, and every type other than
        // "日" uses the monthly figures.
        String deadlineType = detailBean.getProdDeadlineType().equals("天") ? "日" : detailBean.getProdDeadlineType();
        mTvLoanRateCur.setText(deadlineType.equals("日")
                ? LoanUtil.getInstance().dayInterest() * 100 + "%"
                : LoanUtil.getInstance().monthInterest() * 100 + "%");
        mTvLoanRateCurName.setText(deadlineType + "利率");
        mTvPaymentMonth.setText(FormatUtil.format(deadlineType.equals("日")
                ? LoanUtil.getInstance().dayPayment()
                : LoanUtil.getInstance().monthPayment()) + "元");
        mTvPaymentMonthName.setText(deadlineType + "均还款总额");
    }

    private void initTopBar() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // Falls back to the fixed "详情" title when no product name was passed in.
        if (ObjectUtils.isNotEmpty(productName)) {
            mTitleBar.setTitle(productName);
        }else {
            mTitleBar.setTitle("详情");
        }
        mTitleBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        Button mBtnRightDetail = mTitleBar.addRightTextButton("产品详情", R.id.topbar_right_text_resid);
        mBtnRightDetail.setTextColor(ActivityCompat.getColor(this, R.color.qmui_config_color_white));
        // The dialog receives whatever detailBean holds at the moment of the click.
        mBtnRightDetail.setOnClickListener(v -> ProductDetailDialog.newInstance(detailBean)
                .show(getSupportFragmentManager(), WalletDetailActivity.class.getName()));
    }

    private void initView() {
        mTitleBar = findViewById(R.id.titleBar);
        mTvLoanLimitAver = findViewById(R.id.tv_loan_limit_aver);
        mTvLoanLimitAverName = findViewById(R.id.tv_loan_limit_aver_name);
        mTvLoanTimeAver = findViewById(R.id.tv_loan_time_aver);
        mTvLoanTimeAverName = findViewById(R.id.tv_loan_time_aver_name);
        mTvLoanLimit = findViewById(R.id.tv_loan_limit);
        mTvLoanLimitName = findViewById(R.id.tv_loan_limit_name);
        mTvLoanTime = findViewById(R.id.tv_loan_time);
        mTvLoanTimeName = findViewById(R.id.tv_loan_time_name);
        mTvLoanRate = findViewById(R.id.tv_loan_rate);
        mTvLoanRateName = findViewById(R.id.tv_loan_rate_name);
        mEtBorrowing = findViewById(R.id.et_borrowing);
        mTvPaymentTime = findViewById(R.id.tv_payment_time);
        mLlPaymentTime = findViewById(R.id.ll_payment_time);
        mLlBgCard = findViewById(R.id.ll_bg_card);
        mTvTotalAccount = findViewById(R.id.tv_total_account);
        mTvLoanRateCur = findViewById(R.id.tv_loan_rate_cur);
        mTvLoanRateCurName = findViewById(R.id.tv_loan_rate_cur_name);
        mTvPaymentMonth = findViewById(R.id.tv_payment_month);
        mTvPaymentMonthName = findViewById(R.id.tv_payment_month_name);
        mTvLoanDataTitle = findViewById(R.id.tv_loan_data_title);
        mPbApply = findViewById(R.id.pb_apply);
        mPbSpeed = findViewById(R.id.pb_speed);
        mPbLines = findViewById(R.id.pb_lines);
        mTvPaymentMode = findViewById(R.id.tv_payment_mode);
        mTvAction = findViewById(R.id.tv_action);
        mFlexBoxLayout = findViewById(R.id.flexBoxLayout);
        mTvAdTrait1 = findViewById(R.id.tv_ad_trait_1);
        mTvAdTrait2 = findViewById(R.id.tv_ad_trait_2);
        mTvAdTrait3 = findViewById(R.id.tv_ad_trait_3);
        mTvDetailLabel = findViewById(R.id.tv_detail_label);
    }

    private void requestData() {
        // Only the success path is handled. On error detailBean stays null and the screen keeps
        // its layout defaults.
        ServerApi.getProdInfo(productId, new JsonCallBack<DcResponse<ProductBean>>() {
            @Override
            public void onSuccess(Response<DcResponse<ProductBean>> response) {
                ProductBean content = response.body().content;
                if (ObjectUtils.isNotEmpty(content)) {
                    detailBean = content;
                    loadData(detailBean);
                }
            }
        });
    }

    private void loadData(ProductBean productBean) {
        int textColor;
        // VIP products get a different card background and a gold text color. All other products
        // get the normal card with white text.
        if (productBean.isVipOnly()) {
            mLlBgCard.setBackgroundResource(R.mipmap.img_bg_detail_card);
            textColor = Color.parseColor("#eacb9c");
        }else {
            mLlBgCard.setBackgroundResource(R.mipmap.img_bg_detail_card_normal);
            textColor = Color.parseColor("#ffffff");
        }
        mTvLoanLimitAver.setTextColor(textColor);
        mTvLoanLimitAverName.setTextColor(textColor);
        mTvLoanTimeAver.setTextColor(textColor);
        mTvLoanTimeAverName.setTextColor(textColor);
        mTvLoanLimit.setTextColor(textColor);
        mTvLoanLimitName.setTextColor(textColor);
        mTvLoanTime.setTextColor(textColor);
        mTvLoanTimeName.setTextColor(textColor);
        mTvLoanRate.setTextColor(textColor);
        mTvLoanRateName.setTextColor(textColor);

        mTvLoanLimitAver.setText(productBean.getProdAverageMoney() + "元");
        mTvLoanLimitAverName.setText("平均放款金额");
        mTvLoanTimeAver.setText(productBean.getProdLendingTime() + productBean.getProdLendingTimeType());
        mTvLoanTimeAverName.setText("平均放款时间");
        mTvLoanLimit.setText(productBean.getProdMinMoneyText() + "~" + productBean.getProdMaxMoneyText() + "元");
        mTvLoanLimitName.setText("可借额度");
        mTvLoanTime.setText(productBean.getProdMinDeadline() + "~" + productBean.getProdMaxDeadline() + productBean.getProdDeadlineType());
        mTvLoanTimeName.setText("借款期限");
        mTvLoanRate.setText(productBean.getProdRate() + "%");
        mTvLoanRateName.setText(productBean.getProdRateType() + "利率");
        mTvLoanDataTitle.setText(SpanStrUtils
                .createBuilder(productBean.getProdName())
                .append("借款数据")
                .setForegroundColor(ActivityCompat.getColor(WalletDetailActivity.this, R.color.primary_title))
                .append("(来源于多米盒真实贷款用户)")
                .setForegroundColor(ActivityCompat.getColor(WalletDetailActivity.this, R.color.minor_text))
                .setProportion(0.9f)
                .create());

        String[] detailSlogans = getResources().getStringArray(R.array.detail_slogan);
        // Masking with 0x7fffffff clears the sign bit so the modulo is never negative. For
        // example, a hash of -5 becomes 2147483643, which gives index 3 with four slogans. The
        // same name always picks the same slogan.
        int detailSlogansIndex = (productBean.getProdName().hashCode() & 0x7fffffff) % detailSlogans.length;
        mTvDetailLabel.setText(detailSlogans[detailSlogansIndex]);

        String[] detailTags = getResources().getStringArray(R.array.detail_tag);
        int detailTagsIndex = (productBean.getProdName().hashCode() & 0x7fffffff) % detailTags.length;
        // moreThen is true when index+1 or index+2 would run past the end. With 10 tags, index 8
        // gives traits 8, 9 and 0, while index 7 gives 7, 8 and 9 with no wrap.
        boolean moreThen = detailTagsIndex > detailTags.length - 3;
        mTvAdTrait1.setText(detailTags[detailTagsIndex]);
        mTvAdTrait2.setText(detailTags[moreThen ? ((detailTagsIndex + 1) % detailTags.length) : (detailTagsIndex + 1)]);
        mTvAdTrait3.setText(detailTags[moreThen ? ((detailTagsIndex + 2) % detailTags.length) : (detailTagsIndex + 2)]);

        if (ObjectUtils.isNotEmpty(productBean.getProdDeadlineSelect())) {
            // The first term offered becomes the default. When no terms are listed, the default is
            // "0".
            curSelectDeadline = productBean.getProdDeadlineSelect().get(0);
        }else {
            curSelectDeadline = String.valueOf(0);
        }

        // Only "天" gets the day suffix; any other deadline type is labelled in months.
        mTvPaymentTime.setText(curSelectDeadline + (("天".equals(productBean.getProdDeadlineType())) ? "天" : "个月"));
        mBorrowingLimit = productBean.getProdMinMoney();
        mEtBorrowing.setText(String.valueOf(productBean.getProdMinMoney()));
        // Moves the cursor to the end of the prefilled amount so typing appends to it.
        int position=mEtBorrowing.length();
        Editable editable=mEtBorrowing.getText();
        Selection.setSelection(editable,position);
        // The calculator starts at the product's minimum amount and the default term, matching the
        // text set just above.
        initLoan(productBean.getProdMinMoney(), Integer.parseInt(curSelectDeadline));

        refreshBorrowingDetail();

        // progress values derived from the product name hash, stable for each product
        int apply = (((productBean.getProdName() + "申请人数").hashCode() & 0x7fffffff) % 20000 + 60000) * 100 / 100000;
        mPbApply.setProgress(apply, true);
        int speed = (((productBean.getProdName() + "放款速度").hashCode() & 0x7fffffff) % 720 + 2160) * 100 / 3600;
        mPbSpeed.setProgress(speed, true);
        int lines = (((productBean.getProdName() + "平均额度").hashCode() & 0x7fffffff) % 2000 + 6000) * 100 / 10000;
        mPbLines.setProgress(lines, true);

        // Converts the apply count into units of ten thousand for the "万" label. For example,
        // 123456 becomes 12.3456 before formatting.
        String applyProgress = FormatUtil.format(productBean.getProdApplyNum() * 0.0001f);
        mPbApply.setTextSize(QMUIDisplayHelper.dpToPx(12));
        mPbSpeed.setTextSize(QMUIDisplayHelper.dpToPx(12));
        mPbLines.setTextSize(QMUIDisplayHelper.dpToPx(12));
        // The bars show these fixed texts instead of their numeric progress.
        mPbApply.setQMUIProgressBarTextGenerator((progressBar, value, maxValue) -> applyProgress + "万");
        mPbSpeed.setQMUIProgressBarTextGenerator((progressBar, value, maxValue) -> productBean.getProdLendingTime() + productBean.getProdLendingTimeType());
        mPbLines.setQMUIProgressBarTextGenerator((progressBar, value, maxValue) -> productBean.getProdAverageMoney() + "元");

        String[] details = getResources().getStringArray(R.array.detail_user_evaluation);
        List detailList = Arrays.asList(details);
        // Unlike the hash-based values above, the number of review labels and which ones are
        // chosen are random on each load.
        int point = RandomUtil.randomRange(2, 5);
        List listByDataCount = RandomUtil.getListByDataCount(detailList, point);
        addLabelView(listByDataCount);
        mTvPaymentMode.setText("还款方式：" + productBean.getProdRepayType());
        // The apply button follows the same VIP and normal split as the card background.
        if (productBean.isVipOnly()) {
            mTvAction.setBackgroundResource(R.drawable.shape_btn_bg_normal);
            mTvAction.setTextColor(Color.parseColor("#ffac7237"));
        }else {
            mTvAction.setBackgroundResource(R.drawable.shape_bg_buttom_radius_half);
            mTvAction.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    private void initLoan(float borrowingLimit, float borrowingTime) {
        String defaultDeadLineType = detailBean.getProdDeadlineType();
        // The rate string is a percent, as loadData shows it (prodRate + "%"): "0.05" gives 0.0005.
        float defaultRate = Float.parseFloat(detailBean.getProdRate()) * 0.01f;
        String defaultRateType = detailBean.getProdRateType();
        // The state stored in LoanUtil's single instance is what refreshBorrowingDetail reads
        // afterwards.
        LoanUtil.getInstance().init(borrowingLimit, borrowingTime, defaultDeadLineType, defaultRate, defaultRateType);
    }

    /**
     * The popup is built lazily because its items come from the loaded product. If the product
     * has not loaded or its deadline list is empty, mListPopup stays null, clicks do nothing, and
     * the build is retried on the next click.
     */
    private void initListPopupIfNeed() {
        if (mListPopup == null && detailBean != null) {
            List<String> listItems = detailBean.getProdDeadlineSelect();
            if (ObjectUtils.isNotEmpty(listItems)) {
                // The adapter uses the product's own deadline list, so a picked position maps
                // directly back to listItems.
                ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.item_drop_text, R.id.text, listItems);
                mListPopup = new QMUIListPopup(this, 2, adapter);
                // The popup is 120dp wide and 200dp tall. A pick only records the term and closes
                // the popup; the recalculation happens in the dismiss listener.
                mListPopup.create(QMUIDisplayHelper.dp2px(this, 120), QMUIDisplayHelper.dp2px(this, 200), (adapterView, view, i, l) -> {
                    curSelectDeadline = listItems.get(i);
                    mListPopup.dismiss();
                });
                // This runs on every dismiss, including one without a pick. In that case the label
                // and figures are rebuilt from the unchanged term and the current amount.
                mListPopup.setOnDismissListener(() -> {
                    mTvPaymentTime.setText(curSelectDeadline + (("天".equals(detailBean.getProdDeadlineType())) ? "天" : "个月"));
                    initLoan(mBorrowingLimit, Integer.parseInt(curSelectDeadline));
                    refreshBorrowingDetail();
                });
            }
        }
    }

}
