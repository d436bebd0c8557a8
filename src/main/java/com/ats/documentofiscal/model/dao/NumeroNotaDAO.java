package com.ats.documentofiscal.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.NumeroNota;
import com.ats.framework.model.dao.DAO;

public interface NumeroNotaDAO<Pojo extends NumeroNota> extends DAO<Pojo, Long> {

    /**
     * busca also keys on numero, but minimoDisponivel and exclui key only on filial and serie.
     */
    public Pojo busca(Filial filial, String serie, String numero);

    public Pojo minimoDisponivel(Filial filial, String serie);

    public void exclui(Filial filial, String serie);

    public boolean isNumeroRepetido(Pojo numeroNota);

}
