/*
 * Marker for fields, kept at runtime so reflection can find it; value() takes an optional string
 * argument.
 */
package it.bluebird.mralxart.bunker.utils.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AutoSerialize {
    String value() default "";
}
