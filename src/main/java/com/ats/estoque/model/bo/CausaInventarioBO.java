/*
 * Business contract for inventory causes, adding nothing to BO.
 */
package com.ats.estoque.model.bo;

import com.ats.estoque.model.pojo.CausaInventario;
import com.ats.framework.model.bo.BO;

public interface CausaInventarioBO<Pojo extends CausaInventario> extends BO<Pojo> {
}
