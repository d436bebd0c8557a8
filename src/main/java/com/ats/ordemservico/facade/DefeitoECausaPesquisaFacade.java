/*
 * Declares only causaUtilizada and, unlike its siblings, extends no framework facade.
 */
package com.ats.ordemservico.facade;

import com.ats.ordemservico.model.pojo.DefeitoModeloMarca;

public interface DefeitoECausaPesquisaFacade <Pojo extends DefeitoModeloMarca> {
    boolean causaUtilizada(Pojo item);
}
