/*
 * Lazily builds API service objects through ApiClient and keeps one per interface class in static
 * maps, so repeated calls return the same object.
 */
package app.update;

import app.http.subscriber.ApiClient;

import java.util.HashMap;

/**
 * API创建工厂类
 * */
public final class ServiceFactory {


    public static final ServiceFactory INSTANCE = null;

    public final static HashMap<Class<?>, Object> serviceCache = new HashMap<>();
    public final static HashMap<Class<?>, Object> secureServiceCache = new HashMap<>();

    //创建API接口
    public static final <T> T getPlainService(Class<T> clazz) {

        //获取
        Object service = secureServiceCache.get(clazz);

        if (null == service) {

            service = ApiClient.INSTANCE.createService(clazz, "https://server.example/");

            // A null result from ApiClient fails here with NullPointerException, so nothing null
            // is cached.
            if (service == null) throw new NullPointerException();

            secureServiceCache.put(clazz, service);

        }

        // Each map is filled by one method only, keyed by the class passed in, so the unchecked
        // cast returns the object built for that class.
        return (T) service;
    }

    //创建API接口
    public static final <T> T getSecureService(Class<T> clazz) {

        Object service = serviceCache.get(clazz);

        if (null == service) {

            service = ApiClient.INSTANCE.createSecureService(clazz, "https://server.example/");

            if (service == null) throw new NullPointerException();

            serviceCache.put(clazz, service);
        }

        return (T) service;
    }
}
