// Stand-in for FirebaseUI Auth's AuthUI (com.firebase.ui.auth; the served build needs the unserved
// firebase-auth): the sign-in intent carries the chosen options as extras (EXTRA_*). Starting it shows no
// screen; a test finishes the flow with FirebaseAuth.signIn and the activity result.
package com.firebase.ui.auth;

import android.content.Intent;
import android.net.Uri;

import com.google.firebase.auth.ActionCodeSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AuthUI {

    public static final String ACTION_SIGN_IN = "com.firebase.ui.auth.SIGN_IN";
    /** ArrayList of provider ids. */
    public static final String EXTRA_PROVIDERS = "providers";
    public static final String EXTRA_EMAIL_LINK = "emailLink";
    public static final String EXTRA_THEME = "theme";
    public static final String EXTRA_LOGO = "logo";
    public static final String EXTRA_SMART_LOCK = "smartLock";

    private static AuthUI instance;

    private AuthUI() {
    }

    /**
     * Needs no Firebase app, unlike FirebaseUI's getInstance, which uses the default FirebaseApp
     * and throws when none is initialized.
     */
    public static synchronized AuthUI getInstance() {
        if (instance == null) {
            instance = new AuthUI();
        }
        return instance;
    }

    /** Whether the intent opens an e-mail sign-in link (mode=signIn with an oobCode, maybe inside a "link" parameter). */
    public static boolean canHandleIntent(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null || !data.isHierarchical()) {
            return false;
        }
        String nested = data.getQueryParameter("link");
        Uri link = nested != null ? Uri.parse(nested) : data;
        return link.isHierarchical() && "signIn".equals(link.getQueryParameter("mode"))
                && link.getQueryParameter("oobCode") != null;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static final class SignInIntentBuilder {

        private List<IdpConfig> providers = Collections.singletonList(new IdpConfig.EmailBuilder().build());
        private String emailLink;
        private int theme;
        private int logo = -1;
        private boolean smartLockEnabled = true;

        /**
         * Accepts any list as given, including an empty one or one that names a provider twice.
         * FirebaseUI's builder throws on a duplicate provider and falls back to e-mail when the
         * list is empty.
         */
        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            this.providers = providers;
            return this;
        }

        public SignInIntentBuilder setEmailLink(String emailLink) {
            this.emailLink = emailLink;
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            this.logo = logo;
            return this;
        }

        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            smartLockEnabled = enabled;
            return this;
        }

        public Intent build() {
            ArrayList<String> providerIds = new ArrayList<>();
            for (IdpConfig provider : providers) {
                providerIds.add(provider.getProviderId());
            }
            return new Intent(ACTION_SIGN_IN)
                    .putStringArrayListExtra(EXTRA_PROVIDERS, providerIds)
                    .putExtra(EXTRA_EMAIL_LINK, emailLink)
                    .putExtra(EXTRA_THEME, theme)
                    .putExtra(EXTRA_LOGO, logo)
                    .putExtra(EXTRA_SMART_LOCK, smartLockEnabled);
        }
    }

    public static final class IdpConfig {

        private final String providerId;
        private final List<String> permissions;
        private final ActionCodeSettings actionCodeSettings;

        private IdpConfig(String providerId, List<String> permissions, ActionCodeSettings actionCodeSettings) {
            this.providerId = providerId;
            this.permissions = permissions;
            this.actionCodeSettings = actionCodeSettings;
        }

        /** "password", "emailLink", "facebook.com" or "google.com". */
        public String getProviderId() {
            return providerId;
        }

        public List<String> getPermissions() {
            return permissions;
        }

        public ActionCodeSettings getActionCodeSettings() {
            return actionCodeSettings;
        }

        public static final class EmailBuilder {

            private boolean emailLink;
            private ActionCodeSettings actionCodeSettings;

            public EmailBuilder enableEmailLinkSignIn() {
                emailLink = true;
                return this;
            }

            public EmailBuilder setActionCodeSettings(ActionCodeSettings settings) {
                actionCodeSettings = settings;
                return this;
            }

            /**
             * Builds even when link sign-in is on and no ActionCodeSettings were set, whereas
             * FirebaseUI's EmailBuilder throws in that case.
             */
            public IdpConfig build() {
                return new IdpConfig(emailLink ? "emailLink" : "password", Collections.emptyList(), actionCodeSettings);
            }
        }

        public static final class FacebookBuilder {

            private List<String> permissions = Collections.emptyList();

            public FacebookBuilder setPermissions(List<String> permissions) {
                this.permissions = permissions;
                return this;
            }

            public IdpConfig build() {
                return new IdpConfig("facebook.com", permissions, null);
            }
        }

        public static final class GoogleBuilder {

            /**
             * Builds without a default_web_client_id resource, whereas FirebaseUI's GoogleBuilder
             * throws when that string is missing.
             */
            public IdpConfig build() {
                return new IdpConfig("google.com", Collections.emptyList(), null);
            }
        }
    }
}
