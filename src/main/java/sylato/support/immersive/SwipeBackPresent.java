package sylato.support.immersive;

import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import support.swipe.back.FitSystemWindowsListener;

/**
 * Takes the insets of an immersive layout and hands them to its listeners, which lay the content
 * out themselves.
 */
public class SwipeBackPresent implements FitSystemWindowsListener {
    private final List<ImmersivePresent.Listener> mListeners = new ArrayList<>();

    public void addInsetsListeners(ImmersivePresent.Listener listener) {
        // No listener is ever removed; one added twice is called twice.
        mListeners.add(listener);
    }

    @Override
    public boolean onFitSystemWindows(Rect insets, View view) {
        for (ImmersivePresent.Listener listener : mListeners) {
            listener.onInsetsChanged(view, insets);
        }
        // The insets are consumed only when a listener took them; with no listeners the default
        // dispatch applies them.
        return !mListeners.isEmpty();
    }
}
