package com.ats.conversaowin.cadastros.test;

import static org.junit.Assert.assertEquals;

import com.ats.conversaowin.cadastros.ConverteMoeda;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.framework.model.bo.BO;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.context.ApplicationContext;

public class ConverteMoedaTest {

	/** A Delphi currency without a mask is filled with an empty mask, which the BO reports, instead of throwing. */
	@Test
	public void testaMoedaSemMascara() throws Exception {
		final Map<String, String> linha = new HashMap<String, String>();
		linha.put("codMoeda", "1");
		linha.put("descricao", "REAL");
		linha.put("Simbolo", "R$");
		// the context gives itself as the BO, which finds no currency; the row gives its columns, Mascara none
		InvocationHandler handler = new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				if (method.getName().equals("getBean")) {
					return proxy;
				}
				return method.getName().equals("buscaTodos") ? new ArrayList<Object>() : linha.get(args[0]);
			}
		};
		ClassLoader loader = getClass().getClassLoader();
		ApplicationContext contexto = (ApplicationContext) Proxy.newProxyInstance(loader, new Class<?>[] { ApplicationContext.class, BO.class }, handler);
		final ResultSet rs = (ResultSet) Proxy.newProxyInstance(loader, new Class<?>[] { ResultSet.class }, handler);
		Moeda moeda = new ConverteMoeda(contexto, null, "IDENMOE") {
			Moeda preenche() throws Exception {
				return (Moeda) preencheDados(rs, null);
			}
		}.preenche();
		assertEquals("", moeda.getMascara());
	}
}
