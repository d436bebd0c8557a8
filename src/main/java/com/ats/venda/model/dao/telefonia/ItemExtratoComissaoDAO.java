/*
 * Declares one query returning commission extract items in a given status within an import cycle,
 * on top of the generic Long-keyed DAO.
 */
package com.ats.venda.model.dao.telefonia;

import com.ats.framework.model.dao.DAO;
import com.ats.telefonia.enumeration.StatusItemExtrato;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;
import com.ats.venda.model.pojo.telefonia.ItemExtratoComissao;

import java.util.Collection;

public interface ItemExtratoComissaoDAO<Pojo extends ItemExtratoComissao> extends DAO<Pojo, Long> {

	Collection<Pojo> buscaPorStatusItemExtrato(StatusItemExtrato statusItemExtrato, CicloImportacao cicloImportacao);
	
}
