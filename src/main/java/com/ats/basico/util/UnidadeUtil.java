/*
 * Converts quantities by a unit's conversion factor and derives unit prices by dividing a price by
 * the converted quantity. Zero or missing inputs short-circuit to 0 before any division, so these
 * helpers never divide by zero.
 */
package com.ats.basico.util;

import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;

import org.apache.log4j.Logger;

public class UnidadeUtil {
	
	private static final Logger logger = Logger.getLogger(UnidadeUtil.class);

	public static Double getQuantidadeConvertida(UnidadeItem unidadeConversao, Double quantidade) {
		
		NullUtil.doubleNotNull(quantidade);

		// A zero quantity returns 0 before the unit is checked, so a missing unit only raises
		// ConfigurationException when there is something to convert.
		if (NullUtil.doubleNotNull(quantidade) == 0d) {
			return 0d;
		}
		
		if (unidadeConversao == null)
			throw new ConfigurationException("A unidade de conversão não é válida");
		
		// A zero factor only logs a warning and leaves the quantity unconverted instead of zeroing
		// it.
		if(NullUtil.doubleNotNull(unidadeConversao.getFatorConversao()) == 0d){
			logger.warn("Não há fator de conversão para a unidade "+ (unidadeConversao.getUnidade() != null ? unidadeConversao.getUnidade().getUnidade() : null));
			return quantidade;
		}
		
		// Example: factor 12 and quantity 3 give 36.
		return unidadeConversao.getFatorConversao() * quantidade;
	}	

	public static Double getPrecoConvertido(UnidadeItem unidadeConversao, Double quantidade, Double preco) {
		
		preco = NullUtil.doubleNotNull(preco);

		if (preco == 0d) {
			return 0d;
		}

		// Example: price 36, quantity 3 and factor 12 give 36 / 36 = 1.0 per converted unit.
		quantidade = getQuantidadeConvertida(unidadeConversao, quantidade);
		
		return quantidade == 0d ? 0d : preco / quantidade;
	}
	
	/**
	 * This is the variant for a quantity that is already converted, so it needs no unit.
	 */
	public static Double getPrecoConvertidoPorQuantidadeConvertida(
			Double quantidadeConvertida, Double preco) {
		
		quantidadeConvertida = NullUtil.doubleNotNull(quantidadeConvertida);
		preco = NullUtil.doubleNotNull(preco);

		if (preco == 0d || quantidadeConvertida == 0d) {
			return 0d;
		}
		
		return preco / quantidadeConvertida;
	}
	
	
}
