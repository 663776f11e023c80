/*
 * Plugs the stream fetcher into Glide: the nested factory creates the loader, and the loader
 * accepts every GlideUrl and pairs it with a new fetcher for each request.
 */
package cn.evmeto.traffic.utils.glide;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

public class GlideRequestModelLoader implements ModelLoader<GlideUrl, InputStream> {
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new GlideRequestModelLoader();
        }

        @Override
        public void teardown() {
            // Do nothing
        }
    }

    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl url, int width, int height, @NonNull Options options) {
        // The cache key wraps the URL itself, so the URL alone decides the key; width, height and
        // options are ignored here.
        return new LoadData<>(new ObjectKey(url), new GlideRequestDataFetcher(url));
    }

    @Override
    public boolean handles(@NonNull GlideUrl url) {
        return true;
    }
}
