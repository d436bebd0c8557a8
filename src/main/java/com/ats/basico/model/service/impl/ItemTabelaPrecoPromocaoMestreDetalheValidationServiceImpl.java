/*
 * Validates an item of a promotional price table: product, grade and unit must be set, the
 * discount must be above zero and the quantity zero or more.
 */
package com.ats.basico.model.service.impl;

import com.ats.basico.model.pojo.ItemPromocaoTabelaPreco;
import com.ats.basico.model.service.ItemTabelaPrecoPromocaoMestreDetalheValidationService;
import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationDSL;

public class ItemTabelaPrecoPromocaoMestreDetalheValidationServiceImpl<Pojo extends ItemPromocaoTabelaPreco>
		extends AbstractValidationService<Pojo> implements ItemTabelaPrecoPromocaoMestreDetalheValidationService<Pojo> {

	@Override
	public boolean valida(Pojo item, String descricao, ListaMensagens msg) {
		ValidationDSL validaton = new ValidationDSL(msg);
		validaton
				.naoNulo("Produto", item.getItem())
				.naoNulo("Grade", item.getGrade())
				.naoNulo("Unidade", item.getUnidade())
				.maiorQueZero("Desconto", item.getPercentualDesconto())
				.maiorIgualAZero("Quantidade", item.getQuantidade())
				.valida();
		
		// Only errors count here, so non-error messages already in msg do not make the item
		// invalid.
		return !msg.contemErros();
	}
	
}
