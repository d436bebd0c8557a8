/*
 * RelacaoMovimentoBanco subtype for deposits, saved with each DepositoCheque by cascade.
 */
package com.ats.banco.model.pojo;

import javax.persistence.Entity;

@Entity
public class DepositoChequeMovBanco extends RelacaoMovimentoBanco {
    
	public DepositoChequeMovBanco() {
	}
    
}
