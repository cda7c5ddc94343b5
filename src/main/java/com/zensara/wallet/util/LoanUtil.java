/*
 * Singleton holding one loan's amount, term and interest rate, all set by init. From these it
 * derives per-month and per-day principal, interest and totals, treating a month as 30 days. init
 * must run before any calculation, because the unit strings are null until then. A rate in any
 * unit other than day or month counts as zero interest.
 */
package com.zensara.wallet.util;

public class LoanUtil {

    private static final LoanUtil ourInstance = new LoanUtil();

    private float mAmount;
    private float mTime;
    private String mTimeUnit;
    private float mInterest;
    private String mInterestUnit;

    public static LoanUtil getInstance() {
        return ourInstance;
    }

    public void init(float amount, float time, String timeUnit, float interest, String interestUnit) {
        mAmount = amount;
        mTime = time;
        mTimeUnit = timeUnit;
        mInterest = interest;
        mInterestUnit = interestUnit;
    }

    private LoanUtil() {

    }

    public float getAmount() {
        return mAmount;
    }

    public float getTime() {
        return mTime;
    }

    //每月应还利息
    public float monthPayInterest() {
        // Interest is charged on the full amount each month, not on the remaining balance: 3000 at
        // a daily rate of 0.001 gives 0.03 × 3000 = 90.
        return mAmount * monthInterest();
    }

    //月息
    public float monthInterest() {
        if (mInterestUnit.equals("日")) {
            return mInterest * 30f;
        } else {
            if (mInterestUnit.equals("月")) {
                return mInterest;
            } else{
                return 0;
            }
        }
    }

    //每月本金
    public float monthPayFee() {
        // A term in days becomes months by dividing by 30: 90 days gives 3 months, so 3000 works
        // out to 1000 of principal per month.
        float month = 0;
        if (mTimeUnit.equals("天")) {
            month = mTime / 30f;
        } else {
            if (mTimeUnit.equals("月")) {
                month = mTime;
            }
        }
        return mAmount / month;
    }

    //每月应还款合计
    public float monthPayment() {
        return monthPayInterest() + monthPayFee();
    }


    //日息
    public float dayInterest() {
        if (mInterestUnit.equals("日")) {
            return mInterest;
        } else {
            if (mInterestUnit.equals("月")) {
                return mInterest / 30f;
            } else {
                return 0;
            }
        }
    }

    //每日本金
    public float dayPayFee() {
        float day = 0;
        if (mTimeUnit.equals("天")) {
            day = mTime;
        } else {
            if (mTimeUnit.equals("月")) {
                day = mTime * 30f;
            }
        }

        return mAmount / day;
    }

    //每日应还利息
    public float dayPayInterest() {
        return mAmount * dayInterest();
    }

    //每日应还款合计
    public float dayPayment() {
        return dayPayFee() + dayPayInterest();
    }
}
