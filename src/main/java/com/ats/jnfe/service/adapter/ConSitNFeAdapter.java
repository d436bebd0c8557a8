/*
 * Builds a status query of type T for one NFe; its return type is RetConsSitNFe.
 */
package com.ats.jnfe.service.adapter;

import br.com.jnfe.base.NFe;

import com.ats.jnfe.pojo.auxiliar.RetConsSitNFe;

public interface ConSitNFeAdapter<T> extends Ret<RetConsSitNFe> {

    T newConSitNFe(NFe nfe) throws Exception;
}
