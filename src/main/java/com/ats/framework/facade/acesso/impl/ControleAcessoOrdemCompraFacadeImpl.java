/*
 * Implements the purchase-order access facade on the generic maintenance base. Each operation goes
 * to the business object, cast to ControleAcessoOrdemCompraBO.
 */
package com.ats.framework.facade.acesso.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.facade.acesso.ControleAcessoOrdemCompraFacade;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.bo.ControleAcessoOrdemCompraBO;
import com.ats.framework.model.pojo.acesso.ControleAcessoOrdemCompra;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.NullUtil;

public class ControleAcessoOrdemCompraFacadeImpl<Pojo extends ControleAcessoOrdemCompra> extends GenericCadastroFacade<Pojo> implements ControleAcessoOrdemCompraFacade<Pojo> {


	@Override
	public Boolean contemAcessoAlteracaoOrdemCompra(Filial filial, Usuario usuario) {
		// The business-object result is wrapped in NullUtil.booleanNotNull, so callers get a
		// non-null Boolean.
		return NullUtil.booleanNotNull(getAcessoOrdemCompraBO().contemAcessoAlteracaoOrdemCompra(filial, usuario));
	}

	@Override
	public ControleAcessoOrdemCompra buscaParametro(Filial filial) {
		return getAcessoOrdemCompraBO().buscaParametro(filial);
	}

	@Override
	public void atualizaParametros(ControleAcessoOrdemCompra param) {
		// A null parameter object is ignored and nothing is saved.
		if( param != null ) {
			// An id that is absent or not positive (for example null or 0) marks a record that was
			// never stored, so it is inserted. An id such as 7 leads to an update.
			if (NullUtil.longNotNull(param.getId()) <= 0) {
				getAcessoOrdemCompraBO().inclui(param);
			} else {
				getAcessoOrdemCompraBO().altera(param);
			}
		}
	}

	/**
	 * Unchecked cast; it relies on the injected business object being a
	 * ControleAcessoOrdemCompraBO.
	 */
	@SuppressWarnings("unchecked")
	private ControleAcessoOrdemCompraBO<ControleAcessoOrdemCompra> getAcessoOrdemCompraBO(){
		return (ControleAcessoOrdemCompraBO<ControleAcessoOrdemCompra>) getBo();
	}
}
