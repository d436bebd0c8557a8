package com.ats.framework.tabela.populator.test;

import com.ats.framework.tabela.mapper.AtsTabelaMapper;
import com.ats.framework.tabela.populator.impl.AtsTabelaObjectPopulatorImpl;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

/**
 * AtsTabelaPopulator: variáveis das fórmulas.
 */
public class AtsTabelaPopulatorTest extends AtsTabelaObjectPopulatorImpl<AtsTabelaMapper> {

	/**
	 * Um id (Long) e um valor (BigDecimal) são copiados como param1 e param2.
	 */
	@Test
	public void copiaLongEBigDecimal() {
		Map<String, Object> recebidos = new LinkedHashMap<String, Object>();
		recebidos.put("id", 7L);
		recebidos.put("valor", new BigDecimal("10.50"));
		Assert.assertEquals("{param1=7, param2=10.50}", criaVariaveisFormula(recebidos).toString());
	}
}
