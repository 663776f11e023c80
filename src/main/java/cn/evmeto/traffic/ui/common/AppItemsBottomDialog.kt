/*
 * A bottom sheet that shows a list of text options and reports which one was tapped. Callers chain
 * setItems, setListener and showDialog, and the setters share the item list and two listeners with
 * the adapter. onCreate builds the view once, with a cancel button, a vertical list with dividers,
 * and an adapter that reads the shared list. Tapping a row calls the item listener and then
 * dismisses the sheet. Cancelling calls the cancel listener, and both listeners are cleared on
 * detach.
 */
package cn.evmeto.traffic.ui.common

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ArrayRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bdjjzd.traffic.R
import cn.evmeto.traffic.databinding.DialogBottomItemsBinding
import cn.evmeto.traffic.databinding.ItemSimpleTextBinding
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * 选项底部弹出框
 */
class AppItemsBottomDialog(context: Context) : BottomSheetDialog(context, R.style.CustomBottomSheetDialogTheme) {

    /**
     * Lazy, so inflation waits until onCreate first needs the root view.
     */
    private val mDialogViewBinding by lazy {
        DialogBottomItemsBinding.inflate(layoutInflater)
    }


    /** 底部选项数据源 */
    private val mTextItemData = mutableListOf<String>()

    /** 底部选项点击监听, 第一个参数是点击item在数组中的 index, 第二个是点击 item 对应的字符串 */
    private var mItemClickListener: ((index: Int, item: String) -> Unit)? = null

    /** 弹框取消监听 */
    private var mCancelListener: (() -> Unit)? = null

    /** 数组资源id, 添加到选项数据源 */
    fun setItems(@ArrayRes itemArrayResId: Int): AppItemsBottomDialog {
        // Appends rather than replaces, so repeated calls add up and duplicates are kept.
        context.resources.getStringArray(itemArrayResId).let {
            mTextItemData.addAll(it)
        }
        return this
    }

    /** 字符串数据源, 添加到选项数据源 */
    fun setItems(itemArrayText: Array<String>) : AppItemsBottomDialog {
        mTextItemData.addAll(itemArrayText)
        return this
    }

    /** 设置 item 点击监听和取消监听 */
    @JvmOverloads
    fun setListener(itemClickListener: (index: Int, item: String) -> Unit = { _, _ -> }, cancelListener: () -> Unit = {}): AppItemsBottomDialog {
        // The defaults are no-op lambdas, and with JvmOverloads Java callers may leave out the
        // trailing arguments.
        this.mItemClickListener = itemClickListener
        this.mCancelListener = cancelListener
        return this
    }

    /** 内部集成 show dialog 方法, 使得 AppItemsBottomDialog 可以链式创建并进行需要的属性设置 */
    fun showDialog(): AppItemsBottomDialog {
        this.show()
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mDialogViewBinding.root)

        // 取消按钮监听
        mDialogViewBinding.dialogCancelBtn.setOnClickListener {
            // cancel() goes through the OnCancelListener set below, so the cancel callback runs;
            // plain dismiss() would skip it.
            cancel()
        }

        // recycler view 配置
        val listItem = mDialogViewBinding.dialogItemListLayout

        // item 布局管理配置
        listItem.layoutManager = LinearLayoutManager(listItem.context, LinearLayoutManager.VERTICAL, false)

        // item 布局分割线配置
        val divider = DividerItemDecoration(listItem.context, DividerItemDecoration.VERTICAL)
        val dividerDrawable = ContextCompat.getDrawable(listItem.context, R.drawable.list_divider)
        // If the drawable resolves to null, the divider keeps its default drawable.
        dividerDrawable?.run { divider.setDrawable(dividerDrawable) }
        listItem.addItemDecoration(divider)

        // item 适配器 配置
        listItem.adapter = TextItemAdapter()

        // 取消监听, 回调 mCancelListener
        setOnCancelListener {
            // Back press and touches outside also cancel the dialog by default, so they reach this
            // callback too.
            mCancelListener?.invoke()
        }
    }

    /**
     * item 适配器
     */
    inner class TextItemAdapter : RecyclerView.Adapter<ViewBindingViewHolder<ItemSimpleTextBinding, String>>() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewBindingViewHolder<ItemSimpleTextBinding, String> {
            // Each holder is an anonymous subclass whose bind writes the string into the row's
            // text view.
            return object : ViewBindingViewHolder<ItemSimpleTextBinding, String>(
                    ItemSimpleTextBinding.bind(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_simple_text, parent, false)
                    )
            ) {
                override fun bind(entities: String) {
                    mLayoutBinding.dialogItemView.text = entities
                }
            }
        }

        override fun onBindViewHolder(holder: ViewBindingViewHolder<ItemSimpleTextBinding, String>, position: Int) {
            holder.bind(mTextItemData[position])
            // The click handler is set again on every bind and uses the position from that bind.
            // For example, tapping row 2 calls invoke(2, mTextItemData[2]).
            holder.itemView.setOnClickListener {
                // on click item
                mItemClickListener?.invoke(position, mTextItemData[position])
                // dismiss() does not trigger the cancel listener, so a choice never also reports a
                // cancel.
                dismiss()
            }
        }

        /**
         * An empty list shows no rows, but the cancel button still works.
         */
        override fun getItemCount(): Int = mTextItemData.size
    }

    /**
     * DetachedFromWindow 期间, 设置 mCancelListener 和 mItemClickListener 为 null
     */
    override fun onDetachedFromWindow() {
        // After detach the safe calls find null, so late clicks do nothing. Reusing the dialog
        // needs a new setListener call.
        mCancelListener = null
        mItemClickListener = null
        super.onDetachedFromWindow()
    }
}
