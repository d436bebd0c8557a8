/*
 * Parameters for a romaneio report: a dispatch code, a branch and a user, stored and returned
 * without checks.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class RelatorioRomaneioFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so null means no dispatch code was given, and no range is checked.
	 */
	private Integer codigoDespacho;
	private Filial filial;
	private Usuario usuario;

	public Integer getCodigoDespacho() {
		return codigoDespacho;
	}

	public void setCodigoDespacho(Integer codigoDespacho) {
		this.codigoDespacho = codigoDespacho;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
}
