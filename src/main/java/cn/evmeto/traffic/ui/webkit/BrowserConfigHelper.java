/*
 * Declares a final class with no fields, constructors or methods.
 */
package cn.evmeto.traffic.ui.webkit;

public final class BrowserConfigHelper {
}
