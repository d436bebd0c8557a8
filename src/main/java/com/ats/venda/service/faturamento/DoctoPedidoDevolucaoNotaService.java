package com.ats.venda.service.faturamento;

import com.ats.basico.model.pojo.Filial;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.estoque.model.pojo.auxiliar.SolicitacaoRemessaDespachadaAuxiliar;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.enumeration.TipoPedidoCancelaFaturamento;

import java.math.BigDecimal;
import java.util.List;

/**
 * Contract over sale and return documents. It is generic over the DoctoPedidoDevolucao subtype, so
 * one contract serves each document kind.
 */
public interface DoctoPedidoDevolucaoNotaService <Pojo extends DoctoPedidoDevolucao> {

	/**
	 * Overloaded by the three-argument search below. This form takes the document itself rather
	 * than a code.
	 */
	public Pojo buscaPedido(Pojo pedido);

	/**
	 * Takes Object rather than Pojo, so it accepts any document, not only this service's subtype.
	 */
	public void desanexa(Object docto);

	public void refazFaturamento(Pojo docto);

	public void inicializaParaExibicao(Pojo pedido);

	public void inicializaItens(Pojo entidadePersistida);

	public boolean possuiNotaNaoCancelada(List<Pojo> doctos);
	
	public BigDecimal valorFrete(Pojo docto);
	
	/**
	 * Busca um pedido com o código informado nas filiais válidas.
	 * 
	 * @param codigo código do pedido que deseja buscar.
	 * @param tipoPedidoCancelaFaturamento o {@link TipoPedidoCancelaFaturamento}.
	 * @param filialExcluir filial que será desconsiderada da pesquisa dos pedidos.
	 * @return o pedido localizado ou nulo se o pedido não foi encontrado.
	 */
	public Pojo buscaPedido(Integer codigo, TipoPedidoCancelaFaturamento tipoPedidoCancelaFaturamento, Filial filialExcluir);
	
	/**
	 * Localiza o cupom fiscal, se houver, associado ao documento.
	 * 
	 * @param docto documento do qual será pesquisado o cupom fiscal.
	 * @return o cupom fiscal ou nulo quando não há vínculo com cupom fiscal.
	 */
	public CupomFiscal buscaCupomFiscalVinculado(Pojo docto);
	
	/**
	 * Pesquisa no estoque atual todas as remessas pendentes ou mercadoria retida
	 * que estão vinculadas ao docto informado. 
	 * 
	 * @param docto documento utilizado para localizar as remessas.
	 * @return lista de auxiliares que representam todas as remessas pendentes 
	 * ou mercadoria retida.
	 */
	public List<SolicitacaoRemessaDespachadaAuxiliar> solicitacoesPedidoDespachadas(Pojo docto);

}
