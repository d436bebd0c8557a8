/*
 * Test factory that adds a catch-all jMock expectation to the mock built by its superclass, driven
 * by a map from method name to return-value text. Any invocation whose method name is a key is
 * allowed any number of times. It returns that text converted to the method's return type.
 */
package com.ats.framework.service.util.impl;

import com.ats.framework.service.util.JMockFactoryBean;

import java.util.Map;

import org.apache.commons.beanutils.ConvertUtils;
import org.hamcrest.Description;
import org.jmock.api.Expectation;
import org.jmock.api.Invocation;

public class DeclarativeJMockFactoryBeanImpl<T> extends JMockFactoryBeanImpl<T>
{
	private Map<String, String> allowing;

	@Override
	public T getObject() throws Exception
	{
		T o =  super.getObject();

		// The cast requires the superclass's object to implement MockHolder.
		JMockFactoryBean.MockHolder<T> mh = (JMockFactoryBean.MockHolder<T>) o;
		mh.getMockery().addExpectation(new Allowing());

		return o;
	}

	private class Allowing implements Expectation
	{
		@Override
		public void describeTo(Description description)
		{
			description.appendText("Permiss\u00e3o declarativa");
		}

		@Override
		public boolean isSatisfied()
		{
			// Always satisfied and never exhausted, so this expectation never causes a
			// verification failure.
			return true;
		}

		@Override
		public boolean allowsMoreInvocations()
		{
			return true;
		}

		@Override
		public boolean matches(Invocation invocation)
		{
			// Matching uses the method name only, so overloads share one entry. When the map is
			// null, nothing matches.
			if (getAllowing() != null && getAllowing().containsKey(invocation.getInvokedMethod().getName()))
			{
				return true;
			}
			else
			{
				return false;
			}
		}

		@Override
		public Object invoke(Invocation invocation) throws Throwable
		{
			// A null map value returns null. Otherwise "42" for an int method becomes 42 through
			// ConvertUtils, and enum return types use Enum.valueOf, so the text must equal a
			// constant's name exactly.
			String valorString = getAllowing().get(invocation.getInvokedMethod().getName());
			if (valorString == null)
			{
				return null;
			}

			Class<?> tipo = invocation.getInvokedMethod().getReturnType();
			if (Enum.class.isAssignableFrom(tipo))
			{
				Enum val = Enum.valueOf((Class<Enum>) tipo, valorString);
				return val;
			}
			else
			{
				return ConvertUtils.convert(valorString, tipo);
			}
		}
	}

	public Map<String, String> getAllowing()
	{
		return allowing;
	}

	public void setAllowing(Map<String, String> allowing)
	{
		this.allowing = allowing;
	}

}
