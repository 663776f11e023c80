/*
 * Maps RecyclerView view-type ints to the three kinds of row in the personal list: 0 is the
 * header, 1 a report record and 2 the footer. Its Companion turns an int back into a constant by a
 * linear scan over values().
 */
package cn.evmeto.traffic.ui.personal;

public enum PersonalItemType {
    Header(0),
    ReportRecordItem(1),
    Foot(2);
    public final int itemType;
    
    PersonalItemType(int itemType) {
        this.itemType = itemType;
    }
    
    public final int getItemType() {
        return itemType;
    }
    
    public static final cn.evmeto.traffic.ui.personal.PersonalItemType.Companion Companion = new Companion();
    
    public static final class Companion {
        
        // Unknown item types fall back to ReportRecordItem.
        public final cn.evmeto.traffic.ui.personal.PersonalItemType valueOfItemType(int itemType) {
            // For example, 2 matches Foot, while 7 matches nothing and falls through.
            for (PersonalItemType type : PersonalItemType.values()) {
                if (type.getItemType() == itemType) {
                    return type;
                }
            }
            return PersonalItemType.ReportRecordItem;
        }
        
        public Companion() {
            super();
        }
    }
}
