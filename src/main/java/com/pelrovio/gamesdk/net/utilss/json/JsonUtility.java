/*
 * Builds model objects from JSON reply text by reflection. createStrongObjectFromJSON parses the
 * top value and passes it to convert, which picks the output by the described raw class: scalars
 * are converted directly, Lists element by element with the element type taken from the
 * TypeDiscoverInfo, and any other class through toModel. toModel creates the class with its
 * no-argument constructor and fills each field from the key of the same name, calling back into
 * convert with the field's own generic type from ReflectionUtils.
 */
package com.pelrovio.gamesdk.net.utilss.json;

import com.pelrovio.gamesdk.net.utilss.reflection.ReflectionUtils;
import com.pelrovio.gamesdk.net.utilss.reflection.TypeDiscoverInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a JSON reply into the model that a TypeDiscoverInfo describes. Each field of the model
 * (its superclasses' too) takes the value of the key with its name; nested objects become their
 * field's type and arrays a List of the type argument.
 */
public class JsonUtility {

    @SuppressWarnings("unchecked")
    public static <T> T createStrongObjectFromJSON(TypeDiscoverInfo info, String json) throws JSONException {
        // The top value may be an object, array or scalar; the unchecked cast means a mismatch
        // between T and info shows up as ClassCastException where the caller assigns the result.
        return (T) convert(new JSONTokener(json).nextValue(), info);
    }

    private static Object convert(Object value, TypeDiscoverInfo info) throws JSONException {
        Class<?> type = info.parameterType;
        // Java null and JSONObject.NULL both map to null; toModel already skips null keys, so this
        // mainly matters for array elements.
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        // Object targets get the parsed value as is: a JSONObject, JSONArray, String, Boolean or
        // Number.
        if (type == Object.class) {
            return value;
        }
        // Any value becomes text, so the number 5 gives "5" and a nested object its JSON text.
        if (type == String.class) {
            return value.toString();
        }
        // Numbers pass through double and are cut toward zero: 12.9 or "12.9" gives 12;
        // out-of-range values clamp to the int bounds.
        if (type == int.class || type == Integer.class) {
            return (int) number(value);
        }
        if (type == long.class || type == Long.class) {
            return (long) number(value);
        }
        if (type == double.class || type == Double.class) {
            return number(value);
        }
        if (type == float.class || type == Float.class) {
            return (float) number(value);
        }
        if (type == boolean.class || type == Boolean.class) {
            String s = value.toString();
            // True for "true" in any case or numeric text other than "0": 1 and -2 give true,
            // while "0", "false" and "yes" give false.
            return "true".equalsIgnoreCase(s) || (!"0".equals(s) && s.matches("-?\\d+(\\.\\d+)?"));
        }
        if (List.class.isAssignableFrom(type)) {
            // The value must be a JSONArray, otherwise ClassCastException escapes. Elements use
            // extra for nested generics, else the first type argument, else Object for a raw List;
            // List<LoginInfo> builds each element through toModel.
            JSONArray array = (JSONArray) value;
            TypeDiscoverInfo element = info.extra != null ? info.extra
                    : ReflectionUtils.discoverType(info.isGeneric ? info.typeArgumentList.get(0) : Object.class);
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.get(i), element));
            }
            return list;
        }
        // Every other class is read as an object model, so a non-object value fails with
        // ClassCastException.
        return toModel((JSONObject) value, type);
    }

    private static Object toModel(JSONObject json, Class<?> type) throws JSONException {
        Object model;
        try {
            // Needs a no-argument constructor, private ones included; if none exists, the error
            // becomes a JSONException.
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            model = constructor.newInstance();
            // Climbs up to Object so inherited fields such as BaseData's ret, error and msg are
            // filled on every reply class.
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    Object value = json.opt(field.getName());
                    // Static fields like serialVersionUID, transient and synthetic fields, and
                    // absent or null keys keep the constructor's values.
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                            || value == null || value == JSONObject.NULL) {
                        continue;
                    }
                    field.setAccessible(true);
                    field.set(model, convert(value, ReflectionUtils.discoverType(field.getGenericType())));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new JSONException("cannot build " + type.getName() + ": " + e);
        }
        return model;
    }

    private static double number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        // Numeric text is parsed after trimming; non-numeric text throws NumberFormatException,
        // which is not caught here.
        return Double.parseDouble(value.toString().trim());
    }
}
