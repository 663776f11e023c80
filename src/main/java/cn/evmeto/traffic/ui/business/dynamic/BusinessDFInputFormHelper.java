/*
 * Holds one FormParams entry per api parameter key, combining each field's configuration from the
 * business detail configs with the value the user entered. initFormParams builds entries from the
 * configs, and addApiInputValue does the same for a single item. addUserInputValue,
 * removeUserInputValue and disableUserInputValue change entries as the user edits.
 * checkedInputForm validates the entries and forEachFormParams passes the live values on. Entries
 * are never removed from the map; an entry leaves the form by being marked not alive, which both
 * checking and iteration skip.
 */
package cn.evmeto.traffic.ui.business.dynamic;

import android.os.Bundle;

import cn.evmeto.traffic.repository.model.BDItemType;
import cn.evmeto.traffic.repository.model.BusinessDetailConfigsModel;
import cn.evmeto.traffic.repository.model.BusinessDetailDynamicItemModel;

import cn.evmeto.traffic.utils.AppUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

public final class BusinessDFInputFormHelper {
    /**
     * Insertion-ordered, so iteration and validation follow the order in which keys were first
     * added. Putting an existing key again keeps its original position.
     */
    public final Map<String, FormParams> mAllFormParamMap = new LinkedHashMap();

    /**
     * Marks every entry not alive without dropping its stored value, so initFormParams can revive
     * only the keys present in the new configuration.
     */
    private final void resetAllFormParams() {
        Iterator it = this.mAllFormParamMap.entrySet().iterator();
        while (it.hasNext()) {
            ((FormParams) ((Entry) it.next()).getValue()).setAlive(false);
        }
    }

    public final Map<String, FormParams> getMAllFormParamMap() {
        return this.mAllFormParamMap;
    }

    /**
     * Only alive entries reach the callback, as (type, key, value Bundle), in map order. A null
     * value is passed on as a null Bundle. A non-null value of any other type is logged and
     * skipped.
     */
    public final void forEachFormParams(Function3<? super BDItemType, ? super String, ? super Bundle, Unit> doBuildApiParams) {
        Iterator it = this.mAllFormParamMap.entrySet().iterator();
        while (it.hasNext()) {
            Entry apiParamsItem = (Entry) it.next();
            FormParams param = (FormParams) apiParamsItem.getValue();
            FormParams validApiParamsItem = param.isAlive() ? param : null;
            if (validApiParamsItem != null) {
                Object paramValueObj = validApiParamsItem.getParamValueFromUser();
                if (paramValueObj != null && !(paramValueObj instanceof Bundle)) {
                    AppUtils.log(null, "!!! BusinessDFInputFormHelper paramValue must be Bundle now v1.4 ");
                } else {
                    doBuildApiParams.invoke(((FormParams) apiParamsItem.getValue()).getParamType(), (String) apiParamsItem.getKey(), (Bundle) paramValueObj);
                }
            }
        }
    }

    /**
     * Always leaves the entry alive with the new value, which also revives an entry disabled
     * earlier. The required flag, param key, type and tip are copied from the existing entry, or
     * from FormParams' default for an unknown key. The map key is paramKey even where the copied
     * param key differs.
     */
    public final <T> void addUserInputValue(String paramKey, T userInputValue) {
        AppUtils.log(null, "addUserInputValue paramKey:" + paramKey + " userInputValue:" + userInputValue);
        FormParams formParamsFromKey = this.mAllFormParamMap.get(paramKey);
        if (formParamsFromKey == null) {
            formParamsFromKey = FormParams.Companion.buildDefaultFormParams();
        }
        FormParams formParams = new FormParams(formParamsFromKey.isRequired(), true, formParamsFromKey.getParamKey(), formParamsFromKey.getParamType(), userInputValue, formParamsFromKey.getTipContentWhenNoInput());
        this.mAllFormParamMap.put(paramKey, formParams);
    }

    public final <T> T getUserInputValue(String paramKey) {
        FormParams formParams = getMAllFormParamMap().get(paramKey);
        // Logs the value currently stored under paramKey, or null when the key is unknown.
        AppUtils.log(null, "getUserInputValue paramKey:" + paramKey + " userInputObj:" + String.valueOf(formParams != null ? formParams.getParamValueFromUser() : null));
        // the value type is only known where the Kotlin caller inlines this
        Intrinsics.needClassReification();
        throw null;
    }

    /**
     * Clears the value but keeps the entry alive, so a required entry then fails checkedInputForm.
     * An unknown key is ignored.
     */
    public final void removeUserInputValue(String paramKey) {
        FormParams formParams = this.mAllFormParamMap.get(paramKey);
        if (formParams != null) {
            formParams.setParamValueFromUser(null);
            this.mAllFormParamMap.put(paramKey, formParams);
        }
    }

    public final void disableUserInputValue(String paramKey) {
        AppUtils.log(null, "disableUserInputValue paramKey:" + paramKey);
        FormParams formParams = this.mAllFormParamMap.get(paramKey);
        if (formParams != null) {
            formParams.setAlive(false);
            this.mAllFormParamMap.put(paramKey, formParams);
        }
    }

    /**
     * Calls onCheckedResult exactly once. It passes false and the tip of the first alive, required
     * entry that has no value, in map order. If no entry fails, including when the map is empty,
     * it passes true and null.
     */
    public final void checkedInputForm(Function2<? super Boolean, ? super String, Unit> onCheckedResult) {
        Iterator it = this.mAllFormParamMap.entrySet().iterator();
        while (true) {
            if (it.hasNext()) {
                FormParams formParams = (FormParams) ((Entry) it.next()).getValue();
                if (formParams.isAlive() && formParams.isRequired() && formParams.getParamValueFromUser() == null) {
                    onCheckedResult.invoke(Boolean.valueOf(false), formParams.getTipContentWhenNoInput());
                    return;
                }
            } else {
                onCheckedResult.invoke(Boolean.valueOf(true), null);
                return;
            }
        }
    }

    /**
     * Adds or refreshes one configured entry, making it alive with the model's required flag, type
     * and tip. Any value the user already entered under that key is kept. Models without an api
     * params key are ignored.
     */
    public final void addApiInputValue(BusinessDetailDynamicItemModel businessDetailDynamicItemModel) {
        if (businessDetailDynamicItemModel.getApiParamsKey() != null) {
            String apiParamsKey = businessDetailDynamicItemModel.getApiParamsKey();
            boolean isRequired = businessDetailDynamicItemModel.isRequired();
            BDItemType itemType = businessDetailDynamicItemModel.getBDItemType();
            FormParams formParamsFromKey = this.mAllFormParamMap.get(businessDetailDynamicItemModel.getApiParamsKey());

            Object paramValueFromUser = formParamsFromKey != null ? formParamsFromKey.getParamValueFromUser() : null;
            String tipContentWhenNoInput = BusinessDFInputFormHelperKt.getTipContentWhenNoInput(businessDetailDynamicItemModel);

            AppUtils.log(null, "addApiInputValue tipContentWhenNoInput:" + tipContentWhenNoInput);
            FormParams formParams = new FormParams(isRequired, true, apiParamsKey, itemType, paramValueFromUser, tipContentWhenNoInput);
            mAllFormParamMap.put(apiParamsKey, formParams);
        }
    }

    /**
     * After the reset, each config item that has a key is rebuilt as an alive entry that keeps the
     * previous user value. Keys absent from the new configuration stay in the map but remain not
     * alive. A null item list leaves every entry not alive.
     */
    public final void initFormParams(BusinessDetailConfigsModel businessDetailConfigsModel) {
        resetAllFormParams();
        Iterable dynamicItems = businessDetailConfigsModel.getDynamicItems();
        if (dynamicItems != null) {
            for (BusinessDetailDynamicItemModel businessDetailDynamicItemModel : (Iterable<BusinessDetailDynamicItemModel>) dynamicItems) {
                if (businessDetailDynamicItemModel != null && businessDetailDynamicItemModel.getApiParamsKey() != null) {
                    String apiParamsKey = businessDetailDynamicItemModel.getApiParamsKey();
                    boolean isRequired = businessDetailDynamicItemModel.isRequired();
                    BDItemType itemType = businessDetailDynamicItemModel.getBDItemType();
                    FormParams formParamsFromKey = this.mAllFormParamMap.get(businessDetailDynamicItemModel.getApiParamsKey());
                    Object paramValueFromUser = formParamsFromKey != null ? formParamsFromKey.getParamValueFromUser() : null;
                    FormParams formParams = new FormParams(isRequired, true, apiParamsKey, itemType, paramValueFromUser, BusinessDFInputFormHelperKt.getTipContentWhenNoInput(businessDetailDynamicItemModel));
                    mAllFormParamMap.put(apiParamsKey, formParams);
                }
            }
        }
    }
}
