/*
 * Extends CadastroFacade for PerfilGrade types with a boxed Boolean check of whether a profile is
 * in use.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.framework.facade.CadastroFacade;

public interface PerfilGradeCadastroFacade<Pojo extends PerfilGrade> extends CadastroFacade<Pojo> {

    Boolean verificaUtilizacaoDoPerfil(Pojo perfil);
}
