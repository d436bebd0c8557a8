/*
 * Searches bank transfers through the inherited search. It adds agency choices for a bank and a
 * check of the transfer parameters, and it delegates both to the inherited BO viewed as a
 * TransferenciaBancariaBO.
 */
package com.ats.banco.facade.impl;

import com.ats.banco.facade.TransferenciaBancariaPesquisaFacade;
import com.ats.banco.model.bo.TransferenciaBancariaBO;
import com.ats.banco.model.pojo.TransferenciaBancaria;
import com.ats.banco.model.pojo.filtro.TransferenciaBancariaFilter;
import com.ats.basico.model.pojo.Banco;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;

import java.util.Collection;

import javax.faces.model.SelectItem;

public class TransferenciaBancariaPesquisaFacadeImpl<Pojo extends TransferenciaBancaria,
							Filtro extends TransferenciaBancariaFilter>
	extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro>
	implements TransferenciaBancariaPesquisaFacade<Pojo, Filtro>{

	@Override
	public Collection<SelectItem> getAgencias(Banco banco){
		return getTransferenciaBancariaBO().getAgencias(banco);
	}

	@Override
	public void validaParametrosTransferencia() {
		getTransferenciaBancariaBO().validaParametrosTransferencia();
	}

	@SuppressWarnings("unchecked")
	private TransferenciaBancariaBO<TransferenciaBancaria> getTransferenciaBancariaBO(){
		return (TransferenciaBancariaBO<TransferenciaBancaria>) getBo();
	}
}
