/*
 * Uploads one local file in two requests: it asks the main service for an upload URL, then POSTs
 * the file's content there and reads back an ApiResponse of MediaModel. startUploadMedia runs on
 * IO and delivers a Bundle, or null for any failing step, on the main thread. destroy drops the
 * callback and cancels the job, so a caller starts one upload and destroys the helper when its
 * owner goes.
 */
package cn.evmeto.traffic.utils

import android.net.Uri
import android.os.Bundle
import cn.evmeto.traffic.EvmeToApplication
import cn.evmeto.traffic.repository.ApiResponse
import cn.evmeto.traffic.repository.AppRepository
import cn.evmeto.traffic.repository.model.MediaModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

/**
 * 上传一个本地图片/视频：先通过 `/api/temporary_token` 取得一次性的上传地址，再把文件内容 POST 过去；
 * 结果在主线程回调，失败时为 null。
 */
class AppUploadFileHelper(
    private val mFileUri: Uri,
    private val mIsVideo: Boolean,
    callback: OnUploadMediaCallback
) {

    fun interface OnUploadMediaCallback {
        /**
         * @param bundle null: 上传失败；否则 [S_UPLOAD_API_RESPONSE_DATA_KEY] & [S_UPLOAD_MEDIA_URL_RESULT_KEY]
         */
        fun onReceiveValue(bundle: Bundle?)
    }

    /**
     * Written by destroy and read in the main-thread delivery; volatile makes the cleared value
     * visible across threads.
     */
    @Volatile
    private var mCallback: OnUploadMediaCallback? = callback

    private var mUploadJob: Job? = null

    fun startUploadMedia() {
        // Runs in a fresh scope tied to no lifecycle, so only destroy stops it. A second call
        // replaces mUploadJob, and destroy then cancels only the latest job.
        mUploadJob = CoroutineScope(Dispatchers.IO).launch {
            val result = try {
                uploadMedia()
            } catch (e: Exception) {
                AppUtils.log(null, "AppUploadFileHelper upload $mFileUri failed: ${e.message}")
                null
            }
            // After a cancel, withContext does not run the block, so no callback follows destroy.
            withContext(Dispatchers.Main) {
                mCallback?.onReceiveValue(result)
            }
        }
    }

    private fun uploadMedia(): Bundle? {
        // A blocking call is acceptable here since it runs on IO. A null body, a failed response
        // or a missing uploadUrl all end in null.
        val preCondition = AppRepository.mainService.getUploadPreConditionDataCall().execute().body()
        val uploadUrl = preCondition?.takeIf { ApiResponse.isSuccess(it) }?.data?.uploadUrl ?: return null

        val request = Request.Builder()
            .url(uploadUrl)
            .post(FileRequestBody(mFileUri, (if (mIsVideo) VIDEO_MIME_TYPE else IMAGE_MIME_TYPE).toMediaType()))
            .build()
        // use closes the response; an empty body ends in null.
        val responseText = UPLOAD_CLIENT.newCall(request).execute().use { it.body?.string() } ?: return null
        // The TypeToken keeps the generic MediaModel type; malformed JSON throws and is caught in
        // startUploadMedia.
        val response: ApiResponse<MediaModel>? = GSON.fromJson(responseText, MEDIA_RESPONSE_TYPE)
        val media = response?.takeIf { ApiResponse.isSuccess(it) }?.data ?: return null
        AppUtils.log(null, "AppUploadFileHelper uploaded $mFileUri to ${media.url}")
        // The caller gets both the media descriptor as JSON and its URL alone.
        return Bundle().apply {
            putString(S_UPLOAD_API_RESPONSE_DATA_KEY, GSON.toJson(media))
            putString(S_UPLOAD_MEDIA_URL_RESULT_KEY, media.url)
        }
    }

    /**
     * 不再回调，并取消未完成的上传；
     */
    fun destroy() {
        mCallback = null
        mUploadJob?.cancel()
        mUploadJob = null
    }

    /** Streams the file's content (a file or content uri) as the request body, chunked. */
    private class FileRequestBody(private val uri: Uri, private val mediaType: MediaType) : RequestBody() {
        override fun contentType(): MediaType = mediaType

        override fun writeTo(sink: BufferedSink) {
            // openInputStream serves both file and content uris. Each writeTo opens a fresh
            // stream, so a body written twice resends the whole file.
            val input = EvmeToApplication.getAppContext().contentResolver.openInputStream(uri)
                ?: throw java.io.FileNotFoundException(uri.toString())
            // use closes the source after copying it into the request.
            input.source().use { sink.writeAll(it) }
        }
    }

    companion object {
        /** String: the uploaded media's descriptor (JSON), as `medias_info` lists it. */
        const val S_UPLOAD_API_RESPONSE_DATA_KEY = "s_upload_api_response_data_key"

        /** String: the uploaded file's URL. */
        const val S_UPLOAD_MEDIA_URL_RESULT_KEY = "s_upload_media_url_result_key"

        /**
         * The content type follows only mIsVideo, not the file itself.
         */
        private const val IMAGE_MIME_TYPE = "image/jpeg"

        private const val VIDEO_MIME_TYPE = "video/mp4"

        private val GSON = Gson()

        private val MEDIA_RESPONSE_TYPE = object : TypeToken<ApiResponse<MediaModel>>() {}.type

        /**
         * One client is shared by every upload, so its connections are reused across helpers.
         */
        private val UPLOAD_CLIENT = OkHttpClient()
    }
}
