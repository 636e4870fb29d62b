/*
 * Keeps one shared instance that loads a class by name and builds it with its no-argument
 * constructor. Each failure is reported as a BusinessException.
 */
package com.evvivex.license;

import com.evvivex.msg.exception.BusinessException;

/**
 * 按类名加载并创建对象
 *
 */
public class RunWithLoader {

    private static final RunWithLoader INSTANCE = new RunWithLoader();

    /**
     * 获取共享实例
     *
     * @return 共享实例
     */
    public static RunWithLoader getInstance() {
        return INSTANCE;
    }

    /**
     * 通过线程上下文类加载器（没有时使用本类的加载器）加载类，并用无参构造函数创建对象
     *
     * @param className 类名
     * @param type 对象必须实现的类型
     * @param <T> 对象类型
     * @return 新创建的对象
     * @throws BusinessException 类不存在、不是type类型或无法创建时抛出
     */
    public <T> T newInstance(String className, Class<T> type) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // Falls back to this class's own loader when the thread has none, because Class.forName
        // with a null loader would search only the bootstrap loader.
        if (loader == null) {
            loader = RunWithLoader.class.getClassLoader();
        }
        Class<?> clazz;
        try {
            clazz = Class.forName(className, true, loader);
        } catch (ClassNotFoundException e) {
            throw new BusinessException("Class not found: " + className, e);
        }
        // The type is checked before construction, so a wrong class is rejected without running
        // its constructor. Its static initializers have still run, because forName above was
        // called with true.
        if (!type.isAssignableFrom(clazz)) {
            throw new BusinessException("Class " + className + " is not a " + type.getName());
        }
        try {
            return type.cast(clazz.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new BusinessException("Cannot create " + className, e);
        }
    }
}
