/*
 * Deprecated contract that builds a cancellation request of type T from a protocol and a
 * justification.
 */
package com.ats.jnfe.service.adapter;

import com.ats.jnfe.pojo.auxiliar.ProtNFe;
import com.ats.jnfe.pojo.auxiliar.RetCancNFe;

@Deprecated
public interface CancNFeAdapter<T> extends Ret<RetCancNFe> {

    @Deprecated
    T newCancNFe(ProtNFe protNFe, String justificativa) throws Exception;
}
