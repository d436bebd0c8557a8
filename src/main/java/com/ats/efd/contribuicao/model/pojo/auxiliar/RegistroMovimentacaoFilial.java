package com.ats.efd.contribuicao.model.pojo.auxiliar;

/**
 * Implemented by records tied to a branch, identified by its code.
 */
public interface RegistroMovimentacaoFilial
{
    /**
     * @return O código da filial relacionada ao registro.
     */
    public String getCodigoFilial();
}
