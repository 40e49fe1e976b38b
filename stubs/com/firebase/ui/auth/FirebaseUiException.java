// Stand-in for FirebaseUI Auth's FirebaseUiException (com.firebase.ui.auth): a failed sign-in flow.
package com.firebase.ui.auth;

public class FirebaseUiException extends Exception {

    private final int errorCode;

    public FirebaseUiException(int errorCode) {
        super("Sign-in failed with code " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
