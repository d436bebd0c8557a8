/*
 * Builds a table from a one-row result of plain values and checks that a formula column is
 * computed from a column left out of the output. The mapper gets three column maps, the populator
 * gets the mapper, an expression service and the data, and doMatrizDados builds the matrix.
 */
package com.ats.framework.tabela.populator.test;

import com.ats.framework.model.pojo.impl.ResultFilterImpl;
import com.ats.framework.service.util.impl.ExpressionFunctionManagerImpl;
import com.ats.framework.service.util.impl.ExpressionServiceImpl;
import com.ats.framework.tabela.map.AtsTabelaCollectionMap;
import com.ats.framework.tabela.mapper.impl.AtsTabelaCollectionMapperImpl;
import com.ats.framework.tabela.populator.impl.AtsTabelaCollectionPopulatorImpl;

import java.util.ArrayList;
import java.util.Collection;

import org.junit.Assert;
import org.junit.Test;

/**
 * AtsTabelaCollectionPopulatorImpl: colunas de fórmula.
 */
public class AtsTabelaCollectionPopulatorImplTest {

	/**
	 * A fórmula usa os valores do registro pela descendência, mesmo o de uma coluna oculta.
	 */
	@Test
	public void formulaUsaValorDeColunaOculta() {
		AtsTabelaCollectionMapperImpl<AtsTabelaCollectionMap> mapper = new AtsTabelaCollectionMapperImpl<AtsTabelaCollectionMap>();
		// Only this map passes false as the third argument, and Quantidade is the one column
		// missing from the asserted header.
		mapper.substituiMapa(new AtsTabelaCollectionMap("Quantidade", false, false, "1", null, null, null, null, null, null, null));
		mapper.substituiMapa(new AtsTabelaCollectionMap("Preço", false, true, "2", null, null, null, null, null, null, null));
		// The formula reads v1 and v2. With the row {2, 3}, Total is 2 * 3 = 6.
		mapper.substituiMapa(new AtsTabelaCollectionMap("Total", false, true, "$v1v * v2v$", null, null, null, null, null, null, null));
		ExpressionServiceImpl expressoes = new ExpressionServiceImpl();
		expressoes.setExpressionFunctionManager(new ExpressionFunctionManagerImpl());
		ResultFilterImpl resultado = new ResultFilterImpl();
		Collection<Object[]> dados = new ArrayList<Object[]>();
		dados.add(new Object[] { 2, 3 });
		resultado.setDados(dados);
		AtsTabelaCollectionPopulatorImpl<AtsTabelaCollectionMapperImpl<AtsTabelaCollectionMap>> populator = new AtsTabelaCollectionPopulatorImpl<AtsTabelaCollectionMapperImpl<AtsTabelaCollectionMap>>();
		populator.setMapper(mapper);
		// The expression service needs its function manager, which is set above, before formulas
		// are evaluated.
		populator.setExpressionService(expressoes);
		populator.setColecao(resultado);
		// Called after the mapper, expression service and collection are set.
		populator.doMatrizDados();
		// A header row, then one data row; Quantidade's 2 is used by the formula but not shown.
		Assert.assertEquals("[[Preço, Total], [3, 6]]", populator.getMatrizDados().toString());
	}
}
