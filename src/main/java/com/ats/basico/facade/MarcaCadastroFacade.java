/*
 * Extends CadastroFacade for Marca types with a boolean check of whether a brand is in use.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.facade.CadastroFacade;

public interface MarcaCadastroFacade<Pojo extends Marca> extends CadastroFacade<Pojo> {

	boolean estaSendoUtilizada(Pojo marca);

}
