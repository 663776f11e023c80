package cn.evmeto.traffic.ui.business.dynamic

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.util.TreeMap

/**
 * The media of a submission: for each upload cell position, the media's uri and the upload's response
 * (null until the upload has finished).
 */
class SubmitContentRecorder {

    /**
     * TreeMap keeps positions sorted, so the JSON array and firstOrNull follow position order,
     * lowest first.
     */
    val positionUploadMediaMap: MutableMap<Int, Pair<String, String?>> = TreeMap()

    /**
     * Counts uploads still in progress too; whether they finished is checked by isOkOfAllValue.
     */
    fun size(): Int = positionUploadMediaMap.size

    fun contains(uri: String): Boolean = getPosition(uri) != -1

    /**
     * -1 when the uri is not recorded.
     */
    fun getPosition(uri: String): Int =
        positionUploadMediaMap.entries.firstOrNull { it.value.first == uri }?.key ?: -1

    /**
     * Records [uri] at [position] (moving it there if it was recorded elsewhere) with its upload response.
     */
    fun putUploadedMedia(position: Int, uri: String, response: String?) {
        // Removing first keeps each uri at one position only; a media already at the target
        // position is replaced.
        removeUploadMedia(uri)
        positionUploadMediaMap[position] = Pair(uri, response)
    }

    /**
     * Records [uri] where it already is, or after the last recorded media.
     */
    fun putUploadedMedia(uri: String, response: String?) {
        val position = getPosition(uri).takeIf { it != -1 }
            ?: ((positionUploadMediaMap.keys.maxOrNull() ?: -1) + 1)
        putUploadedMedia(position, uri, response)
    }

    fun removeUploadMedia(uri: String) {
        getPosition(uri).takeIf { it != -1 }?.let { positionUploadMediaMap.remove(it) }
    }

    /** Every recorded media has been uploaded. */
    fun isOkOfAllValue(): Boolean = positionUploadMediaMap.values.all { it.second != null }

    /** The first recorded media has been uploaded. */
    fun isOkOfFirstValue(): Boolean = positionUploadMediaMap.values.firstOrNull()?.second != null

    /**
     * The `medias_info` of the submission: the upload responses in position order, as a JSON array;
     * null while nothing is recorded or an upload has not finished.
     */
    val positionApiMediaInfoParams: String?
        get() {
            if (positionUploadMediaMap.isEmpty() || !isOkOfAllValue()) return null
            return JsonArray().apply {
                positionUploadMediaMap.values.forEach { (_, response) ->
                    add(runCatching { JsonParser.parseString(response) }.getOrElse { JsonPrimitive(response) })
                }
            }.toString()
        }

    companion object {
        @JvmStatic
        fun newInstance(): SubmitContentRecorder = SubmitContentRecorder()
    }
}
