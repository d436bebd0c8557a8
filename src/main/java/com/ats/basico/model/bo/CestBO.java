/*
 * Extends the generic BO contract with a code lookup and a query for Cest records used in ECF
 * synchronisation.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Cest;
import com.ats.framework.model.bo.BO;

import java.util.Date;
import java.util.List;

public interface CestBO<Pojo extends Cest> extends BO<Pojo> {

    Pojo buscaPeloCodigo(String codigo);

    /**
     * Takes a synchronisation date and the last synchronised id, and returns a List.
     */
    List<Pojo> getCESTParaSincronizacaoECF(Date dataSincronizacao, Long ultimoIdSincronizado);
}
