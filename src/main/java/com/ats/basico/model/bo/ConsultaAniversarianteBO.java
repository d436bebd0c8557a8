/*
 * Binds the generic BO contract to the auxiliary type DadosRelatorioAniversariante without adding
 * operations.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.auxiliar.DadosRelatorioAniversariante;
import com.ats.framework.model.bo.BO;

public interface ConsultaAniversarianteBO<Pojo extends DadosRelatorioAniversariante> extends BO<Pojo> {
    
}
