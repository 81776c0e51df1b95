/*
 * Reads the static fields of a class whose name is decoded at run time and keeps those whose
 * lower-cased name appears in a decoded filter string, mapping each name to its value's toString.
 * With filtrValue true, it first tries to add one extra field value under its own key and then
 * uses a different filter string. Any exception in the scan ends it, and the map gathered so far
 * is returned.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import java.lang.reflect.Field;
import java.util.HashMap;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import com.vivo.mobilead.antifraud.log.ReflectHelper;
import com.vivo.mobilead.antifraud.log.StringDecryptor;

public final class ReflectFields {

    /**
     * 反射读取类中名称属于filtrs列表的静态字段值
     *
     * @param filtrValue true则额外读取一个字段值并使用第一个filtrs列表, false则使用第二个filtrs列表
     */
    public static HashMap<String, String> collectFields(boolean filtrValue) {
        HashMap<String, String> map = new HashMap<>();
        try {
            String key = StringDecoder.decryptString(new byte[]{}, 232);
            String cls = StringDecryptor.decodeString(key);
            Field[] fields = ReflectHelper.getFields(cls);
            String include;
            if (filtrValue) {
                // This extra lookup has its own catch, so its failure or a null value still lets
                // the field scan run with the first filter.
                try {
                    include = StringDecoder.decryptString(new byte[]{}, 92);
                    Object fieldValue = ReflectHelper.getValue(cls, StringDecryptor.decodeString(include));
                    if (fieldValue != null) {
                        include = StringDecoder2.decryptString(new byte[]{}, 139);
                        map.put(StringDecryptor.decodeString(include), fieldValue.toString());
                    }
                } catch (Throwable ignore) {
                }
                include = StringDecoder.decryptString(new byte[]{}, 188);
            } else {
                include = StringDecoder2.decryptString(new byte[]{}, 87);
            }
            String filtrs = StringDecryptor.decodeString(include);
            for (Field field : fields) {
                field.setAccessible(true);
                String name = field.getName().toLowerCase();
                // contains is a substring test on the whole filter string, so a field named ab is
                // kept when the filter holds cab, even if ab was never listed on its own.
                if (filtrs.contains(name)) {
                    // get(null) reads static fields only; an instance field or a null value throws
                    // here, and the outer catch ends the loop, so later fields are not read.
                    map.put(name, field.get(null).toString());
                }
            }
        } catch (Exception ignore) {
        }
        return map;
    }

}
