/*
 * Gives reflective access to an object's fields and methods by name, private ones included,
 * searching the runtime class first and then each superclass. on() stores the target, and field()
 * or method() each copy it into a new accessor. The target must therefore be set before those
 * calls, and a later on() leaves accessors already made unchanged. FieldAccess reads one value;
 * MethodAccess takes a name through named() and then invoke() finds and calls a matching
 * declaration.
 */
package com.telbevik.malltoc;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads a field or calls a method of an object by name, private members included, looking
 * through the object's class and its superclasses:
 * {@code new Reflector().on(obj).field().get("name")},
 * {@code new Reflector().on(obj).method().named("name").invoke(args)}.
 */
final class Reflector {
    private Object target;

    Reflector on(Object target) {
        this.target = target;
        return this;
    }

    FieldAccess field() {
        return new FieldAccess(target);
    }

    MethodAccess method() {
        return new MethodAccess(target);
    }

    static final class FieldAccess {
        private final Object target;

        private FieldAccess(Object target) {
            this.target = target;
        }

        /**
         * Value of the named field; NoSuchFieldException if no class in the hierarchy has it.
         */
        Object get(String name) throws ReflectiveOperationException {
            // The walk starts at the runtime class, so a field declared in a subclass hides a
            // same-named one higher up.
            for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
                try {
                    Field field = type.getDeclaredField(name);
                    field.setAccessible(true);
                    return field.get(target);
                } catch (NoSuchFieldException e) {
                    // look in the superclass
                }
            }
            throw new NoSuchFieldException(name);
        }
    }

    static final class MethodAccess {
        private final Object target;
        private String name;

        private MethodAccess(Object target) {
            this.target = target;
        }

        MethodAccess named(String name) {
            this.name = name;
            return this;
        }

        /**
         * Calls the first method of that name whose parameters take the given arguments;
         * NoSuchMethodException if there is none.
         */
        Object invoke(Object... args) throws ReflectiveOperationException {
            for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
                // getDeclaredMethods returns methods in no particular order. When several
                // overloads accept the arguments, for example when a null fits several reference
                // parameters, which one runs is not fixed.
                for (Method method : type.getDeclaredMethods()) {
                    if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                        method.setAccessible(true);
                        return method.invoke(target, args);
                    }
                }
            }
            throw new NoSuchMethodException(name);
        }

        private static boolean accepts(Class<?>[] parameterTypes, Object[] args) {
            if (parameterTypes.length != args.length) {
                return false;
            }
            for (int i = 0; i < args.length; i++) {
                // wrap lets a boxed argument match a primitive parameter: an Integer 5 fits an int
                // parameter because int maps to Integer.class. A null matches any reference
                // parameter.
                if (args[i] != null && !wrap(parameterTypes[i]).isInstance(args[i])) {
                    return false;
                }
                // A null cannot be unboxed into a primitive, so such a parameter rejects it.
                if (args[i] == null && parameterTypes[i].isPrimitive()) {
                    return false;
                }
            }
            return true;
        }

        private static Class<?> wrap(Class<?> type) {
            if (!type.isPrimitive()) return type;
            if (type == int.class) return Integer.class;
            if (type == long.class) return Long.class;
            if (type == boolean.class) return Boolean.class;
            if (type == double.class) return Double.class;
            if (type == float.class) return Float.class;
            if (type == short.class) return Short.class;
            if (type == byte.class) return Byte.class;
            if (type == char.class) return Character.class;
            return Void.class;
        }
    }
}
