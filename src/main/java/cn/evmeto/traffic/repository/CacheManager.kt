package cn.evmeto.traffic.repository

import android.os.Handler
import android.os.Looper
import cn.evmeto.traffic.EvmeToApplication
import com.bumptech.glide.Glide
import java.io.File
import java.util.Locale

/**
 * The app's caches: the HTTP cache of the API calls and Glide's image caches.
 */
object CacheManager {
    /**
     * A null directory is counted as zero bytes.
     */
    private fun glideDiskCacheDir(): File? = Glide.getPhotoCacheDir(EvmeToApplication.appContext())

    private fun File.sizeOfTree(): Long = walkTopDown().filter { it.isFile }.sumOf { it.length() }

    /**
     * The size of both caches on disk, for the settings row, e.g. "0.0KB", "3.2MB".
     */
    fun calculateCacheForDescribe(): String {
        val bytes = AppRepository.httpCache.size() + (glideDiskCacheDir()?.sizeOfTree() ?: 0L)
        // For example, 3,355,443 bytes is 3276.8 KB, which is shown as 3.2MB; anything under 1024
        // KB is shown in KB.
        val kiloBytes = bytes / 1024.0
        return if (kiloBytes < 1024) {
            // Locale.US keeps the decimal separator a dot.
            String.format(Locale.US, "%.1fKB", kiloBytes)
        } else {
            String.format(Locale.US, "%.1fMB", kiloBytes / 1024)
        }
    }

    /**
     * Empties both caches; call it off the main thread (Glide's disk cache is cleared in place).
     */
    fun clearAllCache() {
        AppRepository.httpCache.evictAll()
        val glide = Glide.get(EvmeToApplication.appContext())
        glide.clearDiskCache()
        // Glide's clearMemory must run on the main thread, hence the post.
        Handler(Looper.getMainLooper()).post { glide.clearMemory() }
    }
}
