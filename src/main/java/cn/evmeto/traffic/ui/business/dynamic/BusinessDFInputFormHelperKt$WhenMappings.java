/*
 * Lookup table from a BDItemType ordinal to a branch number from 1 to 5, filled once when the
 * class loads and read by getTipContentWhenNoInput.
 */
package cn.evmeto.traffic.ui.business.dynamic;

import cn.evmeto.traffic.repository.model.BDItemType;

public final class BusinessDFInputFormHelperKt$WhenMappings {
    public static final /* synthetic */ int[] $EnumSwitchMapping$0;

    static {
        // Sized to cover every enum constant, so any constant not assigned below maps to 0.
        int[] mapping = new int[BDItemType.values().length];
        $EnumSwitchMapping$0 = mapping;
        mapping[BDItemType.LicensePlate.ordinal()] = 1;
        $EnumSwitchMapping$0[BDItemType.Location.ordinal()] = 2;
        $EnumSwitchMapping$0[BDItemType.TextInput.ordinal()] = 3;
        $EnumSwitchMapping$0[BDItemType.SelectOption.ordinal()] = 4;
        $EnumSwitchMapping$0[BDItemType.UnSupport.ordinal()] = 5;
    }
}
