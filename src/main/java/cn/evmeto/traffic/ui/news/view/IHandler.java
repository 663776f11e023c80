/*
 * A callback contract whose single method receives a possibly null Android Message.
 */
package cn.evmeto.traffic.ui.news.view;

import android.os.Message;

import androidx.annotation.Nullable;

public interface IHandler {
    void handMsg(@Nullable Message message);
}
