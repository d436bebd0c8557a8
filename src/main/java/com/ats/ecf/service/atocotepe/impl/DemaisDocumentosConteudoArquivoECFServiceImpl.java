/*
 * Turns each ECF document returned by the filter into an output record and appends it to the
 * content's shared record list. Each record starts from the document's stored record, gets the
 * printer fields filled in, and is marked invalid when the document or printer hash check fails.
 * Collaborators come through setters, and each getter throws ConfigurationException when its
 * collaborator is missing.
 */
package com.ats.ecf.service.atocotepe.impl;

import com.ats.arquivofiscal.ecf.pojo.auxiliar.ConteudoArquivoECF;
import com.ats.arquivofiscal.ecf.pojo.auxiliar.DemaisDocumentosArquivoECF;
import com.ats.arquivofiscal.ecf.pojo.filter.ArquivoECFFilter;
import com.ats.arquivofiscal.ecf.service.ConteudoArquivoECFService;
import com.ats.arquivofiscal.ecf.util.ArquivoECFUtil;
import com.ats.ecf.model.bo.DocumentoECFBO;
import com.ats.ecf.model.bo.InformacaoImpressoraECFBO;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.atocotepe.DocumentoECF;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.hash.HashCamposService;
import com.ats.framework.util.ClassUtil;

import java.util.Collection;

public class DemaisDocumentosConteudoArquivoECFServiceImpl implements ConteudoArquivoECFService {

    private DocumentoECFBO<DocumentoECF> documentoECFBO;
    private InformacaoImpressoraECFBO<InformacaoImpressoraECF> informacaoImpressoraECFBO;
    private HashCamposService hashCamposService;

    /**
     * Fixed sequence number returned to callers; the receipt generator returns 4 and nothing here
     * reads it.
     */
    public int numeroSequencia() {
        return 6;
    }

    @Override
    public void geraConteudo(ConteudoArquivoECF conteudo) {
        //obtem documentos do filtro
        Collection<DocumentoECF> documentos = getDocumentoECFBO().listaDocumentos(conteudo.getFiltro());

        // Records are added in the order listaDocumentos returns them, one per document; an empty
        // result adds nothing.
        for (DocumentoECF documento : documentos) {
            //montar o registro
            DemaisDocumentosArquivoECF reg = montaRegistro(conteudo, documento);
            //adicionar no conteudo do arquivo
            conteudo.getRegistros().add(reg);
        }
    }

    /**
     * Starts from the document's stored record as returned by ClassUtil.copiaObjeto, then
     * overwrites its printer fields from the document's printer. The hash check comes last, so an
     * invalid record is still filled and still added.
     */
    private DemaisDocumentosArquivoECF montaRegistro(ConteudoArquivoECF conteudo, DocumentoECF documento) {
        DemaisDocumentosArquivoECF reg = ClassUtil.copiaObjeto(documento.getRegistro());

        getInformacaoImpressoraECFBO().preencheRegistro(documento.getImpressora(), reg);

        //validar hash
        if (!validaDocumento(documento)) {
            ArquivoECFUtil.marcaInvalido(reg);
        }

        return reg;
    }

    /**
     * The document and its printer must both pass; && skips the printer check once the document
     * fails.
     */
    private boolean validaDocumento(DocumentoECF documento) {
        if (getHashCamposService().validaHash(documento) && getHashCamposService().validaHash(documento.getImpressora())) {
            return true;
        }
        return false;
    }

    public DocumentoECFBO<DocumentoECF> getDocumentoECFBO() {
        if (documentoECFBO == null) {
            throw new ConfigurationException("BO de documento do ECF não informado.");
        }
        return documentoECFBO;
    }

    public void setDocumentoECFBO(DocumentoECFBO<DocumentoECF> documentoECFBO) {
        this.documentoECFBO = documentoECFBO;
    }

    public InformacaoImpressoraECFBO<InformacaoImpressoraECF> getInformacaoImpressoraECFBO() {
        if (informacaoImpressoraECFBO == null) {
            throw new ConfigurationException("BO de informações da impressora não informado.");
        }
        return informacaoImpressoraECFBO;
    }

    public void setInformacaoImpressoraECFBO(InformacaoImpressoraECFBO<InformacaoImpressoraECF> informacaoImpressoraECFBO) {
        this.informacaoImpressoraECFBO = informacaoImpressoraECFBO;
    }

    public HashCamposService getHashCamposService() {
        if (hashCamposService == null) {
            throw new ConfigurationException("Serviço de hash de campos não informado.");
        }
        return hashCamposService;
    }

    public void setHashCamposService(HashCamposService hashCamposService) {
        this.hashCamposService = hashCamposService;
    }
}
