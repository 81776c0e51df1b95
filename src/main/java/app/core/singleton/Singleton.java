package app.core.singleton;

import java.util.HashMap;
import java.util.Map;

/**
 * 单例基类
 */
public abstract class Singleton {
    /**
     * 获取对应单例类对象的方法
     * @param clazz Singleton子类类型
     * @return 对应单例子类的单例
     * @param <E> Singleton子类类型
     */
    public static synchronized <E extends Singleton> Singleton getInstance(Class<E> clazz) {
        Singleton instance = null;
        if (InstanceRegistry.getInstances().containsKey(clazz)) {
            instance = (Singleton) InstanceRegistry.getInstances().get(clazz);
        } else {
            try {
                instance = clazz.newInstance();
                InstanceRegistry.getInstances().put(clazz, instance);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public static final class InstanceRegistry {
        public static Map<Class<? extends Singleton>, Singleton> instances = new HashMap<>();
        public static Map getInstances() {
            return instances;
        }
    }
}
