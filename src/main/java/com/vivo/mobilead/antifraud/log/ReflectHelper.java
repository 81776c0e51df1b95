package com.vivo.mobilead.antifraud.log;

import java.lang.reflect.Field;

/** Reads the static fields of a class named at run time. */
public class ReflectHelper {

    public static Field[] getFields(String className) throws ClassNotFoundException {
        return Class.forName(className).getFields();
    }

    public static Object getValue(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getField(fieldName);
        return field.get(null);
    }
}
