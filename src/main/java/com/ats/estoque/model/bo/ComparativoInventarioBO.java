/*
 * Business contract for inventory comparisons, adding nothing to BO.
 */
package com.ats.estoque.model.bo;

import com.ats.estoque.model.pojo.auxiliar.ComparativoInventario;
import com.ats.framework.model.bo.BO;

public interface ComparativoInventarioBO<Pojo extends ComparativoInventario>  extends BO<Pojo> {
}
