/*
 * Stand-in for the Treasure library's @Preferences (com.baoyz.treasure): marks an interface whose
 * getters and setters are kept in SharedPreferences.
 */
package com.baoyz.treasure;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface Preferences {
}
