/*
 * Backs a screen that chooses which users belong to the remote-release list of the logged branch.
 * processaParaExibicao fills the usuarios list from the BO for display. The screen edits that
 * list, and getParametro loads the stored record for the branch, or a new one, and makes its user
 * list match the selection before returning it unsaved. Both dependencies are injected by setters
 * and their getters throw ConfigurationException when absent.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.ParametroPorFilialUsuarioLiberacaoRemotaBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParamPorFilialUsuLibRemota;
import com.ats.basico.view.helper.ParametroPorFilialUsuarioLiberacaoRemotaHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ParametroPorFilialUsuarioLiberacaoRemotaHelperImpl implements ParametroPorFilialUsuarioLiberacaoRemotaHelper {

	private ParametroPorFilialUsuarioLiberacaoRemotaBO<ParamPorFilialUsuLibRemota> parametroBO;
	private AcessoService<Permissao> acessoService;

	//Atributos
	private List<Usuario> usuarios;
	
	// Metodos
	@Override
	public ParamPorFilialUsuLibRemota getParametro() {
		Filial filial = getFilialLogada();
		ParamPorFilialUsuLibRemota param = this.getParametroBO().buscaParametro(filial);
		param = this.instanciaSeNecessario(param);
		param.setFilial(filial);
		
		processaUsuarios(param.getUsuariosLiberacao(), this.getUsuarios());
		return param;
	}
	
	/**
	 * Syncs usuariosBanco in place to the screen selection by id: stored users whose id is not
	 * selected are removed, then selected users the list does not already contain, by
	 * Usuario.equals, are appended. Example: stored ids 1 and 2, selected 2 and 3, gives 2 and 3.
	 * usuariosBanco must be non-null because remove and add are called on it directly;
	 * getParametro ensures this through instanciaSeNecessario. Selected users sharing an id
	 * collapse to one through the map.
	 */
	public void processaUsuarios(List<Usuario> usuariosBanco, List<Usuario> usuarios){
		//Usuarios atualmente associados.
		HashMap<Long, Usuario> usuariosAssociados = (HashMap) PersistentUtil.mapeiaPorId(NullUtil.listNotNull(usuariosBanco));
		
		//Marcados dentro no componente na tela.
		HashMap<Long, Usuario> usuariosMarcados  = (HashMap) PersistentUtil.mapeiaPorId(NullUtil.listNotNull(usuarios));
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
	 * Empties the current list in place before reloading, so a branch whose record has no release
	 * users ends with an empty list rather than the previous branch's selection.
	 */
	@Override
	public void processaParaExibicao() {
		Filial filial = getFilialLogada();
		if(!NullUtil.listNotNull(this.getUsuarios()).isEmpty()) this.getUsuarios().clear();
		ParamPorFilialUsuLibRemota param = this.getParametroBO().buscaParametro(filial);
		param = this.instanciaSeNecessario(param);
		if(param != null && !NullUtil.isEmpty(param.getUsuariosLiberacao()))
			this.setUsuarios(this.getParametroBO().getUsuarios(filial));
	}
	
	/**
	 * Guarantees a record and a non-null user list, so getParametro can set the branch and sync
	 * users into it without null checks.
	 */
	private ParamPorFilialUsuLibRemota instanciaSeNecessario(ParamPorFilialUsuLibRemota param) {
		if(param == null) param = new ParamPorFilialUsuLibRemota();
		if(param != null && param.getUsuariosLiberacao() == null) param.setUsuariosLiberacao(new ArrayList<>());
		return param;
	}

	
	private Filial getFilialLogada() {
		return this.getAcessoService().getFilial();
	}

	// Gets e Sets
	public ParametroPorFilialUsuarioLiberacaoRemotaBO<ParamPorFilialUsuLibRemota> getParametroBO() {
		if (parametroBO == null)
			throw new ConfigurationException("O parametroBO não foi configurado corretamente.");
		return parametroBO;
	}

	public void setParametroBO(ParametroPorFilialUsuarioLiberacaoRemotaBO<ParamPorFilialUsuLibRemota> parametroBO) {
		this.parametroBO = parametroBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null)
			throw new ConfigurationException("O acesso service não foi configurado corretamente.");
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public List<Usuario> getUsuarios() {
		return this.usuarios;
	}

	public void setUsuarios(List<Usuario> usuarios) {
		this.usuarios = usuarios;
	}

}
