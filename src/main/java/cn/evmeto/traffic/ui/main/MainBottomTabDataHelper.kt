/*
 * Builds the bottom-tab configuration list for the main screen from string, icon and color
 * resources. The titles string array decides how many tabs there are. Each tab gets its title, its
 * position, the shared selected and unselected colors, and icons taken from the icon arrays at the
 * same position. getTabCount reads only that titles array, so its result matches the size of the
 * list that build returns.
 */
package cn.evmeto.traffic.ui.main

import android.content.res.Resources
import androidx.core.content.res.ResourcesCompat
import cn.evmeto.traffic.utils.BottomTabLayoutAssembler
import cn.bdjjzd.traffic.R
import cn.evmeto.traffic.utils.AppUtils

class MainBottomTabDataHelper {
    companion object{
        @JvmOverloads
        fun build(
            resources: Resources, defaultSelectedIndex: Int = 0
        ): ArrayList<BottomTabLayoutAssembler.TabConfig> {
            val titles: Array<String> =
                resources.getStringArray(R.array.main_bottom_tabs_titles)
            val tabConfigList: ArrayList<BottomTabLayoutAssembler.TabConfig> = ArrayList()
            // The icon arrays are passed as resource ids together with the title's index, so the
            // titles, selected icons and unselected icons are matched by position.
            for ((index, title) in titles.withIndex()) {
                val unSelectedIconResId = R.array.main_bottom_tabs_unselected_icons
                val selectedIconResId = R.array.main_bottom_tabs_selected_icons
                tabConfigList.add(
                    BottomTabLayoutAssembler.TabConfig.Builder()
                        .title(title)
                        .index(index)
                        .selectedColor(
                            ResourcesCompat.getColor(
                                resources,
                                R.color.main_bottom_selected_color,
                                null
                            )
                        )
                        .unselectedColor(
                            ResourcesCompat.getColor(
                                resources,
                                R.color.main_bottom_unselected_color,
                                null
                            )
                        )
                        .selectedIcon(
                            selectedIconResId,
                            index,
                            resources
                        )
                        .unselectedIcon(
                            unSelectedIconResId,
                            index,
                            resources
                        )
                        .isDefaultSelectedItem(
                            defaultSelectedIndex == index
                        )
                        .build()
                )
            }

            // Logs how many configs were built, which equals the number of titles.
            AppUtils.log(msg = "MainBottomTabDataHelper build size: ${tabConfigList.size}")

            return tabConfigList
        }

        /**
         * Counts the titles without building any configs, which is useful when only the tab count
         * is needed.
         */
        fun getTabCount(resources: Resources): Int {
            return resources.getStringArray(R.array.main_bottom_tabs_titles).size
        }

    }
}
