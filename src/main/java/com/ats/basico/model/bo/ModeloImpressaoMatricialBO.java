/*
 * Extends the generic BO and display contracts for ModeloImpressaoMatricial with a single query
 * that returns CampoModelo entries for a TipoModelo.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.ModeloImpressaoMatricial;
import com.ats.basico.model.pojo.auxiliar.CampoModelo;
import com.ats.basico.model.pojo.enumeration.TipoModelo;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;

import java.util.List;

public interface ModeloImpressaoMatricialBO<Pojo extends ModeloImpressaoMatricial> extends BO<Pojo>, ExibicaoBO<Pojo> {

    /**
     * Returns auxiliary CampoModelo values rather than Pojo records.
     */
    List<CampoModelo> listaCamposDisponiveis(TipoModelo tipoModelo);
}
