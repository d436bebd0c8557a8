/*
 * Checks that the stock-position processing gives each branch the cost from its own column of a
 * query row. A subclass swaps the Hibernate session for JDK proxies, so no database is reached,
 * and the processing method is called by reflection on one hand-built row.
 */
package com.ats.basico.model.dao.itemestoque.test;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.junit.Test;

import com.ats.basico.model.dao.itemestoque.impl.ProdutoDAOImpl;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ConsultaPosicaoEstoqueAux;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPosicaoEstoqueFilter;

/**
 * Posição de estoque: each branch reads its own cost column from the row the query returns.
 */
public class ProdutoDAOImplTest {

	/** Rows of the query in memory; the transit lookup gets an empty list. */
	private static class ProdutoDAOSemBanco extends ProdutoDAOImpl<Produto> {
		private static final long serialVersionUID = 1L;

		@Override
		protected Session getSessao() {
			// The query proxy answers list() with an empty list and every other method with null;
			// the session proxy returns that query for any call, so lookups made during processing
			// find no rows.
			final Query query = (Query) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Query.class },
					(p, m, a) -> m.getName().equals("list") ? Collections.emptyList() : null);
			return (Session) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Session.class },
					(p, m, a) -> query);
		}
	}

	@Test
	public void custoDeCadaFilial() throws Exception {
		Filial filial1 = new Filial();
		filial1.setCodigoFilial("001");
		Filial filial2 = new Filial();
		filial2.setCodigoFilial("002");
		ConsultaPosicaoEstoqueFilter filtro = new ConsultaPosicaoEstoqueFilter();
		filtro.setFiliais(new Filial[] { filial1, filial2 });
		// Thirty-four columns so index 33 exists; the distinct costs 10 and 20 show which column
		// each branch read.
		Object[] linha = new Object[34];
		linha[0] = 7L;
		linha[28] = 10d;
		linha[33] = 20d;
		List<Object[]> linhas = new ArrayList<>();
		linhas.add(linha);
		List<ConsultaPosicaoEstoqueAux> retorno = new ArrayList<>();

		Method processa = ProdutoDAOImpl.class.getDeclaredMethod("processaDadosQueryParaRetorno", List.class, List.class,
				ConsultaPosicaoEstoqueFilter.class);
		// The method is not called through a public API, so access checks are turned off first.
		processa.setAccessible(true);
		processa.invoke(new ProdutoDAOSemBanco(), retorno, linhas, filtro);

		// A delta of 0 demands the exact value.
		assertEquals(10d, retorno.get(0).getListaEstoqueFilial().get(0).getPrecoCusto(), 0);
		assertEquals(20d, retorno.get(0).getListaEstoqueFilial().get(1).getPrecoCusto(), 0);
	}
}
