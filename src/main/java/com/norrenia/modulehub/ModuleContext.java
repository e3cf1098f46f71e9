/*
 * A single process-wide registry that maps an interface class to its implementation, so one module
 * can look up another's service without a compile-time link.
 */
package com.norrenia.modulehub;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块间的服务：按接口类型注册和取得实现
 */
public class ModuleContext {
    private static final ModuleContext instance = new ModuleContext();
    /**
     * Plain HashMap with no locking, so registration and lookup should stay on one thread. Keys
     * are exact classes; asking for a supertype finds nothing.
     */
    private final Map<Class<?>, Object> services = new HashMap<>();

    public static ModuleContext getInstance() {
        return instance;
    }

    public <T> void register(Class<T> type, T service) {
        // Registering the same type again replaces the earlier service.
        services.put(type, service);
    }

    public <T> T getServiceInstanceByType(Class<T> type) {
        // Returns null when nothing is registered. cast only checks the stored object against the
        // requested class.
        return type.cast(services.get(type));
    }
}
