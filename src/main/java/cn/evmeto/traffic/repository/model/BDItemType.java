/*
 * Maps the string item types used by an API onto enum constants, with UnSupport as the fallback
 * for anything unrecognised.
 */
package cn.evmeto.traffic.repository.model;

import kotlin.text.StringsKt;

public enum BDItemType {
    LicensePlate("license_plate"),
    Location("location"),
    TextInput("input_text"),
    SelectOption("select_option"),
    UnSupport("");
    @org.jetbrains.annotations.NotNull
    public static final Companion Companion = new Companion();
    /**
     * The string matched against incoming values; UnSupport holds the empty string.
     */
    public final java.lang.String apiValue;

    BDItemType(java.lang.String apiValue) {
        this.apiValue = apiValue;
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Returns the first type whose api value equals the given non-blank value, else UnSupport.
         */
        @org.jetbrains.annotations.NotNull
        public final cn.evmeto.traffic.repository.model.BDItemType valueOfApiType(@org.jetbrains.annotations.Nullable
        java.lang.String itemType) {
            for (BDItemType type : BDItemType.values()) {
                // Null or blank input never matches, so "" and " " reach UnSupport through the
                // final return rather than through its own api value; "location", by contrast,
                // returns Location on the second pass.
                boolean blank = itemType == null || StringsKt.isBlank(itemType);
                if (!blank && type.apiValue.equals(itemType)) {
                    return type;
                }
            }
            return BDItemType.UnSupport;
        }
    }
}
