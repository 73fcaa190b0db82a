/*
 * x builds this immutable result for every register outcome, so a handler gets the same type
 * whether the server accepted or refused.
 */
package com.weldatra.paysdk.entity;

/** The result of turning a guest into a registered account: status "1" ok, else registerResult says why. */
public class UserRegister {
    private final String status;
    private final String userName;
    private final String password;
    /**
     * Holds the server's msg text on success and the refusal message on failure.
     */
    private final String registerResult;

    public UserRegister(String status, String userName, String password, String registerResult) {
        this.status = status;
        this.userName = userName;
        this.password = password;
        this.registerResult = registerResult;
    }

    public String getStatus() {
        return status;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getRegisterResult() {
        return registerResult;
    }
}
