/*
 * Reflection helpers that turn lookup and access failures into null results or silent no-ops
 * rather than exceptions. findField and findMethod locate a member and make it accessible.
 * getFieldValue, setFieldValue and invokeMethod accept a possibly null member from those lookups
 * and do nothing with null. classExists tests whether a class can be loaded by name.
 */
package com.tornelor.customlocalization.util;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class ReflectionUtilKt {
    public static final Field findField(Class<?> clazz, String fieldName) {
        Intrinsics.checkParameterIsNotNull(clazz, "receiver$0");
        Intrinsics.checkParameterIsNotNull(fieldName, "fieldName");
        Field result;
        try {
            // getDeclaredField searches only this class's own fields, not inherited ones, and a
            // missing name yields null.
            Field field = clazz.getDeclaredField(fieldName);
            Intrinsics.checkExpressionValueIsNotNull(field, "field");
            field.setAccessible(true);
            result = field;
        } catch (NoSuchFieldException e) {
            result = null;
        }

        return result;
    }

    public static final Object getFieldValue(Field field, Object obj) {
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        Object result;
        try {
            // A null field gives null, the same result as an access failure, so null alone does
            // not say which happened.
            result = field != null ? field.get(obj) : null;
        } catch (IllegalAccessException e) {
            result = null;
        }

        return result;
    }

    public static final void setFieldValue(Field field, Object obj, Object value) {
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        try {
            if (field != null) {
                // A null field or an access failure leaves obj unchanged and gives no signal.
                field.set(obj, value);
            }
        } catch (IllegalAccessException e) {
            // ignored
        }

    }

    public static final Method findMethod(Class<?> clazz, String methodName) {
        Intrinsics.checkParameterIsNotNull(clazz, "receiver$0");
        Intrinsics.checkParameterIsNotNull(methodName, "methodName");
        // getMethods covers public methods, inherited ones included, in no fixed order. The first
        // method whose name matches wins whatever its parameters, so with overloads the one chosen
        // is not determined.
        Method[] methods = clazz.getMethods();
        Intrinsics.checkExpressionValueIsNotNull(methods, "methods");

        Method found = null;
        for (Method method : methods) {
            Intrinsics.checkExpressionValueIsNotNull(method, "it");
            if (Intrinsics.areEqual((Object) method.getName(), (Object) methodName)) {
                found = method;
                break;
            }
        }

        if (found != null) {
            found.setAccessible(true);
        }

        return found;
    }

    public static final Object invokeMethod(Method method, Object obj, Object... args) {
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        Intrinsics.checkParameterIsNotNull(args, "args");
        Object result = null;
        try {
            // Exceptions thrown by the invoked method are logged and give null, the same as a null
            // method or a void result.
            result = method != null ? method.invoke(obj, Arrays.copyOf(args, args.length)) : null;
        } catch (InvocationTargetException e) {
            Log.d("ReflectionUtil", "Can't invoke method using reflection", (Throwable) e);
        } catch (IllegalAccessException e) {
            Log.d("ReflectionUtil", "Can't invoke method using reflection", (Throwable) e);
        }

        return result;
    }

    public static final boolean classExists(String className) {
        Intrinsics.checkParameterIsNotNull(className, "receiver$0");
        boolean exists;
        try {
            // Class.forName also initialises the class when it is found, which runs its static
            // initialisers.
            Class.forName(className);
            exists = true;
        } catch (ClassNotFoundException e) {
            exists = false;
        }

        return exists;
    }
}
