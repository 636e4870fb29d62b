/*
 * Reflection helpers that collect the instance fields a class and its superclasses declare, and
 * read a named property through a public getter or else a declared field. getProperty uses
 * getClassFields for its fallback, so inherited private fields are found too.
 */
package com.evvivex.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 类反射工具类
 *
 */
public class ClassUtils {

    /**
     * 获取类及其所有基类（不包含Object）声明的非静态字段
     *
     * @param clazz 类对象
     * @return 字段列表
     */
    public static List<Field> getClassFields(Class clazz) {
        List<Field> fields = new ArrayList<>();
        // Walks up the superclass chain and stops before Object. A null argument or an interface
        // gives no fields of its own here, because the loop ends once getSuperclass returns null.
        for (Class c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /**
     * 获取对象的属性值<br/>
     * 优先使用getter方法（boolean属性可使用is方法），没有getter时直接读取字段
     *
     * @param bean 对象
     * @param name 属性名
     * @return 属性值
     * @throws Exception 属性不存在或无法读取时抛出
     */
    public static Object getProperty(Object bean, String name) throws Exception {
        // Only the first letter is capitalized: for "id" this looks for getId or isId. An empty
        // name throws StringIndexOutOfBoundsException at this point.
        String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method method : bean.getClass().getMethods()) {
            // getMethods lists public methods, including inherited ones. An is-method counts only
            // if it returns primitive boolean, so one returning Boolean is passed over.
            if (method.getParameterCount() == 0 && (method.getName().equals("get" + suffix)
                    || method.getName().equals("is" + suffix) && method.getReturnType() == boolean.class)) {
                return method.invoke(bean);
            }
        }
        for (Field field : getClassFields(bean.getClass())) {
            if (field.getName().equals(name)) {
                // Lets a private field be read. If several classes in the chain declare the same
                // name, the subclass field is met first.
                field.setAccessible(true);
                return field.get(bean);
            }
        }
        throw new NoSuchFieldException(bean.getClass().getName() + "." + name);
    }
}
