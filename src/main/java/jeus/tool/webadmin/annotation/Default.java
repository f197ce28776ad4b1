/*
 * Meta-annotation that limits a class to Spring's "default" profile, which is active when no other
 * profile is explicitly set.
 */
package jeus.tool.webadmin.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Profile;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Profile("default")
public @interface Default {
}
