/*
 * Lists changed users page by page through the inherited listing and keeps only objects whose
 * runtime class is exactly Usuario, dropping any subclass instance.
 */
package com.ats.framework.facade.acesso.webservice.impl;

import com.ats.framework.facade.acesso.webservice.UsuarioWebserviceFacade;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.jws.WebService;

/**
 * Implementação padrão da interface de serviços web relacionados com a entidade <code>Usuario</code>.
 *
 * @param <Pojo>
 */
@WebService(endpointInterface = "com.ats.framework.facade.acesso.webservice.UsuarioWebserviceFacade", targetNamespace = "http://www.fornecedor.example")
public class UsuarioWebserviceFacadeImpl<Pojo extends Usuario> extends WebserviceFacadeImpl<Pojo> implements UsuarioWebserviceFacade<Pojo> {
	/* (non-Javadoc)
	 * @see com.ats.framework.facade.impl.WebserviceFacadeImpl#listaModificados(int, int, java.util.Date)
	 */
	@Override
	public List<Pojo> listaModificados(int registroInicial, int maximoRegistros, Date modificadoDesde) {
		List<Pojo> lista = new ArrayList<>();
		// Paging happens before filtering, so a page can be shorter than maximoRegistros: if the
		// parent returns 10 objects and 3 are subclasses, only 7 come back.
		for (Pojo pj : super.listaModificados(registroInicial, maximoRegistros, modificadoDesde)) {
			if (Usuario.class.equals(pj.getClass())) {
				lista.add(pj);
			}
		}
		return lista;
	}
}
