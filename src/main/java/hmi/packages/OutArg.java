package hmi.packages;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a parameter that native code fills in place.
 */
@Target(ElementType.PARAMETER)
public @interface OutArg {
}
