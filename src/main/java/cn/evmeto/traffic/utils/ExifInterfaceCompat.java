package cn.evmeto.traffic.utils;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.exifinterface.media.ExifInterface;

import java.io.InputStream;

/**
 * Reads a picture's EXIF orientation through the content resolver, so file and content uris both
 * work.
 */
public final class ExifInterfaceCompat {

    private ExifInterfaceCompat() { }

    /**
     * @return the clockwise rotation in degrees (0, 90, 180 or 270) that shows the picture upright;
     * 0 when the picture has no EXIF data or can't be read.
     */
    public static int getExifOrientation(@NonNull Uri uri, @NonNull Context context) {
        // The stream is closed when the block ends, on return or on an exception.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // The resolver returns null when the provider can't give a stream.
            if (in == null) { return 0; }
            return new ExifInterface(in).getRotationDegrees();
        } catch (Exception e) {
            return 0;
        }
    }
}
