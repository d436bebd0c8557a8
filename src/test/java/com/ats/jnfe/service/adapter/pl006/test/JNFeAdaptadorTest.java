/*
 * Checks that JNFeAdaptadorImpl.criaNFeParaTransferir rejects a sample outgoing document with
 * NFeValidationException. A branch and a client are built with the same CNPJ and default
 * addresses, then attached to a DocumentoSaida with a number, series, emission and exit dates, and
 * wrapped in a JNFe. Any other outcome, including a normal return, fails the test.
 */
package com.ats.jnfe.service.adapter.pl006.test;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.util.builder.ClienteBuilder;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.util.DateUtil;
import com.ats.jnfe.exception.NFeValidationException;
import com.ats.jnfe.pojo.auxiliar.JNFe;
import com.ats.jnfe.service.adapter.pl006.JNFeAdaptadorImpl;

import javax.xml.parsers.DocumentBuilderFactory;

import org.jmock.Mockery;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JNFeAdaptadorTest {

    private static final Logger logger = LoggerFactory.getLogger(JNFeAdaptadorTest.class);

    private Mockery mockery;
    private JNFeAdaptadorImpl adaptador;
    private DocumentBuilderFactory documentBuilderFactory;

    @Before
    public void setUp() {
        mockery = new Mockery();
        adaptador = new JNFeAdaptadorImpl();
        documentBuilderFactory = DocumentBuilderFactory.newInstance();
        // Each test gets a fresh adapter given a default DocumentBuilderFactory.
        adaptador.setDocumentBuilder(documentBuilderFactory);
    }

    @After
    public void tearDown() {
        // assertIsSatisfied fails the test if any expectation registered on the mockery was not
        // met.
        mockery.assertIsSatisfied();
    }

    @Test
    public void testCriaNFeParaTransferirErroValidacao() {

        Filial filial = PessoaBuilder.pessoaPreenchida(Filial.class).comCnpj("47871223000198").noEnderecoPadrao().constroi();
        Cliente cliente = ClienteBuilder.clientePreenchido(Cliente.class).comCnpj("47871223000198").noEnderecoPadrao().constroi();

        OperacaoSaida operacao = new OperacaoSaida();
        DocumentoSaida documento = new DocumentoSaida();
        documento.setOperacao(operacao);
        documento.setFilial(filial);
        documento.setPessoa(cliente);
        documento.setNumero("12345678");
        documento.setSerie("001");
        documento.setDataEmissao(DateUtil.stringParaData("01/02/2014"));
        documento.setDataSaida(DateUtil.stringParaData("03/02/2014"));

        JNFe jnfe = new JNFe(documento);
        jnfe.setCNF(10L);

        try {
            adaptador.criaNFeParaTransferir(jnfe);
            // Reached only if criaNFeParaTransferir returns normally; exceptions other than
            // NFeValidationException are not caught and fail the test as errors.
            Assert.fail("Não deu o erro esperado.");
        } catch (NFeValidationException e) {
            // The expected exception is logged at debug level with its stack trace and otherwise
            // ignored.
            logger.debug("Exceção lançada conforme esperado", e);
        }

    }
}
