/*
 * Shows a three-column grid of business types and opens a detail screen when one of them is
 * clicked. Once the view is created, it observes list data from the view model under this
 * fragment's unique id. That data either triggers the expired-authorization flow or fills the
 * RecyclerView. Item clicks come back through a channel registered under the same unique id, not
 * from the adapter directly. A click may first pass through the camera-permission helper, and
 * activity results are forwarded to that helper so it can finish its check.
 */
package cn.evmeto.traffic.ui.business.detail

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.bdjjzd.traffic.R
import cn.evmeto.traffic.ui.business.snapshot.BusinessDFPermissionHelper
import cn.evmeto.traffic.ui.common.AppBaseFragment
import cn.evmeto.traffic.ui.personal.ReportIntroActivity
import cn.evmeto.traffic.repository.model.BusinessDetailConfigsModel
import cn.evmeto.traffic.repository.model.CameraConfigModel
import cn.evmeto.traffic.event.BusinessItemEvent
import cn.evmeto.traffic.event.ChannelRegistry
import cn.evmeto.traffic.ui.extensions.getEventType
import cn.evmeto.traffic.user.UserInfoStore

import cn.evmeto.traffic.utils.AppUtils


class BusinessTypeFragment : AppBaseFragment(R.layout.fragment_business_type) {

    companion object {

        /**
         * Used both for the GridLayoutManager span count and for the item decoration, so the two
         * always agree on how many columns there are.
         */
        const val GRID_COLS_COUNT = 3
    }

    private val mBusinessViewModel by viewModels<BusinessTypeViewModel>()

    /**
     * Kept as a field so the instance that starts a permission check is the same one that later
     * receives onActivityResult.
     */
    private val mDFPermissionHelper = BusinessDFPermissionHelper()

    /**
     * Hides both the progress bar and the tip layout. An empty list therefore ends with a blank
     * area and no tip shown.
     */
    private fun onHideLoading() {
        requireView().findViewById<ProgressBar>(R.id.businessLoadingBar).visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.businessTipLayout).visibility = View.GONE
    }

    private fun onInitContent(listData: ArrayList<Bundle>?) {

        AppUtils.log(null, "BusinessTypeFragment onInitContent size: ${listData?.size}")

        // A null or empty list skips all RecyclerView setup, so no layout manager, decoration or
        // adapter is attached.
        if (null == listData || listData.isEmpty()) {
            onHideLoading()
            return
        }

        var gridLayoutManager = GridLayoutManager(context,
                GRID_COLS_COUNT)

        requireView().findViewById<RecyclerView>(R.id.businessTypeContent).layoutManager = gridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.businessTypeContent).overScrollMode = RecyclerView.OVER_SCROLL_NEVER

        // 准备类型列表数据
        val detailIntroLayout = requireView().findViewById<LinearLayout>(R.id.detailIntroLayout)

        // The decoration needs the measured height of the intro layout. That height is valid only
        // after a layout pass with no pending request; otherwise the work waits for the first
        // layout change. For example, a height of 120px, item spacing of 16px and a bottom margin
        // of 8px give an offset of 144px.
        if (ViewCompat.isLaidOut(detailIntroLayout)
                && !detailIntroLayout.isLayoutRequested) {
            // 已经执行 layout 之后
            val introTopSpacing = resources.getDimensionPixelSize(R.dimen.business_type_item_tb_spacing)

            // The sixth argument is the intro height plus the top spacing plus the intro's bottom
            // margin. The margin counts as 0 when the layout params are not MarginLayoutParams.
            requireView().findViewById<RecyclerView>(R.id.businessTypeContent).addItemDecoration(
                    BusinessTypeItemDecoration(
                            GRID_COLS_COUNT, listData.size,
                            0, resources.getDimensionPixelSize(R.dimen.business_type_item_rl_spacing),
                            introTopSpacing, detailIntroLayout.height + introTopSpacing +
                            ((detailIntroLayout.layoutParams as? ViewGroup.MarginLayoutParams?)?.bottomMargin ?: 0),
                            resources.getDimensionPixelSize(R.dimen.business_type_content_tb_margin)))
        }
        else {
            // 还有执行 layout 之前
            detailIntroLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener{
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // Removed first so the decoration is added only once; otherwise each later
                    // layout change would stack another decoration.
                    view.removeOnLayoutChangeListener(this)

                    val introTopSpacing = resources.getDimensionPixelSize(R.dimen.business_type_item_tb_spacing)
                    // Same calculation as the already-laid-out branch, but it reads the height
                    // from the view passed to the callback.
                    requireView().findViewById<RecyclerView>(R.id.businessTypeContent).addItemDecoration(
                            BusinessTypeItemDecoration(
                                    GRID_COLS_COUNT, listData.size,
                                    0, resources.getDimensionPixelSize(R.dimen.business_type_item_rl_spacing),
                                    introTopSpacing, (view.height + introTopSpacing +
                                    ((view.layoutParams as? ViewGroup.MarginLayoutParams?)?.bottomMargin ?: 0)),
                                    resources.getDimensionPixelSize(R.dimen.business_type_content_tb_margin)))
                }
            })
        }

        // A fresh adapter is created on every call, and its list is filled before the adapter is
        // attached to the RecyclerView.
        requireView().findViewById<RecyclerView>(R.id.businessTypeContent).apply {
            val adapter = BusinessTypeGridAdapter()

            adapter.mListData.apply { addAll(listData) }

            adapter.notifyItemRangeInserted(0, listData.size)

            setAdapter(adapter)
        }

        // This listener only logs attach events and does not change the layout.
        requireView().findViewById<RecyclerView>(R.id.businessTypeContent).addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener{

            var mAttachCount = 0

            override fun onChildViewAttachedToWindow(view: View) {
                AppUtils.log(null, "BusinessTypeFragment onChildViewAttachedToWindow mAttachCount: $mAttachCount")
            }

            override fun onChildViewDetachedFromWindow(view: View) {
            }
        })

        // Runs after the grid is set up, so the loading indicator disappears only when content is
        // in place.
        onHideLoading()
    }

    /**
     * Observation is tied to viewLifecycleOwner, so it stops when the view is destroyed. Payloads
     * that are not a Bundle are ignored.
     */
    private fun onObserveEvent() {
        ChannelRegistry
                .getChannel(getUniqueId(mUniqueIdData))
                .observe(viewLifecycleOwner, Observer {
                    (it as? Bundle?)?.run {
                        val event = this.getEventType<BusinessItemEvent>(false)
                        // The event is dropped if its type cannot be read or the fragment has no
                        // context.
                        val noNullContext = context
                        if (null != event && noNullContext != null) {
                            AppUtils.log(null, "BusinessTypeFragment onObserveEvent ${event.name}")
                            when (event) {
                                BusinessItemEvent.BusinessTypeItemClick -> {
                                    // The detail configs are required. Without them a toast is
                                    // shown and no screen opens.
                                    val detailConfigs = this.getParcelable<BusinessDetailConfigsModel>("p_event_arg_detail_configs_obj_key")

                                    if (null != detailConfigs) {
                                        val cameraConfigs = this.getParcelable<CameraConfigModel>("p_camera_config_obj_key")

                                        AppUtils.log(null, "BusinessTypeFragment cameraConfigs: $cameraConfigs")

                                        // With a camera config, the detail screen opens only if
                                        // the helper's callback reports true; false does nothing.
                                        // Without a camera config, the screen opens directly with
                                        // a null camera config.
                                        if (null != cameraConfigs) {
                                            mDFPermissionHelper.onClickWithCheckCameraPermission(this@BusinessTypeFragment) {
                                                if (it) {
                                                    startActivity(BusinessDetailActivity.newIntent(packageContext = noNullContext,
                                                            configs = detailConfigs,
                                                            cameraConfig = cameraConfigs))
                                                }
                                            }
                                        }
                                        else {
                                            startActivity(BusinessDetailActivity.newIntent(packageContext = noNullContext,
                                                    configs = detailConfigs,
                                                    cameraConfig = cameraConfigs))
                                        }
                                    }
                                    else {
                                        Toast.makeText(noNullContext, R.string.business_detail_empty_tip, Toast.LENGTH_SHORT).show()
                                    }
                                }
                                else -> {
                                    /* 未处理 */
                                }
                            }
                        }
                    }
                })
    }

    /**
     * Every result goes through the default handling first and is then passed to the permission
     * helper.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        mDFPermissionHelper.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Sets up the click handlers, then the data observation, then the event observation, all
     * scoped to this view's lifecycle.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.businessTypeBackBtn).setOnClickListener {
            // 返回
            activity?.finish()
        }

        requireView().findViewById<LinearLayout>(R.id.detailIntroLayout).setOnClickListener {
            // 进入上报介绍页
            startActivity(ReportIntroActivity.newIntent(context = it.context))
        }

        // 绑定数据
        mBusinessViewModel.getBusinessTypeListData(getUniqueId(mUniqueIdData))
                .observe(viewLifecycleOwner, Observer {
                    // On expired authorization this shows a toast, clears the stored user info and
                    // starts BusinessTypeActivity. The current activity is not finished here, and
                    // the grid is not built.
                    if (it.getBoolean(BusinessTypeViewModel.B_AUTHORIZED_EXPIRED_KEY, false)) {
                        activity?.let { hostActivity ->
                            Toast.makeText(hostActivity, R.string.authorized_expire_tip, Toast.LENGTH_SHORT).show()

                            UserInfoStore().clear()
                            hostActivity.startActivity(Intent(hostActivity, BusinessTypeActivity::class.java))
                        }
                    }
                    else {
                        // If the list key is missing, null is passed, and onInitContent then just
                        // hides the loading views.
                        onInitContent(it.getParcelableArrayList(BusinessTypeViewModel.S_TYPE_LIST_DATA_KEY))
                    }
                })

        // 观察各种事件
        onObserveEvent()
    }
}
