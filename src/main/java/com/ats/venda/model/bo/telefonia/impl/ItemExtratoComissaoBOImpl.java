/*
 * Business object for commission extract items. Besides the generic operations, it lists items by
 * import status within an import cycle, passing the search straight to the DAO.
 */
package com.ats.venda.model.bo.telefonia.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.telefonia.enumeration.StatusItemExtrato;
import com.ats.venda.model.bo.telefonia.ItemExtratoComissaoBO;
import com.ats.venda.model.dao.telefonia.ItemExtratoComissaoDAO;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;
import com.ats.venda.model.pojo.telefonia.ItemExtratoComissao;

import java.util.Collection;

/**
 * Implementação de item de extrato de comissão.
 * 
 * @param <Pojo> item de extrato de comissão.
 */
public class ItemExtratoComissaoBOImpl<Pojo extends ItemExtratoComissao> extends GenericBO<Pojo, Long> implements ItemExtratoComissaoBO<Pojo> {

	@Override
	public Collection<Pojo> buscaPorStatusItemExtrato(StatusItemExtrato statusItemExtrato, CicloImportacao ciclo) {
		// The cast requires the configured DAO to be an ItemExtratoComissaoDAO. Any other DAO
		// throws ClassCastException.
		return ((ItemExtratoComissaoDAO) getDao()).buscaPorStatusItemExtrato(statusItemExtrato, ciclo);
	}

}
