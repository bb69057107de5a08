/*
 * Runtime type-level annotation choosing the NamePolicy used to match names against enum
 * constants; exact EQUALS matching applies by default.
 */
package com.tornelor.custompromos.annotations;

import com.tornelor.custompromos.annotations.model.NamePolicy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE) @Retention(RetentionPolicy.RUNTIME)
public @interface MatchName {
  NamePolicy policy() default NamePolicy.EQUALS;
}
