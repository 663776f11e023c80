/*
 * Turns a JSON object into an OpenInfoModel for Gson. The "type" string names a sibling key whose
 * object holds the details. That body is read field by field, each in its own runCatching, so a
 * malformed field becomes null without failing the whole parse. The nested details_config and
 * camera_config objects are mapped by separate Gson instances, and the outcome is logged.
 */
package cn.evmeto.traffic.repository.model

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import cn.evmeto.traffic.utils.AppUtils
import java.lang.reflect.Type

class OpenInfoJsonAdapter : JsonDeserializer<OpenInfoModel> {
    /**
     * Captures the full generic Type through an anonymous TypeToken subclass; reified T means each
     * call site fixes its concrete class, e.g. BusinessDetailConfigsModel.
     */
    inline fun <reified T : Any> genericType() = object : TypeToken<T>() {}.type

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): OpenInfoModel? {
        // Any exception escaping the chain, such as asJsonObject on a JSON array or primitive, is
        // caught here, and the method returns null.
        return  kotlin.runCatching {
            // The constructor is only reached when "type" is a string and the key it names holds
            // an object; e.g. {"type":"post","post":{...}} reads the "post" object, while a
            // missing "post" key makes the lambdas yield null.
            json?.asJsonObject?.let jsonObject@ { jsonObject ->
                // 1. 获取详情的数据类型
                jsonObject.get("type")?.asString?.let( body@ { dataType ->
                    // 2. 获取详情的数据体
                    jsonObject.get(dataType)?.asJsonObject?.let { dataBodyJsonObject ->
                        with(dataBodyJsonObject) {
                            val title = kotlin.runCatching { get("title")?.asString }.getOrNull()
                            val pk = kotlin.runCatching { get("pk")?.asString }.getOrNull()
                            val url = kotlin.runCatching {
                                // The URL key depends on the type: "topic" reads "topic_api",
                                // "discussion" reads "dis_api", "block" reads "block_api", and
                                // post, article and web read "url"; any other type leaves url
                                // null.
                                when (dataType) {
                                    "post" -> get("url")?.asString
                                    "topic" -> get("topic_api")?.asString
                                    "article" -> get("url")?.asString
                                    "discussion" -> get("dis_api")?.asString
                                    "block" -> get("block_api")?.asString
                                    "web" -> get("url")?.asString
                                    else -> null
                                }
                            }.getOrNull()
                            // A missing key makes the double-bang throw, which runCatching turns
                            // into null, so these fields end up null like absent ones read with
                            // safe calls.
                            val path = kotlin.runCatching { get("path")!!.asString }.getOrNull()
                            val mpAppId = kotlin.runCatching { get("mp_app_id")!!.asString }.getOrNull()
                            val nativeAppId =
                                kotlin.runCatching { get("native_app_id")!!.asString }.getOrNull()
                            val commentApi =
                                kotlin.runCatching { get("comment_api")!!.asString }.getOrNull()
                            // If video_info exists but is not an object, asJsonObject throws, and
                            // the whole video info becomes null.
                            val videoInfo = kotlin.runCatching {
                                get("video_info")?.asJsonObject?.let { videoInfoJsonObj ->
                                    VideoInfoModel(
                                        videoInfoJsonObj.get("title")?.asString,
                                        videoInfoJsonObj.get("url")?.asString,
                                        ShowType = videoInfoJsonObj.get("show_type")?.asString,
                                        VideoSize = videoInfoJsonObj.get("video_size")?.asString,
                                        Length = videoInfoJsonObj.get("video_length")?.asString,
                                        Type = videoInfoJsonObj.get("type")?.asString,
                                    )
                                }
                            }.getOrNull()
                            val detailConfig = kotlin.runCatching {
                                get("details_config")?.asJsonObject?.let {  jsonObj ->
                                    jsonObj.let {
                                        AppUtils.log(null, "openInfoJson detailsConfigJsonObj: $it")
                                        // A fresh default Gson is used instead of the
                                        // deserialization context, so adapters registered on the
                                        // calling Gson are not applied to this nested object.
                                        val builder = GsonBuilder().create()
                                        builder.fromJson<BusinessDetailConfigsModel?>(
                                            it,
                                            genericType<BusinessDetailConfigsModel>()
                                        ) as BusinessDetailConfigsModel
                                    }
                                }
                            }.onFailure {
                                // Failures with a null message are not logged; the value still
                                // becomes null through getOrNull.
                                it.message?.let { message ->
                                    AppUtils.log(
                                        null,
                                        "openInfoJson detailConfig error: $message"
                                    )
                                }
                            }.onSuccess {
                                // Logs only when the config was present and parsed.
                                it?.let { config ->
                                    AppUtils.log(
                                        null,
                                        "openInfoJson detailConfig onSuccess: ${config.name}"
                                    )
                                }
                            }.getOrNull()
                            val cameraConfig = kotlin.runCatching {
                                get("camera_config")?.asJsonObject?.let {  jsonObj ->
                                    jsonObj.let {
                                        AppUtils.log(null, "openInfoJson cameraConfigJsonObj: $it")
                                        val builder = GsonBuilder().create()
                                        builder.fromJson<CameraConfigModel?>(
                                            it,
                                            genericType<CameraConfigModel>()
                                        ) as CameraConfigModel
                                    }
                                }
                            }.onFailure {
                                it.message?.let { message ->
                                    AppUtils.log(
                                        null,
                                        "openInfoJson cameraConfig error: $message"
                                    )
                                }
                            }.onSuccess {
                                it?.let {
                                    // Unlike the detail config branch, this logs the data type,
                                    // not a field of the parsed config.
                                    AppUtils.log(null, "openInfoJson cameraConfig onSuccess: $dataType")
                                }
                            }.getOrNull()

                            // Because let, with and runCatching are inline, this return leaves
                            // deserialize directly; a constructor exception still lands in the
                            // outer runCatching.
                            return OpenInfoModel(dataType, url, pk, commentApi, videoInfo, title, path, mpAppId, nativeAppId, detailConfig, cameraConfig)
                        }
                    }
                })
            }
        }.getOrNull()
    }
}
