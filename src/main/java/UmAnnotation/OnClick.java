/*
 * A method-level annotation kept at run time, so reflection can find the method and its list of
 * view ids.
 */
package UmAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 点击事件: {@code @OnClick({R.id.a, R.id.b})} on a method taking a View (or nothing);
 * PrideVel.ViewInjectUtils.inject makes it the click listener of those views.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    /**
     * One or more view ids, all sharing the same annotated method as their click handler.
     */
    int[] value();
}
