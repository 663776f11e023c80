package cn.evmeto.traffic.ui.main;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.annotation.ArrayRes;

import cn.evmeto.traffic.utils.BottomTabLayoutAssembler;

import com.google.android.material.tabs.TabLayout;

import kotlin.Metadata;

@Metadata(d1 = "\0.\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u001a$\u0010\0\u001a\u0004\u0018\u00010\u00012\b\b\u0001\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0005\u001a\u00020\u0006H\u0002\u001a&\u0010\u0007\u001a\u00020\b*\u00020\b2\b\b\u0001\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0005\u001a\u00020\u0006H\u0002\u001a\u0012\u0010\t\u001a\u00020\n*\u00020\u000b2\u0006\u0010\f\u001a\u00020\r\u001a&\u0010\u000e\u001a\u00020\b*\u00020\b2\b\b\u0001\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0005\u001a\u00020\u0006H\u0002\u00a8\u0006\u000f", d2 = {"getIconDrawable", "Landroid/graphics/drawable/Drawable;", "drawableArrayId", "", "index", "resources", "Landroid/content/res/Resources;", "selectedIcon", "Lcn/evmeto/traffic/utils/BottomTabLayoutAssembler$TabConfig$Builder;", "selectedTab", "", "Lcom/google/android/material/tabs/TabLayout;", "mainTabType", "Lcn/evmeto/traffic/ui/main/MainTabType;", "unselectedIcon", "app_release"}, mv = {1, 1, 16})
public final class MainBottomTabDataHelperKt {
    
    // Any failure while reading the typed array yields null
    public static final Drawable getIconDrawable(@ArrayRes
    int drawableArrayId, int index, Resources resources) {
        try {
            TypedArray array = resources.obtainTypedArray(drawableArrayId);
            try {
                return array.getDrawable(index);
            } finally {
                array.recycle();
            }
        } catch (Throwable e) {
            return null;
        }
    }
    
    public static final BottomTabLayoutAssembler.TabConfig.Builder selectedIcon(@org.jetbrains.annotations.NotNull()
    BottomTabLayoutAssembler.TabConfig.Builder builder, @ArrayRes
    int drawableArrayId, int index, Resources resources) {
        Drawable iconDrawable = getIconDrawable(drawableArrayId, index, resources);
        if (iconDrawable != null) {
            builder.selectedIcon(iconDrawable);
        }
        return builder;
    }
    
    public static final BottomTabLayoutAssembler.TabConfig.Builder unselectedIcon(@org.jetbrains.annotations.NotNull()
    BottomTabLayoutAssembler.TabConfig.Builder builder, @ArrayRes
    int drawableArrayId, int index, Resources resources) {
        Drawable iconDrawable = getIconDrawable(drawableArrayId, index, resources);
        if (iconDrawable != null) {
            builder.unselectedIcon(iconDrawable);
        }
        return builder;
    }
    
    public static final void selectedTab(@org.jetbrains.annotations.NotNull()
    TabLayout layout, @org.jetbrains.annotations.NotNull()
    MainTabType mainTabType) {
        TabLayout.Tab tab = layout.getTabAt(mainTabType.getItemPosition());
        if (tab != null) {
            layout.selectTab(tab);
        }
    }
}
