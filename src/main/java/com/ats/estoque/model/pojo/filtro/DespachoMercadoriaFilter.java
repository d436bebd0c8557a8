package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.estoque.model.pojo.enumeration.StatusDespacho;
import com.ats.framework.model.pojo.Periodo;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class DespachoMercadoriaFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	private Object codigoDespacho; /*TODO type*/
	private Object codigoSolicitacao; /*TODO type*/
	private Filial[] filiais;
	private Object filialDestino; /*TODO type*/
	private Periodo periodo;
	private Produto produto;
	private StatusDespacho statusDespacho;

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

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Object getFilialDestino() {
		return filialDestino;
	}

	public void setFilialDestino(Object filialDestino) {
		this.filialDestino = filialDestino;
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

	public StatusDespacho getStatusDespacho() {
		return statusDespacho;
	}

	public void setStatusDespacho(StatusDespacho statusDespacho) {
		this.statusDespacho = statusDespacho;
	}
}
