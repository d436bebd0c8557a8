/*
 * Search data for a client: everything DadoPesquisaPessoa carries plus one classification string,
 * which stays null until set.
 */
package com.ats.basico.model.pojo.auxiliar;

public class DadoPesquisaCliente extends DadoPesquisaPessoa {

	private static final long serialVersionUID = -6354629635515121330L;

	private String classificacaoCliente;

	public String getClassificacaoCliente() {
		return classificacaoCliente;
	}

	public void setClassificacaoCliente(String classificacaoCliente) {
		this.classificacaoCliente = classificacaoCliente;
	}

}
