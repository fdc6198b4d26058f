package ch.elexis.core.jdt;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the Elexis host: marks a parameter or value that must not be null.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({
	ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE
})
public @interface NonNull {}
