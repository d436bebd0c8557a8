/*
 * Keeps the label access-control setting as one stored record holding the allowed users. Reads
 * take the first record returned by buscaTodos. Saving replaces the user list and then inserts or
 * updates that record. The user check looks up the user through a separately injected UsuarioBO,
 * so that object must be set before validaAcessoEtiquetaUsuario is called.
 */
package com.ats.framework.facade.acesso.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.acesso.ControleAcessoEtiquetaFacade;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.bo.acesso.ControleAcessoEtiquetaBO;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.ControleAcessoEtiqueta;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.List;

public class ControleAcessoEtiquetaFacadeImpl<Pojo extends ControleAcessoEtiqueta> extends GenericCadastroFacade<Pojo> implements ControleAcessoEtiquetaFacade<Pojo> {

	private static final long serialVersionUID = 8724781647249613715L;
	
	/**
	 * Injected through its setter, and required only by the access check.
	 */
	private UsuarioBO<Usuario> usuarioBO;
	

	/**
	 * Takes the first stored record as the single configuration. When nothing is stored it returns
	 * a new, unsaved record with no id, so the save step will insert it.
	 */
	private ControleAcessoEtiqueta retornaControleAcessoEtiqueta() {
		List<ControleAcessoEtiqueta> listaControleAcesso = (List<ControleAcessoEtiqueta>) getBo().buscaTodos();
		if (NullUtil.isEmpty(listaControleAcesso)) {
			return new ControleAcessoEtiqueta();
		}else {
			return CollectionUtil.primeiro(listaControleAcesso);
		}
	}
	
	@Override
	public List<Usuario> retornaListaUsuariosAcesso() {
		return ((ControleAcessoEtiquetaBO) getBo()).buscaUsuariosControleAcesso();
	}
		
	@Override
	public void salvaControleAcessoEtiqueta(List<Usuario> usuarios) {

		Pojo pojo = (Pojo) retornaControleAcessoEtiqueta();
		
		// A non-empty input replaces the users. If the record has no users yet, the given list
		// object itself is assigned. Otherwise the existing collection is cleared and refilled,
		// keeping the same collection instance on the entity. A null or empty input just clears
		// any existing list.
		if (!NullUtil.isEmpty(usuarios)) {
			if (NullUtil.isEmpty(pojo.getUsuariosAcessoEtiqueta())) {
				pojo.setUsuariosAcessoEtiqueta(usuarios);
			} else {
				pojo.getUsuariosAcessoEtiqueta().clear();
				pojo.getUsuariosAcessoEtiqueta().addAll(usuarios);
			}
		} else {
			if (pojo.getUsuariosAcessoEtiqueta() != null) {
				pojo.getUsuariosAcessoEtiqueta().clear();
			}
		}
		
		// A null id means the record came from the empty-table case and has never been stored, so
		// it is inserted. Any other record is updated.
		if(pojo.getId() == null){
			getBo().inclui(pojo);
		} else {
			getBo().altera(pojo);
		}
	}
	
	@Override
	public Boolean validaAcessoEtiquetaUsuario(Long idUsuario) {
		List<ControleAcessoEtiqueta> listaControleAcesso = (List<ControleAcessoEtiqueta>) getBo().buscaTodos();
		if (!NullUtil.isEmpty(listaControleAcesso)) {
			// Loads the user by id and tests membership with the list's contains, so the result
			// depends on how Usuario defines equality. With no stored configuration the answer is
			// false.
			return CollectionUtil.primeiro(listaControleAcesso).getUsuariosAcessoEtiqueta().contains(getUsuarioBO().buscaPeloId(idUsuario));
		}
		return false;
	}
	
	/**
	 * Fails with ConfigurationException when no UsuarioBO was injected, instead of returning null.
	 */
	public UsuarioBO<Usuario> getUsuarioBO() {
		if (usuarioBO == null) {
			throw new ConfigurationException("O BO de usuário não foi configurado corretamente.");
		}
		return usuarioBO;
	}

	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}

}
