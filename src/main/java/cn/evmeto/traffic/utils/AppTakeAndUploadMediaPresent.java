/*
 * Gets an image or video from the camera or a document picker, turns it into a local file Uri, and
 * reports it to the web upload flow. The host Activity calls onCreate first and then forwards
 * onActivityResult and onRequestPermissionsResult. After a choice in the bottom sheet, the
 * presenter checks permissions and launches an external activity; the result then goes to
 * UploadPhotoToWebTask. In the background, that task either writes a downsampled, EXIF-rotated
 * JPEG or copies a picked video and renders a thumbnail, then delivers a Bundle to
 * OnTakeMediaCallback on the main thread. mUserChooseMediaType and mUserChooseOrCaptureActionCode
 * together decide image versus video, and each pending web callback is answered at most once.
 */
package cn.evmeto.traffic.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.evmeto.traffic.EvmeToApplication;
import cn.evmeto.traffic.ui.common.AppItemsBottomDialog;
import cn.bdjjzd.traffic.R;

import com.sylato.android.VideoTrimmerActivity;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

public class AppTakeAndUploadMediaPresent {

    public static final String LOG_TAG = "web-upload";

    /**
     * setUserChooseMediaType and isChooseOrCaptureImage compare this by exact equality, so other
     * video subtypes such as "video/3gpp" are not recognised as this value.
     */
    public static final String VIDEO_TYPE = "video/mp4";

    /**
     * Serves both as the picker's intent type filter and as the mUserChooseMediaType marker for a
     * camera photo.
     */
    public static final String IMAGE_TYPE = "image/*";

    /**
     * Starting media type; isChooseOrCaptureImage treats it as not an image, so a result taken
     * while it is still set follows the video branch.
     */
    public static final String UNKNOWN_TYPE = "*/*";

    /**
     * Together with MAX_BITMAP_HEIGHT, this sets the integer downsampling factor in
     * getUriAfterLimitSize; it does not set an exact output size.
     */
    public static final int MAX_BITMAP_WIDTH = 720;

    public static final int MAX_BITMAP_HEIGHT = 1080;

    /**
     * The request codes are passed to startActivityForResult or requestPermissions and are routed
     * back by value in onActivityResult; they must stay distinct.
     */
    public static final int ACTION_TAKE_VIDEO = 54;

    public static final int ACTION_TAKE_PHOTO_B = 55;

    public static final int ACTION_CHOOSE_MEDIA = 56;

    /**
     * Used for the runtime permission request and also for the return from the app settings screen
     * opened by goToAppSetting.
     */
    public static final int ACTION_PERMISSION_CODE = 57;

    public static final int ACTION_TRIMMER_VIDEO = 58;

    /**
     * 上传视频文件时, 若未从外部指定视频的最长录制时间, 则使用 default value.
     */
    public static final int DEFAULT_LIMIT_DURATION_SECONDS = 3 * 6;

    public static final String JPEG_FILE_PREFIX = "IMG_";

    public static final String JPEG_FILE_SUFFIX = ".jpg";

    public static final String VIDEO_FILE_PREFIX = "VD_";

    public static final String VIDEO_FILE_SUFFIX = ".mp4";

    /**
     * Subdirectory of getFilesDir that receives camera output; FileProvider.getUriForFile only
     * accepts files under paths configured for the provider.
     */
    public static final String CAMERA_PROVIDER_PATH = "album_images";

    /**
     * Cache subdirectory that holds resized photos, video thumbnails and copied picked videos.
     */
    public static final String UPLOAD_WEB_IMAGE_PATH = "upload_images";

    /**
     * 调用处若是存在 bundle, 请存入一个 Int 指定录制视频的最长时间.
     */
    public static final String I_DURATION_LIMIT_KEY = "s_duration_limit_key";

    /**
     * 若是存在 bundle, 调用处传入一个 boolean, 指定是否只允许捕获/选择图片 true 允许 , false 不允许.
     * 使用 defaultValue = true.
     */
    public static final String B_ONLY_IMAGE_FLAG_KEY = "b_only_image_flag_key";

    /**
     * Null before onCreate and after onDestroy; most methods return early while it is null, which
     * turns late calls into no-ops.
     */
    @Nullable
    public Activity mAttachActivity;

    @Nullable
    public AlertDialog mPermissionDialog;

    /**
     * Absolute path of the file the camera was told to write into; onActivityResult reads it to
     * find the photo or video after the camera returns.
     */
    @Nullable
    public String mPhotoFileProviderPath;

    /**
     * Content Uri given to the camera app for that same file; its write grant is revoked after a
     * photo result.
     */
    @Nullable
    public Uri mPhotoFileProviderUri;

    @Nullable
    public Dialog mUploadTipDialog;

    /**
     * Pending web upload callbacks; whichever one is non-null is answered once, either with a
     * result or with null, and is then cleared.
     */
    @Nullable
    public ValueCallback<Uri> mKitkatUploadCallback;

    @Nullable
    public ValueCallback<Uri[]> mLollipopUploadCallback;

    /**
     * The newest background processing task; starting a new one cancels the previous one, so only
     * the newest pick is delivered.
     */
    @Nullable
    public UploadPhotoToWebTask mUploadTask;

    /**
     * Read in onPostExecute when the result is delivered, not when the task starts, so a task
     * still running when the dialog reopens reports to the newer callback.
     */
    @Nullable
    public OnTakeMediaCallback mTakeMediaCallback;

    /**
     * 以上传文件 Uri 的 getPath() 作为 key 进行缓存.
     */
    @Nullable
    public Map<String, AppUploadFileHelper> mUploadMediaCallbacks;

    /**
     * Records which source the user picked; after a permission grant it is read again to resume
     * the same capture, and isChooseOrCaptureImage reads it as well.
     */
    public int mUserChooseOrCaptureActionCode = ACTION_TAKE_PHOTO_B;

    /**
     * 指定使用者通过图库或相机获取的资源类型, 默认为 {@link #UNKNOWN_TYPE}.
     * 当 用户通过 Intent.ACTION_GET_CONTENT 从图库中进行选择时,
     * 会根据他返回的 collect mime type 进行更改.
     */
    @NonNull
    public String mUserChooseMediaType = UNKNOWN_TYPE;

    /**
     * Sent to the video camera as EXTRA_DURATION_LIMIT, in seconds; the default is 18.
     */
    public int mDurationLimitSeconds = DEFAULT_LIMIT_DURATION_SECONDS;

    /**
     * True while the trimmer screen is open; it blocks the upload step in onActivityResult until
     * the trimmed file comes back.
     */
    public boolean isVideoTrimmer = false;

    public AppTakeAndUploadMediaPresent() { }

    /**
     * Must run before any other call, because every entry point needs the attached activity.
     */
    public void onCreate(Activity activity) {
        mAttachActivity = activity;
    }

    public boolean openMediaSourceChooserDialog(
            @NonNull OnTakeMediaCallback callback) {
        // Passes a null bundle, which means only images may be picked and the previous duration
        // limit is kept.
        return openMediaSourceChooserDialog(R.array.feedback_capture_array, null, callback);
    }

    /**
     * 通过 {@link Intent#ACTION_GET_CONTENT}, {@link MediaStore#ACTION_IMAGE_CAPTURE} or {@link MediaStore#ACTION_VIDEO_CAPTURE}
     * 应用提供的 媒体源 选择 dialog, 根据用户选择来调用媒体源 app
     * @param resId should be {@link R.array.feedback_capture_array}
     * @param bundle {@link #I_DURATION_LIMIT_KEY} & {@link #B_ONLY_IMAGE_FLAG_KEY} & etc...
     * @return 是否成功弹出
     */
    public boolean openMediaSourceChooserDialog(
            @ArrayRes int resId, @Nullable Bundle bundle, @NonNull OnTakeMediaCallback takeMediaCallback) {
        // Returns false only when no activity is attached; otherwise it returns true as soon as
        // the sheet is built and shown.
        if (mAttachActivity == null) { return false; }
        if (mUploadTipDialog != null) {
            mUploadTipDialog.dismiss();
            mUploadTipDialog = null;
        }
        // Each open replaces the stored callback.
        mTakeMediaCallback = takeMediaCallback;
        // The duration changes only when a bundle is given; a call without one keeps whatever
        // limit an earlier call set.
        if (bundle != null) {
            mDurationLimitSeconds = bundle.getInt(
                    I_DURATION_LIMIT_KEY, DEFAULT_LIMIT_DURATION_SECONDS);
        }
        // A null bundle gives true, a bundle without the key gives true, and only an explicit
        // false lets the picker offer videos.
        final boolean onlyImageFlag = bundle == null || bundle.getBoolean(B_ONLY_IMAGE_FLAG_KEY, true);

        mUploadTipDialog = new AppItemsBottomDialog(mAttachActivity)
                .setItems(resId)
                .setListener((itemIndex, text) -> {
                    // Items are matched by their displayed text, so the entries in resId must
                    // equal these string resources exactly; a tap whose text matches none of the
                    // three does nothing.
                    if (TextUtils.equals(text, getString(R.string.capture_image_text))) {
                        // The media type is set before the capture starts, because createTempFile
                        // relies on it to pick the file extension.
                        mUserChooseMediaType = IMAGE_TYPE;
                        tryToCaptureMediaIntent(ACTION_TAKE_PHOTO_B);
                    } else if (TextUtils.equals(text, getString(R.string.capture_video_text))) {
                        mUserChooseMediaType = VIDEO_TYPE;
                        tryToCaptureMediaIntent(ACTION_TAKE_VIDEO);
                    } else if (TextUtils.equals(text, getString(R.string.get_content_text))) {
                        dispatchChoosePictureIntent(onlyImageFlag);
                    }
                    return null;
                }, () -> {
                    // The second listener answers any pending web callback with null and clears
                    // the capture file fields.
                    resetUploadCallback();
                    return null;
                })
                .showDialog();
        return true;
    }

    /**
     * A Uri with a null path is ignored. The helper is started, then stored under the path, and a
     * later upload with the same path replaces the map entry; onDestroy destroys only the helpers
     * still in the map.
     */
    public void startUpload(@NonNull Uri fileUri, @NonNull AppUploadFileHelper.OnUploadMediaCallback callback) {
        if (fileUri.getPath() == null) { return; }
        if (mUploadMediaCallbacks == null) {
            mUploadMediaCallbacks = new HashMap<>();
        }
        final AppUploadFileHelper helper = new AppUploadFileHelper(
                fileUri, isVideoFile(fileUri), callback);
        helper.startUploadMedia();
        mUploadMediaCallbacks.put(fileUri.getPath(), helper);
    }

    private void tryToCaptureMediaIntent(final int actionCode) {
        if (mAttachActivity == null) { return; }
        // The code is stored before the permission check so that either permission path can
        // relaunch the same capture.
        mUserChooseOrCaptureActionCode = actionCode;
        boolean isPermissionAllow = true;
        // All three permissions must already be granted; if any one is missing, all three are
        // requested together.
        if (ContextCompat.checkSelfPermission(
                mAttachActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(
                mAttachActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(
                mAttachActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            isPermissionAllow = false;
        }
        if (!isPermissionAllow) {
            // The answer arrives in onRequestPermissionsResult under ACTION_PERMISSION_CODE.
            ActivityCompat.requestPermissions(
                    mAttachActivity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA},
                    ACTION_PERMISSION_CODE);
        } else {
            dispatchCaptureMediaIntent(actionCode);
        }
    }

    /**
     * 调用相机拍照或录制视频, 输出到临时文件
     */
    private void dispatchCaptureMediaIntent(final int actionCode) {
        if (mAttachActivity == null) { return; }
        try {
            Intent takeCaptureIntent;
            // Any code other than the photo code launches video capture.
            if (actionCode == ACTION_TAKE_PHOTO_B) {
                takeCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            } else {
                takeCaptureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // 限制时长
                takeCaptureIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, mDurationLimitSeconds);
                // 设置视频录制的质量
                takeCaptureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            }
            // Create the File where the photo should go
            File photoFile = createTempFile(
                    new File(mAttachActivity.getFilesDir(), CAMERA_PROVIDER_PATH),
                    isChooseOrCaptureImage());
            // isChooseOrCaptureImage picked the name: a photo (IMAGE_TYPE with
            // ACTION_TAKE_PHOTO_B) gives IMG_…jpg, and a video (VIDEO_TYPE with ACTION_TAKE_VIDEO)
            // gives VD_…mp4.
            mPhotoFileProviderPath = photoFile.getAbsolutePath();

            // The authority string must match the FileProvider declared for the app, or
            // getUriForFile fails.
            Uri outputUri = FileProvider.getUriForFile(mAttachActivity,
                    "cn.bdjjzd.traffic.provider", photoFile);
            mPhotoFileProviderUri = outputUri;

            takeCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            // Grants the camera app access to the output Uri; the grant is revoked in
            // onActivityResult after a photo result.
            FileProviderUtils.grantPermissionsForUri(takeCaptureIntent, outputUri, mAttachActivity);
            mAttachActivity.startActivityForResult(takeCaptureIntent, actionCode);
        } catch (IOException | Error e) {
            e.printStackTrace();
            mPhotoFileProviderPath = null;
        }
    }

    /**
     * No permission request is made here; the document picker hands back a readable content Uri.
     */
    private void dispatchChoosePictureIntent(boolean onlyPicture) {
        if (mAttachActivity == null) { return; }
        mUserChooseOrCaptureActionCode = ACTION_CHOOSE_MEDIA;

        Intent docIntent = new Intent(Intent.ACTION_GET_CONTENT);
        docIntent.addCategory(Intent.CATEGORY_OPENABLE);
        // With onlyPicture false, mUserChooseMediaType is left as it was; the background task
        // refines it later through setUserChooseMediaType.
        if (onlyPicture) {
            mUserChooseMediaType = IMAGE_TYPE;
            docIntent.setType(IMAGE_TYPE);
        } else {
            docIntent.setType(UNKNOWN_TYPE);
            docIntent.putExtra(
                    Intent.EXTRA_MIME_TYPES,
                    new String[] {"image/*", "video/mp4"});
        }

        Intent chooser = Intent.createChooser(
                docIntent, mAttachActivity.getString(R.string.choose_picture_tip));

        // The result returns under ACTION_CHOOSE_MEDIA, because that code belongs to the chooser
        // launch.
        mAttachActivity.startActivityForResult(chooser, ACTION_CHOOSE_MEDIA);
    }

    //开启视频剪裁
    public void startVideoTrimmer(
            final String videoFlagPath) {
        // A null or empty path starts nothing and leaves isVideoTrimmer unchanged.
        if (!TextUtils.isEmpty(videoFlagPath)) {
            isVideoTrimmer = true;
            // The trimmed file comes back as ACTION_TRIMMER_VIDEO, with its path in the
            // "video-file-path" extra.
            VideoTrimmerActivity.startForResult(mAttachActivity, videoFlagPath, ACTION_TRIMMER_VIDEO);
        }
    }

    /**
     * Returns true for the permission code and for an OK photo, pick or trim result; it returns
     * false for video capture, which continues in the trimmer, and for unrelated codes.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mAttachActivity == null) { return false; }
        // This code arrives here on return from the settings screen opened by goToAppSetting; only
        // CAMERA is checked again.
        if (requestCode == ACTION_PERMISSION_CODE) {
            final int permission = ContextCompat.checkSelfPermission(
                    mAttachActivity, Manifest.permission.CAMERA);
            if (permission == PackageManager.PERMISSION_GRANTED) {
                dispatchCaptureMediaIntent(mUserChooseOrCaptureActionCode);
            } else {
                resetUploadCallback();
            }
            return true;
        }
        boolean isContinue = false;
        Uri takeMediaSourceUri = null;
        if (resultCode == Activity.RESULT_OK) {
            isContinue = true;
            switch (requestCode) {
                case ACTION_TAKE_VIDEO:
                    // Video capture goes to the trimmer first. isVideoTrimmer then prevents the
                    // upload below, and the trimmed file comes back later under
                    // ACTION_TRIMMER_VIDEO.
                    startVideoTrimmer(mPhotoFileProviderPath);
                    isContinue = false;
                    break;
                case ACTION_TAKE_PHOTO_B:
                    if (!TextUtils.isEmpty(mPhotoFileProviderPath)) {
                        isVideoTrimmer = false;
                        takeMediaSourceUri = Uri.fromFile(new File(mPhotoFileProviderPath));
                    }
                    // Removes the camera's write access now that the photo file has been read back
                    // through its plain file path.
                    FileProviderUtils.revokePermissionsForUri(mPhotoFileProviderUri, mAttachActivity);
                    break;
                case ACTION_CHOOSE_MEDIA:
                    // 当点击一个文件或者 DocumentsUI 主屏幕取消后，都还是RESULT_OK，
                    // 但当前时候 data 里面是为空的
                    if (data != null) {
                        isVideoTrimmer = false;
                        takeMediaSourceUri = data.getData();
                        if (takeMediaSourceUri != null) {
                            takeMediaSourceUri.getEncodedPath();
                            takeMediaSourceUri.getPath();
                        }
                    }
                    break;
                case ACTION_TRIMMER_VIDEO:
                    // A missing extra or an empty path leaves the Uri null, so nothing is
                    // uploaded.
                    final String videoFilePath = data != null ? data.getStringExtra("video-file-path") : null;
                    isVideoTrimmer = false;
                    takeMediaSourceUri = !TextUtils.isEmpty(videoFilePath) ?
                            Uri.fromFile(new File(videoFilePath)) : null;
                    break;
                default:
                    isContinue = false;
                    break;
            }
        }

        // Runs on every result that is not a permission result, including unrelated ones; a
        // cancelled AsyncTask calls onCancelled instead of onPostExecute, so the older pick is
        // never delivered.
        if (mUploadTask != null) {
            mUploadTask.cancel(true);
        }
        // Example: an OK photo result has a file Uri and isVideoTrimmer false, so a task starts. A
        // cancelled result of any code, or a picker return with no data, answers the pending web
        // callback with null instead.
        if (!isVideoTrimmer && takeMediaSourceUri != null) {
            mUploadTask = new UploadPhotoToWebTask(this);
            mUploadTask.execute(takeMediaSourceUri);
        } else if (resultCode != Activity.RESULT_OK || requestCode == ACTION_CHOOSE_MEDIA) {
            // Cancelled, or nothing picked: the page's pending file input gets null
            resetUploadCallback();
        }
        return isContinue;
    }

    /**
     * Only the CAMERA entry decides the outcome; the storage results are not examined.
     */
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mAttachActivity == null) {
            return;
        }
        if (requestCode == ACTION_PERMISSION_CODE) {
            // For the request built in tryToCaptureMediaIntent, {READ, WRITE, CAMERA}, this
            // returns 2.
            final int cameraPermissionIndex = obtainCameraIndext(permissions);
            // An empty grantResults array, which comes from an interrupted request, skips to the
            // rationale check below.
            if (grantResults.length > 0
                    && grantResults[cameraPermissionIndex] == PackageManager.PERMISSION_GRANTED) {
                dispatchCaptureMediaIntent(mUserChooseOrCaptureActionCode);
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    mAttachActivity, Manifest.permission.CAMERA)) {
                showCustomPermissionDialog(mAttachActivity);
            } else {
                resetUploadCallback();
            }
        }
    }

    /**
     * Returns the position of CAMERA in the array, or 0 when it is absent, so the caller then
     * reads the first grant result.
     */
    public int obtainCameraIndext(String[] permissions) {
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.CAMERA.equals(permissions[i])) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Destroys the tracked upload helpers, cancels the task, dismisses the dialogs, answers any
     * pending web callbacks with null, and finally drops the activity so that later calls do
     * nothing.
     */
    public void onDestroy() {
        if (mUploadMediaCallbacks != null) {
            for (Map.Entry<String, AppUploadFileHelper> entry : mUploadMediaCallbacks.entrySet()) {
                if (entry == null) { continue; }
                entry.getValue().destroy();
            }
            mUploadMediaCallbacks.clear();
        }

        if (mUploadTask != null) {
            mUploadTask.cancel(true);
            mUploadTask = null;
        }

        if (mUploadTipDialog != null) {
            mUploadTipDialog.dismiss();
            mUploadTipDialog = null;
        }

        if (mKitkatUploadCallback != null) {
            mKitkatUploadCallback.onReceiveValue(null);
            mKitkatUploadCallback = null;
        }
        if (mLollipopUploadCallback != null) {
            mLollipopUploadCallback.onReceiveValue(null);
            mLollipopUploadCallback = null;
        }
        if (mPermissionDialog != null) {
            mPermissionDialog.dismiss();
            mPermissionDialog = null;
        }
        mPhotoFileProviderPath = null;
        mPhotoFileProviderUri = null;
        mAttachActivity = null;
    }

    /**
     * Called from the task's background thread. It returns the resized file Uri, or null when any
     * input is missing or resizing fails; on null, neither web callback is answered here.
     */
    @Nullable
    private Uri uploadPhotoToWeb(
            Uri takeMediaSourceUri, final Context packageContext) {
        if (takeMediaSourceUri == null
                || packageContext == null
                || mAttachActivity == null) {
            return null;
        }

        Uri resultUri = getUriAfterLimitSize(takeMediaSourceUri, mAttachActivity);
        if (resultUri == null) {
            return null;
        }

        // The Lollipop callback takes priority, and only one of the two callbacks is answered.
        // Each callback is set to null after use so that it is never invoked twice. This runs on
        // the upload task's thread, so the callback is answered on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mLollipopUploadCallback != null) {
                mLollipopUploadCallback.onReceiveValue(new Uri[]{resultUri});
                mLollipopUploadCallback = null;
            } else if (mKitkatUploadCallback != null) {
                mKitkatUploadCallback.onReceiveValue(resultUri);
                mKitkatUploadCallback = null;
            }
        });
        return resultUri;
    }

    /**
     * Kept in mPermissionDialog so that onDestroy can dismiss it. Either button ends with the
     * pending web callback answered with null, unless the settings screen opens successfully.
     */
    private void showCustomPermissionDialog(final Context context) {
        mPermissionDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.sylato_androidm_tip_title)
                .setMessage(R.string.sylato_permission_camera_tip2)
                .setPositiveButton(R.string.sylato_permission_dialog_ok,
                        (dialog, which) -> {
                            dialog.dismiss();
                            if (!goToAppSetting(mAttachActivity)) {
                                resetUploadCallback();
                            }
                        })
                .setNegativeButton(R.string.sylato_permission_dialog_cancel,
                        (dialog, which) -> {
                            resetUploadCallback();
                            dialog.dismiss();
                        })
                .setCancelable(true)
                .show();
    }

    /**
     * At most one callback is answered, the Lollipop one first; the capture file fields are
     * cleared in every case.
     */
    private void resetUploadCallback() {
        if (mLollipopUploadCallback != null) {
            mLollipopUploadCallback.onReceiveValue(null);
            mLollipopUploadCallback = null;
        } else if (mKitkatUploadCallback != null) {
            mKitkatUploadCallback.onReceiveValue(null);
            mKitkatUploadCallback = null;
        }
        mPhotoFileProviderPath = null;
        mPhotoFileProviderUri = null;
    }

    /**
     * Returns true once the app's settings screen is launched; it returns false for a null
     * activity or when starting the screen throws.
     */
    public static boolean goToAppSetting(@Nullable Activity activity) {
        if (activity == null) { return false; }
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + activity.getPackageName());
            intent.setData(uri);
            // On return, onActivityResult rechecks CAMERA under this code and either resumes the
            // capture or gives up.
            activity.startActivityForResult(intent, ACTION_PERMISSION_CODE);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * UNKNOWN_TYPE always counts as not an image, which means the result is handled as a video.
     * Otherwise the answer comes from the action code. A camera photo is always an image, while a
     * gallery pick is an image only if its mime type matches.
     */
    private boolean isChooseOrCaptureImage() {
        if (Objects.equals(mUserChooseMediaType, UNKNOWN_TYPE)) {
            Log.e(LOG_TAG, "!!!isChooseOrCaptureImage mUserChooseMediaType is error: " + mUserChooseMediaType);
            return false;
        } else if (!Objects.equals(mUserChooseMediaType, VIDEO_TYPE) && !isImageMimeType(mUserChooseMediaType)) {
            Log.e(LOG_TAG, "!!!isChooseOrCaptureImage mUserChooseMediaType is error: " + mUserChooseMediaType);
        }
        // Examples: a pick with "image/png" gives true, a pick with "video/mp4" gives false, and
        // ACTION_TAKE_VIDEO always gives false. A type that is neither a video nor an image is
        // logged but still decided by these rules.
        final String mimeType = mUserChooseMediaType;
        final int actionCode = mUserChooseOrCaptureActionCode;
        return actionCode == ACTION_TAKE_PHOTO_B
                || (actionCode == ACTION_CHOOSE_MEDIA && isImageMimeType(mimeType));
    }

    /**
     * An upload is a video when the file itself is one: its content type, else its name's
     * extension, decides (not the last chooser action, which the in-app camera never sets).
     */
    private boolean isVideoFile(@NonNull Uri fileUri) {
        String mimeType = mAttachActivity != null
                ? mAttachActivity.getContentResolver().getType(fileUri) : null;
        if (mimeType == null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(fileUri.toString()));
        }
        // Example: a content type of null with a Uri ending in "VD_x.mp4" yields extension "mp4",
        // then "video/mp4", then true.
        return mimeType != null && mimeType.startsWith("video/");
    }

    /**
     * Accepts exactly "video/mp4" or any type containing "image"; anything else, such as
     * "video/3gpp", leaves the previous value in place.
     */
    private void setUserChooseMediaType(@NonNull String userChooseMediaType) {
        final boolean isImage = isImageMimeType(userChooseMediaType);

        if (Objects.equals(userChooseMediaType, VIDEO_TYPE) || isImage) {
            mUserChooseMediaType = userChooseMediaType;
        }
    }

    /**
     * Holds the presenter only weakly, so a running task does not keep it alive; every step checks
     * that it is still reachable.
     */
    public static class UploadPhotoToWebTask extends AsyncTask<Uri, Void, Bundle> {

        public WeakReference<AppTakeAndUploadMediaPresent> mUploadWebPresentRef;

        /**
         * Duration in milliseconds; it stays -1 when the media reports no duration, and that value
         * is passed on as "-1".
         */
        public long mVideoTimeMills = -1L;

        public UploadPhotoToWebTask(AppTakeAndUploadMediaPresent uploadWebPresent) {
            mUploadWebPresentRef = new WeakReference<>(uploadWebPresent);
        }

        /**
         * Runs two passes that may update mUserChooseMediaType: first the retriever's metadata,
         * then the ContentResolver type, so a non-null resolver type overrides the metadata type.
         */
        private void ensureMediaInfoAndPrintLog(@NonNull Uri takeMediaSourceUri) {
            if (mUploadWebPresentRef == null || mUploadWebPresentRef.get() == null) { return; }
            Activity activity = mUploadWebPresentRef.get().mAttachActivity;
            if (activity == null) { return; }

            try {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(activity.getApplicationContext(), takeMediaSourceUri); // videoUri is Uri.fromFile(File file) or (filePath)
                //获取时长
                String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                String mimeType = media.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_MIMETYPE);            //获取视频格式。mp4  视频返回： video/mp4 图片返回 image/jpeg

                if (Objects.equals(mimeType, VIDEO_TYPE)) {
                    //获取视频的宽
                    String videoWidth = media.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    //获取视频的高
                    String videoHeight = media.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {  //Android 9
                    //获取指标图片的宽
                    String imageWidth = media.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_IMAGE_WIDTH);
                    //获取指标图片的高
                    String imageHeight = media.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_IMAGE_HEIGHT);
                }

                // The retriever is released before parsing. If the duration is null,
                // Long.parseLong throws, so the metadata type is not applied and mVideoTimeMills
                // stays -1.
                media.release();
                // 返回时长单位毫秒
                mVideoTimeMills = Long.parseLong(duration);
                mUploadWebPresentRef.get().setUserChooseMediaType(mimeType);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Cursor cursor = null;
            try {
                ContentResolver resolver = activity.getContentResolver();
                String mime = resolver.getType(takeMediaSourceUri);
                MimeTypeMap map = MimeTypeMap.getSingleton();
                String extension = map.getExtensionFromMimeType(mime);
                if (mime != null) {
                    // A null resolver type, which can occur for a file Uri, leaves the type from
                    // the metadata pass in place.
                    mUploadWebPresentRef.get().setUserChooseMediaType(mime);
                }
                //获取uri转化得到数据库的实际路径
                String[] colum = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE };
                // Queries the first row of the provider for MediaStore columns; a failing query is
                // caught, and the cursor is closed in finally.
                cursor = resolver.query(takeMediaSourceUri,
                        colum, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    final int dataIdx = cursor.getColumnIndex(colum[0]);
                    final int displayNameIdx = cursor.getColumnIndex(colum[1]);
                    final int sizeIdx = cursor.getColumnIndex(colum[1]);
                    final int titleIdx = cursor.getColumnIndex(colum[3]);

                    int id = cursor.getInt(dataIdx);
                    String display_name = cursor.getString(displayNameIdx);
                    String path = cursor.getString(sizeIdx);
                    String title = cursor.getString(titleIdx);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        @Override
        @Nullable
        public Bundle doInBackground(Uri... params) {
            if (mUploadWebPresentRef == null
                    || params == null
                    || params.length < 1) {
                return null;
            }

            AppTakeAndUploadMediaPresent presenter = mUploadWebPresentRef.get();
            if (presenter == null) { return null; }

            Uri takeMediaSourceUri = params[0];
            if (takeMediaSourceUri == null) { return null; }

            // Must run before isChooseOrCaptureImage below, because it may change the media type
            // that method reads.
            ensureMediaInfoAndPrintLog(takeMediaSourceUri);

            if (presenter.isChooseOrCaptureImage()) {
                Uri resultUri = presenter.uploadPhotoToWeb(
                        takeMediaSourceUri, presenter.mAttachActivity);
                if (resultUri != null) {
                    // This is posted after uploadPhotoToWeb's own post on the same main looper, so
                    // it runs second; by then the answered callback is already cleared, and only
                    // the capture file fields are reset.
                    new Handler(Looper.getMainLooper()).post(presenter::resetUploadCallback);
                }
                Bundle resultBundle = new Bundle();
                // For an image, the preview and the target are the same resized file; both are
                // null when resizing failed.
                resultBundle.putParcelable(OnTakeMediaCallback.P_MEDIA_PREVIEW_IMAGE_URI_KEY, resultUri);
                resultBundle.putParcelable(OnTakeMediaCallback.P_TAKE_TARGET_MEDIA_URI_KEY, resultUri);
                return resultBundle;
            } else {
                takeMediaSourceUri.toString();
                String videoFilePath = takeMediaSourceUri.getPath();

                // A gallery pick is a content Uri with no usable file path, so it is copied into
                // the cache first; if the copy fails, the original getPath() value is kept.
                if (mUploadWebPresentRef.get().mUserChooseOrCaptureActionCode == ACTION_CHOOSE_MEDIA) {
                    if (presenter.mAttachActivity != null) {
                        Uri fileUri = getVideoUriFile(takeMediaSourceUri, presenter.mAttachActivity);
                        if (fileUri != null) {
                            videoFilePath = fileUri.getPath();
                            takeMediaSourceUri = fileUri;
                        }
                    }

                }

                if (videoFilePath == null) { return null; }

                // Produces a small frame from the file path; a null bitmap makes the task return
                // null.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoFilePath, MediaStore.Images.Thumbnails.MINI_KIND);
                if (bitmap != null
                        && presenter.mAttachActivity != null) {
                    // getFileByBitmap saves the frame as JPEG and recycles the bitmap.
                    Uri imageUri = presenter.getFileByBitmap(bitmap, presenter.mAttachActivity);
                    Bundle resultBundle = new Bundle();
                    resultBundle.putParcelable(OnTakeMediaCallback.P_MEDIA_PREVIEW_IMAGE_URI_KEY, imageUri);
                    resultBundle.putParcelable(OnTakeMediaCallback.P_TAKE_TARGET_MEDIA_URI_KEY, takeMediaSourceUri);
                    resultBundle.putString(OnTakeMediaCallback.S_VIDEO_TIME_MILLS_KEY, String.valueOf(mVideoTimeMills));
                    return resultBundle;
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(@Nullable Bundle result) {
            super.onPostExecute(result);

            if (mUploadWebPresentRef == null) { return; }
            AppTakeAndUploadMediaPresent presenter = mUploadWebPresentRef.get();
            if (presenter == null) { return; }

            OnTakeMediaCallback takeMediaCallback = presenter.mTakeMediaCallback;
            if (takeMediaCallback == null) { return; }

            takeMediaCallback.onReceiveValue(result);
        }
    }

    /**
     * Bundle contract shared by UploadPhotoToWebTask and whatever receives the result.
     */
    public interface OnTakeMediaCallback {
        /**
         * value is a {@link Uri}
         */
        String P_MEDIA_PREVIEW_IMAGE_URI_KEY = "p_media_preview_image_uri_key";
        /**
         * value is a {@link Uri}
         */
        String P_TAKE_TARGET_MEDIA_URI_KEY = "p_take_target_media_uri_key";
        /**
         * if key value = -1, 标识未知的视频时长, 则外部应当使用自己的指定的视频最大时长.
         * 本 app 中默认业务是的视频时长为 {@link AppTakeAndUploadMediaPresent#DEFAULT_LIMIT_DURATION_SECONDS}.
         */
        String S_VIDEO_TIME_MILLS_KEY = "s_video_time_mills_key";
        /**
         * @param bundle {@link #P_MEDIA_PREVIEW_IMAGE_URI_KEY} & {@link #P_TAKE_TARGET_MEDIA_URI_KEY}
         *               & {@link #S_VIDEO_TIME_MILLS_KEY}
         */
        void onReceiveValue(@Nullable Bundle bundle);
    }

    public static boolean isImageMimeType(@NonNull String mimeType) {
        return Pattern.compile("image/*").matcher(mimeType).find();
    }

    public static String getString(int resId) {
        // Reads through the application instance, so it works without an attached activity.
        return EvmeToApplication.getInstance().getString(resId);
    }

    /**
     * The parameter is used only for its cache directory. The bitmap is recycled in finally, so
     * the caller must not use it after this call.
     */
    private Uri getFileByBitmap(@NonNull Bitmap bitmap, @NonNull Context externalFilesDir) {
        File imageFile;
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            imageFile = createTempFile(new File(externalFilesDir.getCacheDir(), UPLOAD_WEB_IMAGE_PATH), true);
            fos = new FileOutputStream(imageFile);
            bos = new BufferedOutputStream(fos);
            // Writes a JPEG at quality 80; the buffered stream is flushed before the Uri is
            // returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            return Uri.fromFile(imageFile);
       } catch (IOException e) {
            e.printStackTrace();
           return null;
       } finally {
            close(fos);
            close(bos);
            bitmap.recycle();
        }
    }

    /**
     * 得压缩后当前Bitmap对应的imagePath, Bitmap规定了最大宽\高, 若超出此宽\高, 则重新对Bitmap处理, 并存到新的内部临时图片目录中
     * 最后调用 {@link Bitmap#recycle()}
     */
    @Nullable
    public static Uri getUriAfterLimitSize(@NonNull Uri photoUri, @NonNull Context context) {
        // 最大宽和高
        int targetW = MAX_BITMAP_WIDTH;
        // Example: a 3000x4000 photo gives min(3000/720, 4000/1080) = min(4, 3) = 3. A photo
        // smaller than 720 in width gives 0, which the decoder treats as 1.
        int targetH = MAX_BITMAP_HEIGHT;

        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        Bitmap bitmap = null;
        try {
            // A positive value is applied below as a clockwise rotation in degrees.
            int orientation = ExifInterfaceCompat.getExifOrientation(photoUri, context);
            InputStream in = context.getContentResolver().openInputStream(photoUri);
            // Get the dimensions of the bitmap
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // 不为此图片申请内存,仅仅是获取width, height
            bmOptions.inJustDecodeBounds = true;
            // Decodes only the dimensions; the stream is consumed by this, so it is closed and
            // opened again for the real decode.
            BitmapFactory.decodeStream(in, null, bmOptions);
            close(in);
            int photoW = bmOptions.outWidth;
            int photoH = bmOptions.outHeight;

            // Determine how much to scale down the image
            int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

            // Decode the image file into a Bitmap sized to fill the view
            bmOptions.inJustDecodeBounds = false;
            // BitmapFactory rounds the sample size down to a power of two, so the factor of 3
            // decodes at 1/2 scale.
            bmOptions.inSampleSize = scaleFactor;
            bmOptions.inPurgeable = true;

            in = context.getContentResolver().openInputStream(photoUri);
            bitmap = BitmapFactory.decodeStream(in, null, bmOptions);
            close(in);

            if (bitmap != null) {
                // The unrotated bitmap is recycled once the rotated copy exists.
                if (orientation > 0) {
                    Matrix m = new Matrix();
                    m.postRotate(orientation);
                    Bitmap tmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), m, true);
                    bitmap.recycle();
                    bitmap = tmp;
                }
                // Always writes a new IMG_…jpg in the cache, even when no scaling or rotation
                // happened.
                File imageFile = createTempFile(new File(context.getCacheDir(), UPLOAD_WEB_IMAGE_PATH), true);
                fos = new FileOutputStream(imageFile);
                bos = new BufferedOutputStream(fos);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                bos.flush();
                return Uri.fromFile(imageFile);
            } else {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(fos);
            close(bos);
            // The bitmap is recycled after compress, so only the file on disk remains.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Creates a temp image or video file in the given directory.
     */
    public static File createTempFile(@NonNull File parent, boolean onlyImage) throws IOException {
        // Locale.CHINA fixes the digits and separators of the timestamp regardless of the device
        // locale.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.CHINA).format(new Date());
        String tmpFilePrefix = onlyImage ? JPEG_FILE_PREFIX : VIDEO_FILE_PREFIX;
        String tmpSuffix = onlyImage ? JPEG_FILE_SUFFIX : VIDEO_FILE_SUFFIX;
        String imageFileName = tmpFilePrefix + timeStamp + "_";

        // The mkdirs result is not checked; if the directory still does not exist,
        // File.createTempFile throws IOException.
        if (!parent.exists()) {
            parent.mkdirs();
        }
        // createTempFile inserts a generated unique part between the prefix and the suffix, so two
        // calls within the same second still get distinct files.
        return File.createTempFile(imageFileName, tmpSuffix, parent);
    }

    /**
     * 将 uri 对应的内容复制到缓存目录下的临时文件中, 返回该文件的 uri.
     */
    @Nullable
    public static Uri getVideoUriFile(@NonNull Uri takeMediaSourceUri, @NonNull Context context) {
        // Returns null when the stream cannot be opened or the copy throws; the streams are closed
        // in finally.
        InputStream in = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            ContentResolver cr = context.getContentResolver();
            in = cr.openInputStream(takeMediaSourceUri);
            if (in == null) {
                Log.e(LOG_TAG, "getVideoUriFile is error!");
                return null;
            }
            // The copy is always named VD_…mp4, whatever the source type is.
            File imageFile = createTempFile(new File(context.getCacheDir(), UPLOAD_WEB_IMAGE_PATH), false);
            fos = new FileOutputStream(imageFile);
            bos = new BufferedOutputStream(fos);

            // Copies in 4096-byte chunks until read returns -1.
            byte[] bytes = new byte[4096];
            int len;
            while ((len = in.read(bytes)) != -1) {
                bos.write(bytes, 0, len);
            }
            bos.flush();
            return Uri.fromFile(imageFile);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
            close(fos);
            close(bos);
        }
    }

    /**
     * Null-safe close that logs and swallows IOException, so cleanup in finally blocks cannot
     * throw.
     */
    public static void close(Closeable close) {
        if (close != null) {
            try {
                close.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
