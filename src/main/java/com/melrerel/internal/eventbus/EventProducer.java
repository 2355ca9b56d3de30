package com.melrerel.internal.eventbus;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Documents the keys a class posts on the {@link EventBus} and the class of their payload.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface EventProducer {
    /**
     * Source retention only, so these values serve readers and tools and are gone at run time.
     */
    Class<?> eventClass();

    String[] keys();
}
