package com.ats.banco.model.pojo.auxiliar;

import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.framework.model.pojo.impl.PersistentImpl;

/**
 * Pairs a received cheque with a selection flag. It extends the persistent base but has no entity
 * annotation.
 */
public class DepositoChequeAux extends PersistentImpl {
	
	private static final long serialVersionUID = -8836934665065883377L;
	
	/**
	 * A wrapper Boolean, so null is possible. Unboxing it in a condition throws
	 * NullPointerException.
	 */
	private Boolean selecionado;
	
	private ChequeRecebido chequeRecebido;
	
	public DepositoChequeAux() {
	}

	/**
	 * @return the selecionado
	 */
	public Boolean getSelecionado() {
		return selecionado;
	}

	/**
	 * @param selecionado the selecionado to set
	 */
	public void setSelecionado(Boolean selecionado) {
		this.selecionado = selecionado;
	}

	/**
	 * @return the chequeRecebido
	 */
	public ChequeRecebido getChequeRecebido() {
		return chequeRecebido;
	}

	/**
	 * @param chequeRecebido the chequeRecebido to set
	 */
	public void setChequeRecebido(ChequeRecebido chequeRecebido) {
		this.chequeRecebido = chequeRecebido;
	}
	
}
