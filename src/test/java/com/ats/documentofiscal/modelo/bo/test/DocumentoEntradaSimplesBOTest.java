/*
 * Unit tests that run DocumentoEntradaSimplesBOImpl.inclui with all of its collaborators replaced
 * by jMock mocks, so no database or application context is needed. setUp builds a fresh Mockery
 * and a fresh BO before each test and injects every mock through the BO's setters. Each test then
 * takes a document from criaDocumentoEntradaSimples, sets the invoice model and a filled supplier,
 * declares what the mocks may be asked and what they return, and calls inclui. The tests contain
 * no assertions: they fail only if inclui throws, or if it calls a mock in a way the expectations
 * do not allow.
 */
package com.ats.documentofiscal.modelo.bo.test;

import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.util.builder.EnderecoBuilder;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.documentofiscal.model.bo.impl.DocumentoEntradaSimplesBOImpl;
import com.ats.documentofiscal.model.dao.DocumentoEntradaSimplesDAO;
import com.ats.documentofiscal.model.pojo.DescontoNF;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.TotalNF;
import com.ats.documentofiscal.model.pojo.ValorCOFINS;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.ValorPIS;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.SituacaoTributaria;
import com.ats.documentofiscal.service.DescontoService;
import com.ats.documentofiscal.service.ValorNFService;
import com.ats.financeiro.model.bo.PagamentoBO;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.Date;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class DocumentoEntradaSimplesBOTest extends TestCase {

	/**
	 * Owns every mock in the test; it is recreated in setUp, so expectations declared by one test
	 * never carry over into the next.
	 */
	private Mockery mockery;

	/**
	 * The real implementation under test; only its collaborators below are mocked.
	 */
	private DocumentoEntradaSimplesBOImpl<DocumentoEntradaSimples> bo;
	private DescontoService<DescontoNF> descontoService;

	private ValorNFService<ValorNF> valorNFService;
	private AcessoService<Permissao> acessoService;
	private PessoaBO<Pessoa> pessoaBO;
	private DocumentoEntradaSimplesDAO<DocumentoEntradaSimples> documentoEntradaSimplesDAO;
	private CidadeBO<Cidade> cidadeBO;
	private PagamentoBO<Pagamento> pagamentoBO;

	/**
	 * The unchecked warning comes from the casts below, because mock(Class) returns the raw
	 * interface type and it is cast to the generic field type.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		this.mockery = new Mockery();
		this.bo = new DocumentoEntradaSimplesBOImpl<DocumentoEntradaSimples>();
		this.descontoService = (DescontoService<DescontoNF>) mockery.mock(DescontoService.class);
		this.valorNFService = (ValorNFService<ValorNF>) mockery.mock(ValorNFService.class);
		this.acessoService = (AcessoService<Permissao>) mockery.mock(AcessoService.class);
		this.pessoaBO = (PessoaBO<Pessoa>) mockery.mock(PessoaBO.class);
		this.documentoEntradaSimplesDAO = (DocumentoEntradaSimplesDAO<DocumentoEntradaSimples>) mockery
				.mock(DocumentoEntradaSimplesDAO.class);
		this.cidadeBO = (CidadeBO<Cidade>) mockery.mock(CidadeBO.class);
		this.pagamentoBO = (PagamentoBO<Pagamento>) mockery.mock(PagamentoBO.class);

		// The mocks must be injected before inclui runs; any setter left out would leave that
		// collaborator unset in the BO.
		this.bo.setDescontoService(this.descontoService);
		this.bo.setValorNFService(this.valorNFService);
		this.bo.setAcessoService(this.acessoService);
		this.bo.setPessoaBO(this.pessoaBO);
		this.bo.setDao(this.documentoEntradaSimplesDAO);
		this.bo.setCidadeBO(this.cidadeBO);
		this.bo.setPagamentoBO(this.pagamentoBO);
	}

	/**
	 * Método responsável por testar a inclusão do documento entrada simples para Nota fiscal de serviço.
	 */
	public void testIncluiObrigaServico() {

		final DocumentoEntradaSimples pojo = criaDocumentoEntradaSimples();
		pojo.setModeloNotaFiscal(ModeloNotaFiscal.NF_SERVICO);
		// The service model gets a one-element item list holding an ItemNota with an empty Item;
		// the rental test sets no items at all.
		pojo.setItens(new ArrayList<>());
		pojo.getItens().add(new ItemNota());
		pojo.getItens().iterator().next().setItem(new Item());

		final Endereco endereco = EnderecoBuilder.enderecoPreenchido().constroi();
		// A supplier with a CNPJ and a default address replaces the blank Pessoa set by
		// criaDocumentoEntradaSimples.
		final Fornecedor pessoa = PessoaBuilder.pessoaPreenchida(Fornecedor.class).comCnpj().noEnderecoPadrao().constroi();
		pojo.setPessoa(pessoa);
		// The branch carries only an address and is what acessoService.getFilial returns, any
		// number of times.
		final Filial filial = new Filial();
		filial.setEndereco(endereco);

		// In jMock, oneOf allows a single call, allowing permits any number of calls including
		// none, and each will(returnValue(...)) sets the result of the expectation just before it.
		mockery.checking(new Expectations() {

			{
				oneOf(DocumentoEntradaSimplesBOTest.this.descontoService).preencheValoresDefault(with(any(DescontoNF.class)));
				oneOf(DocumentoEntradaSimplesBOTest.this.valorNFService).preencheValoresDefault(with(any(ValorNF.class)));
				allowing(DocumentoEntradaSimplesBOTest.this.acessoService).getFilial();
				will(returnValue(filial));
				// Both supplier lookups, by example and by id, resolve to the same Fornecedor, so
				// the BO keeps working on the object the test built.
				oneOf(DocumentoEntradaSimplesBOTest.this.pessoaBO).busca(with(any(Pessoa.class)));
				will(returnValue(pessoa));
				oneOf(DocumentoEntradaSimplesBOTest.this.pessoaBO).buscaPeloId(with(any(Long.class)));
				will(returnValue(pessoa));
				// Every deproxy call returns the supplier, whatever object and class are passed
				// in.
				allowing(DocumentoEntradaSimplesBOTest.this.documentoEntradaSimplesDAO).deproxy(with(any(Object.class)),
						with(any(Class.class)));
				will(returnValue(pessoa));
				// Reporting every IBGE code as existing lets the address checks pass for the
				// builder's filled address.
				allowing(DocumentoEntradaSimplesBOTest.this.cidadeBO).existeCodigoIBGE(with(any(Integer.class)));
				will(returnValue(true));
				// The mocked valida and validaFrete methods do nothing, so they add no messages to
				// the ListaMensagens they receive.
				allowing(DocumentoEntradaSimplesBOTest.this.valorNFService).valida(with(any(ValorNF.class)),
						with(any(String.class)), with(any(ListaMensagens.class)));
				allowing(DocumentoEntradaSimplesBOTest.this.descontoService).valida(with(any(DescontoNF.class)),
						with(any(String.class)), with(any(ListaMensagens.class)));
				allowing(DocumentoEntradaSimplesBOTest.this.valorNFService).validaFrete(with(any(ValorNF.class)),
						with(any(ListaMensagens.class)));
				// The DAO validation returns an empty message list, so it reports no errors for
				// the document.
				allowing(DocumentoEntradaSimplesBOTest.this.documentoEntradaSimplesDAO).valida(
						with(any(DocumentoEntradaSimples.class)));
				will(returnValue(new ListaMensagens()));

				// Persisting the document yields the id 1.
				allowing(DocumentoEntradaSimplesBOTest.this.documentoEntradaSimplesDAO)
						.inclui(with(any(DocumentoEntradaSimples.class)));
				will(returnValue(Long.valueOf(1L)));
				allowing(DocumentoEntradaSimplesBOTest.this.pagamentoBO).validaCondicaoPagamento(
						with(any(DocumentoEntradaSimples.class)), with(any(ListaMensagens.class)));

			}
		});
		// Passes as long as inclui completes without throwing and without an undeclared mock call.
		this.bo.inclui(pojo);
	}

	/**
	 * Método responsável por testar a inclusão do documento entrada simples para Nota fiscal de aluguel.
	 */
	public void testIncluiNaoObrigaServico() {

		final DocumentoEntradaSimples pojo = criaDocumentoEntradaSimples();
		// The rental model is set up without items, unlike the service case above.
		pojo.setModeloNotaFiscal(ModeloNotaFiscal.NF_ALUGUEL);

		final Endereco endereco = EnderecoBuilder.enderecoPreenchido().constroi();
		final Fornecedor pessoa = PessoaBuilder.pessoaPreenchida(Fornecedor.class).comCnpj().noEnderecoPadrao().constroi();
		pojo.setPessoa(pessoa);
		final Filial filial = new Filial();
		filial.setEndereco(endereco);

		mockery.checking(new Expectations() {

			{
				oneOf(DocumentoEntradaSimplesBOTest.this.descontoService).preencheValoresDefault(with(any(DescontoNF.class)));
				oneOf(DocumentoEntradaSimplesBOTest.this.valorNFService).preencheValoresDefault(with(any(ValorNF.class)));
				allowing(DocumentoEntradaSimplesBOTest.this.acessoService).getFilial();
				will(returnValue(filial));
				oneOf(DocumentoEntradaSimplesBOTest.this.pessoaBO).busca(with(any(Pessoa.class)));
				// Returns pojo.getPessoa(), which is the Fornecedor set just above, so the lookups
				// behave the same as in the service test.
				will(returnValue(pojo.getPessoa()));
				oneOf(DocumentoEntradaSimplesBOTest.this.pessoaBO).buscaPeloId(with(any(Long.class)));
				will(returnValue(pojo.getPessoa()));
				allowing(DocumentoEntradaSimplesBOTest.this.documentoEntradaSimplesDAO).deproxy(with(any(Object.class)),
						with(any(Class.class)));
				will(returnValue(pojo.getPessoa()));
				allowing(DocumentoEntradaSimplesBOTest.this.cidadeBO).existeCodigoIBGE(with(any(Integer.class)));
				will(returnValue(true));
				allowing(DocumentoEntradaSimplesBOTest.this.valorNFService).valida(with(any(ValorNF.class)),
						with(any(String.class)), with(any(ListaMensagens.class)));
				allowing(DocumentoEntradaSimplesBOTest.this.descontoService).valida(with(any(DescontoNF.class)),
						with(any(String.class)), with(any(ListaMensagens.class)));
				allowing(DocumentoEntradaSimplesBOTest.this.valorNFService).validaFrete(with(any(ValorNF.class)),
						with(any(ListaMensagens.class)));
				allowing(DocumentoEntradaSimplesBOTest.this.documentoEntradaSimplesDAO).valida(
						with(any(DocumentoEntradaSimples.class)));
				will(returnValue(new ListaMensagens()));

				allowing(DocumentoEntradaSimplesBOTest.this.documentoEntradaSimplesDAO)
						.inclui(with(any(DocumentoEntradaSimples.class)));
				will(returnValue(Long.valueOf(1L)));
				allowing(DocumentoEntradaSimplesBOTest.this.pagamentoBO).validaCondicaoPagamento(
						with(any(DocumentoEntradaSimples.class)), with(any(ListaMensagens.class)));

			}
		});
		// Same success rule as the service test: no exception and no unexpected mock call.
		this.bo.inclui(pojo);
	}

	/**
	 * Método responsável por criar um Pojo padrão.
	 *
	 * @return Pojo preenchido
	 */
	private DocumentoEntradaSimples criaDocumentoEntradaSimples() {
		// Builds a document with every nested object the tests need; each setter on a nested
		// object must follow the setter that creates its parent, or the getter chain returns null.
		DocumentoEntradaSimples pojo = new DocumentoEntradaSimples();

		pojo.setValorNF(new ValorNF());
		pojo.getValorNF().setTotalNF(new TotalNF());
		// The note total is BigDecimalUtil.CEM; the discount object is left with its default
		// values.
		pojo.getValorNF().getTotalNF().setValorTotalNota(BigDecimalUtil.CEM);
		pojo.getValorNF().setDesconto(new DescontoNF());
		pojo.getValorNF().setPis(new ValorPIS());
		// PIS and COFINS each get their own CST string, separate from the document-level CST
		// object below.
		pojo.getValorNF().getPis().setCst("099");
		pojo.getValorNF().setCofins(new ValorCOFINS());
		pojo.getValorNF().getCofins().setCst("099");
		pojo.setOperacao(new OperacaoEntrada());

		pojo.setNumero("1234");
		pojo.setSerie("001");
		pojo.setDataEmissao(new Date());
		// The entry date is one day after the emission date, through DateUtil.incrementaDia.
		pojo.setDataEntrada(DateUtil.incrementaDia(new Date()));
		// A blank person that each test replaces with a filled Fornecedor.
		pojo.setPessoa(new Pessoa());
		pojo.setCfop(new CFOP());
		pojo.getCfop().setCfop("1102");
		pojo.setCst(new CST());
		pojo.getCst().setCodigoCST("040");
		// The CST's list of entry CFOPs holds the document's own CFOP object, so the document's
		// CFOP is one that its CST lists.
		pojo.getCst().setCfopsEntrada(CollectionUtil.listOf(pojo.getCfop()));
		pojo.setSituacaoTributaria(SituacaoTributaria.ISENTO);

		return pojo;
	}
}
