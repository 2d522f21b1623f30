/*
 * Wires an activity from runtime annotations by reflection, walking its class chain from the
 * concrete class up to Activity, which is left out. inject sets the content view first because the
 * field and click steps look views up with findViewById, which finds nothing until a layout is
 * set.
 */
package PrideVel;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import UmAnnotation.ContentView;
import UmAnnotation.OnClick;
import UmAnnotation.ViewInject;

/**
 * 注解注入: reads the runtime annotations of an activity's class and its superclasses —
 * {@code @ContentView(layout)} becomes the content view, each {@code @ViewInject(id)} field is set
 * to findViewById(id), and each {@code @OnClick({ids})} method becomes the click listener of
 * those views. Calling it twice (a base class and its subclass both do) sets the same things
 * again.
 */
public class ViewInjectUtils {

    public static void inject(Activity activity) {
        injectContentView(activity);
        injectViews(activity);
        injectEvents(activity);
    }

    private static void injectContentView(Activity activity) {
        // The most derived class wins: the first @ContentView met going up is used and any higher
        // ones are ignored.
        for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
            ContentView contentView = c.getAnnotation(ContentView.class);
            if (contentView != null) {
                activity.setContentView(contentView.value());
                return;
            }
        }
    }

    private static void injectViews(Activity activity) {
        for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
            // getDeclaredFields returns private fields too but not inherited ones, which is why
            // every class in the chain is visited.
            for (Field field : c.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject == null) {
                    continue;
                }
                View view = activity.findViewById(viewInject.value());
                // An id missing from the layout leaves the field unchanged instead of failing.
                if (view == null) {
                    continue;
                }
                // IllegalArgumentException is raised when the view's type does not fit the field's
                // type. The class and field names are added so the broken annotation is easy to
                // find.
                try {
                    field.setAccessible(true);
                    field.set(activity, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new IllegalStateException("@ViewInject " + c.getName() + "." + field.getName(), e);
                }
            }
        }
    }

    private static void injectEvents(final Activity activity) {
        for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
            for (final Method method : c.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) {
                    continue;
                }
                method.setAccessible(true);
                // A method with one parameter receives the clicked View; a method with any other
                // parameter count is invoked with no arguments.
                final boolean withView = method.getParameterTypes().length == 1;
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (withView) {
                                method.invoke(activity, v);
                            } else {
                                method.invoke(activity);
                            }
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        } catch (InvocationTargetException e) {
                            // The method's own RuntimeException is rethrown unwrapped so a crash
                            // shows its real cause; checked exceptions are wrapped.
                            Throwable cause = e.getCause();
                            if (cause instanceof RuntimeException) {
                                throw (RuntimeException) cause;
                            }
                            throw new IllegalStateException(cause);
                        }
                    }
                };
                // One listener serves every listed id, and ids missing from the layout are
                // skipped. If a subclass and its superclass both bind an id, the superclass is
                // visited later and its listener is the one kept.
                for (int id : onClick.value()) {
                    View view = activity.findViewById(id);
                    if (view != null) {
                        view.setOnClickListener(listener);
                    }
                }
            }
        }
    }
}
