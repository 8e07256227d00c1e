/*
 * Before each request goes down the OkHttp chain, it adds the session's login token and user id as
 * headers and appends each entry of the session's query-parameter map to the URL. These values are
 * read from the session singleton again on every request.
 */
package app.http.interceptor

import app.update.LormevioDataManager as UserSession
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val log_token = UserSession.getInstance.loginToken
        val user_id = UserSession.getInstance.userId
        val request = chain.request()
        val builder = request.newBuilder()
        var headers = request.headers().newBuilder()
        // The token itself is never logged. The log shows only a mask or an empty string, to tell
        // whether a token is present.
        android.util.Log.d("http", "login-token:" + if (android.text.TextUtils.isEmpty(log_token)) "" else "***")
        android.util.Log.d("http", "user-id:" + user_id)
        // TextUtils.isEmpty is true for null and for "", so the header is left out in either case
        // rather than sent blank.
        if (!android.text.TextUtils.isEmpty(log_token)) {
            headers.add("login-token", log_token)
        }
        if (!android.text.TextUtils.isEmpty(user_id)) {
            headers.add("user-id", user_id)
        }
        builder.headers(headers.build())
        val httpUrlBuilder = request.url().newBuilder()
        val httpQueryParamsMap = UserSession.getInstance.httpQueryParamsMap
        // The URL is rebuilt only when the map has entries. addQueryParameter appends rather than
        // replaces, so a key already in the URL ends up twice.
        if (httpQueryParamsMap.size > 0) {
            httpQueryParamsMap.forEach { (key, value) ->
                httpUrlBuilder.addQueryParameter(key, value)
            }
            builder.url(httpUrlBuilder.build())
        }
        val response = chain.proceed(builder.build())
        return response
    }

}
