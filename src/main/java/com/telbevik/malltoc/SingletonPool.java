/*
 * Caches one instance per requested class, built on first request by an InstanceCreator and reused
 * on every later request.
 */
package com.telbevik.malltoc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class SingletonPool {
   private static final Map<Class, Object> instances = new ConcurrentHashMap();

   /**
    * A null class yields null, and a null creator falls back to the default one; the cast is
    * unchecked, so a wrong T fails at the caller's assignment.
    */
   static <I, T extends I> T getInstance(Class<I> targetInterface, InstanceCreator creator) throws IllegalAccessException, InstantiationException {
      if(targetInterface == null) {
         return null;
      } else {
         if(creator == null) {
            creator = DefaultInstanceCreator.getDefault();
         }

         Object instance = getOrCreate(targetInterface, creator);
         Logger.debug("[SingletonPool]   get instance of class = %s, result = %s", new Object[]{targetInterface, instance});
         return (T) instance;
      }
   }

   private static Object getOrCreate(Class targetInterface, InstanceCreator creator) throws IllegalAccessException, InstantiationException {
      // A hit on the concurrent map needs no lock; a miss locks and checks again, so racing
      // threads create at most one instance.
      Object instance = instances.get(targetInterface);
      if(instance != null) {
         return instance;
      } else {
         synchronized(instances) {
            instance = instances.get(targetInterface);
            if(instance == null) {
               Logger.debug("[SingletonPool] >>> create instance: %s", new Object[]{targetInterface});
               instance = creator.create(targetInterface);
               // A null result is not cached, so the next call tries to create it again.
               if(instance != null) {
                  instances.put(targetInterface, instance);
               }
            }

            return instance;
         }
      }
   }
}
