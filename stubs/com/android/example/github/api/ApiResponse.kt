// Stand-in for com.android.example.github.api.ApiResponse (the response wrapper of Google's
// architecture-components GitHub sample, not published as a library): a call's outcome as a value.
package com.android.example.github.api

import retrofit2.Response
import java.io.InterruptedIOException
import java.net.SocketException
import java.net.UnknownHostException

sealed class ApiResponse<T> {
    companion object {
        /** A failed call; isNetworkUnavailable when the server could not be reached in time. */
        fun <T> create(error: Throwable): ApiErrorResponse<T> = ApiErrorResponse(
            null,
            error.message ?: error.toString(),
            error is UnknownHostException || error is SocketException || error is InterruptedIOException
        )

        /** The answer of the server; an error carries the error body (or the status message). */
        fun <T> create(response: Response<T>): ApiResponse<T> {
            if (response.isSuccessful) {
                val body = response.body()
                return if (body == null || response.code() == 204) ApiEmptyResponse() else ApiSuccessResponse(body)
            }
            val errorBody = response.errorBody()?.string()
            return ApiErrorResponse(response.code(), if (errorBody.isNullOrEmpty()) response.message() else errorBody, false)
        }
    }
}

/** A successful answer without a body (e.g. 204). */
class ApiEmptyResponse<T> : ApiResponse<T>()

data class ApiSuccessResponse<T>(val body: T) : ApiResponse<T>()

data class ApiErrorResponse<T>(
    val errorCode: Int?,
    val errorMessage: String?,
    val isNetworkUnavailable: Boolean
) : ApiResponse<T>()
