/*
 * Four membership states, each tied to a fixed int code from 0 to 3, which getCode returns.
 */
package com.zensara.wallet.bean;

public enum MemberType {
    ORDINARY(0),
    ACTIVATE(1),
    FREEZE(2),
    OVERDUE(3);
    MemberType(int code) {
        this.code = code;
    }

    int code;

    public int getCode() {
        return code;
    }
}
