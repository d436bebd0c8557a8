package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class RelatorioRomaneioFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	private Object codigoDespacho; /*TODO type*/
	private Filial filial;
	private Usuario usuario;

	public Object getCodigoDespacho() {
		return codigoDespacho;
	}

	public void setCodigoDespacho(Object codigoDespacho) {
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
