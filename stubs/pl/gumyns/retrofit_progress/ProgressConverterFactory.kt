// Stand-in for pl.gumyns.retrofit_progress (not served by any Maven repository): hands the body to
// the next converter and closes it afterwards, which releases the listener that the pool holds for
// it (ProgressInterceptor).
package pl.gumyns.retrofit_progress

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class ProgressConverterFactory(@Suppress("UNUSED_PARAMETER") pool: ProgressListenerPool) : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        val next = retrofit.nextResponseBodyConverter<Any>(this, type, annotations)
        return Converter<ResponseBody, Any> { body -> body.use { next.convert(it) } }
    }
}
