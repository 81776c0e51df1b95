/*
 * Thin wrappers over Java reflection that find a class, field or method by name at run time. Each
 * lookup sees only public members, inherited ones included, and any reflection exception goes to
 * the caller.
 */
package com.vivo.mobilead.antifraud.log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reads fields and calls methods named at run time. */
public class ReflectHelper {

    public static Field[] getFields(String className) throws ClassNotFoundException {
        return Class.forName(className).getFields();
    }

    /**
     * The field must be static, because it is read with a null receiver.
     */
    public static Object getValue(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getField(fieldName);
        return field.get(null);
    }

    public static Object getFieldValue(Object target, String fieldName) throws Exception {
        Field field = target.getClass().getField(fieldName);
        return field.get(target);
    }

    /**
     * The method is looked up on the target's runtime class, and types must match the declared
     * parameter types exactly, since getMethod does no widening or boxing.
     */
    public static Object invokeMethod(Object target, String methodName, Class<?>[] types, Object[] args) throws Exception {
        Method method = target.getClass().getMethod(methodName, types);
        return method.invoke(target, args);
    }

    public static Object callMethod(Object target, String methodName) throws Exception {
        return invokeMethod(target, methodName, new Class<?>[0], new Object[0]);
    }

    public static Object invokeStaticMethod(String className, String methodName, Class<?>[] types, Object[] args) throws Exception {
        Method method = Class.forName(className).getMethod(methodName, types);
        return method.invoke(null, args);
    }
}
