package org.ralberex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 被注解元素 或 类型 在创建时，不会被 插入 数据库 </br>
 * @see org.ralberex.dao.GeliDao#create(java.lang.Object)
 */
@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface NotCreate {
}
