/*
 * Groups three TotalCheque values for a person's cheques, one each for devolvidos, não baixados
 * and baixados, behind plain accessors; nothing here combines them.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape, and any change
 * to the fields alters it.
 */
public class InformacaoChequePessoaAux implements Serializable {

	private TotalCheque totalChequesDevolvidos;
	private TotalCheque totalChequesNaoBaixados;
	private TotalCheque totalChequesBaixados;

	public TotalCheque getTotalChequesDevolvidos() {
		return totalChequesDevolvidos;
	}

	public void setTotalChequesDevolvidos(TotalCheque totalChequesDevolvidos) {
		this.totalChequesDevolvidos = totalChequesDevolvidos;
	}

	public TotalCheque getTotalChequesNaoBaixados() {
		return totalChequesNaoBaixados;
	}

	public void setTotalChequesNaoBaixados(TotalCheque totalChequesNaoBaixados) {
		this.totalChequesNaoBaixados = totalChequesNaoBaixados;
	}

	public TotalCheque getTotalChequesBaixados() {
		return totalChequesBaixados;
	}

	public void setTotalChequesBaixados(TotalCheque totalChequesBaixados) {
		this.totalChequesBaixados = totalChequesBaixados;
	}

}
