/*
 * Stand-in for the permission-request library the app was written against (no registry serves it):
 * a small runner over Android's permission API, written from the app's calls.
 */
package com.request.permission

/**
 * How a permission request handles denial.
 */
class QuickPermissionsOptions(
    var handleRationale: Boolean = true,
    var rationaleMessage: String? = null,
    var handlePermanentlyDenied: Boolean = true,
    var permanentlyDeniedMessage: String? = null,
    var rationaleMethod: ((QuickPermissionsRequest) -> Unit)? = null,
    var permanentDeniedMethod: ((QuickPermissionsRequest) -> Unit)? = null,
    var permissionsDeniedMethod: ((QuickPermissionsRequest) -> Unit)? = null
) {
    /**
     * The form Java calls, with the default-argument [mask] of the parameters it leaves out.
     */
    constructor(
        handleRationale: Boolean,
        rationaleMessage: String?,
        handlePermanentlyDenied: Boolean,
        permanentlyDeniedMessage: String?,
        rationaleMethod: ((QuickPermissionsRequest) -> Unit)?,
        permanentDeniedMethod: ((QuickPermissionsRequest) -> Unit)?,
        permissionsDeniedMethod: ((QuickPermissionsRequest) -> Unit)?,
        mask: Int
    ) : this(
        if (mask and 1 != 0) true else handleRationale,
        if (mask and 2 != 0) null else rationaleMessage,
        if (mask and 4 != 0) true else handlePermanentlyDenied,
        if (mask and 8 != 0) null else permanentlyDeniedMessage,
        if (mask and 16 != 0) null else rationaleMethod,
        if (mask and 32 != 0) null else permanentDeniedMethod,
        if (mask and 64 != 0) null else permissionsDeniedMethod
    )
}
