package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class SeparacaoEstoqueRelatorioFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	private Object codigoDespacho; /*TODO type*/
	private Object codigoSolicitacao; /*TODO type*/
	private Object dadosSelecionados; /*TODO type*/
	private Filial[] filiais;
	private Filial filial;
	private Periodo periodo;
	private Produto produto;
	private Object tipoAgrupamento; /*TODO type*/
	private Usuario usuario;

	public Object getCodigoDespacho() {
		return codigoDespacho;
	}

	public void setCodigoDespacho(Object codigoDespacho) {
		this.codigoDespacho = codigoDespacho;
	}

	public Object getCodigoSolicitacao() {
		return codigoSolicitacao;
	}

	public void setCodigoSolicitacao(Object codigoSolicitacao) {
		this.codigoSolicitacao = codigoSolicitacao;
	}

	public Object getDadosSelecionados() {
		return dadosSelecionados;
	}

	public void setDadosSelecionados(Object dadosSelecionados) {
		this.dadosSelecionados = dadosSelecionados;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public Object getTipoAgrupamento() {
		return tipoAgrupamento;
	}

	public void setTipoAgrupamento(Object tipoAgrupamento) {
		this.tipoAgrupamento = tipoAgrupamento;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
}
