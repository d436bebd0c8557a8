/*
 * Builds a service-status request of type T for an issuer and an environment; its return type is
 * RetConsStatServ.
 */
package com.ats.jnfe.service.adapter;

import br.com.jnfe.base.TpAmb;

import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.RetConsStatServ;

public interface ConsStatServAdaptador<T> extends Ret<RetConsStatServ>{

    T newConsStatServ(Emitente emitente, TpAmb tipoAmbiente) throws Exception;
}
