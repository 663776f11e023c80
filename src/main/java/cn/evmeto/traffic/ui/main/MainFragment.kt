/*
 * Hosts the main screen, where a bottom TabLayout drives a ViewPager2 that cannot be swiped and
 * whose pages are news, business or personal fragments. When the view is created, the fragment
 * does several things: it watches the app-host result for an expired login, sets the status bar up
 * for edge-to-edge drawing, builds the pager and tabs, clears the container foreground after a
 * delay, checks for an update, and starts push work if storage permission is already granted. Tab
 * selection goes through BottomTabLayoutAssembler. Selecting the personal tab while logged out
 * opens the authorization screen instead. Other selections restyle the tab and post MainTabEvent
 * bundles through ChannelRegistry. AuthorizedChangeEvent bundles from ChannelRegistry switch tabs
 * after login or logout. The assembler is attached in onInit and detached in onDestroyView.
 */
package cn.evmeto.traffic.ui.main

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.evmeto.traffic.R
import cn.evmeto.traffic.download.UpdateAppHelper
import cn.evmeto.traffic.ui.authorized.AuthorizedActivity
import cn.evmeto.traffic.ui.authorized.AuthorizedFragment
import cn.evmeto.traffic.ui.authorized.AuthorizedHelper
import cn.evmeto.traffic.ui.business.BusinessFragment
import cn.evmeto.traffic.ui.news.NewsListFragment
import cn.evmeto.traffic.ui.personal.PersonalCenterFragment
import cn.evmeto.traffic.utils.BottomTabLayoutAssembler
import cn.evmeto.traffic.utils.buildColorStateList
import com.baidu.android.pushservice.PushManager
import com.google.android.material.tabs.TabLayout
import cn.evmeto.traffic.utils.AppUtils
import cn.evmeto.traffic.event.AuthorizedChangeEvent
import cn.evmeto.traffic.event.MainTabEvent
import cn.evmeto.traffic.user.UserInfoStore
import cn.evmeto.traffic.event.ChannelRegistry
import cn.evmeto.traffic.ui.main.MainBottomTabDataHelperKt.selectedTab
import kotlinx.android.synthetic.main.fragment_main.view.*
import kotlinx.android.synthetic.main.tab_item_layout.view.*
import sylato.support.immersive.ImmersivePresent
import sylato.support.immersive.SwipeBackPresent

/**
 * The layout id goes to the Fragment constructor, so the default onCreateView inflates it, and the
 * synthetic view accessors used below read from that view.
 */
class MainFragment : Fragment(cn.bdjjzd.traffic.R.layout.fragment_main) {

    companion object {
        fun newInstance() = MainFragment()
    }

    /**
     * Stays null until onInit completes, and stays null if the fragment has no activity then;
     * onDestroyView detaches it through a safe call.
     */
    private var mBottomTabLayoutAssembler: BottomTabLayoutAssembler? = null
    private val mMainViewModel: MainViewModel by viewModels()
    private var mImmersivePresent: ImmersivePresent? = null
    /**
     * Built when the fragment object is constructed, reading MainActivity.instance at that moment
     * rather than the attached activity; updateApp uses it.
     */
    private var mUpdateAppHelper = UpdateAppHelper(MainActivity.instance)

    /**
     * FragmentStateAdapter built from a FragmentActivity hosts its page fragments in that
     * activity's fragment manager and lifecycle.
     */
    class MainBodyAdapter(val fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(fragmentActivity) {

        override fun getItemCount(): Int {
            // Asks MainBottomTabDataHelper for the count from the resources on every call, then
            // logs the value and returns it unchanged.
            return MainBottomTabDataHelper.getTabCount(fragmentActivity.resources).let {
                AppUtils.log(null, "MainBodyAdapter getItemCount: $it")
                it
            }
        }

        override fun createFragment(position: Int): Fragment {
            // NEWS and BUSINESS get their own fragments; any other type the position maps to falls
            // back to PersonalCenterFragment.
            val type = MainTabType.valueOfItemPosition(position)
            AppUtils.log(null, "MainBodyAdapter createFragment type: $type position: $position")
            return when (type) {
                MainTabType.NEWS -> NewsListFragment.newInstance()
                MainTabType.BUSINESS -> BusinessFragment.newInstance()
                else -> PersonalCenterFragment.newInstance()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        mImmersivePresent?.release()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observed with viewLifecycleOwner, so the observer goes away with the view. A missing
        // expiry flag reads as false; only true shows the toast and clears UserInfoStore.
        mMainViewModel.initAppHost().observe(viewLifecycleOwner, Observer { msg ->
            AppUtils.log(null, "initAppHost msg: $msg")
            val expired = msg.getBoolean("b_authorized_expired_key", false)
            if (expired) {
                // The safe call skips the toast and the clear when the fragment is no longer
                // attached.
                activity?.apply {
                    Toast.makeText(this, cn.bdjjzd.traffic.R.string.authorized_expire_tip, Toast.LENGTH_SHORT).show()
                    UserInfoStore().clear()
                }
            }
        })

        // onInit sets the adapter, the tabs and the event observer; the delayed foreground clear
        // and the update check follow it.
        onInit()
        hideForeground()
        updateApp()



        // 百度推送
        activity?.apply {
            var ctx = this.applicationContext
            // Only checks the permission and never requests it, so without an existing grant push
            // work is not started here.
            if (ContextCompat.checkSelfPermission(
                    ctx,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                PushManager.enableXiaomiProxy(
                    ctx,
                    true,
                    "YOUR_XIAOMI_APP_ID",
                    "YOUR_XIAOMI_APP_KEY"
                )
                // Read from the manifest meta-data key "api_key". It stays null when there is no
                // meta-data or the package lookup fails, and startWork is still called with it.
                var apiKey: String? = null
                if (ctx != null) {
                    try {
                        val packageManager = ctx.packageManager
                        val metaData = packageManager
                            .getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA).metaData
                        if (metaData != null) {
                            apiKey = metaData.getString("api_key")
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        Log.e("PushDemoActivity", "error " + e.message)
                    }
                }
                PushManager.startWork(ctx, 0, apiKey)
            }

        }


    }

    /**
     * Returns early with no activity, which leaves the pager, the tabs and the authorization
     * observer all unset.
     */
    private fun onInit() {
        val activity = activity ?: return

        activity.apply {
            // A transparent bar plus the layout-fullscreen flags let content draw under the status
            // bar; insetView is then sized to the top inset to fill that strip.
            window.statusBarColor = Color.TRANSPARENT
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }

        // The container layout gets this presenter, and the inset listener added below is
        // registered on it.
        val swipeBackPresent = SwipeBackPresent().apply {
            requireView().mainContainerLayout.setSwipeBackPresent(this)
        }

        val listener = object :
            ImmersivePresent.Listener {
            override fun onInsetsChanged(view: View?, rect: Rect) {
                ensureTopTabBgView(rect.top)
            }

            override fun onInsetsChanged(
                view: View?,
                compat: WindowInsetsCompat?
            ) {
                // A null compat is ignored, leaving insetView's height as it was.
                compat?.let { ensureTopTabBgView(it.systemWindowInsetTop) }
            }

            private fun ensureTopTabBgView(top: Int) {
                AppUtils.log("Main", "ensureTopTabBgView top: " + top)
                // Only the height of insetView's existing layout params is set to the top inset;
                // when the params are null nothing changes.
                var lp: ViewGroup.LayoutParams? = requireView().insetView.layoutParams
                if (lp != null) {
                    lp.height = top
                }
            }
        }

        swipeBackPresent.addInsetsListeners(listener)

        val context = context
        var insetView = requireView().insetView
        if (context is Activity) {
            // If the light status bar is applied, a white strip keeps the dark icons visible;
            // otherwise the strip uses the compat black color.
            if (AppUtils.setLightStatusBar(context.window, true)) {
                insetView.setBackgroundColor(Color.WHITE)
            } else {
                insetView.setBackgroundResource(sylato.support.immersive.R.color.immersive_compat_black_color)
            }
        }

        requireView().mainBodyPager.let {
            it.adapter = MainBodyAdapter(activity)
            // Keeps up to two pages on each side of the current page alive.
            it.offscreenPageLimit = 2
            // Swiping is disabled, so pages change only through the tabs or setCurrentItem.
            it.isUserInputEnabled = false
            // After 500 ms, selects page 1 without animation; the view is looked up again so
            // nothing happens if it was destroyed meanwhile.
            it.postDelayed({
                // 首次进入默认选中 (the view may be gone by then)
                view?.mainBodyPager?.setCurrentItem(1, false)
            }, 500)
        }

        // The first lambda styles each tab when it is created. The second reacts to select,
        // reselect and unselect, and returns a Boolean to the assembler.
        val assembler = BottomTabLayoutAssembler(
            requireView().mainBottomTabLayout,
            requireView().mainBodyPager,
            MainBottomTabDataHelper.build(resources),
            { tabLayoutTab, index, options -> onConfigBottomTab(tabLayoutTab, index, options) },
            changeTabState@{ tabLayoutTab: TabLayout.Tab, options: BottomTabLayoutAssembler.TabConfig, isSelected: Boolean, isReselected: Boolean ->
                AppUtils.log(
                    null,
                    "in mOnChangeTabState tabTitle: ${options.title}" +
                            "isSelected: $isSelected" +
                            " isReselected:$isReselected"
                )
                // Handles a fresh selection. For the personal tab while logged out, it opens
                // AuthorizedActivity with the tab position and returns false before restyling.
                // Otherwise it restyles, posts Change and returns true.
                if (isSelected && !isReselected) {
                    val tabType = MainTabType.valueOfItemPosition(tabLayoutTab.position)
                    if (tabType == MainTabType.PERSONAL && !AuthorizedHelper.hasLogin()) {
                        activity?.let {
                            startActivity(AuthorizedActivity.newIntent(it, tabLayoutTab.position))
                        }
                        return@changeTabState false
                    }
                    onChangeTabState(tabLayoutTab, options, isSelected)
                    MainTabEvent.EVENT_RECEIVER_ID.postEvent(
                        MainTabEvent.Change,
                        options.toBundle()
                    )
                    return@changeTabState true
                } else if (isSelected && isReselected) {
                    MainTabEvent.EVENT_RECEIVER_ID.postEvent(MainTabEvent.Reselected, options.toBundle())
                }

                onChangeTabState(tabLayoutTab, options, isSelected)

                false
            }
        )
        // Stored after attaching so onDestroyView can detach the same instance; each new view gets
        // a new assembler.
        assembler.attach()
        mBottomTabLayoutAssembler = assembler

        observerEvent()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        mBottomTabLayoutAssembler?.detach()
    }

    /**
     * 配置
     */
    private fun onConfigBottomTab(
        tabLayoutTab: TabLayout.Tab,
        index: Int,
        options: BottomTabLayoutAssembler.TabConfig
    ) {
        // When the tab has no parent, no custom view is made and the tab keeps its defaults.
        tabLayoutTab.parent?.context?.let { cxt ->
            var tabView =
                LayoutInflater.from(cxt).inflate(cn.bdjjzd.traffic.R.layout.tab_item_layout, tabLayoutTab.parent, false)
            tabView.tabIcon?.setImageDrawable(options.unselectedIcon)
            tabView.tabTitle?.setTextColor(options.unselectedColor)
            tabView.tabTitle?.text = options.title
            tabLayoutTab.customView = tabView
            tabLayoutTab.apply {
                text = options.title
                icon = options.unselectedIcon
                // The config is kept in the tab's tag as well as in its text and icon.
                tag = options
            }

            AppUtils.log(null, "onConfigBottomTab ${options.title} index: $index tab.hashCode():${tabLayoutTab.hashCode()}")
        }
    }

    private fun onChangeTabState(
        tabLayoutTab: TabLayout.Tab,
        options: BottomTabLayoutAssembler.TabConfig,
        isSelected: Boolean
    ) {
        tabLayoutTab.apply {
            icon =
                if (isSelected) options.selectedIcon else options.unselectedIcon
            // The color list is set on the whole TabLayout each time any tab changes state.
            parent?.setTabTextColors(
                buildColorStateList(options.unselectedColor, options.selectedColor)
            )

            var tabCustomView = getCustomView()
            tabCustomView?.apply {

                tabCustomView.findViewById<ImageView>(R.id.tabIcon)?.apply {
                    // getIcon returns the icon assigned just above, so the custom image follows
                    // the selected state.
                    setImageDrawable(getIcon())
                }
                tabCustomView.findViewById<TextView>(R.id.tabTitle)?.apply {
                    setTextColor(
                        if (isSelected) options.selectedColor else options.unselectedColor
                    )
                }

            }


        }

    }

    /**
     * 配置tab传递数据
     */
    private fun BottomTabLayoutAssembler.TabConfig.toBundle() = Bundle().apply {
        // Only the tab title goes into the payload.
        putString("s_selected_tab_title_key", this@toBundle.title)
    }

    /**
     * 向接收方发送事件，事件类型名作为key
     */
    private inline fun <reified T : Enum<T>> String.postEvent(value: T, bundle: Bundle) {
        // The receiver string names the channel.
        val channel = ChannelRegistry.getChannel(this)
        val eventBundle = Bundle()
        // The key is the enum class's simple name, for example MainTabEvent, and the value is the
        // constant's name. The caller's bundle is merged after it, so the same key there would
        // overwrite it.
        eventBundle.putString(T::class.simpleName, value.name)
        eventBundle.putAll(bundle)
        AppUtils.log(null, "ViewEventExtension -> postEvent key: ${T::class.simpleName} - value: $value")
        AppUtils.log(null, "ViewEventExtension -> to receiverUi identity $this ")
        channel.post(eventBundle)
    }


    /**
     * 隐藏前景色
     */
    private fun hideForeground() {
        // After 1000 ms, removes the container foreground; the view is looked up again so a
        // destroyed view is skipped.
        requireView().mainBottomTabLayout.postDelayed(object : Runnable {
            override fun run() {
                view?.mainContainerLayout?.foreground = null
            }
        }, 1000)
    }

    /**
     * 升级app
     */
    private fun updateApp() {
        mUpdateAppHelper.checkUpdate()
    }

    /**
     * Tied to viewLifecycleOwner, so a recreated view registers a fresh observer.
     */
    private fun observerEvent() {
        ChannelRegistry
            .getChannel(AuthorizedChangeEvent.AUTHORIZED_CHANGE_EVENT_KEY)
            .observe(viewLifecycleOwner, Observer { value ->
                when (val msg = value as? Bundle) {
                    // Values that are not a Bundle are dropped.
                    null -> {
                        return@Observer
                    }
                    else -> {
                        val onlyReceiveOnce = false
                        // A missing key yields null. An unknown name makes enumValueOf throw, and
                        // runCatching turns that into null. Either way the else branch does
                        // nothing.
                        val event = runCatching {
                            msg.getString(AuthorizedChangeEvent::class.simpleName)?.run {
                                if (onlyReceiveOnce) {
                                    msg.remove(AuthorizedChangeEvent::class.simpleName)
                                }
                                enumValueOf<AuthorizedChangeEvent>(this)
                            }
                        }.getOrNull()
                        when (event) {
                            AuthorizedChangeEvent.Login -> {
                                val comeFrom = msg.getString("authorized_come_from_scene_key")
                                AppUtils.log(null, "MainFragment receive login msg comeFrom:${comeFrom}")
                                // Switches to the personal tab only when the login started from a
                                // click on the personal tab; logins from any other scene leave the
                                // current tab.
                                if (comeFrom == AuthorizedFragment.SCENE_OF_FROM_CLICK_PERSONAL_TAB) {
                                    requireView().mainBottomTabLayout.apply {
                                        selectedTab(this, MainTabType.PERSONAL)
                                    }
                                }
                            }
                            AuthorizedChangeEvent.Logout -> {
                                AppUtils.log(null, "MainFragment receive logout msg")
                                // After logout, the business tab is selected so the personal page
                                // is no longer shown.
                                requireView().mainBottomTabLayout.apply {
                                    selectedTab(this, MainTabType.BUSINESS)
                                }
                            }
                            AuthorizedChangeEvent.Change -> {
                                AppUtils.log(null, "MainFragment receive change msg")
                            }
                            else -> {
                            }
                        }

                    }
                }
            })
    }

}
