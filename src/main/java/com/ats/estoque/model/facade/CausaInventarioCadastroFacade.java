/*
 * Registration facade for inventory causes that adds a query-by-example lookup.
 */
package com.ats.estoque.model.facade;

import com.ats.estoque.model.pojo.CausaInventario;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface CausaInventarioCadastroFacade<Pojo extends CausaInventario> extends CadastroFacade<Pojo>
{
	/**
	 * SUPPORTS with readOnly runs inside a caller's transaction if present, otherwise without one.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public Collection<Pojo> buscaPorExemplo(Pojo causaInventario);
}
