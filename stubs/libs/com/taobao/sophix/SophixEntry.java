// Stand-in for the Sophix hot-fix SDK (com.taobao.sophix, not served): the annotation that names
// the real Application class. SophixApplication looks it up at run time, on its subclass or on a
// class nested in it.
package com.taobao.sophix;

import android.app.Application;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SophixEntry {

    /** The application class that does the app's real work. */
    Class<? extends Application> value();
}
