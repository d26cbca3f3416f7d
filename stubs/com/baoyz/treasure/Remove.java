/*
 * Stand-in for the Treasure library's @Remove (com.baoyz.treasure): marks a method that deletes
 * its stored value.
 */
package com.baoyz.treasure;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface Remove {
}
