/*
 * Runs one content import per call. import waits for the stored update URL, and importUrl starts
 * the service call. The response is then either saved in an IO coroutine or turned straight into a
 * finish call. Both observers are tied to the activity's lifecycle and remove themselves after the
 * first value, so each import reacts only once.
 */
package cz.jalmevel.et_importer.data

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.android.example.github.api.ApiEmptyResponse
import com.android.example.github.api.ApiErrorResponse
import com.android.example.github.api.ApiResponse
import com.android.example.github.api.ApiSuccessResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.gumyns.retrofit_progress.ProgressListener
import kotlin.reflect.KFunction

/**
 * Downloads the content XML and stores it. The import ends with onFinished(code, error) (both null
 * on success, code being the HTTP status of a failed download), or with onBackground() when the
 * activity is not resumed at that moment.
 */
abstract class PreparatorRepository<T> {
    /** The service call taking (url: String, progress: ProgressListener?). */
    abstract val importLiveDataCall: KFunction<LiveData<ApiResponse<T>>>
    /** The URL of the next import, as stored by the last one. */
    abstract val updateContentUrlLiveData: LiveData<String>
    /** The URL of the first import. */
    abstract val defaultUrl: String

    /** Stores the parsed document; runs off the main thread. */
    abstract fun saveResponseToDB(response: T)

    /** Imports from the stored update URL, or from defaultUrl when none is stored yet. */
    fun import(
        activity: FragmentActivity,
        onFinished: (code: Int?, error: String?) -> Unit,
        onBackground: () -> Unit,
        progress: ProgressListener? = null
    ) {
        // Observing with the activity means nothing starts until it is at least STARTED, and no
        // import starts if the activity is destroyed first.
        updateContentUrlLiveData.observe(activity, object : Observer<String> {
            override fun onChanged(url: String?) {
                // Removed before the import starts, so later changes to the stored URL do not
                // start another import.
                updateContentUrlLiveData.removeObserver(this)
                importUrl(url ?: defaultUrl, activity, onFinished, onBackground, progress)
            }
        })
    }

    fun importCustomUrl(
        url: String,
        activity: FragmentActivity,
        onFinished: (code: Int?, error: String?) -> Unit,
        onBackground: () -> Unit
    ) {
        // No progress listener is passed, and the stored update URL is neither read nor changed.
        importUrl(url, activity, onFinished, onBackground, null)
    }

    private fun importUrl(
        url: String,
        activity: FragmentActivity,
        onFinished: (code: Int?, error: String?) -> Unit,
        onBackground: () -> Unit,
        progress: ProgressListener?
    ) {
        // The activity state is read when the result arrives, not when the import started. An
        // activity that is paused but still visible is below RESUMED, so it gets onBackground.
        val finish = { code: Int?, error: String? ->
            if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                onFinished(code, error)
            } else {
                onBackground()
            }
        }
        // KFunction.call passes arguments by position, so the service function must take exactly
        // (url, progress) in that order, or the call throws at runtime.
        val call = importLiveDataCall.call(url, progress)
        call.observe(activity, object : Observer<ApiResponse<T>> {
            override fun onChanged(response: ApiResponse<T>) {
                // Only the first response is handled, because the observer removes itself before
                // acting on it.
                call.removeObserver(this)
                when (response) {
                    is ApiSuccessResponse -> GlobalScope.launch(Dispatchers.IO) {
                        // A save failure reports its exception text with a null code, which lets
                        // callers tell it apart from a failed download.
                        val error = try {
                            saveResponseToDB(response.body)
                            null
                        } catch (e: Exception) {
                            e.toString()
                        }
                        // Switches back to the main thread because finish reads the lifecycle
                        // state, and the callbacks then run on the same thread as in the other
                        // branches.
                        withContext(Dispatchers.Main) { finish(null, error) }
                    }
                    is ApiEmptyResponse -> finish(null, null)
                    is ApiErrorResponse -> finish(response.errorCode, response.errorMessage)
                }
            }
        })
    }
}
