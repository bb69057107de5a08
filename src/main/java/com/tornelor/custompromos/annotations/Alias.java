/*
 * Field annotation kept at runtime for reflection, carrying an optional alternative name that
 * defaults to empty.
 */
package com.tornelor.custompromos.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD) @Retention(RetentionPolicy.RUNTIME)
public @interface Alias {
  String value() default "";
}
