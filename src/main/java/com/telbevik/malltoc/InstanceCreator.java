package com.telbevik.malltoc;

/**
 * Makes the instance SingletonPool keeps for a class.
 */
interface InstanceCreator {
    Object create(Class targetClass) throws IllegalAccessException, InstantiationException;
}
