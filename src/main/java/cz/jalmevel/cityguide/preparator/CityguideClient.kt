/*
 * Builds the Retrofit proxies for the five service interfaces below; each call returns a LiveData
 * that delivers one ApiResponse. Each proxy is created on first use and then reused. The XML and
 * text services share the Retrofit held by CityguideClientConfig. The feelings and rating services
 * share jsonRetrofit, whose client adds FirebaseAuthInterceptor and whose response bodies Moshi
 * parses through JsonConverterFactory. A ProgressListener passed to import travels on the request
 * as a tag.
 */
package cz.jalmevel.cityguide.preparator

import androidx.lifecycle.LiveData
import com.android.example.github.api.ApiResponse
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import cz.jalmevel.cityguide.c
import cz.jalmevel.et_kutils.network.util.LiveDataCallAdapterFactory
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import pl.gumyns.retrofit_progress.ProgressListener
import pl.gumyns.retrofit_progress.ProgressListenerPool
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Tag
import retrofit2.http.Url
import java.lang.reflect.Type

/**
 * The app's services. XML and text services take the whole URL from the config; the JSON services
 * (feelings, ratings) are paths under c.clientBaseUrl and send the signed-in user's token.
 */
object CityguideClient {
    /** Download-progress listeners of the running requests. */
    val pool = ProgressListenerPool()

    /**
     * Created when CityguideClient is first touched; supplies the shared retrofit for the full-URL
     * services and the HTTP client that jsonRetrofit copies.
     */
    private val config = CityguideClientConfig()

    /**
     * Kotlin's default lazy mode is synchronized, so two threads asking at once still get one
     * proxy; the same holds for every by-lazy property here.
     */
    val instance: CityguideService by lazy { config.retrofit.create(CityguideService::class.java) }

    val mapInstance: MapService by lazy { config.retrofit.create(MapService::class.java) }

    val surveyInstance: SurveyService by lazy { config.retrofit.create(SurveyService::class.java) }

    /**
     * A separate Retrofit keeps the auth interceptor and the Moshi converter off the full-URL
     * services. newBuilder adds the interceptor to a copy, so the client from getHttpClient is
     * unchanged. baseUrl must end with a slash or Retrofit.Builder throws, and relative paths such
     * as feelings/types resolve under it.
     */
    private val jsonRetrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(c.clientBaseUrl)
            .client(config.getHttpClient().newBuilder().addInterceptor(FirebaseAuthInterceptor()).build())
            .addCallAdapterFactory(LiveDataCallAdapterFactory())
            .addConverterFactory(JsonConverterFactory(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .build()
    }

    val feelingsInstance: FeelingsService by lazy { jsonRetrofit.create(FeelingsService::class.java) }

    val ratingInstance: RatingService by lazy { jsonRetrofit.create(RatingService::class.java) }

    /**
     * Only response conversion is provided, because these services send form fields and path
     * values and need no body converter. Retrofit tries its built-in converters first, so the
     * ResponseBody results of addFeeling and addRating come back raw and never reach this factory.
     */
    private class JsonConverterFactory(private val moshi: Moshi) : Converter.Factory() {
        override fun responseBodyConverter(
            type: Type,
            annotations: Array<Annotation>,
            retrofit: Retrofit
        ): Converter<ResponseBody, *> {
            // The adapter is built for the full declared type, for example List<RatingComment> for
            // getRatingComments, so element types are kept. A type Moshi cannot adapt throws here,
            // when the service method is first set up.
            val adapter = moshi.adapter<Any>(type)
            // use closes the body after reading, even when parsing throws; malformed JSON surfaces
            // as an exception from fromJson, and a JSON null body yields null.
            return Converter<ResponseBody, Any> { body -> body.use { adapter.fromJson(it.source()) } }
        }
    }
}

/** Content XML and the XML answers of the city's services. */
interface CityguideService {
    /** The content database; progress gets the bytes downloaded. */
    @GET
    fun import(@Url url: String, @Tag progress: ProgressListener?): LiveData<ApiResponse<CityguidePreparatorResponse>>

    /** Live items or attributes (public transport positions, parking spaces). */
    @GET
    fun getMhd(@Url url: String): LiveData<ApiResponse<CityguidePreparatorResponse>>

    /**
     * Both query values are appended to the given URL; count is sent as text, so the caller turns
     * the number into a string.
     */
    @GET
    fun getBusDeparts(
        @Url url: String,
        @Query("busStopId") busStopId: String,
        @Query("count") count: String
    ): LiveData<ApiResponse<CityguidePreparatorResponse>>

    /**
     * Each RequestBody part carries its own media type, so the caller decides how cinnostId and
     * attributeItem are encoded.
     */
    @Multipart
    @POST
    fun getBookingDates(
        @Url url: String,
        @Part("cinnostId") cinnostId: RequestBody,
        @Part("attributeItem") attributeItem: RequestBody
    ): LiveData<ApiResponse<CityguidePreparatorResponse>>

    @Multipart
    @POST
    fun getBookingTerms(
        @Url url: String,
        @Part("cinnostId") cinnostId: RequestBody,
        @Part("date") date: RequestBody,
        @Part("attributeItem") attributeItem: RequestBody
    ): LiveData<ApiResponse<CityguidePreparatorResponse>>

    /** A null phone is left out. */
    @Multipart
    @POST
    fun sendBooking(
        @Url url: String,
        @Part("cinnostId") cinnostId: RequestBody,
        @Part("name") name: RequestBody,
        @Part("email") email: RequestBody,
        @Part("phone") phone: RequestBody?,
        @Part("date") date: RequestBody,
        @Part("time") time: RequestBody,
        @Part("attributeItem") attributeItem: RequestBody
    ): LiveData<ApiResponse<ResponseBody>>

    /** The defect reports of one push user id. */
    @GET
    fun getDefects(@Url url: String, @Query("userId") userId: String?): LiveData<ApiResponse<CityguidePreparatorResponse>>

    @Multipart
    @POST
    fun sendDefect(
        @Url url: String,
        @Part("client") client: RequestBody,
        @Part("userId") userId: RequestBody?,
        @Part("category") category: RequestBody?,
        @Part("text") text: RequestBody,
        @Part("latitude") latitude: RequestBody,
        @Part("longitude") longitude: RequestBody,
        @Part photo: MultipartBody.Part?
    ): LiveData<ApiResponse<CityguidePreparatorResponse>>
}

/** Map layers and styles as text. */
interface MapService {
    @GET
    fun getGeojson(@Url url: String): LiveData<ApiResponse<String>>

    @GET
    fun getStyle(@Url url: String): LiveData<ApiResponse<String>>
}

interface SurveyService {
    /** answers holds the fields questions[i] and answers[i]; a null oneSignalId is left out. */
    @FormUrlEncoded
    @POST
    fun sendSurvey(
        @Url url: String,
        @Field("email") email: String,
        @Field("title") title: String,
        @FieldMap answers: Map<String, String>,
        @Field("time") time: String,
        @Field("oneSignalId") oneSignalId: String?
    ): LiveData<ApiResponse<String>>
}

/**
 * Served by jsonRetrofit, so every call passes FirebaseAuthInterceptor and the list below is
 * parsed by JsonConverterFactory.
 */
interface FeelingsService {
    @GET("feelings/types")
    fun getFeelingTypes(): LiveData<ApiResponse<List<FeelingType>>>

    /**
     * Int and Double fields are sent as their toString text, for example latitude 50.08 as
     * "50.08".
     */
    @FormUrlEncoded
    @POST("feelings")
    fun addFeeling(
        @Field("feelingTypeId") feelingTypeId: Int,
        @Field("latitude") latitude: Double,
        @Field("longitude") longitude: Double,
        @Field("description") description: String
    ): LiveData<ApiResponse<ResponseBody>>
}

interface RatingService {
    /**
     * guid is URL-encoded into the path; addRating posts to the same path and differs only by HTTP
     * method.
     */
    @GET("ratings/{guid}")
    fun getRating(@Path("guid") guid: String): LiveData<ApiResponse<Rating>>

    @GET("ratings/{guid}/comments")
    fun getRatingComments(@Path("guid") guid: String): LiveData<ApiResponse<List<RatingComment>>>

    @FormUrlEncoded
    @POST("ratings/{guid}")
    fun addRating(
        @Path("guid") guid: String,
        @Field("rating") rating: Int,
        @Field("description") description: String
    ): LiveData<ApiResponse<ResponseBody>>
}
