/*
 * Sets up, mostly through the web screens, a country, state, city, customer, bank, carteira,
 * document type and two receivable documents. It then builds a modalidade in a Hibernate session
 * and drives the boleto and remessa facades. Every facade call and every read-back runs through
 * naSessao, which logs in ADMIN at filial 001 inside a fresh transaction for the test tenant. Each
 * step can therefore read what the previous one stored. The steps must run in order (boleto,
 * remessa, reprint), because the asserted movement lists and the remessa sequence build on one
 * another. The per-run N keeps codes and names distinct.
 */
package com.ats.cobrancaeletronica.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.view.test.FichaCadastralWebTest;
import com.ats.cobrancaeletronica.facade.ArquivoRemessaFacade;
import com.ats.cobrancaeletronica.facade.EmissaoBoletoFacade;
import com.ats.cobrancaeletronica.model.bo.ParametroCobrancaBO;
import com.ats.cobrancaeletronica.model.pojo.CobrancaBancaria;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.impl.ApplicationContextProvider;
import com.ats.framework.test.web.WebTestBase;
import com.ats.framework.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Os geradores da cobrança eletrônica (nenhuma tela desta base os chama): um documento a receber de
 * um cliente, feitos pelas suas telas, e uma modalidade de cobrança (sem tela: incluída pelo seu BO, que
 * manda o arquivo de configuração ao serviço de cobrança) dão, por emissaoBoletoFacade, o boleto com o
 * número, o valor e o nosso número do documento, que ficam gravados com a cobrança bancária e o
 * movimento de emissão; arquivoRemessaFacade dá depois o arquivo de remessa com a linha do documento,
 * o movimento de remessa e o sequencial seguinte da modalidade, e a um segundo documento, sem boleto, a sua
 * cobrança; a reimpressão do boleto usa a modalidade da cobrança. A cobrança sai na sua tela.
 */
public class EmissaoBoletoRemessaWebTest extends WebTestBase {

	/**
	 * Always five digits, 10000 to 99999; e.g. millis ending in 123456 give 123456 % 90000 + 10000
	 * = 43456. It is static, so it is fixed once per class load.
	 */
	private static final String N = String.valueOf(10000 + System.currentTimeMillis() % 90000);
	/**
	 * Takes N's last two digits: N "43456" gives "K56".
	 */
	private static final String BANCO = "K" + N.substring(3);
	/**
	 * The final character after the slash doubles as the parcel sequence in the loop below.
	 */
	private static final String DOCUMENTO = "BOL" + N + "/1";
	private static final String SEGUNDO = "BOL" + N + "/2";

	@Test
	public void boletoERemessaDoDocumento() throws Exception {
		String hoje = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		inclui("cadastroPais", "nome=PAIS COB" + N);
		// The uf is 'C' plus 'A' shifted by N's last digit: "43456" gives 'A' + 6 = 'G', so "CG".
		inclui("cadastroEstado", "nome=ESTADO COB" + N, "uf=C" + (char) ('A' + N.charAt(4) - '0'), "pais=PAIS COB" + N);
		entra();
		// The city is included by hand rather than through inclui, because its state is added in a
		// second step after the estados button.
		HtmlPage cidade = clica(abre("cadastroCidade"), "pesquisa:incluir");
		preencheFormulario(cidade, "manutencao:", "nome=CIDADE COB" + N, "codigoIBGE=13" + N, "pais=PAIS COB" + N);
		cidade = clica(cidade, "manutencao:estados");
		preencheFormulario(cidade, "manutencao:", "estado=ESTADO COB" + N);
		clica(cidade, "manutencao:confirmar");
		inclui("cadastroCliente", "nome=CLIENTE COB" + N, "cpf=" + FichaCadastralWebTest.cpf(N + "0042"), "cep=" + N + "002", "cidade=CIDADE COB" + N,
			"logradouro=RUA COB" + N, "numero=7", "bairro=CENTRO", "email=cob" + N + "@exemplo.com.br");
		inclui("cadastroBanco", "codigo=" + BANCO, "nome=BANCO COB " + N);
		inclui("cadastroCarteira", "codigo=B" + N.substring(2), "descricao=CARTEIRA COB " + N, "ambasReceberPagar=AMBOS", "banco=BANCO COB " + N);
		// Two characters: 'K' shifted by N's fourth digit, then N's last digit; "43456" gives 'K'
		// + 5 = 'P' and '6', so "P6".
		inclui("cadastroTipoDocumento", "tipoDocto=" + (char) ('K' + N.charAt(3) - '0') + N.charAt(4), "descricao=BOLETO " + N, "tipo=AMBOS");
		// Both documents share every field except the code and parcel sequence; only DOCUMENTO
		// later gets a boleto.
		for (String documento : new String[] { DOCUMENTO, SEGUNDO }) {
			inclui("cadastroDocumentoReceber", "filial=Loja Exemplo", "pessoa=CLIENTE COB" + N, "tipoDocumento=BOLETO " + N, "dataEmissao=" + hoje,
				"numeroParcelas=2", "banco=BANCO COB " + N, "carteira=CARTEIRA COB " + N, "moeda=Real", "operacao=ENTRADA SIMPLES",
				"codigoDocumento=" + documento, "sequencialParcela=" + documento.charAt(documento.length() - 1), "dataVencimento=" + hoje,
				"valorOriginal=123.45");
		}

		// The agency and account are saved in the same session before the BO includes the
		// modalidade. The returned object keeps its id, so later transactions can reload it.
		final ParametroCobranca modalidade = naSessao(new TransactionCallback<ParametroCobranca>() {
			@Override
			@SuppressWarnings("unchecked")
			public ParametroCobranca doInTransaction(TransactionStatus status) {
				Session sessao = sessao();
				ParametroCobranca modalidade = new ParametroCobranca();
				modalidade.setFilial(((SimpleLookupFacade<Filial>) contexto().getBean("filialLookup")).lookupPorChave("001"));
				modalidade.setBanco((Banco) sessao.createQuery("from Banco where codigo = ?").setString(0, BANCO).uniqueResult());
				modalidade.setCarteiraInterna((Carteira) sessao.createQuery("from Carteira where codigo = ?").setString(0, "B" + N.substring(2)).uniqueResult());
				AgenciaBancaria agencia = new AgenciaBancaria();
				agencia.setBanco(modalidade.getBanco());
				agencia.setCodigo("1234");
				agencia.setDv("5");
				agencia.setNome("AGENCIA COB " + N);
				sessao.save(agencia);
				ContaBancaria conta = new ContaBancaria();
				conta.setAgenciaBancaria(agencia);
				conta.setNumero("98765");
				conta.setDv("4");
				sessao.save(conta);
				modalidade.setAgenciaBancaria(agencia);
				modalidade.setContaBancaria(conta);
				modalidade.setAgenciaMovBanc(agencia);
				modalidade.setContaMovBanc(conta);
				modalidade.setConvenio("C" + N);
				modalidade.setDescricao("MODALIDADE COB " + N);
				// Starting at 0, the first remessa must show SEQ 1, and the stored value must then
				// be 1.
				modalidade.setSequencialRemessa(0);
				// The agency mask 9999-9 turns code 1234 and dv 5 into the "1234-5" checked in the
				// boleto.
				modalidade.setArquivoConfig("MascaraNossoNumero=0000000000\nMascaraCodigoAgencia=9999-9\n".getBytes());
				((ParametroCobrancaBO<ParametroCobranca>) contexto().getBean("parametroCobrancaBO")).inclui(modalidade);
				return modalidade;
			}
		});

		String boleto = naSessao(new TransactionCallback<String>() {
			@Override
			public String doInTransaction(TransactionStatus status) {
				return ((EmissaoBoletoFacade) contexto().getBean("emissaoBoletoFacade")).gerarBoletos(documentos(DOCUMENTO), modalidade);
			}
		});
		// Read in its own transaction after emission: [0] is the nosso número, [1] the bank code
		// with sorted movement types, and [2] the cobrança título.
		String[] gravado = gravado(DOCUMENTO);
		assertTrue(boleto, boleto.contains("Documento " + DOCUMENTO) && boleto.contains("123.45") && boleto.contains("nosso número " + gravado[0] + "<")
			&& boleto.contains("agência 1234-5"));
		// After emission, the document holds only the entry and boleto-emission movements.
		assertEquals(BANCO + " [ENTRADA_DOCUMENTO, TRANSFERENCIA_EMISSAO_BOLETO]", gravado[1]);

		String remessa = naSessao(new TransactionCallback<String>() {
			@Override
			public String doInTransaction(TransactionStatus status) {
				return ((ArquivoRemessaFacade) contexto().getBean("arquivoRemessaFacade")).gerarRemessa(documentos(DOCUMENTO, SEGUNDO), modalidade, "CNAB400");
			}
		});
		// The remessa covers both documents, and its header carries convenio "C" + N with sequence
		// 1.
		assertTrue(remessa, remessa.startsWith("0REMESSA 11222333000181 C" + N + " SEQ 1 CNAB400\r\n")
			&& remessa.contains(" " + DOCUMENTO + " " + gravado[0] + " ") && remessa.endsWith("9 2\r\n"));
		// a reimpressão, sem modalidade, usa a da cobrança e não grava outra emissão
		String reimpressao = naSessao(new TransactionCallback<String>() {
			@Override
			public String doInTransaction(TransactionStatus status) {
				return ((EmissaoBoletoFacade) contexto().getBean("emissaoBoletoFacade")).gerarBoletos(documentos(DOCUMENTO), null);
			}
		});
		assertTrue(reimpressao, reimpressao.contains("nosso número " + gravado[0] + "<"));
		// Re-read after the remessa and the reprint: one remessa movement was added and no second
		// emission. The three names are in alphabetical order because gravado sorts them.
		gravado = gravado(DOCUMENTO);
		assertEquals(BANCO + " [ENTRADA_DOCUMENTO, TRANSFERENCIA_ARQUIVO_REMESSA, TRANSFERENCIA_EMISSAO_BOLETO]", gravado[1]);
		assertTrue(remessa, remessa.contains("1 " + gravado[2] + " " + DOCUMENTO + " "));
		// o documento sem boleto ganha na remessa a sua cobrança, com o seu título
		String[] segundo = gravado(SEGUNDO);
		assertEquals(BANCO + " [ENTRADA_DOCUMENTO, TRANSFERENCIA_ARQUIVO_REMESSA]", segundo[1]);
		assertTrue(remessa, remessa.contains("1 " + segundo[2] + " " + SEGUNDO + " "));
		// Reloaded by id in a new transaction, so the sequence the remessa stored is what gets
		// compared.
		assertEquals(Integer.valueOf(1), naSessao(new TransactionCallback<Integer>() {
			@Override
			public Integer doInTransaction(TransactionStatus status) {
				return ((ParametroCobranca) sessao().get(ParametroCobranca.class, modalidade.getId())).getSequencialRemessa();
			}
		}));

		entra();
		// asNormalizedText separates table cells with tabs, so the título and today's date must be
		// adjacent cells of one row.
		String cobrancas = clica(abre("cadastroCobrancaBancaria"), "consulta:pesquisar").asNormalizedText();
		assertTrue(cobrancas, cobrancas.contains(gravado[2] + "\t" + hoje));
	}

	/** O nosso número do documento gravado, o código do seu banco com os tipos dos seus movimentos, em ordem, e o título da sua cobrança. */
	private String[] gravado(final String codigo) {
		// Sorting makes the type list independent of the collection's order. uniqueResult throws
		// if a document has two cobranças, and a missing one makes getCodigoTitulo throw
		// NullPointerException.
		return naSessao(new TransactionCallback<String[]>() {
			@Override
			public String[] doInTransaction(TransactionStatus status) {
				DocumentoReceber documento = documentos(codigo).get(0);
				List<String> tipos = new ArrayList<String>();
				for (MovimentoDocumento movimento : documento.getMovimentoDocumento()) {
					tipos.add(movimento.getTipoMovimento().name());
				}
				Collections.sort(tipos);
				CobrancaBancaria cobranca = (CobrancaBancaria) sessao().createQuery("from CobrancaBancaria where documento = ?").setEntity(0, documento)
					.uniqueResult();
				return new String[] { documento.getNossoNumero(), documento.getBanco().getCodigo() + " " + tipos, String.valueOf(cobranca.getCodigoTitulo()) };
			}
		});
	}

	/**
	 * Runs one query per code and keeps the argument order; an unknown code adds null. It needs
	 * the current session, so it is only called inside naSessao callbacks.
	 */
	private static List<DocumentoReceber> documentos(String... codigos) {
		List<DocumentoReceber> documentos = new ArrayList<DocumentoReceber>();
		for (String codigo : codigos) {
			documentos.add((DocumentoReceber) sessao().createQuery("from DocumentoReceber where codigoDocumento = ?").setString(0, codigo).uniqueResult());
		}
		return documentos;
	}

	private static ApplicationContext contexto() {
		return ApplicationContextProvider.getApplicationContext();
	}

	private static Session sessao() {
		return ((SessionFactory) contexto().getBean("sessionFactory")).getCurrentSession();
	}

	/** Executa numa transação, na sessão web de teste do ADMIN na filial 001. */
	@SuppressWarnings("unchecked")
	private static <T> T naSessao(final TransactionCallback<T> acao) {
		// The list carries the callback result out of the Runnable; get(0) below returns it.
		final List<T> resultado = new ArrayList<T>();
		TenantUtil.bind(new Runnable() {
			@Override
			public void run() {
				// A mock request is bound to this thread for request-scoped beans. It is reset in
				// finally so it does not outlive the call.
				RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest()));
				try {
					resultado.add(new TransactionTemplate((PlatformTransactionManager) contexto().getBean("transactionManager")).execute(new TransactionCallback<T>() {
						@Override
						public T doInTransaction(TransactionStatus status) {
							AcessoService<Permissao> acesso = (AcessoService<Permissao>) contexto().getBean("acessoService");
							// Login, filial and access date are chosen in the same transaction
							// before the action; the test fails unless all three return true.
							assertTrue(acesso.logIn("ADMIN", "admin")
								&& acesso.selecionaFilial(((SimpleLookupFacade<Filial>) contexto().getBean("filialLookup")).lookupPorChave("001"))
								&& acesso.selecionaDataAcesso(DateUtil.getDataAtual()));
							return acao.doInTransaction(status);
						}
					}));
				} finally {
					RequestContextHolder.resetRequestAttributes();
				}
			}
		}, INQUILINO).run();
		return resultado.get(0);
	}

	/**
	 * Serves screens whose include button is either pesquisa:incluir or consulta:incluir. The
	 * confirmation passes when the response has no list items or mentions "sucesso".
	 */
	private void inclui(String acao, String... campos) throws Exception {
		entra();
		HtmlPage consulta = abre(acao);
		HtmlPage dialogo = clica(consulta, consulta.getElementById("pesquisa:incluir") != null ? "pesquisa:incluir" : "consulta:incluir");
		preencheFormulario(dialogo, "manutencao:", campos);
		HtmlPage resposta = clica(dialogo, "manutencao:confirmar");
		assertTrue(acao + ": " + resposta.asNormalizedText(), resposta.getByXPath("//li").isEmpty() || resposta.asNormalizedText().contains("sucesso"));
	}

	/**
	 * An unknown id gives a null element, and the click then throws NullPointerException.
	 */
	private static HtmlPage clica(HtmlPage pagina, String id) throws Exception {
		return ((HtmlElement) pagina.getElementById(id)).click();
	}
}
