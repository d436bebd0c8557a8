/*
 * Declares the data-access contract for SolicitacaoRemessa records keyed by Long. It adds to the
 * generic DAO lookups for the request listing and dispatch screens, single items, and checks on
 * links to orders, approved items and dispatches. It also supplies the request data the
 * stock-reservation methods use, found by transfer, by reservation, or by transfer and order code.
 */
package com.ats.estoque.model.dao;

import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.estoque.model.pojo.auxiliar.DespachoMercadoriaMestre;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueDadosSolicitacao;
import com.ats.estoque.model.pojo.auxiliar.SolicitacaoRemessaMestre;
import com.ats.estoque.model.pojo.filtro.DespachoMercadoriaFilter;
import com.ats.estoque.model.pojo.filtro.ListagemSolicitacaoMercadoriaFilter;
import com.ats.framework.model.dao.DAO;

import java.util.List;

/**
 * Pojo is bounded to SolicitacaoRemessa, so implementations for subtypes share these queries.
 */
public interface SolicitacaoRemessaDAO<Pojo extends SolicitacaoRemessa>
		extends DAO<Pojo, Long> {

	/* Extra */
	public List<SolicitacaoRemessaMestre> buscaDadosListagemSolicitacaoMercadoria(ListagemSolicitacaoMercadoriaFilter filter);
	public SolicitacaoRemessaItem buscaSolicitacaoRemessaItem(Long idRemessaItem);
	public List<DespachoMercadoriaMestre> buscaDadosDespachoMercadoria(DespachoMercadoriaFilter filtro);
	public List<SolicitacaoRemessaItem> retornaItens(List<Long> ids);
	public boolean vinculadaAPedido(Pojo pojo);
	public boolean possuiItensAprovados(Pojo pojo);
	public Boolean contemDespacho(Pojo remessa);
	
	/* Métodos da API de Reserva de Estoque. */
	public ReservaEstoqueDadosSolicitacao buscaDadosSolicitacao(Long idTransfPedido);
	public ReservaEstoqueDadosSolicitacao buscaDadosSolicitacaoPelaReserva(Long idReserva);
	public ReservaEstoqueDadosSolicitacao buscaDadosSolicitacaoPelaTransferenciaPedido(Long idTransf, Integer codigoPedido);
	
}
