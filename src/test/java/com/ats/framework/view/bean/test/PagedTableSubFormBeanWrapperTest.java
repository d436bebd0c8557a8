package com.ats.framework.view.bean.test;

import static org.junit.Assert.assertFalse;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.view.bean.impl.PagedTableSubFormBeanImpl;
import com.ats.framework.view.bean.impl.PagedTableSubFormBeanWrapper;
import com.ats.framework.view.bean.impl.TableSubFormBeanImpl;

import java.util.ArrayList;
import java.util.Collection;

import org.junit.Test;

/**
 * Paginação das tabelas de subformulário: os botões anterior e próximo.
 */
public class PagedTableSubFormBeanWrapperTest {

	/**
	 * Na única página de uma lista vazia não há página anterior nem próxima a selecionar.
	 */
	@Test
	public void paginaUnicaNaoTemAnteriorNemProxima() {
		TableSubFormBeanImpl<Persistent, Collection<Persistent>> lista = new TableSubFormBeanImpl<Persistent, Collection<Persistent>>();
		lista.setState(new ArrayList<Persistent>());
		PagedTableSubFormBeanWrapper<Persistent, Collection<Persistent>> paginada = new PagedTableSubFormBeanWrapper<Persistent, Collection<Persistent>>();
		paginada.setDelegateBean(lista);
		assertFalse(paginada.getAnteriorEnable());
		assertFalse(paginada.getProximoEnable());
	}

	/**
	 * O mesmo na implementação que pagina a própria lista.
	 */
	@Test
	public void paginaUnicaNaoTemAnteriorNemProximaNaImplementacao() {
		PagedTableSubFormBeanImpl<Persistent, Collection<Persistent>> paginada = new PagedTableSubFormBeanImpl<Persistent, Collection<Persistent>>();
		paginada.setState(new ArrayList<Persistent>());
		assertFalse(paginada.getAnteriorEnable());
		assertFalse(paginada.getProximoEnable());
	}
}
