package sylato.support.immersive;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.WindowInsetsCompat;

/**
 * Immersive screen support: who hears of the system window insets.
 */
public class ImmersivePresent {

    public interface Listener {
        /**
         * The insets arrive either as a Rect or as the full compat insets; the view may be null in
         * both.
         */
        void onInsetsChanged(@Nullable View view, Rect rect);

        void onInsetsChanged(@Nullable View view, @Nullable WindowInsetsCompat compat);
    }

    /**
     * There is nothing to free here.
     */
    public void release() {
    }
}
