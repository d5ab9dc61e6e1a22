package hmi.packages;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a parameter that native code only reads.
 */
@Target(ElementType.PARAMETER)
public @interface InArg {
}
