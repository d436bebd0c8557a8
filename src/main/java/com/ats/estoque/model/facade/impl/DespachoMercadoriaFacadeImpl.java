/*
 * Exposes goods dispatch: lists dispatch rows as collapsed master/detail pairs, dispatches or
 * undoes dispatch, and reads the branch setting for blind dispatch checking. Listing asks
 * SolicitacaoRemessaBO for masters, links each detail back to its master, wraps them and
 * paginates. Every dispatch overload turns its input into a list of remittance-request item ids
 * and hands it to DespachoMercadoriaService. The SolicitacaoRemessaItem overload first saves and
 * flushes, through the BO, each request that has items with serials, and only then dispatches. The
 * three collaborators are injected through setters, and each getter throws ConfigurationException
 * while its field is unset.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.basico.model.bo.ParametroPorFilialVerticalEletromoveisBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParametroPorFilialVerticalEletromoveis;
import com.ats.estoque.model.bo.SolicitacaoRemessaBO;
import com.ats.estoque.model.facade.DespachoMercadoriaFacade;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.estoque.model.pojo.auxiliar.DespachoMercadoriaDetalhe;
import com.ats.estoque.model.pojo.auxiliar.DespachoMercadoriaMestre;
import com.ats.estoque.model.pojo.filtro.DespachoMercadoriaFilter;
import com.ats.estoque.model.service.DespachoMercadoriaService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DespachoMercadoriaFacadeImpl<Mestre extends DespachoMercadoriaMestre, Detalhe extends DespachoMercadoriaDetalhe, Filtro extends DespachoMercadoriaFilter> implements DespachoMercadoriaFacade<Mestre, Detalhe, Filtro> {

	/**
	 * Injected through the setters below; each is read only through its getter, which fails fast
	 * with ConfigurationException when the field was never set.
	 */
	private SolicitacaoRemessaBO<SolicitacaoRemessa> 							solicitacaoRemessaBO;
	private ParametroPorFilialVerticalEletromoveisBO<ParametroPorFilialVerticalEletromoveis> 	parametroVerticalEletromoveis;
	private DespachoMercadoriaService 											despachoMercadoriaService;
	
	@Override
	public Paginator<MestreDetalhe<Mestre, Detalhe>> listaDados(Filtro filtro) {
		List<DespachoMercadoriaMestre> 				dados = getSolicitacaoRemessaBO().buscaDadosDespachoMercadoria(filtro);
		List<MestreDetalhe<Mestre, Detalhe>>		retorno = new ArrayList<MestreDetalhe<Mestre, Detalhe>>();
		
		// Fills retorno in place, in the order the BO returned the masters.
		processaDados(dados, retorno);
		
		return PaginatorUtil.paginate(retorno);
	}

	@SuppressWarnings("unchecked")
	private void processaDados(List<DespachoMercadoriaMestre> dados, List<MestreDetalhe<Mestre, Detalhe>> retorno) {
		// listNotNull turns a null BO result into an empty loop, so listaDados then returns an
		// empty page.
		for (DespachoMercadoriaMestre dado : NullUtil.listNotNull(dados)) {
			// Links each detail back to its master before the pair is built, so a detail handed
			// alone to a later call such as desfazerDespacho(detalhe) still reaches its master.
			for (DespachoMercadoriaDetalhe detalhe : dado.getDetalhes()) {
				detalhe.setMestre(dado);
			}
			
			MestreDetalhe<Mestre, Detalhe> mestreDetalhe = new MestreDetalhe<Mestre, Detalhe>();
			mestreDetalhe.setMestre((Mestre) dado);
			// Every row starts collapsed.
			mestreDetalhe.setExpandido(false);
			mestreDetalhe.setDetalhes((List<Detalhe>) dado.getDetalhes());
			
			retorno.add(mestreDetalhe);
		}
	}
	
	@Override
	public void desfazerDespacho(DespachoMercadoriaDetalhe detalhe) {
		getDespachoMercadoriaService().desfazerDespacho(detalhe);
	}
	
	@Override
	public void desfazerDespacho(DespachoMercadoriaMestre mestre) {
		getDespachoMercadoriaService().desfazerDespacho(mestre);
	}
	
	@Override
	public void despachaMercadoria(Map<DespachoMercadoriaMestre, List<DespachoMercadoriaDetalhe>> dadosSelecionados) {
		List<Long> solicitacoesItem = separaIdsSolicitacaoItem(dadosSelecionados);
		getDespachoMercadoriaService().despachaMercadoria(solicitacoesItem);
	}
	
	@Override
	public void despachaMercadoria(List<Long> itensConferidos) {
		getDespachoMercadoriaService().despachaMercadoria(itensConferidos);
	}
	
	@Override
	public void despachaMercadoria(Collection<SolicitacaoRemessaItem> itensConferidos) {
		// A null or empty collection returns before any BO or service call.
		if (NullUtil.isEmpty(itensConferidos)) {
			return;
		}
		
		// Runs before the ids are collected and dispatched, so the altered requests are already
		// flushed when the service runs.
		alteraSolicitacoesSerial(itensConferidos);
		
		List<Long> itens = getIdsSolicitacaoItem(itensConferidos);
		
		getDespachoMercadoriaService().despachaMercadoria(itens);
	}
	
	protected void alteraSolicitacoesSerial(Collection<SolicitacaoRemessaItem> itensConferidos) {
		Map<Long, SolicitacaoRemessa> solicitacoesAlterar = getSolicitacoesConSeriaisAlterar(itensConferidos);
		
		// One alteraManual and one flush per distinct request, not per item.
		for (Long key : solicitacoesAlterar.keySet()) {
			getSolicitacaoRemessaBO().alteraManual(solicitacoesAlterar.get(key));
			getSolicitacaoRemessaBO().executaFlush();
		}
	}
	
	/**
	 * Keys requests by id, so each request appears once even when several of its items carry
	 * serials. Items with no serials are skipped. Example: items i1 (request 10, serials), i2
	 * (request 10, serials), i3 (request 11, none) yield a map holding request 10 only, taken from
	 * i1.
	 */
	private Map<Long, SolicitacaoRemessa> getSolicitacoesConSeriaisAlterar(Collection<SolicitacaoRemessaItem> itensConferidos) {
		Map<Long, SolicitacaoRemessa> retorno = new HashMap<Long, SolicitacaoRemessa>();
		
		for (SolicitacaoRemessaItem item : NullUtil.collectionNotNull(itensConferidos)) {
			if (!NullUtil.isEmpty(item.getSeriais())) {
				Long key = item.getSolicitacaoRemessa().getId();
				
				if (!retorno.containsKey(key)) {
					retorno.put(key, item.getSolicitacaoRemessa());
				}
			}
		}
		
		return retorno;
	}
	
	/**
	 * One id per item, in iteration order; duplicates are kept.
	 */
	protected List<Long> getIdsSolicitacaoItem(Collection<SolicitacaoRemessaItem> itensConferidos) {
		List<Long> ids = new ArrayList<Long>();
		
		for (SolicitacaoRemessaItem item : itensConferidos) {
			ids.add(item.getId());
		}
		
		return ids;
	}
	
	@Override
	public Boolean utilizaConferenciaCegaDespacho(Filial filial) {
		// Whether blind checking is used for the branch is decided entirely by the parameter BO.
		return getParametroVerticalEletromoveis().usaConferenciaCegaDespacho(filial);
	}
	
	@Override
	public List<SolicitacaoRemessaItem> buscaSolicitacaoItem(List<Long> ids) {
		return getSolicitacaoRemessaBO().retornaItens(ids);
	}
	
	/**
	 * Collects the remittance-request item id of every selected detail, flattening all masters
	 * into one list.
	 */
	private List<Long> separaIdsSolicitacaoItem(Map<DespachoMercadoriaMestre, List<DespachoMercadoriaDetalhe>> dadosSelecionados) {
		List<Long> ids = new ArrayList<Long>();
		
		for (Map.Entry<DespachoMercadoriaMestre, List<DespachoMercadoriaDetalhe>> entry : dadosSelecionados.entrySet()) {
			for (DespachoMercadoriaDetalhe detalhe : entry.getValue()) {
				ids.add(detalhe.getIdSolicitacaoRemessaItem());
			}
		}
		
		return ids;
	}
	
	/**
	 * Getters throw instead of returning null, so a missing setter fails at the first call that
	 * needs the collaborator.
	 */
	public SolicitacaoRemessaBO<SolicitacaoRemessa> getSolicitacaoRemessaBO() {
		if (solicitacaoRemessaBO == null) {
			throw new ConfigurationException("BO de solicitação remessa não configurado.");
		}
		
		return solicitacaoRemessaBO;
	}
	
	public void setSolicitacaoRemessaBO(SolicitacaoRemessaBO<SolicitacaoRemessa> solicitacaoRemessaBO) {
		this.solicitacaoRemessaBO = solicitacaoRemessaBO;
	}
	
	public ParametroPorFilialVerticalEletromoveisBO<ParametroPorFilialVerticalEletromoveis> getParametroVerticalEletromoveis() {
		if (parametroVerticalEletromoveis == null) {
			throw new ConfigurationException("ParametroVerticalEletromoveis não configurado.");
		}
		
		return parametroVerticalEletromoveis;
	}
	
	public void setParametroVerticalEletromoveis(ParametroPorFilialVerticalEletromoveisBO<ParametroPorFilialVerticalEletromoveis> parametroVerticalEletromoveis) {
		this.parametroVerticalEletromoveis = parametroVerticalEletromoveis;
	}
	
	public DespachoMercadoriaService getDespachoMercadoriaService() {
		if (despachoMercadoriaService == null) {
			throw new ConfigurationException("despachoMercadoriaService não configurado.");
		}
		
		return despachoMercadoriaService;
	}
	
	public void setDespachoMercadoriaService(DespachoMercadoriaService despachoMercadoriaService) {
		this.despachoMercadoriaService = despachoMercadoriaService;
	}


}
