/*
 * Meta-annotation that makes Spring register a marked class only when the "dev" profile is active.
 */
package jeus.tool.webadmin.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Profile;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Profile("dev")
public @interface Dev {
}
