package com.ats.framework.facade.impl.test;

import com.ats.framework.facade.impl.ManutencaoIndicesFacadeImpl;
import com.ats.framework.model.dao.search.SearchDAOFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;

public class ManutencaoIndicesFacadeImplTest {

	/** The entity leaves the index while the last wait runs out: no timeout is reported. */
	@Test
	public void testaSaidaDoIndiceNaUltimaEspera() {
		final long timeout = 100;
		SearchDAOFactory factory = (SearchDAOFactory) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { SearchDAOFactory.class }, new InvocationHandler() {
					private long saida;

					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						// constaNoIndice: still indexed until the deadline, counted from the first check
						if (saida == 0) {
							saida = System.currentTimeMillis() + timeout;
						}
						return System.currentTimeMillis() < saida;
					}
				});
		ManutencaoIndicesFacadeImpl facade = new ManutencaoIndicesFacadeImpl();
		facade.setSearchDAOFactory(factory);
		facade.aguardaSairDoIndice(null, timeout);
	}
}
