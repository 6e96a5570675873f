/*
 * Gives the boxed Java class for a KClass of a primitive type and the plain Java class otherwise;
 * for example, Int::class maps to java.lang.Integer instead of int.
 */
package com.telbevik.malltoc

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

public val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() {
        // jClass is the Java class behind this KClass, which may be a primitive one.
        val name = (this as ClassBasedDeclarationContainer).jClass
        if(name.isPrimitive){
            val name2 = name.name
            when(name2){
                "void" -> return Void::class.java as Class<T>
                "boolean" -> return java.lang.Boolean::class.java as Class<T>
                "char" -> return Character::class.java as Class<T>
                "byte" -> return java.lang.Byte::class.java as Class<T>
                "short" -> return java.lang.Short::class.java as Class<T>
                "int" -> return Integer::class.java as Class<T>
                "float" -> return java.lang.Float::class.java as Class<T>
                "long" -> return java.lang.Long::class.java as Class<T>
                "double" -> return java.lang.Double::class.java as Class<T>
            }
        }
        // Reached for every non-primitive class, which is already its own object type.
        return name as Class<T>
    }
