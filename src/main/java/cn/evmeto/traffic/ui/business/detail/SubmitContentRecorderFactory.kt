/*
 * Supplies a new SubmitContentRecorder from its newInstance factory on each call.
 */
package cn.evmeto.traffic.ui.business.detail

import cn.evmeto.traffic.ui.business.dynamic.SubmitContentRecorder

object SubmitContentRecorderFactory : () -> SubmitContentRecorder {
    override fun invoke(): SubmitContentRecorder = SubmitContentRecorder.newInstance()
}
