/*
 * Tests the protected verificaClienteDocumentosSelecionados of DocumentoProprioEntradaBOImpl
 * through a nested subclass that makes it callable from this package. setUp gives each test a
 * fresh Mockery, subclass instance, empty DocumentoProprioEntrada and mocked PessoaBO. The single
 * test builds a sales-return document whose person differs from the one pessoaBO returns and
 * expects false.
 */
package com.ats.documentofiscal.modelo.bo.test;

import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.documentofiscal.model.bo.impl.DocumentoProprioEntradaBOImpl;
import com.ats.documentofiscal.model.pojo.ComplementoItemNotaDocProprio;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.framework.util.ListaMensagens;

import java.util.ArrayList;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

/**
 * Teste da implementação {@link DocumentoProprioEntradaBO}.
 * 
 */
public class DocumentoProprioEntradaBOTest extends TestCase {
	private Mockery mockery;
	/**
	 * A subclass instance is needed because the method is protected in a class from another
	 * package.
	 */
	private ClasseTestada classeTestada;
	private DocumentoProprioEntrada docEntrada;
	private PessoaBO<Pessoa> pessoaBO;

	@Override
	protected void setUp() throws Exception {
		super.setUp();

		mockery = new Mockery();
		classeTestada = new ClasseTestada();
		docEntrada = new DocumentoProprioEntrada();
		pessoaBO = mockery.mock(PessoaBO.class);

		classeTestada.setPessoaBO(pessoaBO);
	}

	/**
	 * Teste do método {@link DocumentoProprioEntradaBO#verificaClienteDocumentosSelecionados(DocumentoProprioEntrada, ListaMensagens)}
	 * verificando se o objeto pessoa é diferente de pessoas caso o documento possua uma operação do tipo Devolução de Vendas.
	 */
	public void testVerificaClienteDocumentosSelecionados() {
		OperacaoEntrada operacao = new OperacaoEntrada();
		ItemNota itemNota = new ItemNota();
		Pessoa pessoa = new Pessoa();
		ComplementoItemNotaDocProprio complemento = new ComplementoItemNotaDocProprio();

		// pessoaBO.busca returns this person with id 50 for any argument, while the document's own
		// person below has id 60, so the two ids differ.
		pessoa.setId(50L);
		// The item points to an origin item whose note is a bare DocumentoFiscal with no person
		// set.
		complemento.setItemNotaOrigem(new ItemNota());
		complemento.getItemNotaOrigem().setNota(new DocumentoFiscal());
		itemNota.setItem(new Item());
		itemNota.getItem().setCodigo("123");
		itemNota.setComplemento(complemento);

		// Marks the operation as a sales return, the case named in this test's documentation.
		operacao.setDevolucaoVendas(true);
		docEntrada.setItens(new ArrayList<ItemNota>());
		docEntrada.getItens().add(itemNota);
		docEntrada.setOperacao(operacao);
		docEntrada.setPessoa(new Pessoa());
		docEntrada.getPessoa().setId(60L);

		mockery.checking(new Expectations() {{
			allowing(pessoaBO).busca(with(any(Pessoa.class))); will(returnValue(pessoa));
		}});

		// The fresh ListaMensagens is discarded; only the boolean result is checked.
		assertEquals(false, classeTestada.verificaClienteDocumentosSelecionados(docEntrada, new ListaMensagens()));
	}
	
	/**
	 * Classe única necessária para acessar o método 'verificaClienteDocumentosSelecionados' que é protected.
	 *
	 */
	private static class ClasseTestada extends DocumentoProprioEntradaBOImpl<DocumentoProprioEntrada> {
		/**
		 * Overriding with the same protected modifier declares the method again in this package,
		 * so the outer test can call it; the body only delegates.
		 */
		@Override
		protected boolean verificaClienteDocumentosSelecionados(DocumentoProprioEntrada pojo, ListaMensagens msg) {
			return super.verificaClienteDocumentosSelecionados(pojo, msg);
		}
	}
}
