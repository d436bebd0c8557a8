/*
 * Answers stock reservation queries as a paginated master/detail list. listaDados loads flat
 * reservation rows from the reservation BO, and transformaDados groups them by product code into
 * masters. Each row becomes a detail, enriched through the four BOs according to whether it
 * carries an order, a request or a transfer id. When the filter has an order or request code, only
 * matching details are kept and products left without details are dropped. The list is then sorted
 * by product code and paginated. The BOs are injected through setters, and each getter throws
 * ConfigurationException while its BO is unset.
 */
package com.ats.estoque.model.service.impl;

import com.ats.estoque.model.bo.DespachoMercadoriaBO;
import com.ats.estoque.model.bo.ReservaEstoqueBO;
import com.ats.estoque.model.bo.SolicitacaoRemessaBO;
import com.ats.estoque.model.bo.TransferenciaEstoqueBO;
import com.ats.estoque.model.pojo.DespachoMercadoria;
import com.ats.estoque.model.pojo.ReservaEstoque;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueAux;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueDetalhe;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueMestre;
import com.ats.estoque.model.pojo.enumeration.OrigemReservaEstoque;
import com.ats.estoque.model.pojo.filtro.ReservaEstoqueFilter;
import com.ats.estoque.model.service.ReservaEstoqueConsultaFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.google.common.base.Function;
import com.google.common.collect.Ordering;
import com.ats.framework.exception.ConfigurationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class ReservaEstoqueConsultaFacadeImpl<Filtro extends ReservaEstoqueFilter, Mestre extends ReservaEstoqueMestre, Detalhe extends ReservaEstoqueDetalhe> implements ReservaEstoqueConsultaFacade<Mestre, Detalhe, Filtro> {
	
	private ReservaEstoqueBO<ReservaEstoque> reservaEstoqueBO;
	private SolicitacaoRemessaBO<SolicitacaoRemessa> solicitacaoRemessaBO;
	private TransferenciaEstoqueBO<TransferenciaEstoque> transferenciaEstoqueBO;
	private DespachoMercadoriaBO<DespachoMercadoria> despachoMercadoriaBO;

	@SuppressWarnings("rawtypes")
	@Override
	public Paginator<MestreDetalhe<Mestre, Detalhe>> listaDados(Filtro filtro) {
		List<ReservaEstoqueAux> dados = getReservaEstoqueBO().listaDados(filtro);
		return transformaDados(filtro, dados);
	}

	@SuppressWarnings("rawtypes")
	private Paginator<MestreDetalhe<Mestre, Detalhe>> transformaDados(ReservaEstoqueFilter filtro, List<ReservaEstoqueAux> dados) {
		Map<String, MestreDetalhe<Mestre, Detalhe>> dadosProcessados = new HashMap<String, MestreDetalhe<Mestre,Detalhe>>();
		for(ReservaEstoqueAux dado : dados) {
			MestreDetalhe<Mestre, Detalhe> mestreDetalhe = dadosProcessados.get(dado.getCodigoProduto());
			if(mestreDetalhe == null) {
				mestreDetalhe = new MestreDetalhe<Mestre, Detalhe>();
				// Masters and details are always created as the base classes and cast to the type
				// parameters without a check.
				Mestre mestre = (Mestre) new ReservaEstoqueMestre();
				mestre.setCodigoProduto(dado.getCodigoProduto());
				mestre.setDescricaoProduto(dado.getDescricaoProduto());
				mestre.setQuantidade(0D);
				mestreDetalhe.setMestre(mestre);
				mestreDetalhe.setDetalhes(new ArrayList<Detalhe>());
				dadosProcessados.put(dado.getCodigoProduto(), mestreDetalhe);
			}
			((ReservaEstoqueMestre) mestreDetalhe.getMestre()).setQuantidade(((ReservaEstoqueMestre) mestreDetalhe.getMestre()).getQuantidade() + dado.getQuantidade());
			Detalhe detalhe = (Detalhe) new ReservaEstoqueDetalhe();
			detalhe.setIdReservaEstoque(dado.getIdReservaEstoque());
			detalhe.setDataReserva(dado.getDataReserva());
			detalhe.setDescricaoGrade(dado.getDescricaoGrade());
			detalhe.setQuantidade(dado.getQuantidade());
			detalhe.setIdPedido(dado.getIdPedido());
			detalhe.setIdSolicitacao(dado.getIdSolicitacao());
			detalhe.setIdTransferencia(dado.getIdTransferencia());
			detalhe.setReservaEstoqueDadosPedido(null);
			detalhe.setReservaEstoqueDadosSolicitacao(null);
			detalhe.setReservaEstoqueDadosDespacho(null);
			detalhe.setReservaEstoqueDadosTransferencia(null);
			// Picks one fill path by the first positive id, in the order order, request, transfer.
			// A row with none of them gets no linked data.
			if(NullUtil.longNotNull(detalhe.getIdPedido()) > 0) {
				preencheDadosReservaPedido(detalhe);
			} else if(NullUtil.longNotNull(detalhe.getIdSolicitacao()) > 0) {
				preencheDadosReservaSolicitacao(detalhe);
			} else if(NullUtil.longNotNull(detalhe.getIdTransferencia()) > 0) {
				preencheDadosReservaTransferencia(detalhe);
			}
			// The origin comes from which linked data was found, not from which id was set. A
			// transfer reservation whose transfer resolves to an order ends up with origin PEDIDO
			// and that order's code. With no order or request data the origin stays unset.
			if(detalhe.getReservaEstoqueDadosPedido() != null) {
				detalhe.setOrigemReservaEstoque(OrigemReservaEstoque.PEDIDO);
				detalhe.setCodigoOrigemReservaEstoque(detalhe.getReservaEstoqueDadosPedido().getCodigoPedido());
			} else if(detalhe.getReservaEstoqueDadosSolicitacao() != null) {
				detalhe.setOrigemReservaEstoque(OrigemReservaEstoque.SOLICITACAO);
				detalhe.setCodigoOrigemReservaEstoque(detalhe.getReservaEstoqueDadosSolicitacao().getCodigoSolicitacao());
			}
			// Without an order or request code in the filter, every detail is kept.
			if(NullUtil.integerNotNull(filtro.getCodigoPedido()) == 0 && NullUtil.integerNotNull(filtro.getCodigoSolicitacao()) == 0) {
				mestreDetalhe.getDetalhes().add(detalhe);
			} else {
				filtraPelaSolicitacaoOuPedido(mestreDetalhe, detalhe, filtro);
			}
		}
		List<MestreDetalhe<Mestre, Detalhe>> retorno = new ArrayList<MestreDetalhe<Mestre,Detalhe>>(dadosProcessados.values());
		// Only filtered runs can leave a master with no details, because unfiltered runs add at
		// least one detail per product.
		if(NullUtil.integerNotNull(filtro.getCodigoPedido()) > 0 || NullUtil.integerNotNull(filtro.getCodigoSolicitacao()) > 0) {
			retorno = eliminaMestresSemDetalhes(retorno);
		}
		ordenaDados(retorno);
		// Sorting happens on the full list, so the pages follow product-code order.
		return PaginatorUtil.paginate(retorno);
	}

	/**
	 * The order check runs first. With both codes set, a detail is kept when either matches.
	 * Details lacking the linked data for the code being checked are dropped.
	 */
	private void filtraPelaSolicitacaoOuPedido(MestreDetalhe<Mestre, Detalhe> mestreDetalhe, Detalhe detalhe,
			ReservaEstoqueFilter filtro) {
		if(NullUtil.integerNotNull(filtro.getCodigoPedido()) > 0 && detalhe.getReservaEstoqueDadosPedido() != null &&
				filtro.getCodigoPedido().equals(detalhe.getReservaEstoqueDadosPedido().getCodigoPedido())) {
			mestreDetalhe.getDetalhes().add(detalhe);
		} else if(NullUtil.integerNotNull(filtro.getCodigoSolicitacao()) > 0 && detalhe.getReservaEstoqueDadosSolicitacao() != null &&
				filtro.getCodigoSolicitacao().equals(detalhe.getReservaEstoqueDadosSolicitacao().getCodigoSolicitacao())) {
			mestreDetalhe.getDetalhes().add(detalhe);
		}
	}
	
	private List<MestreDetalhe<Mestre, Detalhe>> eliminaMestresSemDetalhes(
			List<MestreDetalhe<Mestre, Detalhe>> retorno) {
		List<MestreDetalhe<Mestre, Detalhe>> dadosFinais = new ArrayList<MestreDetalhe<Mestre, Detalhe>>();
		for (MestreDetalhe<Mestre, Detalhe> mestreDetalhe : NullUtil.listNotNull(retorno)) {
			if(!NullUtil.isEmpty(mestreDetalhe.getDetalhes())) {
				dadosFinais.add(mestreDetalhe);
			}
		}
		return dadosFinais;
	}

	/**
	 * Compares product codes as strings with nulls last, so "10" sorts before "9". Masters with no
	 * product code end up at the end.
	 */
	private void ordenaDados(List<MestreDetalhe<Mestre, Detalhe>> retorno) {
		Function<MestreDetalhe<Mestre, Detalhe>, String> funcaoOrdenacao = new Function<MestreDetalhe<Mestre, Detalhe>, String>() {
			
			@Override
			public String apply(MestreDetalhe<Mestre, Detalhe> dado) {
				return dado != null && dado.getMestre() != null ? ((ReservaEstoqueMestre) dado.getMestre()).getCodigoProduto() : null;
			}
		};
		Collections.sort(retorno, Ordering.natural().nullsLast().onResultOf(funcaoOrdenacao));
	}

	/**
	 * A request is only looked up when the transfer resolves to an order, and the lookup uses that
	 * order's code. Related reservations are keyed by the order data id, falling back to the
	 * request data id. When neither exists, reservasRelacionadas is not set.
	 */
	private void preencheDadosReservaTransferencia(ReservaEstoqueDetalhe detalheReserva) {
		detalheReserva.setReservaEstoqueDadosTransferencia(getTransferenciaEstoqueBO().buscaDadosTransferencia(detalheReserva.getIdTransferencia()));
		detalheReserva.setReservaEstoqueDadosPedido(getReservaEstoqueBO().buscaDadosPedidoPelaTransferencia(detalheReserva.getIdTransferencia()));
		if(detalheReserva.getReservaEstoqueDadosPedido() != null) {
			detalheReserva.setReservaEstoqueDadosSolicitacao(getSolicitacaoRemessaBO().buscaDadosSolicitacaoPelaTransferenciaPedido(detalheReserva.getIdTransferencia(), detalheReserva.getReservaEstoqueDadosPedido().getCodigoPedido()));
		} else {
			detalheReserva.setReservaEstoqueDadosSolicitacao(null);
		}
		detalheReserva.setReservaEstoqueDadosDespacho(getDespachoMercadoriaBO().buscaDadosDespachoPelaTransferencia(detalheReserva.getIdTransferencia()));
		if(detalheReserva.getReservaEstoqueDadosPedido() != null) {
			detalheReserva.setReservasRelacionadas(getReservaEstoqueBO().buscaReservasRelacionadas(detalheReserva.getReservaEstoqueDadosPedido().getId(), detalheReserva.getIdReservaEstoque()));
		} else if(detalheReserva.getReservaEstoqueDadosSolicitacao() != null) {
			detalheReserva.setReservasRelacionadas(getReservaEstoqueBO().buscaReservasRelacionadas(detalheReserva.getReservaEstoqueDadosSolicitacao().getId(), detalheReserva.getIdReservaEstoque()));
		}
	}

	/**
	 * Related reservations are looked up by the request id from the row itself, excluding this
	 * reservation's own id. Order, dispatch and transfer data are found through the reservation
	 * id.
	 */
	private void preencheDadosReservaSolicitacao(ReservaEstoqueDetalhe detalheReserva) {
		detalheReserva.setReservaEstoqueDadosSolicitacao(getSolicitacaoRemessaBO().buscaDadosSolicitacao(detalheReserva.getIdSolicitacao()));
		detalheReserva.setReservaEstoqueDadosPedido(getReservaEstoqueBO().buscaDadosPedidoPelaReserva(detalheReserva.getIdReservaEstoque()));
		detalheReserva.setReservaEstoqueDadosDespacho(getDespachoMercadoriaBO().buscaDadosDespachoPelaReserva(detalheReserva.getIdReservaEstoque()));
		detalheReserva.setReservaEstoqueDadosTransferencia(getTransferenciaEstoqueBO().buscaDadosTransferenciaPelaReserva(detalheReserva.getIdReservaEstoque()));
		detalheReserva.setReservasRelacionadas(getReservaEstoqueBO().buscaReservasRelacionadas(detalheReserva.getIdSolicitacao(), detalheReserva.getIdReservaEstoque()));
	}

	/**
	 * Mirrors the request path, but order data comes from the order id. Related reservations are
	 * keyed by the order id.
	 */
	private void preencheDadosReservaPedido(ReservaEstoqueDetalhe detalheReserva) {
		detalheReserva.setReservaEstoqueDadosPedido(getReservaEstoqueBO().buscaDadosPedido(detalheReserva.getIdPedido()));
		detalheReserva.setReservaEstoqueDadosSolicitacao(getSolicitacaoRemessaBO().buscaDadosSolicitacaoPelaReserva(detalheReserva.getIdReservaEstoque()));
		detalheReserva.setReservaEstoqueDadosDespacho(getDespachoMercadoriaBO().buscaDadosDespachoPelaReserva(detalheReserva.getIdReservaEstoque()));
		detalheReserva.setReservaEstoqueDadosTransferencia(getTransferenciaEstoqueBO().buscaDadosTransferenciaPelaReserva(detalheReserva.getIdReservaEstoque()));
		detalheReserva.setReservasRelacionadas(getReservaEstoqueBO().buscaReservasRelacionadas(detalheReserva.getIdPedido(), detalheReserva.getIdReservaEstoque()));
	}

	/**
	 * Every getter fails fast, so a missing injection shows up on the first query that needs that
	 * BO rather than as a NullPointerException.
	 */
	public ReservaEstoqueBO<ReservaEstoque> getReservaEstoqueBO() {
		if(reservaEstoqueBO == null) {
			throw new ConfigurationException("BO de reserva de estoque não informado.");
		}
		return reservaEstoqueBO;
	}

	public void setReservaEstoqueBO(ReservaEstoqueBO<ReservaEstoque> reservaEstoqueBO) {
		this.reservaEstoqueBO = reservaEstoqueBO;
	}

	public SolicitacaoRemessaBO<SolicitacaoRemessa> getSolicitacaoRemessaBO() {
		if(solicitacaoRemessaBO == null) {
			throw new ConfigurationException("BO de solicitação de remessa não configurado.");
		}
		return solicitacaoRemessaBO;
	}

	public void setSolicitacaoRemessaBO(SolicitacaoRemessaBO<SolicitacaoRemessa> solicitacaoRemessaBO) {
		this.solicitacaoRemessaBO = solicitacaoRemessaBO;
	}

	public TransferenciaEstoqueBO<TransferenciaEstoque> getTransferenciaEstoqueBO() {
		if(transferenciaEstoqueBO == null) {
			throw new ConfigurationException("BO de transferência de estoque não configurado.");
		}
		return transferenciaEstoqueBO;
	}

	public void setTransferenciaEstoqueBO(TransferenciaEstoqueBO<TransferenciaEstoque> transferenciaEstoqueBO) {
		this.transferenciaEstoqueBO = transferenciaEstoqueBO;
	}

	public DespachoMercadoriaBO<DespachoMercadoria> getDespachoMercadoriaBO() {
		if(despachoMercadoriaBO == null) {
			throw new ConfigurationException("BO de despacho não configurado.");
		}
		return despachoMercadoriaBO;
	}

	public void setDespachoMercadoriaBO(DespachoMercadoriaBO<DespachoMercadoria> despachoMercadoriaBO) {
		this.despachoMercadoriaBO = despachoMercadoriaBO;
	}

}
