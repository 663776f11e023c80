/*
 * Keeps a dot indicator in step with a looping ViewPager2, and on each page selection posts a
 * banner-item-show event over the event channel registered under receiverId. onPageSelected asks
 * the adapter for the data position and hands it to the indicator. It then builds a Bundle holding
 * the event type name plus the selected item's extras and posts that Bundle.
 */
package cn.evmeto.traffic.ui.business;

import android.os.Bundle;

import androidx.viewpager2.widget.ViewPager2;

import cn.evmeto.traffic.event.BusinessItemEvent;
import cn.evmeto.traffic.event.ChannelRegistry;
import cn.evmeto.traffic.event.EventChannel;
import cn.evmeto.traffic.ui.common.AdsorbingDotIndicator;

import cn.evmeto.traffic.utils.AppUtils;

import org.jetbrains.annotations.NotNull;

public final class OnIndicatorPageChangeCallback extends ViewPager2.OnPageChangeCallback {

    public final AdsorbingDotIndicator indicator;
    public final EndlessLoopAdapter<Bundle> adapter;
    public final String receiverId;

    public OnIndicatorPageChangeCallback(@NotNull AdsorbingDotIndicator indicator,
                                         @NotNull EndlessLoopAdapter<Bundle> adapter,
                                         @NotNull String receiverId) {
        this.indicator = indicator;
        this.adapter = adapter;
        this.receiverId = receiverId;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // The indicator gets the data position from the adapter, while getItem below is still
        // called with the raw pager position.
        int factPosition = adapter.getItemDataPosition(position);
        AppUtils.log(null, "onPageSelected position: "
                + position + " factPosition:" + factPosition);
        indicator.selectDotItemPosition(factPosition);
        BusinessItemEvent eventType = BusinessItemEvent.BusinessBannerItemShow;
        Bundle item = adapter.getItem(position);
        // Post the banner-item-show event to the receiver UI
        EventChannel<Object> channel = ChannelRegistry.getChannel(receiverId);
        Bundle eventBundle = new Bundle();
        // The key is the enum's simple class name, so the entry is "BusinessItemEvent" ->
        // "BusinessBannerItemShow".
        eventBundle.putString(BusinessItemEvent.class.getSimpleName(), eventType.name());
        if (item != null) {
            // The item is merged after the type entry, so an item key with the same name replaces
            // the type; a null item posts only the type.
            eventBundle.putAll(item);
        }
        AppUtils.log(null, "ViewEventExtension -> postEvent key: " + BusinessItemEvent.class.getSimpleName()
                + " - value: " + eventType.name());
        AppUtils.log(null, "ViewEventExtension -> to receiverUi identity " + receiverId + ' ');
        channel.post(eventBundle);
    }
}
