/*
 * Transportadora contract that reuses every FornecedorBO operation and declares none of its own.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Transportadora;

public interface TransportadoraBO<Pojo extends Transportadora> extends FornecedorBO<Pojo> {

}
