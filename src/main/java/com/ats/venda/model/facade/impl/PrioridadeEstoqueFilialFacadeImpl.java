/*
 * Loads and saves a branch's stock priority by delegating to the BO held by GenericCadastroFacade.
 * carrega passes the Filial and returns the BO's result, and salva passes the object straight
 * through.
 */
package com.ats.venda.model.facade.impl;

import com.ats.basico.model.bo.PrioridadeEstoqueFilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.PrioridadeEstoqueFilial;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.venda.model.facade.PrioridadeEstoqueFilialFacade;

public class PrioridadeEstoqueFilialFacadeImpl<Pojo extends PrioridadeEstoqueFilial>
        extends GenericCadastroFacade<Pojo> implements PrioridadeEstoqueFilialFacade<Pojo>{

    @Override
    public PrioridadeEstoqueFilial carrega(Filial filial) {
        return getPrioridadeEstoqueFilialBO().carrega(filial);
    }

    @Override
    public void salva(PrioridadeEstoqueFilial priodadeEstoqueFilial) {
        getPrioridadeEstoqueFilialBO().salva(priodadeEstoqueFilial);
    }
    
    /**
     * getBo() is cast unchecked on every call. A BO of another type surfaces as a
     * ClassCastException at the first carrega or salva.
     */
    private PrioridadeEstoqueFilialBO<PrioridadeEstoqueFilial> getPrioridadeEstoqueFilialBO(){
        return (PrioridadeEstoqueFilialBO<PrioridadeEstoqueFilial>)getBo();
    }
}
