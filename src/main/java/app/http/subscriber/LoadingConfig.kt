package app.http.subscriber

/**
 * How a request shows its progress: whether a loading dialog appears, whether errors are toasted,
 * the dialog's layout (0 = a plain spinner) and its theme (0 = the default dialog theme).
 */
class LoadingConfig {
    var showLoading = true
    var toastMessage = true
    var loadingLayoutId = 0
    var customerLoadingStyle = 0
}
