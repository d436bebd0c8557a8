/*
 * Registration contract for Intervencao types, plus a boolean check on one Intervencao.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.CadastroFacade;
import com.ats.ordemservico.model.pojo.Intervencao;

public interface IntervencaoCadastroFacade<Pojo extends Intervencao> extends CadastroFacade<Pojo> {
    boolean intervencaoUtilizada(Pojo intervencao);
}
