package com.ats.telefonia.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.telefoniapojo.model.pojo.ItensPromocaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.PromocaoTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Declares promotion services: listing promotions for an item by expected exit date and price
 * table, optionally per plan or per branch list, and finding the promotion entry for an item and
 * plan. It also covers bulk save and update of promotions and a price lookup by ids. The display
 * operations are typed by PromocaoTelefonia rather than by Pojo.
 */
public interface PromocaoTelefoniaBO<Pojo extends PromocaoTelefonia> extends BO<Pojo>, CodigoOficialBO<Pojo>, ExibicaoBO<PromocaoTelefonia> {

	Collection<PromocaoTelefonia> listaPromocaoItem(Item item, Date dataPrevistaSaida, TipoTabelaPrecoTelefonia tabelaPreco);
	
	Collection<PromocaoTelefonia> listaPromocaoPreco(Item item, Date dataPrevistaSaida, PlanoTelefonia plano, TipoTabelaPrecoTelefonia tabelaPreco);

	Collection<PromocaoTelefonia> listaPromocaoData(Date dataCriacao);

	ItensPromocaoTelefonia buscaItemPromocao(PromocaoTelefonia promocao, Item item, PlanoTelefonia plano);

	/**
	 * Overloads listaPromocaoItem with an extra list of branches.
	 */
	Collection<PromocaoTelefonia> listaPromocaoItem(Item item, Date dataPrevistaSaida, TipoTabelaPrecoTelefonia tabelaPreco,
			List<Filial> lstFilial);

	void salvaListaPromocao(List<PromocaoTelefonia> lstAdicionar);

	void atualizarListaPromocao(List<PromocaoTelefonia> lstEditar);
	
	/**
	 * Takes ids as boxed Longs rather than entities and returns a boxed Double.
	 */
	Double buscaPrecoTelefoniaPromocao(Date dataPrevistaSaida, Long planoTelefonia, Long idItem, Long servico,
			 Long tipoTabelaPrecoTelefonia, Long promocao);
}
