/*
 * Wraps a ChequeEmitido with a selecionado flag, a conciliado flag and a dataLancamento Date; it
 * extends PersistentImpl but carries no @Entity here.
 */
package com.ats.banco.model.pojo.auxiliar;

import com.ats.banco.model.pojo.ChequeEmitido;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

public class DepositoChequeEmitido extends PersistentImpl {
    private static final long serialVersionUID = 80481828999329745L;

    private ChequeEmitido cheque;
    /**
     * Primitive booleans default to false, so a new instance reads as neither selected nor
     * conciliado, whereas the Boolean in DadoDepositoChequeEmitido stays null until set.
     */
    private boolean selecionado;
    private boolean conciliado;
    private Date dataLancamento;

    public void setSelecionado(final boolean selectec) {
	this.selecionado = selectec;
    }

    public boolean isSelecionado() {
	return this.selecionado;
    }

    public void setCheque(final ChequeEmitido cheque) {
	this.cheque = cheque;
    }

    public ChequeEmitido getCheque() {
	return this.cheque;
    }

    public void setConciliado(final boolean conciliado) {
	this.conciliado = conciliado;
    }

    public boolean getConciliado() {
	return this.conciliado;
    }

    public void setDataLancamento(final Date dataLancamento) {
	this.dataLancamento = dataLancamento;
    }

    public Date getDataLancamento() {
	return this.dataLancamento;
    }
}
