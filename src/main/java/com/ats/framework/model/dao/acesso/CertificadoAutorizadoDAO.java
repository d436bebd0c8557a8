/*
 * Data-access contract for CertificadoAutorizado that extends the generic DAO with two list
 * lookups, overloaded on their argument type.
 */
package com.ats.framework.model.dao.acesso;

import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.acesso.CertificadoAutorizado;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.security.cert.X509Certificate;
import java.util.List;

public interface CertificadoAutorizadoDAO<Pojo extends CertificadoAutorizado> extends DAO<Pojo, Long> {

	/**
	 * Looks records up by X509Certificate, while the overload below looks them up by Usuario; both
	 * return lists, not a single match.
	 */
	List<Pojo> lista(X509Certificate certificate);
	List<Pojo> lista(Usuario usuario);

}
