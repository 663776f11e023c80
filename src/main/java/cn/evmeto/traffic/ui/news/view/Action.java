/*
 * Callback contract with a single no-argument hook, onAction.
 */
package cn.evmeto.traffic.ui.news.view;

public interface Action {

    public void onAction();
}
