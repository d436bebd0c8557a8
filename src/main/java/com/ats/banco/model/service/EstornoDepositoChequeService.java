package com.ats.banco.model.service;

import com.ats.banco.model.pojo.auxiliar.ChequeRecebidoAux;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;

/**
 * Reverses cheque deposits.
 */
public interface EstornoDepositoChequeService extends Serializable {

	/**
	 * Reverses each deposit whose id is a key of the map. The cheques listed under the key carry
	 * the return reason to record on the cheque of the same id; a cheque with a reason goes back
	 * as temporarily returned, the others as open.
	 */
	public void preencheCampos(HashMap<Long, Collection<ChequeRecebidoAux>> mapEstornos);
}
