/*
 * Marks a handler method with the event class it receives. Runtime retention keeps the annotation
 * readable by reflection while the app runs.
 */
package com.syvimex.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Handle {

	Class<? extends Event> value();

}
