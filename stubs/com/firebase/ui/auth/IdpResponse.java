// Stand-in for FirebaseUI Auth's IdpResponse (com.firebase.ui.auth): the outcome of the sign-in flow,
// carried in the activity result's intent.
package com.firebase.ui.auth;

import android.content.Intent;

import java.io.Serializable;

/**
 * Serializable here and holding only an error, whereas FirebaseUI's IdpResponse is Parcelable and
 * also carries the signed-in user's details.
 */
public class IdpResponse implements Serializable {

    private static final String EXTRA_IDP_RESPONSE = "extra_idp_response";

    private final FirebaseUiException error;

    private IdpResponse(FirebaseUiException error) {
        this.error = error;
    }

    /** A failed flow's response. */
    public static IdpResponse from(FirebaseUiException error) {
        return new IdpResponse(error);
    }

    /** Null when the flow ended without a response (e.g. cancelled). */
    public static IdpResponse fromResultIntent(Intent resultIntent) {
        return resultIntent == null ? null : (IdpResponse) resultIntent.getSerializableExtra(EXTRA_IDP_RESPONSE);
    }

    public Intent toIntent() {
        return new Intent().putExtra(EXTRA_IDP_RESPONSE, this);
    }

    public FirebaseUiException getError() {
        return error;
    }
}
