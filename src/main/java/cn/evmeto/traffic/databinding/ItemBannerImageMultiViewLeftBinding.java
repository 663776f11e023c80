/*
 * Implements ViewBinding without any fields, inflate or bind; getRoot returns null on every call.
 */
package cn.evmeto.traffic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemBannerImageMultiViewLeftBinding implements ViewBinding {

    @Override
    public @NonNull View getRoot() {
        return null;
    }
}
