/*
 * Utility functions that find and update rows in the detail adapter's list of Bundles, and pass a
 * row's user input on to a BusinessDFInputFormHelper. A row Bundle may carry a
 * BusinessDetailDynamicItemModel under "p_item_dynamic_ui_configs_key". That model's api params
 * key names the form entry that the add, remove and disable functions change. The position lookups
 * scan the list for the first dynamic row or the first Title row. When none is found they return
 * -1 and write a log line.
 */
package cn.evmeto.traffic.ui.business.dynamic;

import android.os.Bundle;

import cn.evmeto.traffic.repository.model.BusinessDetailDynamicItemModel;
import cn.evmeto.traffic.ui.business.detail.BusinessDetailAdapter;
import cn.evmeto.traffic.ui.business.detail.DetailItemType;

import cn.evmeto.traffic.utils.AppUtils;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Iterator;

public final class BusinessDFDataNotifierKt {
    /**
     * Replaces the Bundle at position in place. Removing and then inserting at the same index
     * keeps the list size and the indices of the following rows unchanged, so only that one row
     * needs a change notification. An out-of-range position makes remove throw before anything has
     * changed.
     */
    public static final void notifyItemDataChange(BusinessDetailAdapter businessDetailAdapter, int position, Bundle data) {
        try {
            businessDetailAdapter.getMListData().remove(position);
            businessDetailAdapter.getMListData().add(position, data);
            businessDetailAdapter.notifyItemChanged(position);
        } catch (Exception e) {
            // an invalid position is ignored
        }
    }

    public static final int getDynamicItemStartPosition(BusinessDetailAdapter businessDetailAdapter) {
        return getDynamicItemStartPosition(businessDetailAdapter.getMListData());
    }

    public static final int getUploadAreaTitlePosition(BusinessDetailAdapter businessDetailAdapter) {
        return getUploadAreaTitlePosition(businessDetailAdapter.getMListData());
    }

    /**
     * Returns Unit when a value was stored, and null when the row has no dynamic model or no key
     * can be found. When the model has no api params key, its item type string is used as the form
     * key instead, so a model with a null key and item type X stores its value under X.
     */
    public static final Unit addUserInputValue(BusinessDFInputFormHelper businessDFInputFormHelper, Bundle bundle) {
        BusinessDetailDynamicItemModel dynamicItemObj = getDynamicItemObj(bundle);
        if (dynamicItemObj == null) {
            return null;
        }
        String apiParamsKey = dynamicItemObj.getApiParamsKey();
        if (apiParamsKey == null) {
            String itemType = dynamicItemObj.getItemType();
            AppUtils.log(null, " onAddUserInputValue api isn't key ??? ");
            apiParamsKey = itemType;
        }
        if (apiParamsKey == null) {
            return null;
        }
        // Only these five values are copied into a fresh Bundle, and the form helper keeps that
        // Bundle as the entry's value. A key missing from the row Bundle is stored as null.
        Bundle userInputBundle = new Bundle();
        userInputBundle.putParcelable("p_selected_item_obj_key", bundle.getParcelable("p_selected_item_obj_key"));
        userInputBundle.putString("s_auto_plate_number_key", bundle.getString("s_auto_plate_number_key"));
        userInputBundle.putString("s_location_state_key", bundle.getString("s_location_state_key"));
        userInputBundle.putString("s_location_describe_key", bundle.getString("s_location_describe_key"));
        userInputBundle.putString("arg_s_user_summarize_key", bundle.getString("arg_s_user_summarize_key"));
        businessDFInputFormHelper.addUserInputValue(apiParamsKey, userInputBundle);
        return Unit.INSTANCE;
    }

    public static final BusinessDetailDynamicItemModel getDynamicItemObj(Bundle bundle) {
        return bundle.getParcelable("p_item_dynamic_ui_configs_key");
    }

    /**
     * Only the api params key is used here, with no fallback to the item type. Returns null and
     * changes nothing when the model or its key is missing.
     */
    public static final Unit removeUserInputValue(BusinessDFInputFormHelper businessDFInputFormHelper, Bundle bundle) {
        BusinessDetailDynamicItemModel dynamicItemObj = getDynamicItemObj(bundle);
        if (dynamicItemObj == null) {
            return null;
        }
        String apiParamsKey = dynamicItemObj.getApiParamsKey();
        if (apiParamsKey == null) {
            return null;
        }
        businessDFInputFormHelper.removeUserInputValue(apiParamsKey);
        return Unit.INSTANCE;
    }

    /**
     * Marks the entry not alive, so validation and parameter building skip it, while its stored
     * value is kept. Returns null when there is no model or no key.
     */
    public static final Unit disableUserInputValue(BusinessDFInputFormHelper businessDFInputFormHelper, Bundle bundle) {
        BusinessDetailDynamicItemModel dynamicItemObj = getDynamicItemObj(bundle);
        if (dynamicItemObj == null) {
            return null;
        }
        String apiParamsKey = dynamicItemObj.getApiParamsKey();
        if (apiParamsKey == null) {
            return null;
        }
        businessDFInputFormHelper.disableUserInputValue(apiParamsKey);
        return Unit.INSTANCE;
    }

    public static final boolean isUploadAreaTitle(Bundle bundle) {
        // A Bundle without "i_item_type_key" reads as 0 here.
        return bundle.getInt("i_item_type_key") == DetailItemType.Title.getItemType();
    }

    /**
     * Returns the first Title row in list order, or null for an empty list or one with no Title
     * row.
     */
    public static final Bundle getUploadAreaTitleItemData(ArrayList<Bundle> arrayList) {
        Bundle obj;
        Iterator<Bundle> it = arrayList.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if (isUploadAreaTitle(obj)) {
                break;
            }
        }
        return obj;
    }

    public static final boolean isDynamicItem(Bundle bundle) {
        // A row counts as dynamic whenever it carries any model under the configs key, whatever
        // that model holds.
        return bundle.getParcelable("p_item_dynamic_ui_configs_key") != null;
    }

    public static final int getDynamicItemStartPosition(ArrayList<Bundle> arrayList) {
        Bundle obj;
        Iterator<Bundle> it = arrayList.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if (isDynamicItem(obj)) {
                break;
            }
        }
        Bundle bundle = obj;
        // indexOf searches again from the start, so the result is the index of the first dynamic
        // row; for example, rows [header, title, dynamic, dynamic] give 2.
        int indexOf = bundle != null ? arrayList.indexOf(bundle) : -1;
        // -1 means no dynamic row exists; it is returned to the caller and only a log line marks
        // it.
        if (indexOf == -1) {
            AppUtils.log(null, "!!! getDynamicItemStartPosition may be logic is error");
        }
        return indexOf;
    }

    public static final int getUploadAreaTitlePosition(ArrayList<Bundle> arrayList) {
        Bundle obj;
        Iterator<Bundle> it = arrayList.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if (isUploadAreaTitle(obj)) {
                break;
            }
        }
        Bundle bundle = obj;
        // Same scan as above, but for the Title row; -1 when no Title row is present.
        int indexOf = bundle != null ? arrayList.indexOf(bundle) : -1;
        if (indexOf == -1) {
            AppUtils.log(null, "!!! getUploadAreaTitlePosition may be logic is error");
        }
        return indexOf;
    }
}
