/*
 * Tests TransferenciaDocumentoServiceImpl with no database. The service is built lazily with a
 * DummyAcessoService set to the current date and a DocumentoMockBO. testTransfere moves a document
 * from the first bank and carteira to the second, and expects the document's fields to be updated
 * and a TRANSFERENCIA movement to be present. testValida expects the same arguments to pass
 * validation, and a null document or a null carteira to raise ValidationException.
 */
package com.ats.financeiro.service.impl.test;

import com.ats.basico.model.pojo.Banco;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.bo.mock.DocumentoMockBO;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.service.TransferenciaDocumentoService;
import com.ats.financeiro.service.impl.TransferenciaDocumentoServiceImpl;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.impl.DummyAcessoService;
import com.ats.framework.util.DateUtil;

import java.util.ArrayList;

import junit.framework.TestCase;

import org.apache.log4j.Logger;

public class TransferenciaDocumentoServiceTest extends TestCase {

	private static final Logger logger = Logger.getLogger(TransferenciaDocumentoServiceTest.class);

	/**
	 * A implementação atual é {@link TransferenciaDocumentoServiceImpl}.
	 */
	private TransferenciaDocumentoService<Documento> servico;
	
	/**
	 * Created once by getDocumentoBO and shared with the service, so documents stored by
	 * criaDocumentoTeste go to the same BO that the service uses.
	 */
	private DocumentoBO<Documento> documentoBO;
	
	/**
	 * Teste da funcionalidade de transferência.
	 */
	public void testTransfere() {
		TransferenciaDocumentoService<Documento> srv = getServico();
		Documento documento = criaDocumentoTeste();
		Banco[] bancos = criaBancosTeste();
		Carteira[] carteiras = criaCarteirasTeste();
		documento.setBanco(bancos[0]);
		documento.setCarteira(carteiras[0]);
		
		// The move goes from ids 1 to ids 2. The assertions read the same documento object
		// afterwards, so the service is expected to modify it in place.
		srv.transfere(documento, bancos[1], carteiras[1]);
		
		assertEquals("Banco difere do esperado.", bancos[1], documento.getBanco());
		assertEquals("Carteira difere do esperado.", carteiras[1], documento.getCarteira());
		
		boolean encontrouTransferencia = false;
		// The list was created empty in criaDocumentoTeste, so any TRANSFERENCIA entry found here
		// was added by transfere.
		for (MovimentoDocumento mov : documento.getMovimentoDocumento()) {
			if (TipoMovimento.TRANSFERENCIA.equals(mov.getTipoMovimento()))
				encontrouTransferencia = true;
		}
		assertTrue("Movimento de documento correspondente à transferência não foi gerado.", encontrouTransferencia);
	}
	
	public void testValida() {
		TransferenciaDocumentoService<Documento> srv = getServico();
		Documento documento = criaDocumentoTeste();
		Banco[] bancos = criaBancosTeste();
		Carteira[] carteiras = criaCarteirasTeste();
		documento.setBanco(bancos[0]);
		documento.setCarteira(carteiras[0]);
		
		// A valid combination must not throw; if it does, the ValidationException ends the test
		// with an error.
		srv.valida(documento, bancos[1], carteiras[1]);
		
		try {
			srv.valida(null, bancos[1], carteiras[1]);
			fail("Aceitou valores inválidos");
		} catch (ValidationException e) {
			// Reaching this catch is the expected outcome; the exception is only logged.
			logger.info("Valores rejeitados conforme o esperado.", e);
		}

		try {
			srv.valida(documento, bancos[1], null);
			fail("Aceitou valores inválidos");
		} catch (ValidationException e) {
			logger.info("Valores rejeitados conforme o esperado.", e);
		}
	}
	
	protected TransferenciaDocumentoService<Documento> getServico() {
		// JUnit 3 creates a fresh test instance for each test method, so this cache and the
		// documentoBO cache last for a single test only.
		if (servico == null) {
			TransferenciaDocumentoServiceImpl<Documento> tds = new TransferenciaDocumentoServiceImpl<Documento>();
			AcessoService<Permissao> acesso = new DummyAcessoService();
			// The access service is given today's date before it is handed to the service.
			acesso.selecionaDataAcesso(DateUtil.getDataAtual());
			tds.setAcessoService(acesso);
			DocumentoBO<Documento> bo = getDocumentoBO();
			tds.setDocumentoBO(bo);
			servico = tds;
		}
		return servico;
	}
	
	protected DocumentoBO<Documento> getDocumentoBO() {
		if (documentoBO == null) {
			documentoBO = new DocumentoMockBO<Documento>();
		}
		return documentoBO;
	}
	
	protected Documento criaDocumentoTeste() {
		Documento doc = new Documento();
		// An empty movement list is set before inclui, so the loop in testTransfere never meets
		// null.
		doc.setMovimentoDocumento(new ArrayList<MovimentoDocumento>());
		getDocumentoBO().inclui(doc);
		return doc;
	}
	
	protected Banco[] criaBancosTeste() {
		Banco[] bancos = new Banco[2];
		// Two banks with ids 1 and 2 (1L + i); index 0 is the source and index 1 the target, and
		// criaCarteirasTeste follows the same pattern.
		for (int i = 0; i != bancos.length; i++) {
			Banco banco = new Banco();
			banco.setId(1L + i);
			bancos[i] = banco;
		}
		return bancos;
	}
	
	protected Carteira[] criaCarteirasTeste() {
		Carteira[] carteiras = new Carteira[2];
		for (int i = 0; i != carteiras.length; i++) {
			Carteira carteira = new Carteira();
			carteira.setId(1L + i);
			carteiras[i] = carteira;
		}
		return carteiras;
	}
}
