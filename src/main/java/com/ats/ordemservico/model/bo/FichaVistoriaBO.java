/*
 * Binds BO to FichaVistoria subtypes without adding any operations.
 */
package com.ats.ordemservico.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.ordemservico.model.pojo.FichaVistoria;

public interface FichaVistoriaBO<Pojo extends FichaVistoria> extends BO<Pojo> {

}
