// Stand-in for Capacitor 2.x (com.getcapacitor): marks a class as a native plugin.
package com.getcapacitor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NativePlugin {
    /** The permission request codes whose results go to this plugin. */
    int[] requestCodes() default {};
}
