/*
 * Backs a screen of per-branch settings for the logged branch: two user sets,
 * usuariosAcessoAprovacaoReprovacaoSolicitacao and usuariosEmissaoNfeExpedicao, and three flag
 * pairs, each made of a utilizaConferenciaCega flag and its exibeDivergencia flag, for
 * DespachoMercadoria, RecepcaoMercadoria and MontagemCarga. processaParaExibicao copies the stored
 * record into the fields. The screen edits them, and the three exibeDivergencia methods keep each
 * show flag off while its use flag is off. getParametro then writes the fields back into the
 * stored record, or a new one, and returns it unsaved. Dependencies come through setters and their
 * getters throw ConfigurationException when missing.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.ParametroPorFilialVerticalEletromoveisBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParametroPorFilialVerticalEletromoveis;
import com.ats.basico.view.helper.ParametroPorFilialVerticalEletromoveisHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ParametroPorFilialVerticalEletromoveisHelperImpl implements ParametroPorFilialVerticalEletromoveisHelper {

	// Atributos
	private Set<Usuario> usuarios;
	private Boolean utilizaConferenciaCegaDespachoMercadoria;
	private Boolean exibeDivergenciaConferenciaCega;
	private Boolean utilizaConferenciaCegaRecepcaoMercadoria;
	private Boolean exibeDivergenciaConferenciaCegaRecepcaoMercadoria;
	/**
	 * Screen selection synced by getParametro into the record's usuariosEmissaoNfeExpedicao set.
	 */
	private Set<Usuario> usuariosEmitirNotaExpedicaoRetirada;
	private Boolean utilizaConferenciaCegaMontagemCarga;
	private Boolean exibeDivergenciaConferenciaCegaMontagemCarga;
	
	
	private ParametroPorFilialVerticalEletromoveisBO parametroBO;
	private AcessoService<Permissao> acessoService;


	// Metodos

	@Override
	public void processaParaExibicao() {
		// Reads the stored record for the logged branch, or a new empty one, into the screen
		// fields.
		Filial filialLogada = getFilialLogada();

		ParametroPorFilialVerticalEletromoveis param = getParametroBO().buscaParametro(filialLogada);
		// Both user sets of the record are created here when missing.
		param = this.instanciaSeNecessario(param);
		
		// Each user field is replaced only when the record has users of that kind, so with an
		// empty stored set the field keeps its earlier value; all six flags are copied through
		// NullUtil.booleanNotNull.
		if(param != null) {
			if(!NullUtil.isEmpty(param.getUsuariosAcessoAprovacaoReprovacaoSolicitacao())){
				this.setUsuarios(this.getParametroBO().getUsuarios(filialLogada));
			}
			if(!NullUtil.isEmpty(param.getUsuariosEmissaoNfeExpedicao())){
				this.setUsuariosEmitirNotaExpedicaoRetirada(this.getParametroBO().getUsuariosEmissaoNfe(filialLogada));
			}
			this.setUtilizaConferenciaCegaDespachoMercadoria(NullUtil.booleanNotNull(param.getUtilizaConferenciaCegaDespachoMercadoria()));
			this.setExibeDivergenciaConferenciaCega(NullUtil.booleanNotNull(param.getExibeDivergenciaConferenciaCega()));
			this.setUtilizaConferenciaCegaRecepcaoMercadoria(NullUtil.booleanNotNull(param.getUtilizaConferenciaCegaRecepcaoMercadoria()));
			this.setExibeDivergenciaConferenciaCegaRecepcaoMercadoria(NullUtil.booleanNotNull(param.getExibeDivergenciaConferenciaCegaRecepcaoMercadoria()));
			this.setUtilizaConferenciaCegaMontagemCarga(NullUtil.booleanNotNull(param.getUtilizaConferenciaCegaMontagemCarga()));
			this.setExibeDivergenciaConferenciaCegaMontagemCarga(NullUtil.booleanNotNull(param.getExibeDivergenciaConferenciaCegaMontagemCarga()));
		}	
	}

	/**
	 * Writes the screen state into the record for the logged branch: both user sets are synced in
	 * place and each of the six flags passes through NullUtil.booleanNotNull before being set.
	 */
	@Override
	public ParametroPorFilialVerticalEletromoveis getParametro() {
		Filial filialLogada = getFilialLogada();
		
		ParametroPorFilialVerticalEletromoveis param = getParametroBO().buscaParametro(filialLogada);
		param = this.instanciaSeNecessario(param);
		
		param.setFilial(filialLogada);
		this.processaUsuariosAcessoAprovacaoReprovacaoSolicitacao(param.getUsuariosAcessoAprovacaoReprovacaoSolicitacao(), this.getUsuarios());
		this.processaUsuariosEmissaoNfeExpedicao(param.getUsuariosEmissaoNfeExpedicao(), this.getUsuariosEmitirNotaExpedicaoRetirada());
		param.setUtilizaConferenciaCegaDespachoMercadoria(NullUtil.booleanNotNull(this.getUtilizaConferenciaCegaDespachoMercadoria()));
		param.setExibeDivergenciaConferenciaCega(NullUtil.booleanNotNull(this.getExibeDivergenciaConferenciaCega()));
		param.setUtilizaConferenciaCegaRecepcaoMercadoria(NullUtil.booleanNotNull(this.getUtilizaConferenciaCegaRecepcaoMercadoria()));
		param.setExibeDivergenciaConferenciaCegaRecepcaoMercadoria(NullUtil.booleanNotNull(this.getExibeDivergenciaConferenciaCegaRecepcaoMercadoria()));
		param.setUtilizaConferenciaCegaMontagemCarga(NullUtil.booleanNotNull(this.getUtilizaConferenciaCegaMontagemCarga()));
		param.setExibeDivergenciaConferenciaCegaMontagemCarga(NullUtil.booleanNotNull(this.getExibeDivergenciaConferenciaCegaMontagemCarga()));
		
		return param;
	}
	
	/**
	 * Makes usuariosBanco match the selection by id: stored users whose id is absent from the
	 * selection are collected and then removed, and selected users the set does not already
	 * contain, by Usuario's equals and hashCode, are added. Example: stored ids 4 and 7, selected
	 * 7 and 9, leaves 7 and 9. usuariosBanco must be non-null; getParametro passes sets created by
	 * instanciaSeNecessario.
	 */
	public void processaUsuariosAcessoAprovacaoReprovacaoSolicitacao(Set<Usuario> usuariosBanco, Set<Usuario> usuarios){
		//Usuarios atualmente associados.
		HashMap<Long, Usuario> usuariosAssociados = (HashMap) PersistentUtil.mapeiaPorId(NullUtil.setNotNull(usuariosBanco));
		
		//Marcados dentro no componente na tela.
		HashMap<Long, Usuario> usuariosMarcados  = (HashMap) PersistentUtil.mapeiaPorId(NullUtil.setNotNull(usuarios));
		Set<Usuario> usuariosRemovidos = new HashSet<Usuario>();

		//procura por usuarios que foram desmarcados
		for (Long key : usuariosAssociados.keySet()) {
			if(!usuariosMarcados.containsKey(key)){
				usuariosRemovidos.add(usuariosAssociados.get(key));
			}
		}
		
		//remove os usuarios não associados
		for (Usuario us : usuariosRemovidos) {
			usuariosBanco.remove(us);
		}

		//procura por usuarios que foram marcados
		for (Usuario us : usuariosMarcados.values()) {
			if(!usuariosBanco.contains(us)){
				usuariosBanco.add(us);
			}
		}
	}

	/**
	 * Same id-based sync as processaUsuariosAcessoAprovacaoReprovacaoSolicitacao, applied to the
	 * usuariosEmissaoNfeExpedicao set; an empty selection removes every stored user, e.g. stored
	 * ids 3 and 5 with nothing selected leaves an empty set.
	 */
	public void processaUsuariosEmissaoNfeExpedicao(Set<Usuario> usuariosBanco, Set<Usuario> usuarios){
		//Usuarios atualmente associados.
		HashMap<Long, Usuario> usuariosAssociados = (HashMap) PersistentUtil.mapeiaPorId(NullUtil.setNotNull(usuariosBanco));
		
		//Marcados dentro no componente na tela.
		HashMap<Long, Usuario> usuariosMarcados  = (HashMap) PersistentUtil.mapeiaPorId(NullUtil.setNotNull(usuarios));
		Set<Usuario> usuariosRemovidos = new HashSet<Usuario>();

		//procura por usuarios que foram desmarcados
		for (Long key : usuariosAssociados.keySet()) {
			if(usuariosMarcados != null && !usuariosMarcados.containsKey(key)){
				usuariosRemovidos.add(usuariosAssociados.get(key));
			}
		}
		
		//remove os usuarios não associados
		for (Usuario us : usuariosRemovidos) {
			usuariosBanco.remove(us);
		}

		//procura por usuarios que foram marcados
		for (Usuario us : usuariosMarcados.values()) {
			if(usuariosBanco != null && !usuariosBanco.contains(us)){
				usuariosBanco.add(us);
			}
		}
	}
	
	/**
	 * Keeps the DespachoMercadoria pair consistent: while its use flag is not on, the
	 * show-divergence flag is forced to false; while it is on, the show flag stays as chosen.
	 */
	public void exibeDivergenciaConferenciaCega() {
		if(!NullUtil.booleanNotNull(this.getUtilizaConferenciaCegaDespachoMercadoria())) {
			this.setExibeDivergenciaConferenciaCega(false);
		}
	}
	
	/**
	 * Same rule for the RecepcaoMercadoria pair.
	 */
	public void exibeDivergenciaConferenciaCegaRecepcaoMercadoria() {
		if(!NullUtil.booleanNotNull(this.getUtilizaConferenciaCegaRecepcaoMercadoria())) {
			this.setExibeDivergenciaConferenciaCegaRecepcaoMercadoria(false);
		}
	}
	
	/**
	 * Same rule for the MontagemCarga pair.
	 */
	public void exibeDivergenciaConferenciaCegaMontagemCarga() {
		if(!NullUtil.booleanNotNull(this.getUtilizaConferenciaCegaMontagemCarga())) {
			this.setExibeDivergenciaConferenciaCegaMontagemCarga(false);
		}
	}
	
	// Getters e Setters
	public Set<Usuario> getUsuarios() {
		return usuarios;
	}

	public void setUsuarios(Set<Usuario> usuarios) {
		this.usuarios = usuarios;
	}

	public Boolean getUtilizaConferenciaCegaDespachoMercadoria() {
		return utilizaConferenciaCegaDespachoMercadoria;
	}

	public void setUtilizaConferenciaCegaDespachoMercadoria(Boolean utilizaConferenciaCegaDespachoMercadoria) {
		this.utilizaConferenciaCegaDespachoMercadoria = utilizaConferenciaCegaDespachoMercadoria;
	}
	
	public Boolean getExibeDivergenciaConferenciaCega() {
		return exibeDivergenciaConferenciaCega;
	}

	public void setExibeDivergenciaConferenciaCega(Boolean exibeDivergenciaConferenciaCega) {
		this.exibeDivergenciaConferenciaCega = exibeDivergenciaConferenciaCega;
	}
	
	public Boolean getUtilizaConferenciaCegaRecepcaoMercadoria() {
		return utilizaConferenciaCegaRecepcaoMercadoria;
	}

	public void setUtilizaConferenciaCegaRecepcaoMercadoria(Boolean utilizaConferenciaCegaRecepcaoMercadoria) {
		this.utilizaConferenciaCegaRecepcaoMercadoria = utilizaConferenciaCegaRecepcaoMercadoria;
	}

	public Boolean getExibeDivergenciaConferenciaCegaRecepcaoMercadoria() {
		return exibeDivergenciaConferenciaCegaRecepcaoMercadoria;
	}

	public void setExibeDivergenciaConferenciaCegaRecepcaoMercadoria(
			Boolean exibeDivergenciaConferenciaCegaRecepcaoMercadoria) {
		this.exibeDivergenciaConferenciaCegaRecepcaoMercadoria = exibeDivergenciaConferenciaCegaRecepcaoMercadoria;
	}

	/**
	 * Guarantees non-null user sets because both sync methods call remove and add on the sets they
	 * receive from getParametro.
	 */
	private ParametroPorFilialVerticalEletromoveis instanciaSeNecessario(ParametroPorFilialVerticalEletromoveis param) {
		if(param == null) param = new ParametroPorFilialVerticalEletromoveis();
		if(param != null && param.getUsuariosAcessoAprovacaoReprovacaoSolicitacao() == null) param.setUsuariosAcessoAprovacaoReprovacaoSolicitacao(new HashSet<>());
		if(param != null && param.getUsuariosEmissaoNfeExpedicao() == null) param.setUsuariosEmissaoNfeExpedicao(new HashSet<>());
		return param;
	}
	
	private void instanciaSeNecessario() {
		if(this.getUsuarios() == null) this.setUsuarios(new HashSet<Usuario>());
		this.getUsuarios().clear();
	}
	
	private void clean() {
		if(this.getUsuarios() != null)	this.getUsuarios().clear();
	}

	/**
	 * Asks AcessoService on every call, so each method works on the branch current at that moment.
	 */
	private Filial getFilialLogada() {
		return this.getAcessoService().getFilial();
	}
	
	//Gets e Sets de objetos de negócio
	public ParametroPorFilialVerticalEletromoveisBO getParametroBO() {
		if(parametroBO == null) {
			throw new ConfigurationException("BO de parâmetro não configurado.");
		}
		return parametroBO;
	}

	public void setParametroBO(ParametroPorFilialVerticalEletromoveisBO parametroBO) {
		this.parametroBO = parametroBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null) {
			throw new ConfigurationException("O BO de AcessoService não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public Set<Usuario> getUsuariosEmitirNotaExpedicaoRetirada() {
		return usuariosEmitirNotaExpedicaoRetirada;
	}

	public void setUsuariosEmitirNotaExpedicaoRetirada(Set<Usuario> usuariosEmitirNotaExpedicaoRetirada) {
		this.usuariosEmitirNotaExpedicaoRetirada = usuariosEmitirNotaExpedicaoRetirada;
	}

	public Boolean getUtilizaConferenciaCegaMontagemCarga() {
		return utilizaConferenciaCegaMontagemCarga;
	}

	public void setUtilizaConferenciaCegaMontagemCarga(Boolean utilizaConferenciaCegaMontagemCarga) {
		this.utilizaConferenciaCegaMontagemCarga = utilizaConferenciaCegaMontagemCarga;
	}

	public Boolean getExibeDivergenciaConferenciaCegaMontagemCarga() {
		return exibeDivergenciaConferenciaCegaMontagemCarga;
	}

	public void setExibeDivergenciaConferenciaCegaMontagemCarga(Boolean exibeDivergenciaConferenciaCegaMontagemCarga) {
		this.exibeDivergenciaConferenciaCegaMontagemCarga = exibeDivergenciaConferenciaCegaMontagemCarga;
	}

}
