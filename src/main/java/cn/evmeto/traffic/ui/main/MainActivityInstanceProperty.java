/*
 * Exposes MainActivity's static instance field as a bound Kotlin mutable property reference. Get
 * and set go through the companion passed to the constructor, which is held as the receiver, while
 * the name, owner and signature let Kotlin reflection identify the property.
 */
package cn.evmeto.traffic.ui.main;

import kotlin.Metadata;
import kotlin.jvm.internal.MutablePropertyReference0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

@Metadata(mv = {1, 1, 16})
public final class MainActivityInstanceProperty extends MutablePropertyReference0 {
    
    @Override
    public java.lang.Object get() {
        // The cast relies on the receiver being the companion given at construction; any other
        // receiver throws ClassCastException.
        return ((MainActivity.Companion) receiver).getInstance();
    }
    
    public void set(@org.jetbrains.annotations.Nullable
    java.lang.Object value) {
        ((MainActivity.Companion) receiver).setInstance((MainActivity) value);
    }
    
    @Override
    public java.lang.String getName() {
        return "instance";
    }
    
    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(MainActivity.Companion.class);
    }
    
    @Override
    public java.lang.String getSignature() {
        // Names only the getter, matching getInstance on the companion.
        return "getInstance()Lcn/evmeto/traffic/ui/main/MainActivity;";
    }
    
    public MainActivityInstanceProperty(MainActivity.Companion companion) {
        super(companion);
    }
}
