/*
 * Stand-in for the permission-request library the app was written against (no registry serves it).
 */
package com.request.permission

/**
 * The outcome of one request: what was denied, and what was denied for good.
 */
class QuickPermissionsRequest(
    @JvmField val permissions: Array<String>,
    @JvmField val deniedPermissions: Array<String>,
    @JvmField val permanentlyDeniedPermissions: Array<String>
)
