/*
 * Holds one produto with its list of grade entries, a nullable flag and a grade count, and sorts
 * by produto code. Equal codes fall back to identity order, so distinct labels with the same code
 * are kept apart.
 */
package com.ats.basico.model.pojo.itemestoque.etiqueta.auxiliar;

import java.util.List;

public class EtiquetaClienteAux extends BaseEtiqueta implements Comparable<EtiquetaClienteAux> {

	private EtiquetaProduto produto;
	/**
	 * Nothing here sets the back reference in each entry; GradeProdutoEtiquetaAux keeps its own,
	 * set separately.
	 */
	private List<GradeProdutoEtiquetaAux> listaGradeProdutoEtiquetaAux;
	private Boolean desativaQuantidade;
	private int quantidadeGrade;

	public EtiquetaClienteAux() {
		super();
	}

	public EtiquetaProduto getProduto() {
		return produto;
	}

	public void setProduto(EtiquetaProduto produto) {
		this.produto = produto;
	}

	public List<GradeProdutoEtiquetaAux> getListaGradeProdutoEtiquetaAux() {
		return listaGradeProdutoEtiquetaAux;
	}

	public void setListaGradeProdutoEtiquetaAux(List<GradeProdutoEtiquetaAux> listaGradeProdutoEtiquetaAux) {
		this.listaGradeProdutoEtiquetaAux = listaGradeProdutoEtiquetaAux;
	}

	public Boolean getDesativaQuantidade() {
		// An unset flag reads as false, so callers never unbox a null.
		if (desativaQuantidade == null) {
			return false;
		}
		return desativaQuantidade;
	}

	public void setDesativaQuantidade(Boolean desativaQuantidade) {
		this.desativaQuantidade = desativaQuantidade;
	}

	public int getQuantidadeGrade() {
		return quantidadeGrade;
	}

	public void setQuantidadeGrade(int quantidadeGrade) {
		this.quantidadeGrade = quantidadeGrade;
	}

	/**
	 * Both objects need a produto with a non-null code, or this throws NullPointerException; codes
	 * compare by their own compareTo.
	 */
	@Override
	public int compareTo(EtiquetaClienteAux o) {
		
		int valor = this.getProduto().getCodigo().compareTo(o.getProduto().getCodigo());
		
		// Equal codes fall back to identity order, so a TreeSet keeps distinct labels with the
		// same code.
		return valor!=0 ? valor : Integer.compare(System.identityHashCode(this), System.identityHashCode(o));
	}

}
