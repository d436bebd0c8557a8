/*
 * Turns an XML reference into a new Usuario carrying only the given id; the type argument is
 * ignored.
 */
package com.ats.framework.service.importacao.impl;

import com.ats.framework.model.pojo.acesso.Usuario;

public class UsuarioXmlAdapter extends PersistentXmlAdapter<Usuario>{

	@Override
	public Usuario criaInstanciaObjeto(String tipo, long id) {
		Usuario plano = new Usuario();
		plano.setId(id);
		return plano;
	}
	
}
