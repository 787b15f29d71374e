/*
 * Reduces a reflective Type to the TypeDiscoverInfo that JsonUtility walks: a raw class, whether
 * it is parameterized, the raw classes of its type arguments and, recursively, a description of a
 * parameterized first argument.
 */
package com.pelrovio.gamesdk.net.utilss.reflection;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class ReflectionUtils {

    /**
     * Describes a type: its raw class and, for a parameterized type, its type arguments; extra
     * describes the first argument when that is itself parameterized (List&lt;List&lt;X&gt;&gt;).
     */
    public static TypeDiscoverInfo discoverType(Type type) {
        TypeDiscoverInfo info = new TypeDiscoverInfo();
        info.parameterType = rawClass(type);
        if (type instanceof ParameterizedType) {
            info.isGeneric = true;
            info.typeArgumentList = new ArrayList<Class<?>>();
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            for (Type arg : args) {
                info.typeArgumentList.add(rawClass(arg));
            }
            // Only the first argument gets a full description, which is what list elements need:
            // List<List<String>> gets extra describing List<String>, whose own argument is String.
            if (args.length > 0 && args[0] instanceof ParameterizedType) {
                info.extra = discoverType(args[0]);
            }
        }
        return info;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return rawClass(((ParameterizedType) type).getRawType());
        }
        // Generic arrays become Object[]; type variables and wildcards such as T or ? extends X
        // fall back to Object, so JsonUtility keeps their values as raw parsed JSON.
        if (type instanceof GenericArrayType) {
            return Object[].class;
        }
        return Object.class;
    }
}
