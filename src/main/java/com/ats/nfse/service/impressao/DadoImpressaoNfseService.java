package com.ats.nfse.service.impressao;

import com.ats.jnfe.danfe.pojo.filter.DanfeFilter;

import org.w3c.dom.Document;

/**
 * Busca dados da impressão da NFS-e
 *
 */
public interface DadoImpressaoNfseService {

    /**
     * Takes the whole DanfeFilter, not a bare key, and returns the data as a DOM Document.
     */
    Document busca(DanfeFilter chaveNota);
}
