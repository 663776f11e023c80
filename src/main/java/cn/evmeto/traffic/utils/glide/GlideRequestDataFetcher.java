/*
 * Fetches an image URL as a stream for Glide by running a blocking OkHttp call inside loadData and
 * passing the response body stream to the callback. The stream is kept in a field so that cleanup,
 * which Glide calls once the data has been consumed, can close it; cancel has no effect.
 */
package cn.evmeto.traffic.utils.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GlideRequestDataFetcher implements DataFetcher<InputStream> {
    @NonNull
    public final GlideUrl mGlideUrl;
    public InputStream mInputStream;
    public OkHttpClient okHttpClient;
    /**
     * Each fetcher builds its own OkHttpClient rather than sharing one.
     */
    public GlideRequestDataFetcher(@NonNull GlideUrl url) {
        mGlideUrl = url;
        okHttpClient = new OkHttpClient();
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        mGlideUrl.toStringUrl();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(mGlideUrl.toStringUrl());
        Request request = requestBuilder.build();
        Call okHttpClient1 = okHttpClient.newCall(request);
        try {
            // execute blocks the calling thread until the response headers arrive; a network error
            // or timeout lands in the catch below and is reported as a load failure.
            Response responseBody = okHttpClient1.execute();
            if (responseBody.isSuccessful()&&responseBody.body()!=null) {
                // 图片缓存采用OkHttp的InputStream读取方式
                mInputStream = responseBody.body().source().inputStream();
                callback.onDataReady(mInputStream);
            } else {
                // Unsuccessful or bodiless responses are closed here because no stream is handed
                // on, then reported as a failure.
                responseBody.close();
                callback.onLoadFailed(new IOException("Request failed"));
            }

        } catch (IOException e) {
            callback.onLoadFailed(e);
            e.printStackTrace();
        }
    }

    @Override
    public void cleanup() {
        if (mInputStream != null) {
            try {
                mInputStream.close();
            } catch (IOException e) {
                // Ignored
            }
        }
    }

    @Override
    public void cancel() {
        // Do nothing
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
