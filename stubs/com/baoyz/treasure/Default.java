/*
 * Stand-in for the Treasure library's @Default (com.baoyz.treasure): the value a getter returns
 * while nothing is stored.
 */
package com.baoyz.treasure;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface Default {
    String value();
}
