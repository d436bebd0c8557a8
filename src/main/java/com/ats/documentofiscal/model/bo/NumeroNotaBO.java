package com.ats.documentofiscal.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.NumeroNota;
import com.ats.framework.model.bo.BO;

public interface NumeroNotaBO<Pojo extends NumeroNota> extends BO<Pojo> {

    /**
     * Keyed by branch, series and number; the two methods below take no number.
     */
    Pojo busca(Filial filial, String serie, String numero);

    Pojo minimoDisponivel(Filial filial, String serie);

    void exclui(Filial filial, String serie);

}
