/*
 * Spring FactoryBean for test mocks; MockHolder pairs a jMock Mockery with its mock.
 */
package com.ats.framework.service.util;

import org.jmock.Mockery;
import org.springframework.beans.factory.FactoryBean;

public interface JMockFactoryBean<T> extends FactoryBean<T> {

	public static interface MockHolder<T> {

		public Mockery getMockery();

		public T getMock();
	}
}
