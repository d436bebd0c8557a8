/*
 * Business contract for received-check bank records, adding a lookup of a bank name by its code.
 */
package com.ats.banco.model.bo;

import com.ats.banco.model.pojo.BancosChequeRecebido;
import com.ats.framework.model.bo.BO;

public interface BancosChequeRecebidoBO<Pojo extends BancosChequeRecebido> extends BO<Pojo> {
	public String buscaBancoPeloCodigo(String codigo);
}
