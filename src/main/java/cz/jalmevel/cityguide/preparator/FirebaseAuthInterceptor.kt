/*
 * Adds JSON headers and a Firebase bearer token to each outgoing request, and on a 401 or 403
 * refreshes the token once and retries. The token lives in CityguidePrefs, so a refresh here also
 * updates it for later requests.
 */
package cz.jalmevel.cityguide.preparator

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GetTokenResult
import cz.jalmevel.cityguide.utils.CityguidePrefs
import java.io.IOException
import java.util.concurrent.ExecutionException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class FirebaseAuthInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val builder = request.newBuilder().apply {
            addHeader("Accept", "application/json")
            addHeader("Content-Type", "application/json; charset=UTF-8")
        }

        val token = CityguidePrefs.firebaseAuthToken
        // A null or empty stored token sends the request without an Authorization header.
        setAuthHeader(builder, token)

        request = builder.build()

        var response = chain.proceed(request)
        // SC_UNAUTHORIZED is 401 or SC_FORBIDDEN is 403
        if (response.code() == 401 || response.code() == 403) {
            // If no fresh token can be had, the original rejected response goes back to the
            // caller.
            if (!refreshToken()) {
                return response
            }
            // Only one retry is made; a second 401 or 403 is returned as it is.
            if (CityguidePrefs.firebaseAuthToken != null) {
                setAuthHeader(builder, CityguidePrefs.firebaseAuthToken)
                request = builder.build()
                // The first response has to be closed before proceeding again on the same chain.
                response.close()
                response = chain.proceed(request)
            }
        }
        return response
    }

    private fun setAuthHeader(builder: Request.Builder, token: String?) {
        if (!token.isNullOrEmpty()) {
            // header replaces any earlier Authorization value, so the retried request carries only
            // the new token.
            builder.header("Authorization", "Bearer $token")
        }
    }

    private fun refreshToken(): Boolean {
        val instance: FirebaseAuth = FirebaseAuth.getInstance()
        // No signed-in user has no token to refresh.
        val task: Task<GetTokenResult> = instance.currentUser?.getIdToken(true) ?: return false

        // Blocks the calling thread; true forces a fresh token instead of the cached one. A failed
        // refresh counts as no token.
        val tokenResult: GetTokenResult = try {
            Tasks.await(task)
        } catch (e: ExecutionException) {
            return false
        }
        val idToken: String = tokenResult.token ?: return false
        CityguidePrefs.firebaseAuthToken = idToken
        return true
    }
}
