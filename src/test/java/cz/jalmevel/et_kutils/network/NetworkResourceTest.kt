/*
 * Checks observeOnceWhenFinished and NetworkOnlyResource against OkHttp calls that never leave the
 * JVM. load builds a Retrofit service whose only interceptor answers each call itself, so the test
 * decides the outcome with either a built response or a thrown exception. States from the
 * resource's LiveData are collected while the main looper is idled, until a state other than
 * LOADING arrives or 5 s pass.
 */
package cz.jalmevel.et_kutils.network

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.android.example.github.api.ApiResponse
import cz.jalmevel.et_kutils.network.repository.NetworkOnlyResource
import cz.jalmevel.et_kutils.network.util.LiveDataCallAdapterFactory
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.GET
import retrofit2.http.Url
import java.net.UnknownHostException

@RunWith(RobolectricTestRunner::class)
class NetworkResourceTest {
    private interface TextService {
        @GET
        fun get(@Url url: String): LiveData<ApiResponse<String>>
    }

    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle(): Lifecycle = registry
    }

    @Test
    fun observeOnceWhenFinishedStopsAfterFirstFinishedState() {
        val data = MutableLiveData<Resource<String>>()
        val seen = ArrayList<Status>()
        data.observeOnceWhenFinished(owner, Observer { seen.add(it.status) })
        data.value = Resource.loading()
        data.value = Resource.error("x")
        data.value = Resource.success("late")
        // LOADING did not end observation but ERROR did, so the later success never arrived.
        assertEquals(listOf(Status.LOADING, Status.ERROR), seen)

        val plain = ArrayList<Status>()
        // The data already holds a finished value when this observer is added. The single SUCCESS
        // shows that at most one finished state reaches it.
        observeOnceWhenFinished(data, owner, Observer { plain.add(it.status) })
        data.value = Resource.success("again")
        assertEquals(listOf(Status.SUCCESS), plain)
    }

    @Test
    fun networkOnlyResourceReportsSuccess() {
        val states = load { respond(it, 200, "hello") }
        assertEquals(listOf(Status.LOADING, Status.SUCCESS), states.map { it.status })
        assertEquals("hello", states.last().data)
    }

    @Test
    fun networkOnlyResourceReportsHttpError() {
        val last = load { respond(it, 500, "{\"message\":\"broken\"}") }.last()
        assertEquals(Status.ERROR, last.status)
        // The message is the raw error body, which is what ApiResponse.create gives when that body
        // is not empty.
        assertEquals("{\"message\":\"broken\"}", last.message)
    }

    @Test
    fun networkOnlyResourceReportsMissingNetwork() {
        // Throwing from the interceptor fails the call as an unknown host, which
        // ApiResponse.create marks as network-unavailable. The resource must report that as
        // ERROR_CONNECTION, not ERROR.
        val last = load { throw UnknownHostException("no network") }.last()
        assertEquals(Status.ERROR_CONNECTION, last.status)
    }

    /**
     * Never calls chain.proceed, so no connection is opened and the request reaches no server.
     */
    private fun respond(chain: Interceptor.Chain, code: Int, body: String): Response = Response.Builder()
        .request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("HTTP $code")
        .body(ResponseBody.create(MediaType.parse("text/plain"), body))
        .build()

    /** Runs a NetworkOnlyResource against a server answering with server, and returns its states. */
    private fun load(server: (Interceptor.Chain) -> Response): List<Resource<String>> {
        // Retrofit requires a base URL even though every call passes a full one.
        val service = Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(OkHttpClient.Builder().addInterceptor { server(it) }.build())
            .addCallAdapterFactory(LiveDataCallAdapterFactory())
            .addConverterFactory(ScalarsConverterFactory.create())
            .build().create(TextService::class.java)
        val resource = object : NetworkOnlyResource<String>() {
            override fun createCall() = service.get("http://server.test/text")
        }
        val states = ArrayList<Resource<String>>()
        resource.asLiveData().observeForever { states.add(it) }
        val deadline = System.currentTimeMillis() + 5000
        // Relies on the first state having been delivered during observeForever. The main looper
        // is idled each round so that states posted to it get delivered.
        while (states.last().status == Status.LOADING && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return states
    }
}
