package com.sybelix.makemoney.bean;

/**
 * One reason of the complaint dialog and whether it is the chosen one.
 */
public class MoneyComplainReasonBean {

    private String reason;
    private boolean checked;

    public MoneyComplainReasonBean(String reason, boolean checked) {
        this.reason = reason;
        this.checked = checked;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
