/*
 * Chooses the localized hint shown when a form field is left empty, based on the field's item
 * type.
 */
package cn.evmeto.traffic.ui.business.dynamic;

import android.content.res.Resources;

import cn.evmeto.traffic.EvmeToApplication;
import cn.evmeto.traffic.repository.model.BusinessDetailDynamicItemModel;
import cn.bdjjzd.traffic.R;

import kotlin.NoWhenBranchMatchedException;

public final class BusinessDFInputFormHelperKt {
    public static final String getTipContentWhenNoInput(BusinessDetailDynamicItemModel businessDetailDynamicItemModel) {
        Resources resources = EvmeToApplication.getInstance().getResources();
        // Returns null when there are no resources, and also for UnSupport items (branch 5), which
        // therefore get no tip.
        if (resources == null) {
            return null;
        }
        // Branch numbers are 1 for plate number, 2 for location, 3 for text input and 4 for option
        // selection; branches 3 and 4 insert the item's label into the message. A type that maps
        // to 0 reaches the throw.
        int i = BusinessDFInputFormHelperKt$WhenMappings.$EnumSwitchMapping$0[businessDetailDynamicItemModel.getBDItemType().ordinal()];
        if (i == 1) {
            return resources.getString(R.string.upload_plate_number_tip);
        }
        if (i != 2) {
            if (i == 3) {
                return resources.getString(R.string.upload_input_text_tip, businessDetailDynamicItemModel.getLabel());
            }
            if (i == 4) {
                return resources.getString(R.string.upload_selected_options_tip, businessDetailDynamicItemModel.getLabel());
            }
            if (i != 5) {
                throw new NoWhenBranchMatchedException();
            }
            return null;
        }
        return resources.getString(R.string.upload_system_location_tip);
    }
}
