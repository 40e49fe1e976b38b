// Stand-in for Firebase Auth's FirebaseUser (com.google.firebase.auth; not served): a signed-in user whose
// account state a test sets up. A verification the user makes by opening the e-mailed link
// (verifyEmail) shows in isEmailVerified only after reload(), as with the real server.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseUser {

    private final String uid;
    private final String email;
    private volatile String displayName;
    private volatile Uri photoUrl;
    private volatile boolean emailVerified;
    private volatile boolean emailVerifiedOnServer;
    private volatile int verificationEmailsSent;
    private volatile String idToken;

    public FirebaseUser(String uid, String email, String displayName, Uri photoUrl, boolean emailVerified) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.emailVerified = emailVerified;
        this.emailVerifiedOnServer = emailVerified;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public Task<Void> reload() {
        emailVerified = emailVerifiedOnServer;
        return Tasks.forResult(null);
    }

    public Task<Void> sendEmailVerification() {
        verificationEmailsSent++;
        return Tasks.forResult(null);
    }

    /** Stand-in only: how many verification e-mails were sent. */
    public int getVerificationEmailsSent() {
        return verificationEmailsSent;
    }

    /** Stand-in only: the user opens the verification link. */
    public void verifyEmail() {
        emailVerifiedOnServer = true;
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        // Only the display name is applied, whereas Firebase Auth also applies a photo URI, which
        // this stub's request cannot carry.
        if (request.displayNameSet) {
            displayName = request.getDisplayName();
        }
        return Tasks.forResult(null);
    }

    /** The same token until a refresh is forced. */
    public synchronized Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        if (forceRefresh || idToken == null) {
            // The token is a random UUID rather than the signed JWT that Firebase Auth returns, so
            // nothing can verify or decode it.
            idToken = UUID.randomUUID().toString();
        }
        return Tasks.forResult(new GetTokenResult(idToken));
    }
}
