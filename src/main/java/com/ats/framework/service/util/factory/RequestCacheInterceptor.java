/*
 * An AOP Alliance method interceptor; adds no members of its own.
 */
package com.ats.framework.service.util.factory;

import org.aopalliance.intercept.MethodInterceptor;

public interface RequestCacheInterceptor extends MethodInterceptor {

}
