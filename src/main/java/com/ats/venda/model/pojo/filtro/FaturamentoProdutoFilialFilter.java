package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPrecoFaturamentoProdutoFilial;

public class FaturamentoProdutoFilialFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 1L;






	//@@GEN
	private String filiais;
	private Object produto;
	private Periodo periodo;
	private Object grupo;
	private Object subGrupo;
	private Pessoa fornecedor;
	private TipoPrecoFaturamentoProdutoFilial tipoPreco;

	public String getFiliais() {
		return filiais;
	}

	public void setFiliais(String filiais) {
		this.filiais = filiais;
	}

	public Object getProduto() {
		return produto;
	}

	public void setProduto(Object produto) {
		this.produto = produto;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Object getGrupo() {
		return grupo;
	}

	public void setGrupo(Object grupo) {
		this.grupo = grupo;
	}

	public Object getSubGrupo() {
		return subGrupo;
	}

	public void setSubGrupo(Object subGrupo) {
		this.subGrupo = subGrupo;
	}

	public Pessoa getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Pessoa fornecedor) {
		this.fornecedor = fornecedor;
	}

	public TipoPrecoFaturamentoProdutoFilial getTipoPreco() {
		return tipoPreco;
	}

	public void setTipoPreco(TipoPrecoFaturamentoProdutoFilial tipoPreco) {
		this.tipoPreco = tipoPreco;
	}
}
