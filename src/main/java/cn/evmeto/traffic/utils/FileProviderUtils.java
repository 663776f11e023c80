/*
 * Lets the apps that resolve an Intent read and write a content uri. grantPermissionsForUri sets
 * the grant flags on the intent and also grants each resolving package directly.
 * revokePermissionsForUri withdraws the same two permissions afterwards.
 */
package cn.evmeto.traffic.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Grants and revokes access to a FileProvider uri for the apps that handle an Intent (the camera
 * apps that write a capture into it).
 */
public final class FileProviderUtils {

    private static final int URI_PERMISSION_FLAGS =
            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;

    private FileProviderUtils() { }

    public static void grantPermissionsForUri(
            @NonNull Intent intent, @NonNull Uri uri, @NonNull Context context) {
        intent.addFlags(URI_PERMISSION_FLAGS);
        // MATCH_DEFAULT_ONLY limits this to activities that accept an implicit Intent, the ones
        // startActivity could pick.
        List<ResolveInfo> handlers = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo handler : handlers) {
            context.grantUriPermission(handler.activityInfo.packageName, uri, URI_PERMISSION_FLAGS);
        }
    }

    public static void revokePermissionsForUri(@Nullable Uri uri, @NonNull Context context) {
        // A null uri has nothing to revoke, so the call returns at once.
        if (uri == null) { return; }
        context.revokeUriPermission(uri, URI_PERMISSION_FLAGS);
    }
}
