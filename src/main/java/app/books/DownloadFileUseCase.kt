package app.books

import app.coroutine.DispatchedRunner
import app.download2.DownloadState
import app.download2.downloadFlow
import kotlinx.coroutines.flow.Flow
import app.api.ApiClient
import java.io.File
import okhttp3.Headers
import kotlinx.coroutines.CoroutineDispatcher

class DownloadFileUseCase(
    private val dispatcher: CoroutineDispatcher): DispatchedRunner<DownloadFileUseCase.Params, Flow<DownloadState>>(dispatcher) {

    data class Params(val url : String, val saveTo: File, val headers: Headers? = null)

    override suspend fun perform(params: Params): Flow<DownloadState> {
        /**
         * The download call is built with this request's headers. It is then handed, with saveTo,
         * to downloadFlow, whose states are returned as is.
         */
        return downloadFlow(
            ApiClient.getInstance().createApiWithHeaders(params.headers).downloadFile(params.url),
            params.saveTo)
    }
}
