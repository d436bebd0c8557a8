package br.com.jnfe.base.adapter;

/**
 * Stand-in for br.com.jnfe.base.adapter.EnviNFeAdaptador of the outside NF-e library (jnfe), which no
 * registry serves. Builds the enviNFe lot document from the lot data.
 */
public interface EnviNFeAdaptador<E, X> {

	X newEnviNFe(E envNFe);
}
