// Stand-in for Firebase Auth's UserProfileChangeRequest (com.google.firebase.auth; not served).
package com.google.firebase.auth;

public class UserProfileChangeRequest {

    private final String displayName;
    final boolean displayNameSet;

    private UserProfileChangeRequest(String displayName, boolean displayNameSet) {
        this.displayName = displayName;
        this.displayNameSet = displayNameSet;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Unlike Firebase's builder, this one has no setPhotoUri; only the name changes.
     */
    public static class Builder {

        private String displayName;
        private boolean displayNameSet;

        /** Null clears the name. */
        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            displayNameSet = true;
            return this;
        }

        public UserProfileChangeRequest build() {
            return new UserProfileChangeRequest(displayName, displayNameSet);
        }
    }
}
