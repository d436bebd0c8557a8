/*
 * Builds a map of a user's permissions keyed by view name, where the user's own permissions win
 * over those of the user's profile, and turns every unset flag into false; a shared instance,
 * created on first request, gives access to it.
 */
package com.ats.framework.util;

import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.HashMap;
import java.util.Map;

public class UsuarioUtil {

	private static UsuarioUtil instance;

	/**
	 * Mapeia todas as permissoes do usuario. As permissoes especificas do usuario substituem as atribuidas ao perfil do usuario.
	 * 
	 * @param usua
	 * 		Usuario.
	 * 
	 * @return
	 * 		Map<String, Permissao> permissoes
	 */
	public Map<String, Permissao> mapeiaPermissoes(Usuario usua) {
		Map<String, Permissao> permissoes = new HashMap<String, Permissao>();
		// User permissions are put first, so a later permission for the same view name replaces an
		// earlier one.
		if (usua.getPermissoes() != null) { 
			for (Permissao perm : usua.getPermissoes()) {
				String chave = perm.getView().getNomeView();
				permissoes.put(chave, perm);
			}
		}
		if (usua.getPerfil() != null) {
			for (Permissao perm : usua.getPerfil().getPermissoes()) {
				String chave = perm.getView().getNomeView();
				// A profile permission is added only when no user permission exists for that view;
				// e.g. if the user has one for view "X", the profile's "X" is skipped.
				if (permissoes.get(chave) == null) {
					permissoes.put(chave, perm);
				}
			}
		}
		// The map holds the same Permissao objects as the user and profile lists, so the
		// null-to-false defaults change those objects in place.
		for (Permissao perm : permissoes.values()) {
			if (perm.getPodeIncluir() == null) {
				perm.setPodeIncluir(false);
			}
			if (perm.getPodeAlterar() == null) {
				perm.setPodeAlterar(false);
			}
			if (perm.getPodeExcluir() == null) {
				perm.setPodeExcluir(false);
			}
			if (perm.getPodeConsultar() == null) {
				perm.setPodeConsultar(false);
			}
			if (perm.getPodeImprimir() == null) {
				perm.setPodeImprimir(false);
			}
		}
		return permissoes;
	}

	public static UsuarioUtil getInstance() {
		if (instance == null) {
			instance = new UsuarioUtil();
		}
		return instance;
	}

}
