/*
 * Builds one tab per config in a TabLayout and keeps it showing the same position as a ViewPager2.
 * attach fills the tabs, registers a tab listener and a page callback, then selects the starting
 * tab; detach unregisters both. Every tab selection goes through onChangeTabState. An accepted
 * selection is remembered in mSelectedPosition, and the pager moves there on a later main-thread
 * turn. A refused one selects the last accepted tab again. A page change selects the matching tab,
 * which then runs the same check.
 */
package cn.evmeto.traffic.utils

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.ArrayRes
import androidx.annotation.ColorInt
import androidx.viewpager2.widget.ViewPager2
import cn.evmeto.traffic.ui.main.MainBottomTabDataHelperKt
import com.google.android.material.tabs.TabLayout

/**
 * Joins a bottom [TabLayout] to a [ViewPager2]: one tab per [TabConfig]. A selection that
 * [onChangeTabState] refuses leaves the tab unselected and the page where it was.
 */
class BottomTabLayoutAssembler(
    private val tabLayout: TabLayout,
    private val viewPager: ViewPager2,
    private val tabConfigs: ArrayList<TabConfig>,
    private val onConfigTab: (tab: TabLayout.Tab, index: Int, config: TabConfig) -> Unit,
    private val onChangeTabState: (tab: TabLayout.Tab, config: TabConfig, isSelected: Boolean, isReselected: Boolean) -> Boolean
) {
    /**
     * Position of the last tab that onChangeTabState accepted. It stays -1 until the first
     * acceptance, so a refusal before then has no earlier tab to go back to.
     */
    private var mSelectedPosition = -1

    private val mTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            // Tab positions match tabConfigs indices because attach clears the tabs and adds them
            // in list order.
            if (onChangeTabState(tab, tabConfigs[tab.position], true, false)) {
                mSelectedPosition = tab.position
                // Posted: a selection made while the fragments are being started (a login change
                // handed over then) may not commit the pager's fragment transaction inside theirs.
                viewPager.post {
                    // Skips the move when the pager already shows this page, as when the selection
                    // came from a swipe through onPageSelected. The false argument jumps without a
                    // smooth scroll.
                    if (viewPager.currentItem != tab.position) {
                        viewPager.setCurrentItem(tab.position, false)
                    }
                }
            } else {
                // Selecting the earlier tab again runs onChangeTabState for it as a fresh
                // selection. For example, with tab 0 accepted and tab 2 refused, tab 0 is selected
                // again and the pager stays on page 0.
                tabLayout.getTabAt(mSelectedPosition)?.select()
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            // The return value is ignored on unselect and reselect; only onTabSelected acts on a
            // refusal.
            onChangeTabState(tab, tabConfigs[tab.position], false, false)
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
            onChangeTabState(tab, tabConfigs[tab.position], true, true)
        }
    }

    private val mPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Without this check, a page change would select its tab, whose listener sets the
            // page, and so on. With it, the round trip stops once both agree.
            if (tabLayout.selectedTabPosition != position) {
                tabLayout.getTabAt(position)?.select()
            }
        }
    }

    fun attach() {
        tabLayout.removeAllTabs()
        tabConfigs.forEachIndexed { index, config ->
            val tab = tabLayout.newTab()
            // Added unselected and before the listener is registered, so filling the tabs fires no
            // onChangeTabState.
            tabLayout.addTab(tab, false)
            onConfigTab(tab, index, config)
        }
        tabLayout.addOnTabSelectedListener(mTabSelectedListener)
        viewPager.registerOnPageChangeCallback(mPageChangeCallback)
        // The first config flagged as default wins: flags [false, true, true] give tab 1. With
        // none flagged, the pager's current page is used.
        val defaultIndex = tabConfigs.indexOfFirst { it.isDefaultSelectedItem }
        // Runs after both listeners are registered, so this first selection is checked by
        // onChangeTabState.
        tabLayout.getTabAt(if (defaultIndex >= 0) defaultIndex else viewPager.currentItem)?.select()
    }

    fun detach() {
        tabLayout.removeOnTabSelectedListener(mTabSelectedListener)
        viewPager.unregisterOnPageChangeCallback(mPageChangeCallback)
    }

    /**
     * What one bottom tab shows.
     */
    class TabConfig private constructor(
        val title: String?,
        val index: Int,
        @ColorInt val selectedColor: Int,
        @ColorInt val unselectedColor: Int,
        val selectedIcon: Drawable?,
        val unselectedIcon: Drawable?,
        val isDefaultSelectedItem: Boolean
    ) {
        class Builder {
            private var title: String? = null
            private var index = 0
            private var selectedColor = 0
            private var unselectedColor = 0
            private var selectedIcon: Drawable? = null
            private var unselectedIcon: Drawable? = null
            private var isDefaultSelectedItem = false

            fun title(title: String) = apply { this.title = title }

            fun index(index: Int) = apply { this.index = index }

            fun selectedColor(@ColorInt color: Int) = apply { selectedColor = color }

            fun unselectedColor(@ColorInt color: Int) = apply { unselectedColor = color }

            fun selectedIcon(icon: Drawable) = apply { selectedIcon = icon }

            fun unselectedIcon(icon: Drawable) = apply { unselectedIcon = icon }

            /**
             * The icon at [index] of the drawable array [drawableArrayId].
             */
            fun selectedIcon(@ArrayRes drawableArrayId: Int, index: Int, resources: Resources): Builder =
                MainBottomTabDataHelperKt.selectedIcon(this, drawableArrayId, index, resources)

            fun unselectedIcon(@ArrayRes drawableArrayId: Int, index: Int, resources: Resources): Builder =
                MainBottomTabDataHelperKt.unselectedIcon(this, drawableArrayId, index, resources)

            fun isDefaultSelectedItem(isDefault: Boolean) = apply { isDefaultSelectedItem = isDefault }

            /**
             * No field is checked: unset ones stay null, 0 or false.
             */
            fun build() = TabConfig(
                title, index, selectedColor, unselectedColor, selectedIcon, unselectedIcon, isDefaultSelectedItem
            )
        }
    }
}

/**
 * Text colours of a tab: [selected] when selected, else [unselected].
 */
fun buildColorStateList(@ColorInt unselected: Int, @ColorInt selected: Int) = ColorStateList(
    arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
    intArrayOf(selected, unselected)
)
