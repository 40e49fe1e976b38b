// Stand-in for Firebase Auth's ActionCodeSettings (com.google.firebase.auth; not served): the settings of
// an e-mailed sign-in link.
package com.google.firebase.auth;

public class ActionCodeSettings {

    private final String url;
    private final boolean handleCodeInApp;
    private final String androidPackageName;
    private final boolean androidInstallApp;
    private final String androidMinimumVersion;

    private ActionCodeSettings(Builder builder) {
        url = builder.url;
        handleCodeInApp = builder.handleCodeInApp;
        androidPackageName = builder.androidPackageName;
        androidInstallApp = builder.androidInstallApp;
        androidMinimumVersion = builder.androidMinimumVersion;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getUrl() {
        return url;
    }

    public boolean canHandleCodeInApp() {
        return handleCodeInApp;
    }

    public String getAndroidPackageName() {
        return androidPackageName;
    }

    public boolean getAndroidInstallApp() {
        return androidInstallApp;
    }

    public String getAndroidMinimumVersion() {
        return androidMinimumVersion;
    }

    public static class Builder {

        private String url;
        private boolean handleCodeInApp;
        private String androidPackageName;
        private boolean androidInstallApp;
        private String androidMinimumVersion;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setHandleCodeInApp(boolean status) {
            handleCodeInApp = status;
            return this;
        }

        public Builder setAndroidPackageName(String packageName, boolean installIfNotAvailable, String minimumVersion) {
            androidPackageName = packageName;
            androidInstallApp = installIfNotAvailable;
            androidMinimumVersion = minimumVersion;
            return this;
        }

        public ActionCodeSettings build() {
            // Builds even when no URL was set, whereas Firebase Auth's builder refuses to build
            // without one.
            return new ActionCodeSettings(this);
        }
    }
}
