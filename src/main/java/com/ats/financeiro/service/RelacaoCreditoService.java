/*
 * Links a Credito to an origin object of type T and returns the link as R, and returns a
 * DescricaoObjeto of T for a given link.
 */
package com.ats.financeiro.service;

import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.RelacionaCredito;
import com.ats.framework.model.pojo.DescricaoObjeto;

import java.io.Serializable;

public interface RelacaoCreditoService<R extends RelacionaCredito, T extends Serializable> {

	public R relaciona(Credito credito, T origem) ;
	
	public DescricaoObjeto<T> descreve(R relaciona);
	
}
