package com.telbevik.malltoc;

/**
 * The creator SingletonPool uses when none is given: the class's no-argument constructor.
 */
final class DefaultInstanceCreator implements InstanceCreator {
    private static final DefaultInstanceCreator DEFAULT = new DefaultInstanceCreator();

    static InstanceCreator getDefault() {
        return DEFAULT;
    }

    @Override
    public Object create(Class targetClass) throws IllegalAccessException, InstantiationException {
        return targetClass.newInstance();
    }
}
