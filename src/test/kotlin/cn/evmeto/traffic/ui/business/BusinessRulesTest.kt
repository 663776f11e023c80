/*
 * Checks three pieces of business-form logic without a screen. These are the upload recorder's
 * slot ordering and JSON output, the dynamic form helper's required-field tips across
 * re-initialisation, and which location fixes are turned into API position values.
 */
package cn.evmeto.traffic.ui.business

import android.os.Bundle
import cn.evmeto.traffic.repository.model.BusinessDetailConfigsModel
import cn.evmeto.traffic.repository.model.BusinessDetailDynamicItemModel
import cn.evmeto.traffic.ui.business.dynamic.BusinessDFInputFormHelper
import cn.evmeto.traffic.ui.business.dynamic.SubmitContentRecorder
import cn.evmeto.traffic.ui.extensions.isOk
import cn.evmeto.traffic.ui.extensions.toApiPositionValue
import com.baidu.location.BDLocation
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BusinessRulesTest {

    @Test
    fun mediaInfoListsTheUploadsInSlotOrderOnceAllHaveFinished() {
        val recorder = SubmitContentRecorder()
        // A null result marks an upload that has not finished. Until every entry has a result,
        // positionApiMediaInfoParams is null and isOkOfAllValue is false.
        recorder.putUploadedMedia(2, "file:///b.jpg", null)
        recorder.putUploadedMedia(1, "file:///a.jpg", """{"url":"a"}""")
        assertNull(recorder.positionApiMediaInfoParams)
        assertFalse(recorder.isOkOfAllValue())
        // the upload's answer comes back for a cell that has moved meanwhile
        recorder.putUploadedMedia(3, "file:///b.jpg", """{"url":"b"}""")
        // The file already in slot 2 moves to slot 3 rather than being added again, so the size
        // stays 2. The output is ordered by slot, which puts a before b.
        assertEquals(2, recorder.size())
        assertEquals("""[{"url":"a"},{"url":"b"}]""", recorder.positionApiMediaInfoParams)
        recorder.removeUploadMedia("file:///a.jpg")
        recorder.putUploadedMedia("file:///c.jpg", "c")
        // After a is removed, the entry added without a slot goes after the highest slot: b is in
        // 3, so c gets 4.
        assertEquals(listOf(3, 4), recorder.positionUploadMediaMap.keys.toList())
        // A result that is not a JSON object is written as a JSON string, so c appears in quotes
        // next to b's object.
        assertEquals("""[{"url":"b"},"c"]""", recorder.positionApiMediaInfoParams)
    }

    @Test
    fun theFirstRequiredFieldLeftEmptyStopsTheFormAndAFormKeepsWhatWasTyped() {
        // The key doubles as the field's label, which is why select tips read as a prefix plus the
        // key.
        fun item(key: String, type: String, required: Boolean) =
            BusinessDetailDynamicItemModel(key, type, required, key, null, null, null, null)
        fun config(vararg items: BusinessDetailDynamicItemModel) = BusinessDetailConfigsModel(
            null, null, null, null, null, 1, arrayListOf(*items), null, null, null, null, null, null)
        val form = BusinessDFInputFormHelper()
        // check only works if checkedInputForm calls back before returning. Otherwise result stays
        // null and the `!!` throws.
        val check = { var result: Pair<Boolean, String?>? = null; form.checkedInputForm { ok, tip -> result = ok to tip }; result!! }

        form.initFormParams(config(item("plate", "license_plate", true), item("note", "input_text", false),
            item("scene", "select_option", true)))
        // Fields are checked in order, and the optional note is skipped. A license_plate field has
        // a fixed tip, while a select_option field builds its tip from the label.
        assertEquals(false to "请填写车牌号", check())
        // Any Bundle, even an empty one, counts as a filled value.
        form.addUserInputValue("plate", Bundle())
        assertEquals(false to "请选择scene", check())
        form.addUserInputValue("scene", Bundle())
        assertEquals(true to null, check())
        form.removeUserInputValue("scene")
        assertEquals(false to "请选择scene", check())

        // another form: fields it lacks no longer count, a field it shares keeps its value
        form.initFormParams(config(item("plate", "license_plate", true), item("where", "location", true)))
        // The plate is still filled from the first form, so the first missing required field is
        // the location, and it has its own fixed tip.
        assertEquals(false to "请选择位置", check())
        assertTrue(form.mAllFormParamMap.getValue("plate").paramValueFromUser is Bundle)
    }

    @Test
    fun onlyAUsableFixGoesToTheApi() {
        val fix = BDLocation().apply { latitude = 22.5; longitude = 114.0; addrStr = "深南大道1号" }
        // Of these location types only 61, 161 and 66 make isOk true, while 62 and 167 do not.
        assertEquals(listOf(false, true, true, true, false),
            listOf(62, 61, 161, 66, 167).map { fix.apply { locType = it }.isOk() })
        // A fix that is not ok gives no API value at all.
        assertNull(fix.apply { locType = 62 }.toApiPositionValue())
        // The value is a JSON object whose coordinates are strings, so longitude 114.0 reads as
        // "114.0".
        val value = JsonParser.parseString(fix.apply { locType = 61 }.toApiPositionValue()).asJsonObject
        assertEquals(listOf("114.0", "22.5", "深南大道1号"), listOf("longitude", "latitude", "address").map { value[it].asString })
    }
}
