package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.acesso.Usuario;
import java.util.Date;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class RelatorioDivergenciaItemSerieInventarioFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	private Date dataDigitacaoIventario;
	private Filial filial;
	private Object itensRelatorio; /*TODO type*/
	private Usuario usuario;

	public Date getDataDigitacaoIventario() {
		return dataDigitacaoIventario;
	}

	public void setDataDigitacaoIventario(Date dataDigitacaoIventario) {
		this.dataDigitacaoIventario = dataDigitacaoIventario;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Object getItensRelatorio() {
		return itensRelatorio;
	}

	public void setItensRelatorio(Object itensRelatorio) {
		this.itensRelatorio = itensRelatorio;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
}
