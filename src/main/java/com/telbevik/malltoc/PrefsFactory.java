/*
 * Builds preferences interfaces as dynamic proxies. create opens the SharedPreferences file and
 * wraps it in a PrefsHandler, while get caches one proxy per interface. Each call to a key method
 * on the proxy returns a Pref whose key is the method's name. A method's signature is checked only
 * when that method is first called, so a badly typed method fails then rather than at create.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes preferences interfaces such as UserSp: each method returning Pref&lt;X&gt; is one key,
 * named after the method, in the SharedPreferences file given by the interface's @PrefsName (or
 * its simple name when it has none).
 */
public final class PrefsFactory {
    /**
     * Holds one proxy per interface type; get fills it and nothing empties it. A cached proxy
     * keeps the file chosen on the first call for that type.
     */
    private static final Map<Class<?>, Object> INSTANCES = new ConcurrentHashMap<>();

    private PrefsFactory() {
    }

    /**
     * A new implementation of type. Instances for the same type share the same file.
     */
    public static <T> T create(Context context, Class<T> type) {
        if (!type.isInterface()) {
            throw new IllegalArgumentException(type + " is not an interface");
        }
        // When getApplicationContext returns null, the context passed in is used instead.
        Context appContext = context.getApplicationContext();
        PrefsName name = type.getAnnotation(PrefsName.class);
        SharedPreferences prefs = (appContext != null ? appContext : context).getSharedPreferences(
                name != null ? name.value() : type.getSimpleName(), Context.MODE_PRIVATE);
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                new PrefsHandler(type, prefs)));
    }

    /**
     * Like create, but made once per type and kept for the life of the process.
     */
    public static <T> T get(Context context, Class<T> type) {
        // If two threads miss at the same time, both build a proxy, but putIfAbsent keeps the
        // first one stored and both threads return it.
        Object instance = INSTANCES.get(type);
        if (instance == null) {
            instance = create(context, type);
            Object earlier = INSTANCES.putIfAbsent(type, instance);
            if (earlier != null) {
                instance = earlier;
            }
        }
        return type.cast(instance);
    }

    private static final class PrefsHandler implements InvocationHandler {
        private final Class<?> type;
        private final SharedPreferences prefs;
        private final Map<String, Pref<?>> prefsByKey = new ConcurrentHashMap<>();

        PrefsHandler(Class<?> type, SharedPreferences prefs) {
            this.type = type;
            this.prefs = prefs;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // Proxies send equals, hashCode and toString here. Each is answered by identity, so
            // toString gives the interface name followed by the identity hash in hex.
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return this.type.getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
                }
            }
            // Proxy passes null args for a method with no parameters, so any argument at all
            // rejects the method, and so does any return type other than Pref.
            if (method.getReturnType() != Pref.class || (args != null && args.length > 0)) {
                throw new UnsupportedOperationException(method + " is not a preference key");
            }
            // One Pref is kept per method name per handler. Two threads may each build one on a
            // first call, but a Pref holds only the file, key and type, so either one works.
            Pref<?> pref = this.prefsByKey.get(method.getName());
            if (pref == null) {
                pref = newPref(method);
                this.prefsByKey.put(method.getName(), pref);
            }
            return pref;
        }

        private Pref<?> newPref(Method method) {
            Type returnType = method.getGenericReturnType();
            // Pref<String> yields a Pref of String.class keyed by the method's name. A raw Pref,
            // Pref<List<String>> or a type variable fails here, while Pref<Double> passes here but
            // is rejected by Pref's constructor.
            if (returnType instanceof ParameterizedType) {
                Type valueType = ((ParameterizedType) returnType).getActualTypeArguments()[0];
                if (valueType instanceof Class) {
                    return new Pref<>(this.prefs, method.getName(), (Class<?>) valueType);
                }
            }
            throw new IllegalArgumentException(method + " must return Pref of a concrete type");
        }
    }
}
