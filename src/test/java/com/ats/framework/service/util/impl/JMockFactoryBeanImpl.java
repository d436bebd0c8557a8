/*
 * Hands out a new jMock mock of the configured type on every request, combined through a CGLib
 * Mixin with a MockHolder that gives access to the mock and the Mockery that created it. The
 * returned object implements the interfaces of both delegates, so a test can cast it to MockHolder
 * to set expectations. Each call creates its own Mockery.
 */
package com.ats.framework.service.util.impl;

import com.ats.framework.service.util.JMockFactoryBean;

import net.sf.cglib.proxy.Mixin;

import org.jmock.Mockery;

/**
 * Implementação do {@link JMockFactoryBean} baseada em bibliotecas de CGLib.
 * 
 *
 * @param <T>
 *            O tipo do Objeto a ser mockeado.
 * @see com.ats.framework.service.util.JMockFactoryBean
 */
public class JMockFactoryBeanImpl<T> implements JMockFactoryBean<T> {

	private Class<?> objectType;

	@SuppressWarnings("unchecked")
	@Override
	public T getObject() throws Exception {
		Mockery mockery = new Mockery();
		// A plain Mockery mocks interfaces only, so objectType must be an interface.
		Object mock = mockery.mock(getObjectType());
		MockHolder<T> mockeryHolder = new MockHolderImpl<T>(mockery, (T) mock);
		Mixin mixin = Mixin.create(new Object[] { mock, mockeryHolder });
		return (T) mixin;
	}

	@Override
	public boolean isSingleton() {
		// False, so each lookup gets a fresh mock and Mockery instead of sharing expectations.
		return false;
	}

	public Class<?> getObjectType() {
		return objectType;
	}

	public void setObjectType(Class<?> objectType) {
		this.objectType = objectType;
	}

	private static class MockHolderImpl<T> implements MockHolder<T> {
		private Mockery mockery;
		private T mock;

		public MockHolderImpl(Mockery mockery, T mock) {
			this.mockery = mockery;
			this.mock = mock;
		}

		@Override
		public Mockery getMockery() {
			return mockery;
		}

		@Override
		public T getMock() {
			return mock;
		}
	}

}
