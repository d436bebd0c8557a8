/*
 * Registration contract for DefeitoModeloMarca types with one causaUtilizada boolean check.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.CadastroFacade;
import com.ats.ordemservico.model.pojo.DefeitoModeloMarca;

public interface DefeitoECausaCadastroFacade<Pojo extends DefeitoModeloMarca> extends CadastroFacade<Pojo> {
    boolean causaUtilizada(Pojo item);
}
