/*
 * Adapts Usuario collections for XML binding, using a new UsuarioXmlAdapter for each item.
 */
package com.ats.framework.service.importacao.impl;

import com.ats.framework.model.pojo.acesso.Usuario;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class UsuarioCollectionXmlAdapter extends PersistentCollectionXmlAdapter<Usuario>{

	@Override
	protected XmlAdapter<PersistentXmlAdapter.Referencia, Usuario> itemAdapter() {
		return new UsuarioXmlAdapter();
	}

}
