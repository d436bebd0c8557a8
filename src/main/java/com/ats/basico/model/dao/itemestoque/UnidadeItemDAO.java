/*
 * Extends the generic Long-keyed DAO for item units, adding two boolean existence checks and a
 * lookup by Long id.
 */
package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.framework.model.dao.DAO;

public interface UnidadeItemDAO<Pojo extends UnidadeItem>  extends DAO<Pojo, Long> {

	boolean existeMovimentoUnidadeItem(Pojo pojo);

	boolean existeReferenciaUnidadeItem(Pojo pojo);

	Pojo buscaUnidadeItem(Long id);

}
