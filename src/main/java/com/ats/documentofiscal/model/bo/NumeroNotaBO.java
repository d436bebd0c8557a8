package com.ats.documentofiscal.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.NumeroNota;
import com.ats.framework.model.bo.BO;

public interface NumeroNotaBO<Pojo extends NumeroNota> extends BO<Pojo> {

    /**
     * Keyed by branch, model and series; the two methods below take no series.
     */
    Pojo busca(Filial filial, String modelo, String serie);

    Pojo minimoDisponivel(Filial filial, String modelo);

    void exclui(Filial filial, String modelo);

}
