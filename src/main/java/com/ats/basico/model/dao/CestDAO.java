/*
 * Data access for Cest records keyed by Long: duplicate-code and in-use checks, lookup by code,
 * and a synchronization query for ECF.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.Cest;
import com.ats.framework.model.dao.DAO;

import java.util.Date;
import java.util.List;

public interface  CestDAO<Pojo extends Cest>  extends DAO<Pojo, Long> {

    boolean existeCodigoCestRepetido(Pojo cest);

    boolean cestJaUtilizado(Pojo cest);

    Pojo buscaPeloCodigo(String codigo);

    /**
     * Receives both a last-synchronization date and a last synchronized id as its cut-off inputs.
     */
    List<Pojo> getCESTParaSincronizacaoECF(Date dataUltimaSincronizacao, Long ultimoIdSincronizado);
}
