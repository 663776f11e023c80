/*
 * Packs an OpenInfoModel into an argument Bundle under fixed string keys, tags it with an identity
 * built from the time since boot, and reads that identity back out. convert writes the identity,
 * the model, its title and its content URL. getIdentityValue and getAtMostOnlyIdentityBundle later
 * read the same identity key, so the key strings must stay in step across these methods.
 */
package cn.evmeto.traffic.repository.converter;

import android.os.Bundle;
import android.os.SystemClock;

/**
 * Builds the argument bundles that carry a list identity and open-info data.
 */
public final class AppUniversalContentConverter {
    public static final Companion Companion = new Companion();

    public AppUniversalContentConverter() {
    }

    public static final class Companion {
        public Companion() {
        }

        @org.jetbrains.annotations.NotNull
        public final android.os.Bundle convert(@org.jetbrains.annotations.Nullable
        cn.evmeto.traffic.repository.model.OpenInfoModel openInfoModel) {
            Bundle bundle = new Bundle();
            bundle.putString("l_list_identity_key", generateIdentityValue());
            bundle.putParcelable("p_open_info_entities", openInfoModel);
            // A null model still yields a bundle, with null title and URL entries.
            bundle.putString("s_list_title_key", openInfoModel != null ? openInfoModel.getTitle() : null);
            bundle.putString("s_list_api_url_key", openInfoModel != null ? openInfoModel.getOpenContentUrl() : null);
            return bundle;
        }

        @org.jetbrains.annotations.Nullable
        public final java.lang.String getIdentityValue(@org.jetbrains.annotations.NotNull
        android.os.Bundle data) {
            return data.getString("l_list_identity_key");
        }

        @org.jetbrains.annotations.NotNull
        public final android.os.Bundle getAtMostOnlyIdentityBundle(@org.jetbrains.annotations.Nullable
        android.os.Bundle data) {
            Bundle bundle = new Bundle();
            // Copies only the identity key; a null input gives a bundle holding that key with a
            // null value.
            bundle.putString("l_list_identity_key", data != null ? data.getString("l_list_identity_key") : null);
            return bundle;
        }

        public final java.lang.String generateIdentityValue() {
            // For example, 52340 ms since boot gives "ui:52340".
            return "ui:" + SystemClock.elapsedRealtime();
        }
    }
}
