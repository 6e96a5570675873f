/*
 * Holds one shared Gson, either injected with setGson or created lazily, and builds the
 * parameterized types Gson needs for generic targets. Every parse helper ends in fromJsonType,
 * which wraps the raw type and type arguments in an anonymous ParameterizedType. For example,
 * parseMap(json, String.class, String.class) reads the JSON as Map<String, String> rather than as
 * a raw map.
 */
package com.telbevik.malltoc;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class SharedGsonUtil {
	private static Gson gson;

	/**
	 * Replaces the instance for all later calls. Callers already holding the old instance from
	 * getGson keep using it.
	 */
	public static void setGson(Gson gson) {
		SharedGsonUtil.gson = gson;
	}

	public static Gson getGson() {
		if (gson == null) {
			synchronized (SharedGsonUtil.class) {
				if (gson == null) {
					gson = new Gson();
				}
			}
		}
		return gson;
	}

	public static String toJson2(Object object) {
		return getGson().toJson(object);
	}

	public static <T> T fromJson2(String json, Class<T> clazz, Type... types) {
		return fromJsonType(json, clazz, types);
	}

	public static <T> T fromJson3(JsonElement json, Class<T> clazz, Type... types) {
		return fromJsonType(json, clazz, types);
	}

	public static <T> List<T> parseList(String json, Class<T> clazz) {
		return fromJsonType(json, List.class, clazz);
	}

	public static <K, V> Map<K, V> parseMap(String json, Class<K> kClass, Class<V> vClass) {
		return fromJsonType(json, Map.class, kClass, vClass);
	}

	public static <T> T fromJsonType(String json, Type rawType, Type... typeArguments) {
		return getGson().fromJson(json, parameterizedType(rawType, typeArguments));
	}

	public static <T> T fromJsonType(JsonElement json, Type rawType, Type... typeArguments) {
		return getGson().fromJson(json, parameterizedType(rawType, typeArguments));
	}

	public static Type parameterizedType(final Type rawType, final Type... typeArguments) {
		// With no type arguments the raw type is returned unchanged, so fromJson2(json, Foo.class)
		// acts like a plain class lookup. The null owner type describes a top-level type.
		return (typeArguments == null || typeArguments.length <= 0) ?
				rawType :
				new ParameterizedType() {
					@Override
					public Type getRawType() {
						return rawType;
					}

					@Override
					public Type[] getActualTypeArguments() {
						return typeArguments;
					}

					@Override
					public Type getOwnerType() {
						return null;
					}
				};
	}
}
