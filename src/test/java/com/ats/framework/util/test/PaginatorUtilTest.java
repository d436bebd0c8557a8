package com.ats.framework.util.test;

import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

/**
 * PaginatorUtil: a lista com todos os registros de um paginador.
 */
public class PaginatorUtilTest {

	/**
	 * Um paginador que, como o das consultas HQL, devolve página vazia depois do último registro:
	 * a leitura acaba ali.
	 */
	@Test(timeout = 5000)
	public void eagerListAcabaNaPaginaVazia() {
		final List<String> registros = Arrays.asList("a", "b", "c");
		Paginator<String> paginador = new Paginator<String>() {
			@Override
			public Iterator<String> page(int posicaoInicial, int tamanhoPagina) {
				return registros.subList(Math.min(posicaoInicial, registros.size()),
						Math.min(posicaoInicial + tamanhoPagina, registros.size())).iterator();
			}

			@Override
			public int size() {
				return -1;
			}
		};
		Assert.assertEquals(registros, PaginatorUtil.eagerList(paginador));
	}
}
