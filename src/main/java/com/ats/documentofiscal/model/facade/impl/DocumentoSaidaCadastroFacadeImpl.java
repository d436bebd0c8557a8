/*
 * Standalone facade for outgoing documents that sends correction-letter saving and the lookup of
 * an order's non-cancelled note to an injected DocumentoSaidaBO. It does not extend the generic
 * CRUD facade.
 */
package com.ats.documentofiscal.model.facade.impl;

import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.facade.DocumentoSaidaCadastroFacade;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

public class DocumentoSaidaCadastroFacadeImpl implements DocumentoSaidaCadastroFacade {

    /**
     * Null until setDocumentoSaidaBO is called; both operations depend on it.
     */
    private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;

    @Override
    public void gravaCartaCorrecao(DocumentoSaida doc) {

        getDocumentoSaidaBO().gravaCartaCorrecao(doc);
    }
    
    /**
     * Returns a single DocumentoSaida, taking what the BO's notasPedidoNaoCanceladas gives for the
     * order.
     */
    @Override
    public DocumentoSaida buscaNotaSaidaPedidoNaoCancelada(DoctoPedidoDevolucao pedido) {
    	
    	return getDocumentoSaidaBO().notasPedidoNaoCanceladas(pedido);
    }
    
    /**
     * Throws ConfigurationException when no BO was injected, so callers never get null.
     */
    public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {

        if (documentoSaidaBO == null) {
            throw new ConfigurationException("BO de documentos saida não informado.");
        }

        return documentoSaidaBO;
    }

    public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
        this.documentoSaidaBO = documentoSaidaBO;
    }
}
