/*
 * Copies non-null field values from one object onto another by reflection and returns the merged
 * original.
 */
package cn.evmeto.traffic.ui.business.dynamic;

import androidx.annotation.NonNull;

import cn.evmeto.traffic.utils.AppUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class IncrementalUpdatingModel {
    /**
     * Walks only the fields declared on updateObj's own class, not its superclasses, and skips
     * static ones. Each non-null value overwrites the field of the same name on originObj.
     * Primitive fields are boxed and never null, so an int 0 in updateObj always overwrites
     * originObj's value, while a null reference leaves the original field untouched.
     */
    public static <T> T incrementalUpdate(@NonNull T originObj, @NonNull T updateObj) {
        try {
            Class<?> clazz = updateObj.getClass();
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    boolean f_is_accessible = field.isAccessible();
                    field.setAccessible(true);
                    Object updateFieldObj = field.get(updateObj);
                    if (updateFieldObj == null) {
                        // Accessibility is restored on both the skip path and the copy path.
                        field.setAccessible(f_is_accessible);
                        continue;
                    }
                    // Throws NoSuchFieldException when originObj's class lacks the field. The
                    // catch then returns updateObj instead of originObj, and fields set before the
                    // failure stay changed on originObj.
                    Field originField = originObj.getClass().getDeclaredField(field.getName());
                    boolean of_is_accessible = originField.isAccessible();
                    originField.setAccessible(true);
                    originField.set(originObj, updateFieldObj);
                    originField.setAccessible(of_is_accessible);
                    field.setAccessible(f_is_accessible);
                    AppUtils.log(null, "incrementalUpdate originField set: " + field.getName() + " updateFieldObj: " + updateFieldObj);
                }
            }
        } catch (Exception |Error e) {
            AppUtils.log(null, "incrementalUpdate error: " + e.getMessage());
            return updateObj;
        }
        return originObj;
    }
}
