/*
 * Holds a list of Usuario objects behind a plain getter and setter; the setter stores the given
 * reference as is, without checks.
 */
package com.ats.basico.view.helper.impl;

import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.List;

public class AcessoEtiquetaHelperImpl {
	
	private List<Usuario> usuariosAcessoEtiqueta;

	public List<Usuario> getUsuariosAcessoEtiqueta() {
		return usuariosAcessoEtiqueta;
	}

	public void setUsuariosAcessoEtiqueta(List<Usuario> usuariosAcessoEtiqueta) {
		this.usuariosAcessoEtiqueta = usuariosAcessoEtiqueta;
	}
	
	
	
}
