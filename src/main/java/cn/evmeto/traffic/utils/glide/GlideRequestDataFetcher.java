package cn.evmeto.traffic.utils.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.IOException;
import java.io.InputStream;

import n.c0;
import n.e0;
import n.f0;
import n.h0;

public class GlideRequestDataFetcher implements DataFetcher<InputStream> {
    @NonNull
    public final GlideUrl mGlideUrl;
    public InputStream mInputStream;
    public c0 okHttpClient;
    public GlideRequestDataFetcher(@NonNull GlideUrl url) {
        mGlideUrl = url;
        okHttpClient = new c0();
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        mGlideUrl.toStringUrl();
        f0.a requestBuilder = new f0.a();
        requestBuilder.a(mGlideUrl.toStringUrl());
        f0 request = requestBuilder.a();
        // The client is created once per fetcher, so every load builds its own client instead of
        // sharing one.
        e0 okHttpClient1 = (e0) okHttpClient.a(request);
        try {
            h0 responseBody = okHttpClient1.a();
            // A non-null body alone is not enough; a non-success response is reported as a failure
            // rather than passing an error body to Glide as image data.
            if (responseBody.c()&&responseBody.g!=null) {
                // 图片缓存采用OkHttp的InputStream读取方式
                mInputStream = responseBody.g.e().inputStream();
                callback.onDataReady(mInputStream);
            } else {
                callback.onLoadFailed(new IOException("Request failed"));
            }

        } catch (IOException e) {
            callback.onLoadFailed(e);
            e.printStackTrace();
        }
    }

    @Override
    public void cleanup() {
        // The stream stays null when the request failed, so there may be nothing to close.
        if (mInputStream != null) {
            try {
                mInputStream.close();
            } catch (IOException e) {
                // Ignored
            }
        }
    }

    /**
     * No call handle is kept, so an in-flight request cannot be cancelled and still runs to
     * completion.
     */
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
