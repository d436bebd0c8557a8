package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import java.util.Collection;

public class ProdutosInativosFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 1L;






	//@@GEN
	private Object filiais;
	private Object grupo;
	private Object subGrupo;
	private Object familia;
	private Object marca;
	private Object fabricante;
	private Pessoa fornecedor;
	private Object cadastrado;
	private Object naoMovimentado;
	private Object apenasMovimentosVendas;
	private Boolean apenasProdutosComEstoque;
	private Object ativo;
	private Object bloqueado;
	private Collection<?> dados;

	public Object getFiliais() {
		return filiais;
	}

	public void setFiliais(Object filiais) {
		this.filiais = filiais;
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

	public Object getFamilia() {
		return familia;
	}

	public void setFamilia(Object familia) {
		this.familia = familia;
	}

	public Object getMarca() {
		return marca;
	}

	public void setMarca(Object marca) {
		this.marca = marca;
	}

	public Object getFabricante() {
		return fabricante;
	}

	public void setFabricante(Object fabricante) {
		this.fabricante = fabricante;
	}

	public Pessoa getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Pessoa fornecedor) {
		this.fornecedor = fornecedor;
	}

	public Object getCadastrado() {
		return cadastrado;
	}

	public void setCadastrado(Object cadastrado) {
		this.cadastrado = cadastrado;
	}

	public Object getNaoMovimentado() {
		return naoMovimentado;
	}

	public void setNaoMovimentado(Object naoMovimentado) {
		this.naoMovimentado = naoMovimentado;
	}

	public Object getApenasMovimentosVendas() {
		return apenasMovimentosVendas;
	}

	public void setApenasMovimentosVendas(Object apenasMovimentosVendas) {
		this.apenasMovimentosVendas = apenasMovimentosVendas;
	}

	public Boolean getApenasProdutosComEstoque() {
		return apenasProdutosComEstoque;
	}

	public void setApenasProdutosComEstoque(Boolean apenasProdutosComEstoque) {
		this.apenasProdutosComEstoque = apenasProdutosComEstoque;
	}

	public Object getAtivo() {
		return ativo;
	}

	public void setAtivo(Object ativo) {
		this.ativo = ativo;
	}

	public Object getBloqueado() {
		return bloqueado;
	}

	public void setBloqueado(Object bloqueado) {
		this.bloqueado = bloqueado;
	}

	public Collection<?> getDados() {
		return dados;
	}

	public void setDados(Collection<?> dados) {
		this.dados = dados;
	}
}
