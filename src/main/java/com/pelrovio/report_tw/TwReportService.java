/*
 * Turns any object's declared fields into "&name=value" request text by reflection; the FieldName
 * annotation can rename or drop a field. TwReportBuilder builds all its reports this way.
 */
package com.pelrovio.report_tw;

import android.text.TextUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class TwReportService {

    public static final String TW_REPORT_URL = "https://basedata.example/api/datahubp/";

    /**
     * Returns params unchanged for a null bean. Values are joined by string concatenation, so a
     * null shows as "null", and the order follows the HashMap, not the field order.
     */
    public static <T> String addParams(String params, T bean) {
        if (bean != null) {
            Map<String, Object> tempMap = bean2Map(bean);
            for (Map.Entry<String, Object> entry : tempMap.entrySet()) {
                if (entry.getKey() == null || TextUtils.isEmpty(entry.getKey())) continue;
                params += "&" + entry.getKey() + "=" + entry.getValue();
            }
        }
        return params;
    }

    /**
     * Reads only the fields declared on the bean's own class, not its superclasses, and skips
     * $change and serialVersionUID. Any exception ends the loop and returns what was gathered so
     * far.
     */
    public static <T> Map<String, Object> bean2Map(T source) {
        Map<String, Object> result = new HashMap<>();
        try {
            Class<?> sourceClass = source.getClass();
            Field[] sourceFiled = sourceClass.getDeclaredFields();
            for (Field field : sourceFiled) {
                field.setAccessible(true);
                FieldName fieldName = field.getAnnotation(FieldName.class);
                if (fieldName == null) {
                    if (field.getName().equals("$change") || field.getName().equals("serialVersionUID")) {
                        continue;
                    }
                    result.put(field.getName(), field.get(source));
                } else {
                    if (fieldName.Ignore()) continue;
                    result.put(fieldName.value(), field.get(source));
                }

            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * An annotated field with Ignore true is left out; one with the default empty value gets the
     * key "", which addParams then skips.
     */
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface FieldName {
        String value() default "";

        boolean Ignore() default false;
    }
}
