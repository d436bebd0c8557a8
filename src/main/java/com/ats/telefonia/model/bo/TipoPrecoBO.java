/*
 * Combines the framework, display and official-code BOs for price types, adding a listing and a
 * bulk save that takes base-class TipoPreco items.
 */
package com.ats.telefonia.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.telefoniapojo.model.pojo.TipoPreco;

import java.util.Collection;
import java.util.List;

public interface TipoPrecoBO<Pojo extends TipoPreco> extends BO<Pojo>, ExibicaoBO<Pojo>, CodigoOficialBO<Pojo> {

	Collection<Pojo> listaTipoPreco();

	void salvaListaTipoPreco(List<TipoPreco> tipoPreco);
}
