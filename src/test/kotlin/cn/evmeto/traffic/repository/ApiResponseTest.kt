/*
 * Checks ApiResponse by its stat string alone. "1" is success and the other stats tested are not;
 * "10014" both asks for a message and marks the login as expired. Null is neither success nor tip.
 * Also checks the chained callbacks and BDItemType's mapping of API type names.
 */
package cn.evmeto.traffic.repository

import android.os.Parcelable
import cn.evmeto.traffic.repository.model.BDItemType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ApiResponseTest {
    /**
     * Data stays null and msg stays fixed, so only stat varies between cases.
     */
    private fun response(stat: String) = ApiResponse<Parcelable>(stat, null, "msg")

    @Test
    fun statDecidesSuccessTipAndExpiry() {
        assertTrue(ApiResponse.isSuccess(response("1")))
        assertFalse(ApiResponse.isSuccess(response("0")))
        assertFalse(ApiResponse.isSuccess<Parcelable>(null))

        assertFalse(ApiResponse.shouldTipMsg(response("1")))
        assertTrue(ApiResponse.shouldTipMsg(response("10014")))
        assertFalse(ApiResponse.shouldTipMsg<Parcelable>(null))

        assertTrue(ApiResponse.isExpiredAuthorized(response("10014")))
        assertFalse(ApiResponse.isExpiredAuthorized(response("1")))
    }

    @Test
    fun callbacksRunOnTheirBranchOnly() {
        val calls = mutableListOf<String>()
        // Each callback returns the response, so the chain goes on. "1" runs onSuccess then
        // onResult(true); "2" runs onFail then onResult(false).
        response("1").onSuccess { calls += "success" }.onFail { calls += "fail" }
            .onResult { calls += "result $it" }
        response("2").onSuccess { calls += "success" }.onFail { calls += "fail" }
            .onResult { calls += "result $it" }
        assertEquals(listOf("success", "result true", "fail", "result false"), calls)
    }

    @Test
    fun itemTypeMapsApiValuesAndFallsBackToUnSupport() {
        assertEquals(BDItemType.LicensePlate, BDItemType.Companion().valueOfApiType("license_plate"))
        assertEquals(BDItemType.SelectOption, BDItemType.Companion().valueOfApiType("select_option"))
        assertEquals(BDItemType.UnSupport, BDItemType.Companion().valueOfApiType("unknown"))
        // Blank and null names fall back to UnSupport, like unknown ones.
        assertEquals(BDItemType.UnSupport, BDItemType.Companion().valueOfApiType(" "))
        assertEquals(BDItemType.UnSupport, BDItemType.Companion().valueOfApiType(null))
    }
}
