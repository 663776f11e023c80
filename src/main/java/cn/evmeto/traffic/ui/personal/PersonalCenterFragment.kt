/*
 * Shows the personal center as a RecyclerView list of Bundles: a header item with the user's name,
 * icon and points, body items, and a footer item that carries the next page URL. When the view is
 * created and the user is logged in, onInitUi observes the view model's list, builds the adapter
 * and attaches the scroll listener, whose callback loads and appends the next page. Bundles posted
 * on ChannelRegistry channels carry enum names: authorization events build the list or refresh the
 * header from UserInfoStore, and item events open the settings screen or the in-app browser.
 * onResume asks for fresh list and reminder data, and onDestroyView re-arms the one-time setup for
 * the next view.
 */
package cn.evmeto.traffic.ui.personal

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.evmeto.traffic.R
import cn.evmeto.traffic.repository.ApiCommonManager
import cn.evmeto.traffic.ui.authorized.AuthorizedHelper
import cn.evmeto.traffic.ui.common.AppBaseFragment
import cn.evmeto.traffic.ui.main.MainActivity
import cn.evmeto.traffic.ui.webkit.BrowserActivity
import cn.evmeto.traffic.utils.AppUtils
import cn.evmeto.traffic.event.AuthorizedChangeEvent
import cn.evmeto.traffic.user.UserInfoStore
import cn.evmeto.traffic.event.ChannelRegistry

/**
 * It adds itself as an observer of the host activity's lifecycle only when that host is a
 * MainActivity, and removes itself in onDestroyView.
 */
class PersonalCenterFragment : AppBaseFragment(cn.bdjjzd.traffic.R.layout.fragment_personal_center), LifecycleObserver {

    /**
     * This is a var so onDestroyView can swap in a new, unread delegate, letting onInitUi run
     * again for the next view.
     */
    private var mOnInitUiDelegate = lazy {
        onInitUi()
    }

    /**
     * Reading this property forces the lazy block, so onInitUi runs at most once per view (a new
     * one is made in onDestroyView); later reads are no-ops. Both the login event and
     * onViewCreated rely on this to avoid wiring the list twice.
     */
    private val mOnInitUiRunner get() = mOnInitUiDelegate.value

    private val mPersonalViewModel: PersonalViewModel by viewModels()

    /**
     * The same instance is added to the RecyclerView in onInitUi and removed in onDestroyView, so
     * it has to stay in one field.
     */
    private val mGoDownToBottomListener = GoDownToBottomListener {
        onLoadNextList()
    }

    /**
     * Stays null until the first list emission in onInitUi, so paging and onResume updates do
     * nothing before then.
     */
    private var mAdapter: PersonalListAdapter? = null


    /**
     * Swaps the header item for a copy that has the current user fields, leaving every other item
     * in place; for example [Header, A, B, Foot] becomes [Header', A, B, Foot]. It returns early
     * when there is no list adapter or no header item.
     */
    private fun ensureUserInfoUI() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.personalListContentView) ?: return
        val adapter = recyclerView.adapter
        if (null == adapter || adapter !is PersonalListAdapter) {
            return // 认为列表无数据，不需要刷新
        }
        // The adapter's currentList is read-only, so edits go into a new ArrayList that is then
        // submitted.
        val itemList = ArrayList<Bundle>()
        itemList.addAll(adapter.currentList)
        val headerItem = itemList.firstOrNull {
            it.getInt("i_item_type_key", -1) == PersonalItemType.Header.itemType
        } ?: return // 没有头部，不需要刷新
        val headerPosition = itemList.indexOf(headerItem)
        AppUtils.log(null, "ensureUserInfoUI headerPosition $headerPosition")
        if (headerPosition == -1) {
            return
        }
        val targetItem = Bundle()
        val userInfo = UserInfoStore()
        // The original keys are copied first, so only the name, icon and points keys are
        // overwritten and the item type stays the same.
        targetItem.putAll(headerItem) // 添加原始数据
        targetItem.putString("s_user_name_key", userInfo.nickname)// 更新到目标数据
        targetItem.putString("s_user_icon_key", userInfo.iconUrl)// 更新到目标数据
        // Points come from the store's preferences; a missing value is stored as null.
        targetItem.putString("s_user_points_key", userInfo.preferences.getString("integration_key", null))// 更新到目标数据

        AppUtils.log(null, "PersonalCenterFragment receive change in getNickname${userInfo.nickname}")
        AppUtils.log(null, "ensureUserInfoUI headerPosition $headerPosition")
        itemList.removeAt(headerPosition)
        itemList.add(headerPosition, targetItem)
        adapter.submitList(itemList)

    }

    /**
     * Returns null when there is no adapter, no footer item, or no URL in the footer, and
     * onLoadNextList then stops paging.
     */
    private fun getNextUrl(): String? {
        val result = mAdapter?.currentList?.firstOrNull {
            it.getInt("i_item_type_key") == PersonalItemType.Foot.itemType
        }?.getString("s_next_url_key")
        AppUtils.log(null, "getNextUrl: $result")
        return result
    }

    /**
     * Every observer here is bound to viewLifecycleOwner, so each one goes away with the view and
     * is registered again on the next onViewCreated.
     */
    private fun observerEvent() {
        AppUtils.log(null, "PersonalCenterFragment observerEvent")
        ChannelRegistry.getChannel(AuthorizedChangeEvent.AUTHORIZED_CHANGE_EVENT_KEY).observe(viewLifecycleOwner, Observer {
            if (it !is Bundle) {
                return@Observer
            }
            val key = AuthorizedChangeEvent::class.java.simpleName
            val onlyReceiveOnce = false
            // valueOf throws on a name that no enum constant has; runCatching turns that into
            // null, and the bundle is then ignored. With onlyReceiveOnce false, the key is never
            // removed from the shared bundle.
            val receiveEvent = runCatching {
                val msg = it.getString(key)
                if (msg != null) {
                    if (onlyReceiveOnce) {
                        it.remove(key)
                    }
                    AuthorizedChangeEvent.valueOf(msg)
                } else {
                    null
                }
            }.getOrNull()
            if (null == receiveEvent) {
                return@Observer
            }

            when (receiveEvent) {
                AuthorizedChangeEvent.Login -> {
                    // Reading the runner builds the list the first time a login arrives, covering
                    // the case where onViewCreated skipped it because the user was logged out.
                    mOnInitUiRunner
                    ensureUserInfoUI()
                    AppUtils.log(null, "PersonalCenterFragment receive login msg")
                }
                AuthorizedChangeEvent.Logout,
                AuthorizedChangeEvent.Change -> {
                    ensureUserInfoUI()
                    AppUtils.log(null, "PersonalCenterFragment receive change or logout msg")
                }
            }
        })
        // The whole bundle goes to onReceiveEvent so that handlers can read extra fields, such as
        // the report details URL.
        applyIdentityValue { identityValue ->
            ChannelRegistry.getChannel(identityValue).observe(viewLifecycleOwner, Observer {
                if (it !is Bundle) {
                    return@Observer
                }
                val key = PersonalItemEvent::class.java.simpleName
                val onlyReceiveOnce = false
                val receiveEvent = runCatching {
                    val target = it.getString(key)
                    if (target != null) {
                        if (onlyReceiveOnce) {
                            it.remove(key)
                        }
                        PersonalItemEvent.valueOf(target)
                    } else {
                        null
                    }
                }.getOrNull()
                if (null == receiveEvent) {
                    return@Observer
                }
                onReceiveEvent(receiveEvent, it)
            })
        }

        // The activity check skips the click once the fragment is detached.
        requireView().findViewById<ImageView>(R.id.personalSettingBtn).setOnClickListener {
            activity?.let { context ->
                val intent = SettingsActivity.newIntent(context, SettingsActivity.SettingsType.SETTINGS)
                startActivity(intent)
            }
        }

        requireView().findViewById<ImageView>(R.id.personalMessageBtn).setOnClickListener {
            Log.e("TAG", "消息中心: ${ApiCommonManager.instance.messageCenterWebUrl}")
            tryToGoWeb(ApiCommonManager.instance.messageCenterWebUrl)
        }
    }

    /**
     * Returns without observing anything if the fragment has no context. Each list emission sets
     * up the RecyclerView with a new adapter and keeps that adapter in mAdapter for paging and for
     * onResume.
     */
    private fun onInitUi() {
        val context = context ?: return
        val personalListLiveData = mPersonalViewModel.getPersonalListData(getUniqueId(mUniqueIdData))
        personalListLiveData.observe(viewLifecycleOwner, Observer { personalList ->
            AppUtils.log(null, "getPersonalListData onInitUi")
            val recyclerView = requireView().findViewById<RecyclerView?>(R.id.personalListContentView)
            recyclerView?.let { rv ->
                rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                rv.addItemDecoration(PersonalItemDecoration())
                rv.addOnScrollListener(mGoDownToBottomListener)
                val adapter = PersonalListAdapter.newInstance()
                adapter.submitList(personalList)
                mAdapter = adapter
                rv.adapter = adapter
            }
        })

        val remindData = mPersonalViewModel.getRemindData()
        remindData.observe(viewLifecycleOwner, Observer { hasRemind ->
            requireView().findViewById<ImageView>(R.id.personalMessageState).also {
                // INVISIBLE keeps the dot's layout space, so the button does not shift when the
                // dot shows or hides.
                it.visibility = if (hasRemind) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            }
        })
    }

    /**
     * Needs a footer URL and a non-empty list. currentList is captured when the request starts.
     * When the page arrives, every item except the last one (the old footer) is copied and the new
     * page is added after them. For example, [Header, A, B, Foot(url1)] plus [C, D, Foot(url2)]
     * gives [Header, A, B, C, D, Foot(url2)], and the next call then reads url2.
     */
    private fun onLoadNextList() {
        val nextUrl = getNextUrl()
        if (null == nextUrl) {
            return
        }
        val currentList = mAdapter?.currentList ?: return
        if (currentList.isEmpty()) {
            return
        }
        val nextPersonalListLiveData = mPersonalViewModel.getPersonalNextListData(getUniqueId(mUniqueIdData), nextUrl)
        nextPersonalListLiveData.observe(viewLifecycleOwner, Observer { nextList ->
            val newList = ArrayList<Bundle>()
            currentList.forEachIndexed { index, item ->
                // 移除掉原有的最后一个FooterItem
                if (index != currentList.size - 1) {
                    val copyItem = Bundle()
                    copyItem.putAll(item)
                    newList.add(copyItem)
                }
            }
            newList.addAll(nextList)
            mAdapter?.submitList(newList)
        })
    }

    /**
     * Removes the scroll listener and the lifecycle observer added for this view, then resets the
     * lazy setup so onInitUi runs for the next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<RecyclerView?>(R.id.personalListContentView)?.also {
            it.removeOnScrollListener(mGoDownToBottomListener)
        }
        activity?.lifecycle?.removeObserver(this)
        mOnInitUiDelegate = lazy { onInitUi() }
    }

    /**
     * Only pushes data into an adapter that already exists; if onInitUi has not built one yet, the
     * list emitted here is dropped.
     */
    override fun onResume() {
        super.onResume()
        val personalListLiveData = mPersonalViewModel.getPersonalListData(getUniqueId(mUniqueIdData))
        personalListLiveData.observe(viewLifecycleOwner, Observer { personalList ->
            AppUtils.log(null, "getPersonalListData onResume")
            mAdapter?.submitList(personalList)
        })

        val remindData = mPersonalViewModel.getRemindData()
        remindData.observe(viewLifecycleOwner, Observer { hasRemind ->
            requireView().findViewById<ImageView>(R.id.personalMessageState).also {
                it.visibility = if (hasRemind) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            }
        })
    }

    /**
     * Avatar and nickname clicks open the account settings. Points and activity clicks open fixed
     * web pages, and a report click opens the URL carried in its bundle. Any other event is
     * ignored.
     */
    private fun onReceiveEvent(eventType: PersonalItemEvent, eventValue: Bundle) {

        when (eventType) {
            PersonalItemEvent.ClickAvatarBtn,
            PersonalItemEvent.ClickNickName -> {
                activity?.let { context ->
                    val intent = SettingsActivity.newIntent(context, SettingsActivity.SettingsType.ACCOUNT)
                    startActivity(intent)
                }
            }
            PersonalItemEvent.ClickPointBtn -> {
                tryToGoWeb(ApiCommonManager.instance.integrationDetailsWebUrl)
            }
            PersonalItemEvent.ClickActivityBtn -> {
                tryToGoWeb(ApiCommonManager.instance.integrationActivityWebUrl)
            }
            PersonalItemEvent.ClickReportDetails -> {
                val detailsUrl = eventValue.getString("s_details_url_key")
                if (null != detailsUrl) {
                    tryToGoWeb(detailsUrl)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Nothing happens when the fragment is detached or the URL is blank.
     */
    private fun tryToGoWeb(webUrl: String) {
        activity ?: return
        AppUtils.log(null, "tryToGoWeb: $webUrl")

        if (webUrl.isBlank()) {
            return
        }
        val intent = BrowserActivity.newIntent(requireActivity(), webUrl)
        startActivity(intent)
    }

    /**
     * The list is built here only for a logged-in user; otherwise the login event in observerEvent
     * builds it later.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (AuthorizedHelper.hasLogin()) {
            mOnInitUiRunner
        }
        (activity as? MainActivity)?.lifecycle?.addObserver(this)
        observerEvent()
    }

    companion object {
        fun newInstance(): PersonalCenterFragment {
            return PersonalCenterFragment()
        }
    }


}
