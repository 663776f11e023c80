/*
 * Pairs each settings row kind with a fixed integer item type, and the Companion turns such an
 * integer back into its kind with a linear scan over values().
 */
package cn.evmeto.traffic.ui.personal;

public enum SettingsItemType {
    Btn(0),
    Common(1),
    Text(2);

    public final int itemType;
    public static final SettingsItemType.Companion Companion = new SettingsItemType.Companion();

    public final int getItemType() {
        return itemType;
    }

    SettingsItemType(int itemType) {
        this.itemType = itemType;
    }

    public static final class Companion {

        // Falls back to Common when no type has the given value
        public final cn.evmeto.traffic.ui.personal.SettingsItemType valueOfItemType(int itemType) {
            // For example, 2 matches Text on the third pass, while 7 matches nothing and the loop
            // falls through.
            for (SettingsItemType type : SettingsItemType.values()) {
                if (type.getItemType() == itemType) {
                    return type;
                }
            }
            return SettingsItemType.Common;
        }

        public Companion() {
            super();
        }
    }
}
