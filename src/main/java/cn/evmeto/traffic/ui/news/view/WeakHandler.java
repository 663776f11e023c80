/*
 * Handler that passes each delivered message to an IHandler held only weakly, so queued messages
 * do not keep that target reachable.
 */
package cn.evmeto.traffic.ui.news.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class WeakHandler extends Handler {
    public final WeakReference<IHandler> mTarget;

    public WeakHandler(IHandler iHandler) {
        this.mTarget = new WeakReference<IHandler>(iHandler);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        IHandler iHandler = this.mTarget.get();
        // Once the target has been collected, messages are silently dropped.
        if (iHandler != null) {
            iHandler.handMsg(message);
        }

    }

}
