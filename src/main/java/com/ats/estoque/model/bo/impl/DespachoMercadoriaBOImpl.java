/*
 * Records goods dispatches. Before saving, it fills in date, branch and user from the current date
 * and the access service, and links each item back to its dispatch. It then validates, draws a
 * numeric code from a generator and inserts through the DAO. The remaining methods are report,
 * total and lookup queries passed straight to DespachoMercadoriaDAO. The code generator and the
 * access service are both injected by setters, and reading either one while unset throws
 * ConfigurationException.
 */
package com.ats.estoque.model.bo.impl;

import com.ats.estoque.model.bo.DespachoMercadoriaBO;
import com.ats.estoque.model.dao.DespachoMercadoriaDAO;
import com.ats.estoque.model.pojo.DespachoMercadoria;
import com.ats.estoque.model.pojo.DespachoMercadoriaItem;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.auxiliar.DadosRelatorioRomaneio;
import com.ats.estoque.model.pojo.auxiliar.DataUsuarioRelatorioRomaneio;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueDadosDespacho;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.Paginator;

import java.util.Collection;
import java.util.List;

public class DespachoMercadoriaBOImpl<Pojo extends DespachoMercadoria> extends GenericBO<Pojo, Long>
		implements DespachoMercadoriaBO<Pojo> {

	private static final long serialVersionUID = -3140738639815890724L;

	/**
	 * Source of dispatch codes, used only when a dispatch has no code yet.
	 */
	private GeradorNumerico geradorCodigoDespachoMercadoria;
	/**
	 * Supplies the current branch and user that preparaGravacao assigns to a dispatch that lacks
	 * them.
	 */
	private AcessoService<Permissao> acessoService;

	@Override
	protected void preparaGravacao(Pojo pojo){
		// Only missing values get defaults, so a date, branch or user set by the caller is kept.
		if (pojo.getDataDespacho() == null){
			pojo.setDataDespacho(DateUtil.getDataAtual());
		}
		if (pojo.getFilial() == null){
			pojo.setFilial(getAcessoService().getFilial());
		}
		if (pojo.getUsuario() == null){
			pojo.setUsuario(getAcessoService().getUsuario());
		}
		
		if (!NullUtil.isEmpty(pojo.getItens())){
			for (DespachoMercadoriaItem despachoItem : pojo.getItens()) {
				// Sets each item's back-reference to this dispatch so the items are saved linked
				// to it.
				despachoItem.setDespachoMercadoria(pojo);
			}
		}
		
		super.preparaGravacao(pojo);
	}
	
	@Override
	public void inclui(Pojo pojo) {
		// Defaults are filled before valida, so its not-null checks on date, branch and user pass
		// for a dispatch that left them empty.
		preparaGravacao(pojo);
		valida(pojo);
		// The code is drawn only after valida returns. The record is then inserted through the DAO
		// directly, not through super.inclui, and aposInclusao follows.
		preencheCodigo(pojo);
		this.getDao().inclui(pojo);
		aposInclusao(pojo);
	}
	
	/**
	 * Updates through the DAO with no preparation or validation, unlike inclui.
	 */
	@Override
	public void alteracaoDireta(Pojo pojo) {
		this.getDao().altera(pojo);
	}
	
	@Override
	public boolean valida(Pojo pojo) {
		new ValidationDSL()
			.naoNulo("Filial", pojo.getFilial())
			.naoNulo("Data do despacho", pojo.getDataDespacho())
			.naoNulo("Usuário", pojo.getUsuario())
			.falso("Para realizar o despacho de mercaria é necessário informar pelo menos um item.", NullUtil.isEmpty(pojo.getItens()))
			.valida();
		
		return super.valida(pojo);
	}

	@Override
	public List<DadosRelatorioRomaneio> buscaDadosRelatorioRomaneio(Integer codigoDespacho) {
		return getDespachoMercadoriaDAO().buscaDadosRelatorioRomaneio(codigoDespacho);
	}

	@Override
	public DataUsuarioRelatorioRomaneio buscaDataUsuarioRomaneio(Integer codigoDespacho) {
		return getDespachoMercadoriaDAO().buscaDataUsuarioRomaneio(codigoDespacho);
	}
	
	/**
	 * Makes the inherited flush public; it only delegates to GenericBO.
	 */
	@Override
	public void flush() {
		super.flush();
	}
	
	private void preencheCodigo(Pojo pojo){
		if (pojo.getCodigo() == null){
			// The generator's next value is narrowed with intValue, so dispatch codes are kept as
			// Integer.
			pojo.setCodigo(getGeradorCodigoDespachoMercadoria().proximo().intValue());
		}
	}
	
	@Override
	public Long totalItensDespachados(DespachoMercadoria despacho) {
		// The DAO total goes through NullUtil.longNotNull, as in the two methods that follow.
		return NullUtil.longNotNull((getDespachoMercadoriaDAO().totalItensDespachados(despacho)));
	}
	
	@Override
	public Long totalItensDespachadosSolicitacaoPedido(DespachoMercadoria despacho) {
		return NullUtil.longNotNull((getDespachoMercadoriaDAO().totalItensDespachadosSolicitacaoPedido(despacho)));
	}
	
	@Override
	public Long totalItensDespachadosSolicitacoesManuais(DespachoMercadoria despacho) {
		return NullUtil.longNotNull((getDespachoMercadoriaDAO().totalItensDespachadosSolicitacoesManuais(despacho)));
	}
	
	@Override
	public Paginator<SolicitacaoRemessaItem> getSolicitacoesItemAvulsaDespachoMercadoria(DespachoMercadoria despacho, int posicaoInicial, int tamanhoPagina) {
		return getDespachoMercadoriaDAO().getSolicitacoesItemAvulsaDespachoMercadoria(despacho, posicaoInicial, tamanhoPagina);
	}
	
	@Override
	public Paginator<SolicitacaoRemessaItem> getSolicitacoesItemPedidoDespachoMercadoria(DespachoMercadoria despacho, int posicaoInicial, int tamanhoPagina) {
		return getDespachoMercadoriaDAO().getSolicitacoesItemPedidoDespachoMercadoria(despacho, posicaoInicial, tamanhoPagina);
	}
	
	@Override
	public Paginator<TransferenciaEstoque> getTransferenciaEstoqueOriginadaPeloPedido(DespachoMercadoria despacho, int posicaoInicial, int tamanhoPagina) {
		return getDespachoMercadoriaDAO().getTransferenciaEstoqueOriginadaPeloPedido(despacho, posicaoInicial, tamanhoPagina);
	}
	
	@Override
	public StatusTransferencia getStatusTransferencia(Long idSolicitacaoRemessaItem, Long idDespachoMercadoriaItem, Integer codigoDespacho) {
		// All three keys are normalised with NullUtil before the DAO query, so callers may pass
		// null ids; buscaTransferencia below passes its arguments unchanged.
		idDespachoMercadoriaItem = NullUtil.longNotNull(idDespachoMercadoriaItem);
		idSolicitacaoRemessaItem = NullUtil.longNotNull(idSolicitacaoRemessaItem);
		codigoDespacho = NullUtil.integerNotNull(codigoDespacho);
		return getDespachoMercadoriaDAO().getStatusTransferencia(idSolicitacaoRemessaItem, idDespachoMercadoriaItem, codigoDespacho);
	}
	
	@Override
	public TransferenciaEstoque buscaTransferencia(Long idSolicitacaoRemessaItem, Long idDespachoMercadoriaItem, Integer codigoDespacho) {
		return getDespachoMercadoriaDAO().buscaTransferencia(idSolicitacaoRemessaItem, idDespachoMercadoriaItem, codigoDespacho);
	}

	@Override
	public DespachoMercadoria buscaPeloDespachoMercadoriaItemId(Long despachoMercadoriaItemId) {
		return getDespachoMercadoriaDAO().buscaPeloDespachoMercadoriaItemId(despachoMercadoriaItemId);
	}
	
	@Override
	public ChaveValor<SolicitacaoRemessa, SolicitacaoRemessaItem> buscaSolicitacaoSolicitacaoItemPelaTransferenciaItem(TransferenciaEstoqueItem transItem) {
		return getDespachoMercadoriaDAO().buscaSolicitacaoSolicitacaoItemPelaTransferenciaItem(transItem);
	}
	
	@Override
	public List<SolicitacaoRemessaItem> buscaSolicitacoesRemessaItemPelosItensTransferencia(Collection<TransferenciaEstoqueItem> itens) {
		return getDespachoMercadoriaDAO().buscaSolicitacoesRemessaItemPelosItensTransferencia(itens);
	}
	
	@Override
	public ReservaEstoqueDadosDespacho buscaDadosDespachoPelaReserva(Long idReserva) {
		return getDespachoMercadoriaDAO().buscaDadosDespachoPelaReserva(idReserva);
	}
	
	@Override
	public ReservaEstoqueDadosDespacho buscaDadosDespachoPelaTransferencia(Long idTransferencia) {
		return getDespachoMercadoriaDAO().buscaDadosDespachoPelaTransferencia(idTransferencia);
	}
	
	@Override
	public List<DespachoMercadoriaItem> listaItensDespachoPelaRemessa(Iterable<SolicitacaoRemessaItem> itensRemessa) {
		return getDespachoMercadoriaDAO().listaItensDespachoPelaRemessa(itensRemessa);
	}
	
	private DespachoMercadoriaDAO<Pojo> getDespachoMercadoriaDAO() {
		// Casts the inherited DAO, so the injected DAO has to be a DespachoMercadoriaDAO.
		return (DespachoMercadoriaDAO<Pojo>) this.getDao();
	}

	public GeradorNumerico getGeradorCodigoDespachoMercadoria() {
		// Throws ConfigurationException instead of returning null when no generator was injected.
		if (geradorCodigoDespachoMercadoria == null) {
			throw new ConfigurationException("Gerador de código não configurado.");
		}
		return geradorCodigoDespachoMercadoria;
	}

	public void setGeradorCodigoDespachoMercadoria(GeradorNumerico geradorCodigoDespachoMercadoria) {
		this.geradorCodigoDespachoMercadoria = geradorCodigoDespachoMercadoria;
	}

	public AcessoService<Permissao> getAcessoService() {
		// Read by preparaGravacao only when branch or user is missing, so an unset service fails
		// only in that case.
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
