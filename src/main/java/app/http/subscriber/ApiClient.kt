package app.http.subscriber

import app.http.interceptor.AuthInterceptor
import app.preference.AppSettings
import call.core.ApiCall
import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory
import com.google.gson.reflect.TypeToken
import com.lormevio.keneng.base.BaseNewResponse
import com.lormevio.keneng.http.exception.ServerException
import io.reactivex.Flowable
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Builds the Retrofit services. The server address is the app's setting (AppSettings.getServerUrl)
 * when it is set, else the given one. Replies are read with fastjson; a BaseNewResponse whose
 * status is not "success" becomes a ServerException with its code, msg and data.
 */
object ApiClient {

    fun <T> createService(clazz: Class<T>, baseUrl: String): T = retrofit(OkHttpClient.Builder(), baseUrl).create(clazz)

    /** Same, with the session's headers and query parameters (AuthInterceptor) on every request. */
    fun <T> createSecureService(clazz: Class<T>, baseUrl: String): T =
        retrofit(OkHttpClient.Builder().addInterceptor(AuthInterceptor()), baseUrl).create(clazz)

    private fun retrofit(client: OkHttpClient.Builder, baseUrl: String): Retrofit {
        val url = AppSettings.getServerUrl().ifEmpty { baseUrl }
        return Retrofit.Builder()
            .baseUrl(if (url.endsWith("/")) url else "$url/")
            .client(client.build())
            .addConverterFactory(Retrofit2ConverterFactory.create())
            .addCallAdapterFactory(ApiCallAdapterFactory)
            .build()
    }

    /** Wraps RxJava 2's Flowable adapter (asynchronous calls) into ApiCall and checks the status. */
    private object ApiCallAdapterFactory : CallAdapter.Factory() {
        private val rx = RxJava2CallAdapterFactory.createAsync()

        override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            if (getRawType(returnType) != ApiCall::class.java) return null
            val itemType = getParameterUpperBound(0, returnType as ParameterizedType)
            val flowableType = TypeToken.getParameterized(Flowable::class.java, itemType).type
            @Suppress("UNCHECKED_CAST")
            val flowable = rx.get(flowableType, annotations, retrofit) as CallAdapter<Any, Flowable<Any>>
            return object : CallAdapter<Any, ApiCall<Any>> {
                override fun responseType(): Type = flowable.responseType()

                override fun adapt(call: Call<Any>): ApiCall<Any> = ApiCall(flowable.adapt(call).map { reply ->
                    if (reply is BaseNewResponse && !reply.isSuccess()) throw ServerException(reply.code, reply.msg, reply.data)
                    reply
                })
            }
        }
    }
}
