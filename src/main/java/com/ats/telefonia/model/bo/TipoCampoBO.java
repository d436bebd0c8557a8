/*
 * Declares field-type services over the framework BO: listing, lookup by primitive id, and update
 * and save of a Pojo.
 */
package com.ats.telefonia.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.telefoniapojo.model.pojo.TipoCampo;

import java.util.Collection;

public interface TipoCampoBO<Pojo extends TipoCampo> extends BO<Pojo> {

    Collection<Pojo> listaCampos();

    TipoCampo buscaTipoCampo(long id);

	void atualizaPojo(Pojo pojo);

	void salvarTipoCampo(Pojo pojo);

}
