package cn.evmeto.traffic.ui.news.view;

import androidx.recyclerview.widget.PagerSnapHelper;

/**
 * Snaps the focus banner's cards one page at a time.
 */
public class BannerPagerSnapHelper extends PagerSnapHelper {
}
