/*
 * Read-only set of Boolean permissions to alter, query, delete, print and include, with each
 * getter marked @Basic.
 */
package com.ats.framework.service.acesso;

import javax.persistence.Basic;

public interface PermissaoAcessoCadastro {
	
	@Basic
	public Boolean getPodeAlterar();

	@Basic
	public Boolean getPodeConsultar();

	@Basic
	public Boolean getPodeExcluir();

	@Basic
	public Boolean getPodeImprimir();

	@Basic
	public Boolean getPodeIncluir();

}
