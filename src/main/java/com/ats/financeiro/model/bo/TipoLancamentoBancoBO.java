/*
 * Business-object contract for TipoLancamentoBanco that also joins ExibicaoBO, SearchBO and
 * FlushingBO. FlushingBO is the only one extended without the Pojo type argument.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.bo.SearchBO;

import java.util.Collection;

public interface TipoLancamentoBancoBO<Pojo extends TipoLancamentoBanco>
		extends
			BO<Pojo>,
			ExibicaoBO<Pojo>,
			SearchBO<Pojo>,
			FlushingBO {

	/**
	 * Despite the get prefix, this takes a Pojo argument and answers, as a boolean, for the given
	 * tipoLancBanco.
	 */
	public boolean getValidaContaCxCentroCusto(Pojo tipoLancBanco);

	/**
	 * Returns the launch types filtered by the given TipoDebCred.
	 */
	public Collection<Pojo> listaTipoLancamento(TipoDebCred tipoDebCred);

	/**
	 * Returns every active launch type as a Collection of Pojo.
	 */
	public Collection<Pojo> buscaTodosAtivos();

}
