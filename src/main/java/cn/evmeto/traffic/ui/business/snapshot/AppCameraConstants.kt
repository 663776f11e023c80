package cn.evmeto.traffic.ui.business.snapshot

import cn.evmeto.traffic.EvmeToApplication
import cn.evmeto.traffic.repository.model.CameraType
import java.io.File

/**
 * The in-app camera's defaults and the files it writes its shots to.
 */
object AppCameraConstants {
    /** What the camera takes when no type is given. */
    @JvmField
    val DEFAULT_CAMERA_TYPE = CameraType.MixMedia

    private const val SNAPSHOT_DIR = "app_camera_snapshot"

    /**
     * mkdirs on every call so createTempFile always has a directory; its false result when the
     * directory exists is ignored.
     */
    private fun snapshotRootDir(): File =
        File(EvmeToApplication.getInstance().filesDir, SNAPSHOT_DIR).apply { mkdirs() }

    /** A new, empty file for one photo. */
    @JvmStatic
    fun createSnapshotTmpFile(): File = File.createTempFile("IMG_", ".jpg", snapshotRootDir())

    /** A new, empty file for one video. */
    @JvmStatic
    fun createVideoTmpFile(): File = File.createTempFile("VD_", ".mp4", snapshotRootDir())

    /** The directory of the shots, or null while nothing has been shot. */
    @JvmStatic
    fun getSnapshotRootDirIfExist(): File? =
        File(EvmeToApplication.getInstance().filesDir, SNAPSHOT_DIR).takeIf { it.exists() }
}
