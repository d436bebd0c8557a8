/*
 * Support for the transfer search screen: JSF SelectItem options listing a bank's agencies, and
 * validation of transfer parameters.
 */
package com.ats.banco.facade;

import com.ats.banco.model.pojo.TransferenciaBancaria;
import com.ats.banco.model.pojo.filtro.TransferenciaBancariaFilter;
import com.ats.basico.model.pojo.Banco;

import java.util.Collection;

import javax.faces.model.SelectItem;

public interface TransferenciaBancariaPesquisaFacade<Pojo extends TransferenciaBancaria, Filtro extends TransferenciaBancariaFilter> {
    
    public Collection<SelectItem> getAgencias(Banco banco);
    
    public void validaParametrosTransferencia();

}
