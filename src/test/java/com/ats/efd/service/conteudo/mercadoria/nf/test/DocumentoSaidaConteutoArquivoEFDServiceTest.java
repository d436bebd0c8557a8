/*
 * Checks which document model code DocumentoSaidaConteudoArquivoEFDService reports for an outgoing
 * note: "01" for an NF_SAIDA document whose electronic note has no access key, and "55" once an
 * access key is set. The nested subclass exists only to expose the protected method to the test.
 */
package com.ats.efd.service.conteudo.mercadoria.nf.test;

import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.efd.service.conteudo.mercadoria.nf.DocumentoSaidaConteudoArquivoEFDService;

import junit.framework.TestCase;

public class DocumentoSaidaConteutoArquivoEFDServiceTest extends TestCase {

    private ClasseTestada service;

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        service = new ClasseTestada();
    }

    public void testGetModeloNotaFiscal() {
        DocumentoSaida documentoSaida = new DocumentoSaida();

        documentoSaida.setModeloNotaFiscal(ModeloNotaFiscal.NF_SAIDA);
        documentoSaida.setNotaFiscalEletronica(new NotaFiscalEletronica());

        String modelo = service.getModeloNotaFiscal(documentoSaida);
        assertEquals("01", modelo);

        // Only the access key changes between the two calls, so the key alone decides between the
        // two expected models.
        documentoSaida.getNotaFiscalEletronica().setChaveAcesso("50141111060513000104550010000005051290709606");

        modelo = service.getModeloNotaFiscal(documentoSaida);
        assertEquals("55", modelo);
    }

    private static class ClasseTestada extends DocumentoSaidaConteudoArquivoEFDService {

        @Override
        protected String getModeloNotaFiscal(DocumentoSaida nf) {
            return super.getModeloNotaFiscal(nf);
        }

    }
}
