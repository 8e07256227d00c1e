package app.http.subscriber

/**
 * The app's own error codes for failures that are not server replies (never the server's "-1",
 * "-2" or "-9"), and the messages shown for them.
 */
object ApiErrors {
    const val UNKNOWN = "1000"
    const val PARSE_ERROR = "1001"
    const val NETWORK_ERROR = "1002"
    const val HTTP_ERROR = "1003"
    const val RETURN_ERROR = "1004"
    const val PERMISSION_ERROR = "1005"

    const val ERROR_FORBIDDEN = "没有访问权限"
    const val ERROR_CONNET_TRYAGAIN = "网络连接失败，请稍后重试"
    const val ERROR_SERVER_TRYAGAIN = "服务器开小差了，请稍后重试"
}
