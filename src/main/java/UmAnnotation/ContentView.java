/*
 * A class-level annotation kept at run time, so reflection can read the layout id from the
 * activity class.
 */
package UmAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 界面布局: {@code @ContentView(R.layout.x)} on an activity; PrideVel.ViewInjectUtils.inject sets
 * it as the content view.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ContentView {
    /**
     * The layout resource id.
     */
    int value();
}
