package com.ats.banco.model.bo;

import com.ats.banco.model.pojo.TransferenciaBancaria;
import com.ats.basico.model.pojo.Banco;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;

import java.util.Collection;

import javax.faces.model.SelectItem;

public interface TransferenciaBancariaBO<Pojo extends TransferenciaBancaria> extends BO<Pojo>, ExibicaoBO<Pojo> {
	/**
	 * Returns the given bank's branches as JSF SelectItem entries.
	 */
	public Collection<SelectItem> getAgencias(Banco banco);
	
	public void validaParametrosTransferencia();
	
	/**
	 * Valida se é possível realizar a exclusão da transferencia bancaria ao qual o usuário
	 * solicitou.
	 * @param objeto
	 */
	public void validaExclusao(Pojo objeto);

}
