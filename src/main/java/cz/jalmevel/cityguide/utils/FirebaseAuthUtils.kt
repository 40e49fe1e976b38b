/*
 * Builds the FirebaseUI sign-in provider list from the configured login types and reports whether
 * a Firebase user is signed in. Providers appear in the order of the checks below: Facebook,
 * Google, then email link.
 */
package cz.jalmevel.cityguide.utils

import com.firebase.ui.auth.AuthUI
import com.google.firebase.auth.ActionCodeSettings
import com.google.firebase.auth.FirebaseAuth
import cz.jalmevel.cityguide.c
import cz.jalmevel.et_kutils.getAppContext

class FirebaseAuthUtils {
    enum class LoginTypes {
        FACEBOOK,
        GOOGLE,
        EMAIL_LINK
    }

    companion object {
        fun getAvailableProviders(): List<AuthUI.IdpConfig> {
            // Email-link sign-in handles the link inside this app, returning to c.deeplinkUrl; the
            // app is offered for install if absent, with no minimum version.
            val actionCodeSettings = ActionCodeSettings.newBuilder()
                .setAndroidPackageName(
                    getAppContext().packageName,
                    true, /* installIfNotAvailable */
                    null /* minimumVersion */
                )
                .setHandleCodeInApp(true)
                .setUrl(c.deeplinkUrl)
                .build()

            val list = mutableListOf<AuthUI.IdpConfig>()
            // A null c.firebaseLoginTypes throws NullPointerException, and an empty one yields an
            // empty list. A type listed twice still adds its provider once, since each type is
            // tested with contains.
            c.firebaseLoginTypes?.let { firebaseLoginTypes ->
                if (firebaseLoginTypes.contains(LoginTypes.FACEBOOK)) {
                    list.add(
                        AuthUI.IdpConfig.FacebookBuilder()
                            .setPermissions(listOf("email"))
                            .build()
                    )
                }
                if(firebaseLoginTypes.contains(LoginTypes.GOOGLE)) {
                    list.add(AuthUI.IdpConfig.GoogleBuilder().build())
                }

                if (firebaseLoginTypes.contains(LoginTypes.EMAIL_LINK)) {
                    list.add(
                        AuthUI.IdpConfig.EmailBuilder()
                            .enableEmailLinkSignIn()
                            .setActionCodeSettings(actionCodeSettings)
                            .build()
                    )
                }
            } ?: throw NullPointerException()
            return list
        }

        fun isAuthorized(): Boolean {
            FirebaseAuth.getInstance().currentUser?.getIdToken(false)?.addOnCompleteListener { }
            // The result depends only on whether a current user is cached; the token request above
            // does not change it.
            return FirebaseAuth.getInstance().currentUser != null
        }
    }
}
