/*
 * Builds a request of type T to download the NFe with a given access key, for an issuer and an
 * environment.
 */
package com.ats.jnfe.service.adapter;

import br.com.jnfe.base.TpAmb;

import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.RetDownloadNFe;

public interface DownloadNFeAdaptador<T> extends Ret<RetDownloadNFe> {

    T newDownloadNFe(Emitente emitente, TpAmb tpAmb, String chaveAcesso) throws Exception;
}
