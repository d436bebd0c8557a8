/*
 * Declares Contestacao persistence beyond the generic Long-keyed DAO: a paid price total for a
 * phone order item, contestations in a period by type, and reading or deleting the contestation
 * items tied to an order code given as an Integer.
 */
package com.ats.venda.model.dao.telefonia;

import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.telefoniapojo.enumeration.TipoContestacao;
import com.ats.venda.model.pojo.telefonia.Contestacao;
import com.ats.venda.model.pojo.telefonia.ContestacaoItem;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

public interface ContestacaoDAO extends DAO<Contestacao, Long> {

	BigDecimal totalPricePago (PedidoItemTelefonia pit);
	
	Collection<Contestacao> buscaContestacoesNoPeriodo(Periodo periodo, TipoContestacao tipoContestacao);

	List<ContestacaoItem> buscaContestacaoItem(Integer codigopedido);
	
	void excluiContestacaoItem(Integer codigopedido);

}
