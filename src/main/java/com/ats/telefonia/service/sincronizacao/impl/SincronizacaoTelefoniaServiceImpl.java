/*
 * Synchronizes local telephony registrations with operator data reached through
 * SincronizadorCadastrosTelefoniaFacade. sincronizaDadosTelefonia first runs five private steps
 * for units, groups, manufacturers, price types and price-table types. It then hands that same
 * facade to the service-item, operation, plan and promotion services, in that order. The first
 * four steps send the operator the codigoOficial values already stored locally and insert whatever
 * it returns, using the operator id as codigoOficial; the price-table step also updates existing
 * rows. Collaborators are injected through setters, and the getters throw ConfigurationException
 * when one was never set.
 */
package com.ats.telefonia.service.sincronizacao.impl;

import com.ats.basico.facade.FabricanteFacade;
import com.ats.basico.facade.GrupoFacade;
import com.ats.basico.facade.UnidadeFacade;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.GrupoProduto;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.operadora.facade.SincronizadorCadastrosTelefoniaFacade;
import com.ats.telefonia.facade.TipoPrecoFacade;
import com.ats.telefonia.facade.TipoTabelaPrecoTelefoniaFacade;
import com.ats.telefonia.service.sincronizacao.SincronizacaoTelefoniaService;
import com.ats.telefonia.service.sincronizacao.SincronizadorItemServicoService;
import com.ats.telefonia.service.sincronizacao.SincronizadorOperacaoTelefoniaService;
import com.ats.telefonia.service.sincronizacao.SincronizadorPlanoTelefoniaService;
import com.ats.telefonia.service.sincronizacao.SincronizadorPromocaoTelefoniaService;
import com.ats.telefoniapojo.model.pojo.SincronizacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoPreco;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.ws.WebServiceException;

public class SincronizacaoTelefoniaServiceImpl implements SincronizacaoTelefoniaService{
	
	/**
	 * Operator-side facade: every private step queries it, and sincronizaDadosTelefonia passes
	 * this same instance to each sub-service.
	 */
	private SincronizadorCadastrosTelefoniaFacade sincronizadorCadastrosTelefoniaFacade;
	private UnidadeFacade<Unidade> unidadeFacade;
	private GrupoFacade<GrupoProduto> grupoFacade;
	private FabricanteFacade<Fabricante> fabricanteFacade;
	private TipoPrecoFacade<TipoPreco> tipoPrecoFacade;
	private TipoTabelaPrecoTelefoniaFacade<TipoTabelaPrecoTelefonia> tipoTabelaPrecoTelefoniaCadastroFacade;
	private SincronizadorItemServicoService sincronizadorItemServicoService;
	private SincronizadorOperacaoTelefoniaService sincronizadorOperacaoTelefoniaService;
	private SincronizadorPlanoTelefoniaService sincronizadorPlanoTelefoniaService;
	private SincronizadorPromocaoTelefoniaService sincronizadorPromocaoTelefoniaService;

	@Override
	public void sincronizaDadosTelefonia(SincronizacaoTelefonia sincroniza) {
		// Registration data is saved before the service, operation, plan and promotion steps run,
		// so it is already in place when they start. The service-item step gets the fiscal
		// classification and tax from the request's filter, plus true for both atualizaItem and
		// atualizaExistentes. A null sincroniza or filter throws NullPointerException only at that
		// point, after the five registration steps have already saved.
		try{
			//--- CASOS DE USO REFERENTE AOS CADASTROS DA OPERADORA TELEFONICA	
			sincronizacaoUnidade();
			sincronizacaoGrupo();
			sincronizacaoFabricante();
			sincronizacaoTipoPreco();
			sincronizacaoTipoTabelaPrecoTelefonia();
			
			//--- CASOS DE USO REFERENTE AOS SERVICOS DE TELEFONIA
			sincronizadorItemServicoService.SincronizaServicoTelefonia(sincronizadorCadastrosTelefoniaFacade, sincroniza.getAtualizarDadosTelefoniaFilter().getClassificacaoFiscal(), sincroniza.getAtualizarDadosTelefoniaFilter().getImposto(), true, true);
			
			//--- CASOS DE USO REFERENTE AS OPERAÇÔES DE TELEFONIA
			sincronizadorOperacaoTelefoniaService.SincronizaOperacaoTelefonia(sincronizadorCadastrosTelefoniaFacade);
			
			//--- CASOS DE USO REFERENTE AOS PLANOS DE TELEFONIA
			sincronizadorPlanoTelefoniaService.SincronizaPlanoTelefonia(sincronizadorCadastrosTelefoniaFacade);
			
			//--- CASOS DE USO REFERENTE AS PROMOÇÔES DE TELEFONIA
			sincronizadorPromocaoTelefoniaService.SincronizaPromocaoTelefonia(sincronizadorCadastrosTelefoniaFacade);
	
		}catch(WebServiceException e){
			// Only WebServiceException is turned into this user-facing ValidationException, with
			// the original kept as cause; any other exception propagates unchanged. Nothing here
			// reverts steps that already completed; whether their saves persist depends on the
			// surrounding transaction.
			throw new ValidationException("Ocorreu um problema ao comunicar com o servidor da operadora.\r\n"
										 +"Tente novamente mais tarde; se o problema persistir, favor entrar em"
										 +" contato com o suporte técnico.", e);
		}		
	}

	@Override
	public void sincronizaDadosTelefoniaAutomatico() {
	}
	
	/**
	 * Inserts units the operator reports as new and never updates existing ones. Trace: local
	 * codes ["1","2"] are sent; if the operator answers with a unit whose id is 3, a new Unidade
	 * with codigoOficial "3" is saved, carrying the operator's description, conversion factor,
	 * unit, active flag and fractional-quantity flag.
	 */
	private void sincronizacaoUnidade(){
		// Every local unit's codigoOficial goes into the list sent to the operator, nulls
		// included.
		List<String> listaUnidadeCliente = new ArrayList<String>();
		for (Unidade unidade: unidadeFacade.buscaTodos()){
			listaUnidadeCliente.add(unidade.getCodigoOficial());
		}
		
		List<Unidade> listaUnidadesNovas = new ArrayList<Unidade>();		
		// Raw cast: elements are only checked as Unidade when the loop reads them, where a
		// different type fails with ClassCastException.
		List<Unidade> listaUnidadeOperadora = (List) sincronizadorCadastrosTelefoniaFacade.buscaNovaUnidadeTelefonia(listaUnidadeCliente);
		// A null or empty reply leaves listaUnidadesNovas empty, so nothing is saved.
		if(listaUnidadeOperadora != null && listaUnidadeOperadora.size() > 0){
			for (Unidade unidade: listaUnidadeOperadora){
				// A fresh entity is built instead of saving the operator's object, so the operator
				// id travels only in codigoOficial and not as this record's id.
				Unidade un = new Unidade();
				// Every returned unit must carry an id; a null id throws NullPointerException here
				// and aborts the whole synchronization.
				un.setCodigoOficial(unidade.getId().toString());
				un.setDescricao(unidade.getDescricao());
				un.setDivideMutiplica(unidade.getDivideMutiplica());
				un.setFatorConversao(unidade.getFatorConversao());
				un.setUnidade(unidade.getUnidade());
				un.setAtivo(unidade.getAtivo());
				un.setPermiteQtdeFracionada(unidade.getPermiteQtdeFracionada());
				listaUnidadesNovas.add(un);
			}
		}
				
		if(listaUnidadesNovas.size() > 0){
			unidadeFacade.salvarListaUnidades(listaUnidadesNovas);
		}
	}
	
	/**
	 * Same pattern for product groups: operator price, reimbursement-calculation flag and group
	 * type are copied, while stock days, which have no operator value, start at zero.
	 */
	private void sincronizacaoGrupo(){
		List<String> listaGrupoCliente = new ArrayList<String>();
		for (GrupoProduto grupo: (List<GrupoProduto>) (List) grupoFacade.buscaTodos()){
			listaGrupoCliente.add(grupo.getCodigoOficial());
		}
		
		List<GrupoProduto> listaGrupoNovos = new ArrayList<GrupoProduto>();
		List<GrupoProduto> listaGrupoOperadora = (List) sincronizadorCadastrosTelefoniaFacade.buscaNovoGrupoTelefonia(listaGrupoCliente);
		if(listaGrupoOperadora != null && listaGrupoOperadora.size() > 0){			
			for(GrupoProduto grupoOperadora: listaGrupoOperadora){
				GrupoProduto grupo = new GrupoProduto();
				// Active is forced to true rather than copied from the operator, unlike units.
				grupo.setAtivo(true);
				grupo.setCodigoOficial(grupoOperadora.getId().toString());
				grupo.setNome(grupoOperadora.getNome());
				grupo.setPrecoOperadora(grupoOperadora.getPrecoOperadora());
				grupo.setCalculaPriceReembolso(grupoOperadora.getCalculaPriceReembolso());
				grupo.setDiasEstoqueMaximo(0);
				grupo.setDiasEstoqueMinimo(0);
				grupo.setTipoGrupoTelefonia(grupoOperadora.getTipoGrupoTelefonia());
				listaGrupoNovos.add(grupo);
			}
		}
				
		if(listaGrupoNovos.size() > 0){
			grupoFacade.salvarListaGrupo(listaGrupoNovos);
		}
	}
	
	/**
	 * Manufacturers follow the same pattern, setting only the active flag, codigoOficial from the
	 * operator id, and the name.
	 */
	private void sincronizacaoFabricante(){
		List<String> listaFabricanteCliente = new ArrayList<String>();
		for(Fabricante fabricante: fabricanteFacade.buscaTodos()){
			listaFabricanteCliente.add(fabricante.getCodigoOficial());
		}
		
		List<Fabricante> listaFabricanteNovos = new ArrayList<Fabricante>();
		List<Fabricante> listaFabricanteOperadora = (List) sincronizadorCadastrosTelefoniaFacade.buscaNovoFabricanteTelefonia(listaFabricanteCliente);
		if(listaFabricanteOperadora != null && listaFabricanteOperadora.size() > 0){	
			for(Fabricante fabricanteOperadora: listaFabricanteOperadora){
				Fabricante fabricante = new Fabricante();
				fabricante.setAtivo(true);				
				fabricante.setCodigoOficial(fabricanteOperadora.getId().toString());
				fabricante.setNome(fabricanteOperadora.getNome());
				listaFabricanteNovos.add(fabricante);
			}
		}
				
		if(listaFabricanteNovos.size() > 0){
			// A flush is requested through the facade right before the batch save, and only when
			// there is something to save.
			fabricanteFacade.executaFlush();
			fabricanteFacade.salvarListaFabricante(listaFabricanteNovos);
		}
	}
	
	/**
	 * Local codes come from listaTipoPreco() rather than buscaTodos(); each new price type is
	 * saved active, with the operator id as codigoOficial and its name.
	 */
	private void sincronizacaoTipoPreco(){
		List<String> listaTipoPrecoCliente = new ArrayList<String>();
		for(TipoPreco tipoPreco : tipoPrecoFacade.listaTipoPreco()){
			listaTipoPrecoCliente.add(tipoPreco.getCodigoOficial());
		}
		
		List<TipoPreco> listaTipoPrecoNovos = new ArrayList<TipoPreco>();
		List<TipoPreco> listaTipoPrecoOperadora = (List) sincronizadorCadastrosTelefoniaFacade.buscaNovoTipoPrecoTelefonia(listaTipoPrecoCliente);
		if(listaTipoPrecoOperadora != null && listaTipoPrecoOperadora.size() > 0){		
			for(TipoPreco tipoPrecoOperadora: listaTipoPrecoOperadora){
				TipoPreco tipoPreco = new TipoPreco();
				tipoPreco.setAtivo(true);
				tipoPreco.setCodigoOficial(tipoPrecoOperadora.getId().toString());
				tipoPreco.setNome(tipoPrecoOperadora.getNome());
				listaTipoPrecoNovos.add(tipoPreco);
			}
		}
				
		if(listaTipoPrecoNovos.size() > 0){
			tipoPrecoFacade.salvaListaTipoPreco(listaTipoPrecoNovos);
		}	
	}

	/**
	 * Unlike the other steps, this one both inserts and updates. Trace: with local tables {"5": A}
	 * and an operator reply holding ids 5 and 7, A is reused and overwritten, a new table with
	 * codigoOficial "7" is created, and both are saved together.
	 */
	private void sincronizacaoTipoTabelaPrecoTelefonia(){
		// Enviada vazia: a operadora devolve todas as tabelas, e as já existentes são atualizadas pelo mapa
		List<String> listaTipoTabelaPrecoTelefoniaCliente = new ArrayList<String>();
		// Keyed by codigoOficial; if two local tables share a code, the later one in the list
		// replaces the earlier, so only it can be updated.
		Map<String, TipoTabelaPrecoTelefonia> mapaTipoTabelasCliente = new HashMap<>();
		for(TipoTabelaPrecoTelefonia tipoTabelaPrecoTelefonia : tipoTabelaPrecoTelefoniaCadastroFacade.listaTipoTabelaPrecoTelefonia()){
			mapaTipoTabelasCliente.put(tipoTabelaPrecoTelefonia.getCodigoOficial(), tipoTabelaPrecoTelefonia);
		}
	
		List<TipoTabelaPrecoTelefonia> listaTipoTabelaPrecoTelefoniaNovos = new ArrayList<TipoTabelaPrecoTelefonia>();
		List<TipoTabelaPrecoTelefonia> listaTipoTabelaPrecoTelefoniaOperadora = (List) sincronizadorCadastrosTelefoniaFacade.buscaNovoTipoTabelaTelefonia(listaTipoTabelaPrecoTelefoniaCliente);
		if(listaTipoTabelaPrecoTelefoniaOperadora != null && listaTipoTabelaPrecoTelefoniaOperadora.size() > 0){	
			for(TipoTabelaPrecoTelefonia tipoTabelaPrecoTelefoniaOperadora: listaTipoTabelaPrecoTelefoniaOperadora){
				TipoTabelaPrecoTelefonia tipoTabelaPrecoTelefonia;
				// The operator id as a string is matched against codigoOficial; a local row keyed
				// under null never matches, because toString() never yields null.
				if (mapaTipoTabelasCliente.get(tipoTabelaPrecoTelefoniaOperadora.getId().toString()) != null){
					tipoTabelaPrecoTelefonia = mapaTipoTabelasCliente.get(tipoTabelaPrecoTelefoniaOperadora.getId().toString());
				}
				else {
					tipoTabelaPrecoTelefonia = new TipoTabelaPrecoTelefonia();
					tipoTabelaPrecoTelefonia.setCodigoOficial(tipoTabelaPrecoTelefoniaOperadora.getId().toString());
				}
				
				// A null active flag from the operator counts as active. Name, abateValorLeiDoBem
				// and validity date are copied as given, even when null, overwriting local values.
				tipoTabelaPrecoTelefonia.setAtivo(tipoTabelaPrecoTelefoniaOperadora.getAtivo() == null ? true : tipoTabelaPrecoTelefoniaOperadora.getAtivo());
				tipoTabelaPrecoTelefonia.setNome(tipoTabelaPrecoTelefoniaOperadora.getNome());
				tipoTabelaPrecoTelefonia.setAbateValorLeiDoBem(tipoTabelaPrecoTelefoniaOperadora.getAbateValorLeiDoBem());
				tipoTabelaPrecoTelefonia.setDataVigencia(tipoTabelaPrecoTelefoniaOperadora.getDataVigencia());
				// Both reused and new tables are added, so every table the operator returned is
				// saved.
				listaTipoTabelaPrecoTelefoniaNovos.add(tipoTabelaPrecoTelefonia);
			}
		}
		
		if(listaTipoTabelaPrecoTelefoniaNovos.size() > 0){
			tipoTabelaPrecoTelefoniaCadastroFacade.salvarListaTipoTabelaPrecoTelefonia(listaTipoTabelaPrecoTelefoniaNovos);
		}
	}
	
	/**
	 * Each getter throws ConfigurationException when its field is null. The synchronization
	 * methods above read the fields directly, not through these getters.
	 */
	public UnidadeFacade<Unidade> getUnidadeFacade() {
		if (unidadeFacade == null){
			throw new ConfigurationException("Facade de Unidade configurada incorretamente."); 
		}
		return unidadeFacade;
	}
	/**
	 * Setters are the only code that assigns the collaborator fields.
	 */
	public void setUnidadeFacade(UnidadeFacade<Unidade> unidadeFacade) {
		this.unidadeFacade = unidadeFacade;
	}
	public GrupoFacade<GrupoProduto> getGrupoFacade() {
		if (grupoFacade == null){
			throw new ConfigurationException("Facade de Grupo configurada incorretamente."); 
		}
		return grupoFacade;
	}
	public void setGrupoFacade(GrupoFacade<GrupoProduto> grupoFacade) {
		this.grupoFacade = grupoFacade;
	}
	public SincronizadorCadastrosTelefoniaFacade getSincronizadorCadastrosTelefoniaFacade() {
		if (sincronizadorCadastrosTelefoniaFacade == null){
			throw new ConfigurationException("Servico de sincronizacao configurado incorretamente."); 
		}
		return sincronizadorCadastrosTelefoniaFacade;
	}
	public void setSincronizadorCadastrosTelefoniaFacade(SincronizadorCadastrosTelefoniaFacade sincronizadorCadastrosTelefoniaFacade) {
		this.sincronizadorCadastrosTelefoniaFacade = sincronizadorCadastrosTelefoniaFacade;
	}
	public FabricanteFacade<Fabricante> getFabricanteFacade() {
		if (fabricanteFacade == null){
			throw new ConfigurationException("Facade fabricante configurado incorretamente.");
		}
		return fabricanteFacade;
	}
	public void setFabricanteFacade(FabricanteFacade<Fabricante> fabricanteFacade) {
		this.fabricanteFacade = fabricanteFacade;
	}

	public TipoPrecoFacade<TipoPreco> getTipoPrecoFacade() {
		if(tipoPrecoFacade == null){
			throw new ConfigurationException("Facade de tipo preço não configurado.");
		}
		return tipoPrecoFacade;
	}

	public void setTipoPrecoFacade(TipoPrecoFacade<TipoPreco> tipoPrecoFacade) {
		this.tipoPrecoFacade = tipoPrecoFacade;
	}	

	public TipoTabelaPrecoTelefoniaFacade<TipoTabelaPrecoTelefonia> getTipoTabelaPrecoTelefoniaCadastroFacade() {
		if (tipoTabelaPrecoTelefoniaCadastroFacade == null){
			throw new ConfigurationException("Facade tipo tabela configurada incorretamente.");
		}
		return tipoTabelaPrecoTelefoniaCadastroFacade;
	}

	public void setTipoTabelaPrecoTelefoniaCadastroFacade(TipoTabelaPrecoTelefoniaFacade<TipoTabelaPrecoTelefonia> tipoTabelaPrecoTelefoniaCadastroFacade) {
		this.tipoTabelaPrecoTelefoniaCadastroFacade = tipoTabelaPrecoTelefoniaCadastroFacade;
	}

	public SincronizadorItemServicoService getSincronizadorItemServicoService() {
		if (sincronizadorItemServicoService == null){
			throw new ConfigurationException("Serviço de sincronizar serviços operadora configurado incorretamente.");
		}
		return sincronizadorItemServicoService;
	}

	public void setSincronizadorItemServicoService(SincronizadorItemServicoService sincronizadorServicoService) {
		this.sincronizadorItemServicoService = sincronizadorServicoService;
	}

	public SincronizadorOperacaoTelefoniaService getSincronizadorOperacaoTelefoniaService() {
		if (sincronizadorOperacaoTelefoniaService == null){
			throw new ConfigurationException("Serviço de sincronizar operação telefonia configurado incorretamente.");		
		}
		return sincronizadorOperacaoTelefoniaService;
	}

	public void setSincronizadorOperacaoTelefoniaService(SincronizadorOperacaoTelefoniaService sincronizadorOperacaoTelefoniaService) {
		this.sincronizadorOperacaoTelefoniaService = sincronizadorOperacaoTelefoniaService;
	}

	public SincronizadorPlanoTelefoniaService getSincronizadorPlanoTelefoniaService() {
		if (sincronizadorPlanoTelefoniaService == null){
			throw new ConfigurationException("Serviço de sincronizar plano telefonia configurado incorretamente.");		
		}
		return sincronizadorPlanoTelefoniaService;
	}

	public void setSincronizadorPlanoTelefoniaService(SincronizadorPlanoTelefoniaService sincronizadorPlanoTelefoniaService) {
		this.sincronizadorPlanoTelefoniaService = sincronizadorPlanoTelefoniaService;
	}

	public SincronizadorPromocaoTelefoniaService getSincronizadorPromocaoTelefoniaService() {
		if (sincronizadorPromocaoTelefoniaService == null){
			throw new ConfigurationException("Serviço de sincronizar promoção telefonia configurado incorretamente.");		
		}
		return sincronizadorPromocaoTelefoniaService;
	}

	/**
	 * Stores the promotion sub-service, which sincronizaDadosTelefonia calls last.
	 */
	public void setSincronizadorPromocaoTelefoniaService(SincronizadorPromocaoTelefoniaService sincronizadorPromocaoTelefoniaServiceImpl) {
		this.sincronizadorPromocaoTelefoniaService = sincronizadorPromocaoTelefoniaServiceImpl;
	}
	
}
