/*
 * Configures Glide for the app at startup. applyOptions sizes the in-memory resource cache from
 * the heap class Android grants the process. registerComponents swaps the loader used to fetch
 * GlideUrl models as streams, and reading module entries from the manifest is turned off.
 */
package cn.evmeto.traffic;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;

import cn.evmeto.traffic.utils.glide.GlideRequestModelLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

@GlideModule
public final class GlideRmtGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // 内存缓存初始化
        Context applicationContext = context.getApplicationContext();
        ActivityManager activityManager = (ActivityManager) applicationContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Stays 0 when no ActivityManager is returned, so the cache is then created with a size of
        // zero.
        int memoryCacheSize = 0;
        if (activityManager != null) {
            int memoryClass = activityManager.getMemoryClass();
            boolean largeHeap = (applicationContext.getApplicationInfo().flags
                    & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
            // Apps that declare largeHeap use the larger class, so the 1/7 share is taken from
            // that instead.
            if (largeHeap) {
                memoryClass = activityManager.getLargeMemoryClass();
            }
            // 取应用可用内存的 1/7，且不超过 20MB
            memoryCacheSize = Math.min(1024 * 1024 * memoryClass / 7, 20 * 1024 * 1024);
        }
        // With memoryClass 128, 134217728 / 7 = 19173961 bytes, which is under the 20971520 cap;
        // with 256 the quotient 38347922 is cut down to 20971520.
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // Replaces the default GlideUrl-to-InputStream loaders, so URL loads go through
        // GlideRequestModelLoader.
        registry.replace(GlideUrl.class, InputStream.class, new GlideRequestModelLoader.Factory());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from also reading module declarations from
        // AndroidManifest.xml.
        return false;
    }
}
