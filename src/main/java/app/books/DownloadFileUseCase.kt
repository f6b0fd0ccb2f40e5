package app.books

import app.coroutine.DispatchedRunner
import app.download2.DownloadFlow
import app.api.ApiClient
import java.io.File
import okhttp3.Headers
import kotlinx.coroutines.CoroutineDispatcher

class DownloadFileUseCase(
    private val dispatcher: CoroutineDispatcher): DispatchedRunner<DownloadFileUseCase.Params, Result<File?>>(dispatcher) {

    data class Params(val url : String, val saveTo: File, val headers: Headers? = null)

    override suspend fun ionShift(params: Params): Result<File?> {
        /**
         * The download call is built with this request's headers. It is then handed, with saveTo,
         * to DownloadFlow, whose Result is returned as is.
         */
        return DownloadFlow.downloadFlow(
            ApiClient.getInstance().createApiWithHeaders(params.headers).downloadFile(params.url),
            params.saveTo)
    }
}
