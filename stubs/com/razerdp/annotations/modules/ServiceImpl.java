// Stand-in for the service-module annotation library (com.razerdp.annotations): the marker the program puts on
// its service implementations, which its registries (ComponentCache) then hold.
package com.razerdp.annotations.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ServiceImpl {
}
