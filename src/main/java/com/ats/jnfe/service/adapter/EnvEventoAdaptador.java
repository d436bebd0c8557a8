/*
 * Builds event-submission XML as DOM documents in three ways. It can start from a prepared
 * EnvEvento, or build a cancellation from a protocol with justification, sequence number and event
 * time, or build a recipient manifestation for an issuer.
 */
package com.ats.jnfe.service.adapter;

import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.EnvEvento;
import com.ats.jnfe.pojo.auxiliar.ProtNFe;
import com.ats.jnfe.pojo.auxiliar.RetEnvEvento;

import java.util.Date;

import org.w3c.dom.Document;

public interface EnvEventoAdaptador extends Ret<RetEnvEvento> {

    Document criaXml(EnvEvento envEvento) throws Exception;

    Document criaXmlCancelamento(ProtNFe protNFe, String xJust, int nSeqEvento, Date dhEvento) throws Exception;

    Document criaXmlManifestacao(Emitente emitente, ManifestoDestinatario manifestacao) throws Exception;
}
