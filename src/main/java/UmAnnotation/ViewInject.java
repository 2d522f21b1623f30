/*
 * A field-level annotation kept at run time, so reflection can find the field and the view id to
 * look up.
 */
package UmAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 控件注入: {@code @ViewInject(R.id.x)} on a field; PrideVel.ViewInjectUtils.inject sets the field
 * to findViewById(x).
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    /**
     * The id of the view to assign.
     */
    int value();
}
