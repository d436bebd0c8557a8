/*
 * Generic CRUD facade for fiscal documents that adds saving a correction letter. That operation
 * goes to a separately injected DocumentoFiscalBO, not to the BO inherited from
 * GenericCadastroFacade.
 */
package com.ats.documentofiscal.model.facade.impl;

import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.facade.DocumentoFiscalCadastroFacade;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class DocumentoFiscalCadastroFacadeImpl<Pojo extends DocumentoFiscal> extends GenericCadastroFacade<Pojo> implements DocumentoFiscalCadastroFacade<Pojo> {
    
    private static final long serialVersionUID = 9050706345967651604L;

    /**
     * Set through the setter below; it stays null until configured.
     */
    private DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO;
    
    @Override
    public void gravaCartaCorrecao(DocumentoFiscal doc) {
        
        getDocumentoFiscalBO().gravaCartaCorrecao(doc);
    }
    
    /**
     * Fails with ConfigurationException instead of returning null, so a missing injection shows up
     * at the first use.
     */
    public DocumentoFiscalBO<DocumentoFiscal> getDocumentoFiscalBO() {
        
        if(documentoFiscalBO == null) {
            throw new ConfigurationException("BO de documentos fiscal não informado.");
        }
        
        return documentoFiscalBO;
    }

    /**
     * Setter injection point; no check is made here, so passing null is only detected later by the
     * getter.
     */
    public void setDocumentoFiscalBO(DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO) {
        this.documentoFiscalBO = documentoFiscalBO;
    }

}
