/*
 * Registration facade for inventory causes whose one addition is query by example, forwarded to
 * CausaInventarioBO through a raw cast, so the returned collection is not checked against Pojo.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.estoque.model.bo.CausaInventarioBO;
import com.ats.estoque.model.facade.CausaInventarioCadastroFacade;
import com.ats.estoque.model.pojo.CausaInventario;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.Collection;

public class CausaInventarioCadastroFacadeImpl<Pojo extends CausaInventario> extends GenericCadastroFacade<Pojo> implements CausaInventarioCadastroFacade<Pojo> {

	@Override
	public Collection<Pojo> buscaPorExemplo(Pojo example) {
		return ((CausaInventarioBO) this.getBo()).buscaPorExemplo(example);
	}

}
