package cn.evmeto.traffic.ui.main;

import kotlin.Metadata;

@Metadata(d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\0\n\u0002\u0010\b\n\u0002\b\b\b\u0086\u0001\u0018\0 \n2\b\u0012\u0004\u0012\u00020\u00000\u0001:\u0001\nB\u000f\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006j\u0002\b\u0007j\u0002\b\bj\u0002\b\t\u00a8\u0006\u000b", d2 = {"Lcn/evmeto/traffic/ui/main/MainTabType;", "", "itemPosition", "", "(Ljava/lang/String;II)V", "getItemPosition", "()I", "NEWS", "BUSINESS", "PERSONAL", "Companion", "app_release"}, mv = {1, 1, 16})
public enum MainTabType {
    NEWS(0),
    BUSINESS(1),
    PERSONAL(2);
    public final int itemPosition;
    public static final MainTabType.Companion Companion = new MainTabType.Companion();
    
    MainTabType(int itemPosition) {
        this.itemPosition = itemPosition;
    }
    
    public final int getItemPosition() {
        return itemPosition;
    }

    @org.jetbrains.annotations.Nullable()
    public static MainTabType valueOfItemPosition(int position) {
        return Companion.valueOfItemPosition(position);
    }
    
    @Metadata(d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u00042\u0006\u0010\u0005\u001a\u00020\u0006\u00a8\u0006\u0007", d2 = {"Lcn/evmeto/traffic/ui/main/MainTabType$Companion;", "", "()V", "valueOfItemPosition", "Lcn/evmeto/traffic/ui/main/MainTabType;", "position", "", "app_release"}, mv = {1, 1, 16})
    public static final class Companion {
        
        @org.jetbrains.annotations.Nullable()
        public final MainTabType valueOfItemPosition(int position) {
            for (MainTabType type : MainTabType.values()) {
                if (type.getItemPosition() == position) {
                    return type;
                }
            }
            return null;
        }
        
        public Companion() {
            super();
        }
    }
}
