/*
 * Keeps a locked list of subscriber objects. On each post it finds every method in a subscriber's
 * class chain that has one of the listed annotations and takes one parameter the event is an
 * instance of, then calls it by reflection. A post from a background thread is handed to
 * HttpClient.main(), so the subscriber methods run on the main looper thread.
 */
package unnamed;

import android.os.Looper;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's event bus: registered objects get each posted event in their @Subscribe2 methods (or
 * the same annotation under its other names) whose parameter type accepts it, on the main thread.
 */
public class EventBus2 {
    private static final EventBus2 DEFAULT = new EventBus2();
    private static final List<Class<? extends Annotation>> SUBSCRIBE = Arrays.asList(
            Subscribe2.class, Subscribe.class, EventSubscriber.class, BusSubscribe.class, EventHandler.class,
            EventReceiver.class, EventSubscribe.class, OnEvent.class, AppSubscribe.class, GlobalSubscribe.class);
    private final List<Object> subscribers = new ArrayList<Object>();

    public static EventBus2 getDefault() {
        return DEFAULT;
    }

    public static EventBus2 getInstance() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        // Null and already registered objects are ignored, so registering twice does not deliver
        // each event twice.
        if (subscriber != null && !subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return subscribers.contains(subscriber);
    }

    public void post(final Object event) {
        if (event == null) {
            return;
        }
        // On the main thread, delivery is synchronous: all subscribers run before post returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            HttpClient.main().post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private static boolean isSubscriber(Method method) {
        for (Class<? extends Annotation> annotation : SUBSCRIBE) {
            if (method.isAnnotationPresent(annotation)) {
                return true;
            }
        }
        return false;
    }

    private void deliver(Object event) {
        List<Object> targets;
        synchronized (this) {
            // The list is copied under the lock so subscribers can register or unregister during
            // delivery without disturbing the loop.
            targets = new ArrayList<Object>(subscribers);
        }
        for (Object target : targets) {
            // Walks superclasses up to but not including Object, so annotated methods declared in
            // base classes also receive events.
            for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    Class<?>[] params = method.getParameterTypes();
                    // Because isInstance is used, a subscriber whose parameter is a supertype,
                    // such as Object, receives every matching event.
                    if (isSubscriber(method) && params.length == 1
                            && params[0].isInstance(event)) {
                        try {
                            method.setAccessible(true);
                            method.invoke(target, event);
                        } catch (IllegalAccessException e) {
                            throw new RuntimeException(e);
                        } catch (InvocationTargetException e) {
                            // An exception inside a subscriber is rethrown unwrapped in a
                            // RuntimeException, which ends delivery to any remaining targets.
                            throw new RuntimeException(e.getCause());
                        }
                    }
                }
            }
        }
    }
}
