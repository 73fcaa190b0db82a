/*
 * Immutable result that LoginFlow.finish passes to IGPUserObsv.onFinish. LoginFlow sends code 1
 * for every success path and 0 after an error message. The values are set once in the constructor
 * and only read afterwards.
 */
package com.weldatra.paysdk;

/** A login's answer: code 1 means success, with the user's id and token. */
public class GPUserResult {
    private final int mErrCode;
    private final String accountNo;
    private final String token;

    public GPUserResult(int errCode, String accountNo, String token) {
        this.mErrCode = errCode;
        this.accountNo = accountNo;
        this.token = token;
    }

    public int getmErrCode() {
        return mErrCode;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getToken() {
        return token;
    }
}
