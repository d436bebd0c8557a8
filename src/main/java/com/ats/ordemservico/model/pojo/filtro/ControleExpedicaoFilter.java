/*
 * Bean carrying ControleExpedicao search criteria (period, record type, mechanic, user) alongside
 * a dados list for the records themselves. It extends SearchFilterImpl and adds only plain
 * property pairs with no defaults, so every unset criterion reads as null.
 */
package com.ats.ordemservico.model.pojo.filtro;

import com.ats.basico.model.pojo.Profissional;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.ordemservico.model.pojo.ControleExpedicao;
import com.ats.ordemservico.model.pojo.enumeration.TipoRegistroExpedicao;

import java.util.List;

public class ControleExpedicaoFilter extends SearchFilterImpl {

	/**
	 * Fixed so serialized forms stay readable while fields keep compatible types.
	 */
	private static final long serialVersionUID = -4220358930716402125L;

	private Periodo periodo; 
	private TipoRegistroExpedicao tipo;
	private Profissional mecanico;
	private Usuario usuario;
	
	/**
	 * Starts null; getDados hands back this same list, so caller edits show up here.
	 */
	private List<ControleExpedicao> dados;
	
	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public TipoRegistroExpedicao getTipo() {
		return tipo;
	}

	public void setTipo(TipoRegistroExpedicao tipo) {
		this.tipo = tipo;
	}

	public Profissional getMecanico() {
		return mecanico;
	}

	public void setMecanico(Profissional mecanico) {
		this.mecanico = mecanico;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	public List<ControleExpedicao> getDados() {
		return dados;
	}

	public void setDados(List<ControleExpedicao> dados) {
		this.dados = dados;
	}
}
