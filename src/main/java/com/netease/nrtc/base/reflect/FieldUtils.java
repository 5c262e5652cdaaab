/*
 * Two reflection helpers: one collects the static members among a class's public fields, the other
 * returns a field's annotation of a given type after checking both arguments with
 * Checks.checkNotNull.
 */
package com.netease.nrtc.base.reflect;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public final class FieldUtils {
    public static List getStaticFields(Class cls) {
        Field[] fields = cls.getFields();
        ArrayList arrayList = new ArrayList();
        for (Field field : fields) {
            // getFields already includes inherited public fields; Modifier.toString spells out
            // each modifier, so static is matched by its text.
            if (Modifier.toString(field.getModifiers()).contains("static")) {
                arrayList.add(field);
            }
        }
        return arrayList;
    }

    public static Annotation getFieldAnnotation(Field field, Class cls) {
        com.netease.nrtc.base.Checks.checkNotNull(field);
        com.netease.nrtc.base.Checks.checkNotNull(cls);
        return field.getAnnotation(cls);
    }
}
