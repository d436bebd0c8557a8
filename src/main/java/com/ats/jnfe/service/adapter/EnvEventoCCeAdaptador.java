package com.ats.jnfe.service.adapter;

import com.ats.jnfe.pojo.auxiliar.EnvEvento;
import com.ats.jnfe.pojo.auxiliar.ProtNFe;
import com.ats.jnfe.pojo.auxiliar.RetEnvEvento;

import org.w3c.dom.Document;

/**
 * Adaptador para criação do xml de envio de carta de correção
 *
 */
public interface EnvEventoCCeAdaptador extends Ret<RetEnvEvento> {

    Document criaXml(EnvEvento envEvento) throws Exception;

    /**
     * xCorrecao is the correction text; each new letter for the same note needs a higher
     * nSeqEvento.
     */
    Document criaXmlCartaCorrecao(ProtNFe protNFe, String xCorrecao, int nSeqEvento) throws Exception;
}
