// Stand-in for blankj RxBus: posts each event on the main thread to the callbacks whose type argument matches it.
package com.blankj.rxbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RxBus {
    private static final RxBus DEFAULT = new RxBus();
    private final Map<Object, List<Callback>> subscribers = new HashMap<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public synchronized <T> void subscribe(Object subscriber, Callback<T> callback) {
        List<Callback> callbacks = subscribers.get(subscriber);
        if (callbacks == null) subscribers.put(subscriber, callbacks = new ArrayList<>());
        callbacks.add(callback);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        final List<Callback> targets = new ArrayList<>();
        synchronized (this) {
            for (List<Callback> callbacks : subscribers.values()) {
                for (Callback callback : callbacks) {
                    if (callback.type().isInstance(event)) targets.add(callback);
                }
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                for (Callback callback : targets) {
                    if (isSubscribed(callback)) callback.onEvent(event);
                }
            }
        });
    }

    private synchronized boolean isSubscribed(Callback callback) {
        for (List<Callback> callbacks : subscribers.values()) {
            if (callbacks.contains(callback)) return true;
        }
        return false;
    }

    public abstract static class Callback<T> {
        public abstract void onEvent(T t);

        /** The class named as T where the subclass extends Callback; Object when none is named. */
        Class<?> type() {
            Type superclass = getClass().getGenericSuperclass();
            if (superclass instanceof ParameterizedType) {
                Type t = ((ParameterizedType) superclass).getActualTypeArguments()[0];
                if (t instanceof ParameterizedType) t = ((ParameterizedType) t).getRawType();
                if (t instanceof Class) return (Class<?>) t;
            }
            return Object.class;
        }
    }
}
