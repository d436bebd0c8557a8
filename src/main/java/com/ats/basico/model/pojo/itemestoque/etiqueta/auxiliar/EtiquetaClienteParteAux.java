package com.ats.basico.model.pojo.itemestoque.etiqueta.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Produto;

import java.util.List;

/**
 * Holds a Produto, not an EtiquetaProduto as EtiquetaClienteAux does.
 */
public class EtiquetaClienteParteAux extends BaseEtiqueta implements Comparable<EtiquetaClienteParteAux> {
	
	private Produto produto;
	private List<ProdutoParteProdutoEtiquetaAux> listaPartesParaImprimr;

	public EtiquetaClienteParteAux() {
		super();
	}

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public List<ProdutoParteProdutoEtiquetaAux> getListaPartesParaImprimr() {
		return listaPartesParaImprimr;
	}

	public void setListaPartesParaImprimr(List<ProdutoParteProdutoEtiquetaAux> listaPartesParaImprimr) {
		this.listaPartesParaImprimr = listaPartesParaImprimr;
	}

	@Override
	public int compareTo(EtiquetaClienteParteAux o) {
		
		int valor = this.getProduto().getCodigo().compareTo(o.getProduto().getCodigo());
		
		// Ties on produto code are ordered by instance identity; a repeated produto code still yields a distinct entry in a sorted set.
		return valor!=0 ? valor : Integer.compare(System.identityHashCode(this), System.identityHashCode(o));
	}
	
}
