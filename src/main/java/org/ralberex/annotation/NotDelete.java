package org.ralberex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 被注解的类型 在删除时，不会 被 真正删除.
 * @see org.ralberex.dao.GeliDao#delete(java.lang.Class, java.lang.Object)
 * @see org.ralberex.dao.GeliDao#delete(java.lang.Object)
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface NotDelete {
}
