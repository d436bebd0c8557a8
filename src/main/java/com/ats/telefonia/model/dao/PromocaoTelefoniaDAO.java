package com.ats.telefonia.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.dao.DAO;
import com.ats.telefoniapojo.model.pojo.ItensPromocaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.PromocaoTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * DAO das promoções telefonia
 */
public interface PromocaoTelefoniaDAO<Pojo extends PromocaoTelefonia> extends DAO<Pojo, Long> {

	/**
	 * Lista os preços telefonia de acordo com um determinado item de estoque
	 * e o do item promocão pelo tipo de tabela de preço telefonia.
	 * 
	 * @param item
	 * @param data
	 * @param tipoTabelaPreco
	 * @return
	 */
	public Collection<PromocaoTelefonia> filtraItemDataPromocao(Item item, Date data, TipoTabelaPrecoTelefonia tipoTabelaPreco);

	/**
	 * Variant of filtraItemDataPromocao that also takes a list of filiais along with the item,
	 * date and tipo de tabela.
	 */
	public Collection<PromocaoTelefonia> filtraItemDataPromocaoPorFilial(Item item, Date data, TipoTabelaPrecoTelefonia tipoTabelaPreco,
		List<Filial> filiais);

	/**
	 * Lista os preços telefonia de acordo com: - um determinado item de estoque -
	 * Plano telefonia (cadastro plano + valor plano promocional) - Tipo tabela preço telefonia
	 * 
	 * @param item
	 * @param data
	 * @param plano
	 * @param tipoTabelaPreco
	 * @return
	 */
	public Collection<PromocaoTelefonia> listaPromocao(Item item, Date data, PlanoTelefonia plano, TipoTabelaPrecoTelefonia tipoTabelaPreco);

	/**
	 * Same lookup as CodigoOficialDAO.buscaPeloCodigoOficial, but declared separately, because
	 * this interface extends DAO rather than CodigoOficialDAO.
	 */
	public Pojo buscaPeloCodigoOficial(String codigoOficial);

	/**
	 * DADO um objetoPromocao, um item e um plano, retorna o obj que guarda as informações necessárias ao objeto PedidoTelefoniaVenda
	 * 
	 * @param promocao
	 * @param item
	 * @param plano
	 * @return
	 */
	public ItensPromocaoTelefonia buscaItemPromocao(PromocaoTelefonia promocao, Item item, PlanoTelefonia plano);

	/**
	 * Takes only a date, with no item, plano or tipo de tabela, unlike the other filtering methods
	 * in this interface.
	 */
	public Collection<PromocaoTelefonia> filtraDataPromocao(Date data);

	/**
	 * Se o pedido estiver na vigencia de uma promoção, busca o preço promocional
	 * 
	 * @param dataPedido
	 * @param planoTelefonia
	 * @param idItem
	 * @param servico
	 * @param tipoTabelaPrecoId
	 * @param promocao
	 * @return
	 */
	public PromocaoTelefonia buscaPrecoTelefoniaPromocao(Date dataPedido, Long planoTelefonia, Long idItem, Long servico, Long tipoTabelaPrecoId, Long promocao);

}
