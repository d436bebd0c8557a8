package com.ats.jnfe.service.adapter;

import com.ats.jnfe.pojo.auxiliar.EnvNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsReciNFe;

/**
 * Adaptador para criação do xml p/ consulta das NFe's enviadas ao SEFAZ
 */
public interface ConsReciNFeAdaptador<T> extends Ret<RetConsReciNFe> {

    /**
     * The query is built from the batch already sent as envNFe.
     */
    T newConsReciNFe(EnvNFe envNFe) throws Exception;
}
