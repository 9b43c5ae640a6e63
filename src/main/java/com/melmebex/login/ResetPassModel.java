package com.melmebex.login;

/**
 * Request body for a password reset: only the e-mail address is sent.
 */
public class ResetPassModel {

    public String email;

    public ResetPassModel(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
