/*
 * Numbers each kind of report-form row with a fixed int, so a row's Bundle can store the int and
 * the kind can be recovered from it.
 */
package cn.evmeto.traffic.ui.business.detail;

/**
 * The rows of the report form, stored in each row's Bundle under "i_item_type_key".
 */
public enum DetailItemType {
    Title(1),
    ImageUpload(2),
    PlateNumber(3),
    Location(4),
    Delinquency(5),
    Summarize(6),
    Incident(7),
    Place(8),
    SelectOption(9),
    Submit(10);

    private final int itemType;

    DetailItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }

    /**
     * Searches the ten values in order; a number with no kind, such as 0 or 11, gives null.
     */
    public static DetailItemType valueOfItemType(int itemType) {
        for (DetailItemType type : values()) {
            if (type.itemType == itemType) {
                return type;
            }
        }
        return null;
    }
}
