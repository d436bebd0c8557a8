package com.ats.jnfe.service.adapter;

import br.com.jnfe.base.TpAmb;

import com.ats.jnfe.pojo.auxiliar.NFeSerie;
import com.ats.jnfe.pojo.auxiliar.RetInutNFe;

/**
 * Adaptador para criação do xml de inutilização de faixa de notas
 *
 */
public interface InutNFeAdaptador<T> extends Ret<RetInutNFe> {

    /**
     * Voids numbers nNFIni through nNFFin of the series for that year; xJust holds the reason.
     */
    T newInutNFe(NFeSerie nfeSerie, TpAmb tpAmb, int ano, int nNFIni, int nNFFin, String xJust) throws Exception;
}
