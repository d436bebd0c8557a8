/*
 * Unit tests for the NFe/NFSe task service. The service is driven through a thin subclass, and
 * every collaborator is replaced by a jMock mock. setUp builds a fresh Mockery, injects each mock
 * through a setter, and registers shared allowances, including one that runs any transactional
 * Runnable inline. Each test then adds its own expectations and calls one service entry point:
 * enviaNFe, atualizaStatusNFeWebService or cancelaNFe. tearDown checks that every expected call
 * happened. The scenarios are product-note submission ending in production, NFSe status refresh
 * with and without a fallback to the lot query, and cancellation of a note already cancelled at
 * the authority.
 */
package com.ats.jnfe.applet.server.test;

import br.com.jnfe.base.NFe;
import br.com.jnfe.base.ProcEmi;
import br.com.jnfe.base.TpAmb;

import com.ats.basico.config.ParametroNFSe;
import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.basico.model.util.builder.ClienteBuilder;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.ComplementoNFSe;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.model.util.builder.DocumentoFiscalBuilder;
import com.ats.documentofiscal.model.util.builder.ItemNotaBuilder;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.jnfe.applet.protocol.ComandoAppletNFeService;
import com.ats.jnfe.applet.server.NFSeGravacaoService;
import com.ats.jnfe.applet.server.NFeGravacaoService;
import com.ats.jnfe.applet.server.NFeMailService;
import com.ats.jnfe.applet.server.impl.NFeTaskServiceImpl;
import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.EnvNFe;
import com.ats.jnfe.pojo.auxiliar.JNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsReciNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsSitNFe;
import com.ats.jnfe.pojo.auxiliar.RetEnviNFe;
import com.ats.jnfe.service.comunicacao.NfeComunicacaoService;
import com.ats.jnfe.service.comunicacao.NfeXmlService;
import com.ats.nfe.service.DisponibilizaNotaService;
import com.ats.nfse.binding.abrasf2_02.ConsultarLoteRpsEnvio;
import com.ats.nfse.binding.abrasf2_02.ConsultarLoteRpsResposta;
import com.ats.nfse.binding.abrasf2_02.ConsultarNfseRpsEnvio;
import com.ats.nfse.binding.abrasf2_02.ConsultarNfseRpsResposta;
import com.ats.nfse.pojo.auxiliar.MensagemNfse;
import com.ats.nfse.pojo.auxiliar.RetornoNfse;
import com.ats.nfse.pojo.enumeration.MunicipioNfse;
import com.ats.nfse.service.comunicacao.NfseComunicacaoService;
import com.ats.nfse.service.comunicacao.NfseXmlService;
import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Invocation;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;

public class NFeTaskServiceTest {
	/**
	 * Recreated in setUp for every test, so expectations and mocks never carry over from one test
	 * to the next.
	 */
	private Mockery mockery;
	/**
	 * Holds the subclass rather than NFeTaskServiceImpl directly; collaborators are wired into it
	 * only through the setters called in setUp.
	 */
	private ServicoTestado servico;
	private DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO;
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	private ComandoAppletNFeService comandoAppletNFeService;
	private NFeGravacaoService nfeGravacaoService;
	private NFSeGravacaoService nfseGravacaoService;
	private ParametroNFe parametroNFe;
	private NfeXmlService nfeXmlService;
	private ParametroNFSe parametroNFSe;
	private NfeComunicacaoService nfeComunicacaoService;
	private NfseXmlService nfseXmlService;
	private NfseComunicacaoService nfseComunicacaoService;
	private DisponibilizaNotaService disponibilizaNotaService;
	/**
	 * Injected but never given any expectation here, so any call the service makes on it fails the
	 * test as an unexpected invocation.
	 */
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	private NFeMailService nFeMailService;

	@Before
	public void setUp() {
		mockery = new Mockery();
		servico = new ServicoTestado();
		
		// Generic collaborators are mocked from raw class literals, so these assignments are
		// unchecked; the mocks accept any type argument.
		documentoFiscalBO = mockery.mock(DocumentoFiscalBO.class);
		documentoSaidaBO = mockery.mock(DocumentoSaidaBO.class);
		comandoAppletNFeService = mockery.mock(ComandoAppletNFeService.class);
		nfeGravacaoService = mockery.mock(NFeGravacaoService.class);
		nfseGravacaoService = mockery.mock(NFSeGravacaoService.class);
		parametroNFe = mockery.mock(ParametroNFe.class);
		parametroNFSe = mockery.mock(ParametroNFSe.class);
		nfeXmlService = mockery.mock(NfeXmlService.class);
		nfeComunicacaoService = mockery.mock(NfeComunicacaoService.class);
		nfseXmlService = mockery.mock(NfseXmlService.class);
		nfseComunicacaoService = mockery.mock(NfseComunicacaoService.class);
		disponibilizaNotaService = mockery.mock(DisponibilizaNotaService.class);
		decoratorFactory = mockery.mock(DecoratorFactory.class);
		nFeMailService = mockery.mock(NFeMailService.class);
		
		servico.setDocumentoFiscalBO(documentoFiscalBO);
		servico.setDocumentoSaidaBO(documentoSaidaBO);
		servico.setComandoAppletNFeService(comandoAppletNFeService);
		servico.setNfeGravacaoService(nfeGravacaoService);
		servico.setNfseGravacaoService(nfseGravacaoService);
		servico.setParametroNFe(parametroNFe);
		servico.setParametroNFSe(parametroNFSe);
		servico.setNfeXmlService(nfeXmlService);
		servico.setNfeComunicacaoService(nfeComunicacaoService);
		servico.setNfseXmlService(nfseXmlService);
		servico.setNfseComunicacaoService(nfseComunicacaoService);
		servico.setDisponibilizaNotaService(disponibilizaNotaService);
		servico.setDecoratorFactory(decoratorFactory);
		servico.setNFeMailService(nFeMailService);
		
		// Allowances shared by every test: they may be called any number of times, including zero,
		// without failing tearDown.
		mockery.checking(
			new Expectations() {{
				allowing(documentoFiscalBO).desanexa(with(any(DocumentoFiscal.class)));
				allowing(documentoFiscalBO).busca(with(any(DocumentoFiscal.class)));
				// will() binds to the most recent expectation, so the MockUtil echo action applies
				// to busca only; desanexa keeps jMock's default return.
				will(MockUtil.echo());
				
				allowing(nfeGravacaoService).executaComTransacao(with(any(Runnable.class)));
				// Runs the Runnable synchronously on the test thread, so work the service wraps in
				// a transaction hits the same mocks and completes before the service call returns;
				// the mocked method returns null.
				will(MockUtil.executeFunction("Executar com transação", new Function<Invocation, Object>() {
					public Object apply(Invocation inv){
						((Runnable) inv.getParameter(0)).run();
						return null;
					}
				}));
			}}
		);
	}
	
	@After
	public void tearDown() {
		// Fails the test when any one(...) or atLeast(1) expectation registered during the test
		// was never invoked.
		mockery.assertIsSatisfied();
	}
	
	@Test
	public void enviaNotaProdutoGravadaComAmbienteIgualAtual() {
		Filial filial = PessoaBuilder.pessoaPreenchida(Filial.class).noEnderecoPadrao().constroi();
		
		DocumentoProprioEntrada entrada = new DocumentoProprioEntrada();
		entrada.setFilial(filial);
		
		NotaFiscalEletronica nfe = new NotaFiscalEletronica();
		nfe.setAmbiente(AmbienteNFe.PRODUCAO);
		// A 44-digit access key, already set before sending.
		nfe.setChaveAcesso("12345678901234567890123456789012345678901234");
		entrada.setNotaFiscalEletronica(nfe);
		
		assertEnvioNotaProducao(entrada);
	}
	
	@Test
	public void enviaNotaProdutoGravadaComAmbienteDiferenteAtual() {
		Filial filial = PessoaBuilder.pessoaPreenchida(Filial.class).noEnderecoPadrao().constroi();
		
		DocumentoProprioEntrada entrada = new DocumentoProprioEntrada();
		entrada.setFilial(filial);
		
		NotaFiscalEletronica nfe = new NotaFiscalEletronica();
		// Here the stored ambient is homologation while the filial parameter says production; the
		// helper's final assertion requires the service to overwrite it with PRODUCAO.
		nfe.setAmbiente(AmbienteNFe.HOMOLOGACAO);
		nfe.setChaveAcesso("12345678901234567890123456789012345678901234");
		entrada.setNotaFiscalEletronica(nfe);
		
		assertEnvioNotaProducao(entrada);
	}
	
	@Test
	public void atualizaStatusNotaServicoEmProcessamento() {
		Filial filial = PessoaBuilder.pessoaPreenchida(Filial.class).noEnderecoPadrao().comCnpj().constroi();
		Cliente cliente = ClienteBuilder.clientePreenchido(Cliente.class).noEnderecoPadrao().comCnpj().constroi();
		DocumentoSaida nota = DocumentoFiscalBuilder.documentoFiscalPreenchido(DocumentoSaida.class)
			.daFilial(filial).daPessoa(cliente).comNumero("10001").comItem(ItemNotaBuilder.itemNotaServico().constroi()).constroi();
		
		NotaFiscalEletronica nfe = new NotaFiscalEletronica();
		nfe.setAmbiente(AmbienteNFe.HOMOLOGACAO);
		nfe.setTipoNotaEletronica(TipoNotaEletronica.PREFEITURA);
		nfe.setStatusInterno(StatusInternoNFe.EM_PROCESSAMENTO);
		nfe.setNfse(new ComplementoNFSe());
		nfe.getNfse().setNumeroProtocoloLote("100100");
		nota.setNotaFiscalEletronica(nfe);
		
		final Document xmlConsultarNfseRps = mockXmlTeste("ConsultarNfseRps");
		final Document xmlConsultarLoteRps = mockXmlTeste("ConsultarLoteRps");
		
		final RetornoNfse<ConsultarNfseRpsResposta> retornoNfseNaoEncontrada = new RetornoNfse<ConsultarNfseRpsResposta>();
		MensagemNfse mensagem = new MensagemNfse();
		// The expectations below make the service follow this single message with code "31" by
		// going to consultarLoteRps; no other path is allowed.
		mensagem.setCodigo("31");
		retornoNfseNaoEncontrada.setMensagens(CollectionUtil.listOf(mensagem));
		
		final RetornoNfse<ConsultarLoteRpsResposta> retornoLote = new RetornoNfse<ConsultarLoteRpsResposta>();
		
		mockery.checking(new Expectations() {{
			one(documentoSaidaBO).buscaPeloId(nota.getId()); will(returnValue(nota));
			
			// 1a tentativa via consultarNfseRps
			one(nfseXmlService).marshal(with(any(ConsultarNfseRpsEnvio.class)), with(MunicipioNfse.BELO_HORIZONTE));
			will(returnValue(xmlConsultarNfseRps));
			
			one(nfseComunicacaoService).consultarNfseRps(xmlConsultarNfseRps, MunicipioNfse.BELO_HORIZONTE, TpAmb.HOMOLOGACAO);
			will(returnValue(retornoNfseNaoEncontrada));
			
			
			//2a tentativa via consultarLoteRps
			one(nfseXmlService).marshal(with(any(ConsultarLoteRpsEnvio.class)), with(MunicipioNfse.BELO_HORIZONTE));
			will(returnValue(xmlConsultarLoteRps));
			
			// All four arguments must match exactly, including the trailing 2; any other value
			// fails as an unexpected call.
			one(nfseComunicacaoService).consultarLoteRps(xmlConsultarLoteRps, MunicipioNfse.BELO_HORIZONTE, TpAmb.HOMOLOGACAO, 2);
			will(returnValue(retornoLote));
			
			// The lot reply is saved through the RPS-consultation path with a collection of
			// DocumentoFiscal, not through gravacaoRetornoNfseRps.
			one(nfseGravacaoService).gravacaoRetornoConsultaRps(with(MockUtil.collectionOf(Collection.class, DocumentoFiscal.class)), with(retornoLote));
			
			one(comandoAppletNFeService).finish();
			
			allowing(comandoAppletNFeService).erro(with(any(Throwable.class)));
			// Any error the service reports to the applet fails the test immediately instead of
			// being swallowed by the allowance.
			will(MockUtil.failOnInvocation());
		}});
		
		servico.atualizaStatusNFeWebService(nota.getId());
	}
	
	@Test
	public void atualizaStatusNotaServicoPresenteNaPrefeitura() {
		Filial filial = PessoaBuilder.pessoaPreenchida(Filial.class).noEnderecoPadrao().comCnpj().constroi();
		Cliente cliente = ClienteBuilder.clientePreenchido(Cliente.class).noEnderecoPadrao().comCnpj().constroi();
		DocumentoSaida nota = DocumentoFiscalBuilder.documentoFiscalPreenchido(DocumentoSaida.class)
			.daFilial(filial).daPessoa(cliente).comNumero("10001").comItem(ItemNotaBuilder.itemNotaServico().constroi()).constroi();
		
		NotaFiscalEletronica nfe = new NotaFiscalEletronica();
		nfe.setAmbiente(AmbienteNFe.HOMOLOGACAO);
		nfe.setTipoNotaEletronica(TipoNotaEletronica.PREFEITURA);
		nfe.setStatusInterno(StatusInternoNFe.EM_PROCESSAMENTO);
		nfe.setNfse(new ComplementoNFSe());
		nfe.getNfse().setNumeroProtocoloLote("100100");
		nota.setNotaFiscalEletronica(nfe);
		
		final Document xmlConsultarNfseRps = mockXmlTeste("ConsultarNfseRps");
		mockXmlTeste("ConsultarLoteRps");
		
		final RetornoNfse<ConsultarNfseRpsResposta> retornoNfseEncontrada = new RetornoNfse<ConsultarNfseRpsResposta>();
		// An empty message list is the reply that leads the service to save the NFSe directly via
		// gravacaoRetornoNfseRps.
		retornoNfseEncontrada.setMensagens(new ArrayList<MensagemNfse>());
		
		mockery.checking(new Expectations() {{
			one(documentoSaidaBO).buscaPeloId(nota.getId()); will(returnValue(nota));
			
			// 1a tentativa via consultarNfseRps
			one(nfseXmlService).marshal(with(any(ConsultarNfseRpsEnvio.class)), with(MunicipioNfse.BELO_HORIZONTE));
			will(returnValue(xmlConsultarNfseRps));
			
			one(nfseComunicacaoService).consultarNfseRps(xmlConsultarNfseRps, MunicipioNfse.BELO_HORIZONTE, TpAmb.HOMOLOGACAO);
			will(returnValue(retornoNfseEncontrada));
			
			one(nfseGravacaoService).gravacaoRetornoNfseRps(nota, retornoNfseEncontrada);
			
			one(comandoAppletNFeService).finish();
			
			allowing(comandoAppletNFeService).erro(with(any(Throwable.class)));
			will(MockUtil.failOnInvocation());
		}});
		
		servico.atualizaStatusNFeWebService(nota.getId());
	}
	
	@Test
	public void cancelaNotaProdutoJaCancelada() {
		Filial filial = PessoaBuilder.pessoaPreenchida(Filial.class).noEnderecoPadrao().constroi();
		
		final DocumentoProprioEntrada entrada = new DocumentoProprioEntrada();
		entrada.setFilial(filial);
		
		NotaFiscalEletronica nfe = new NotaFiscalEletronica();
		nfe.setAmbiente(AmbienteNFe.HOMOLOGACAO);
		nfe.setChaveAcesso("12345678901234567890123456789012345678901234");
		nfe.setStatusInterno(StatusInternoNFe.AUTORIZADA);
		entrada.setNotaFiscalEletronica(nfe);
		
		final Document xmlConsulta = mockXmlTeste("xmlConsulta");
		final Document xmlConsultaAssinada = mockXmlTeste("xmlConsultaAssinada");
		
		final String motivoCancelamento = "Teste de cancelamento";
		
		final RetConsSitNFe retConsSitNFe = new RetConsSitNFe();
		retConsSitNFe.setCStatPrincipal("101");
		
		mockery.checking(new Expectations() {{
			allowing(documentoFiscalBO).isNotaServico(entrada); will(returnValue(false));
			allowing(parametroNFe).getModoScan(filial); will(returnValue(false));
			
			// The false, null, null arguments mirror the last three arguments passed to cancelaNFe
			// below.
			one(nfeGravacaoService).cancelaFaturamentoMesmaTransacao(entrada, false, null, null);
			
			one(nfeXmlService).montaXmlConsulta(with(any(NFe.class)));
			will(returnValue(xmlConsulta));
			
			one(nfeComunicacaoService).nfeAssinaturaLote(xmlConsulta);
			will(returnValue(xmlConsultaAssinada));
			
			// Only the signed consultation document is accepted, so the service must sign
			// montaXmlConsulta's output before querying; the ambient must be homologation,
			// matching the note.
			one(nfeComunicacaoService).nfeConsultaNF(with(equal(xmlConsultaAssinada)), with(any(Emitente.class)), with(equal(TpAmb.HOMOLOGACAO)));
			will(returnValue(retConsSitNFe));
			
			// Matches by regular expression, so any message list containing that phrase passes
			// regardless of the surrounding text.
			one(comandoAppletNFeService).mensagens(with(MockUtil.listaMensagensMatching(".*está cancelada na SEFAZ.*")));
			
			// The cancellation reason given to cancelaNFe must reach the save unchanged.
			one(nfeGravacaoService).gravacaoRetornoCancelamento(entrada, retConsSitNFe, "Teste de cancelamento");
			
			// Cancellation e-mail and its registration are both required exactly once for the
			// single note.
			one(nFeMailService).enviaEmailCancelamento(entrada);
			one(nfeGravacaoService).registraEnvioEmail(entrada);
			
			one(comandoAppletNFeService).finish();
			
			one(disponibilizaNotaService).enviaPendentes();
		}});
		
		servico.cancelaNFe(
			CollectionUtil.<DocumentoFiscal>listOf(entrada),
			"Teste de cancelamento",
			false,
			null,
			null
		);
	}
	
	/**
	 * Shared expectations for a full product-note submission in production. The lot is built, its
	 * XML generated, initial data saved, the lot signed, the sent XML saved, and the lot
	 * submitted. The send return is saved, the receipt is queried, the receipt return is saved,
	 * and the applet is finished. No sequence is declared, so jMock checks counts and arguments
	 * but not call order.
	 */
	private void assertEnvioNotaProducao(final DocumentoFiscal entrada) {
		final Filial filial = entrada.getFilial();
		
		final EnvNFe envNFe = new EnvNFe();
		
		final RetEnviNFe retEnviNFe = new RetEnviNFe();
		// With cStat "103" and receipt "100" on the send return, the expectations require the
		// service to continue to the receipt query (montaXmlRetRecepcao and nfeRetRecepcao).
		retEnviNFe.setCStat("103");
		retEnviNFe.setNRec("100");
		
		final RetConsReciNFe retConsReciNFe = new RetConsReciNFe();
		
		final Document xmlLote = mockXmlTeste("xmlLote");
		final Document xmlRetRecepcao = mockXmlTeste("retRecepcao");
		
		mockery.checking(new Expectations() {{
			one(documentoFiscalBO).mensagemImpostometro(with(any(DocumentoFiscal.class)));
			will(returnValue("Nada a declarar"));
			
			allowing(parametroNFe).getModoScan(filial); will(returnValue(false));
			allowing(parametroNFe).getReferenciaEANNFe(filial); will(returnValue(null));
			allowing(parametroNFSe).getUtilizarDescricaoEstendida(filial); will(returnValue(false));
			
			// atLeast(1) lets the service read the configured ambient as often as it needs; this
			// value is what the later TpAmb.PRODUCAO matchers depend on.
			atLeast(1).of(parametroNFe).getAmbienteNFe(filial); will(returnValue(AmbienteNFe.PRODUCAO));
			one(nfeXmlService).montaLote(with(MockUtil.listOf(NFe.class)), with(any(ProcEmi.class)), with(equal(TpAmb.PRODUCAO)));
			will(returnValue(envNFe));
			
			one(nfeXmlService).montaXmlLote(with(MockUtil.listOf(NFe.class)), with(any(EnvNFe.class)));
			will(returnValue(xmlLote));
			
			one(nfeGravacaoService).gravacaoInicial(with(any(EnvNFe.class)), with(MockUtil.listOf(NFe.class)));
			// Copies each generated access key back onto its document. Every NFe in the collection
			// must be a JNFe wrapping a DocumentoFiscal, or the cast throws ClassCastException and
			// the test fails.
			will(MockUtil.executeFunction("Gravação inicial da nota", new Function<Invocation, Object>() {
				public Object apply(Invocation inv) {
					EnvNFe env = (EnvNFe) inv.getParameter(0);
					Collection<NFe> notas = (Collection<NFe>) inv.getParameter(1);
					for (NFe nfe : notas) {
						DocumentoFiscal nota = ((JNFe) nfe).getTarget();
						nota.getNotaFiscalEletronica().setChaveAcesso(nfe.getChNFe());
					}
					return null;
				}
			}));
			
			one(nfeComunicacaoService).nfeAssinaturaLote(with(any(Document.class)));
			
			one(nfeGravacaoService).gravacaoXmlEnvio(with(MockUtil.listOf(NFe.class)), with(any(Document.class)));
			
			one(nfeComunicacaoService).nfeEnvioLote(with(any(Document.class)), with(any(Emitente.class)), with(equal(TpAmb.PRODUCAO)));
			will(returnValue(retEnviNFe));
			
			one(nfeGravacaoService).gravacaoRetorno(with(MockUtil.listOf(NFe.class)), with(equal(retEnviNFe)));
			
			one(nfeXmlService).montaXmlRetRecepcao(with(any(EnvNFe.class)));
			will(returnValue(xmlRetRecepcao));
			
			// The receipt query must use production as well; the Integer argument may be any
			// value.
			one(nfeComunicacaoService).nfeRetRecepcao(with(any(Document.class)), with(any(Emitente.class)), with(equal(TpAmb.PRODUCAO)), with(any(Integer.class)));
			will(returnValue(retConsReciNFe));
			
			// A second gravacaoRetorno, distinguished from the first only by the reply object, so
			// both the send return and the receipt return must be saved.
			one(nfeGravacaoService).gravacaoRetorno(with(MockUtil.listOf(NFe.class)), with(equal(retConsReciNFe)));
			
			one(comandoAppletNFeService).finish();
			
			
			one(disponibilizaNotaService).enviaPendentes();

			allowing(documentoSaidaBO).permiteNotaConjugada(with(any(Filial.class))); will(returnValue(false));
		}});
		
		servico.enviaNFe(CollectionUtil.<DocumentoFiscal>listOf(entrada));
		
		// Checked after the call: whatever ambient the note had before, the send must leave it as
		// PRODUCAO.
		Assert.assertEquals(AmbienteNFe.PRODUCAO, entrada.getNotaFiscalEletronica().getAmbiente());
	}
	
	private Document mockXmlTeste(String tipo) {
		// jMock rejects two mocks of the same type with the same name in one Mockery, so each tipo
		// must be unique within a test.
		return mockery.mock(Document.class, "mockXml-"+tipo);
	}
	
	/**
	 * Overrides the protected enviaNotaProduto only to delegate straight to the parent, so the
	 * tests exercise NFeTaskServiceImpl's own behaviour.
	 */
	private static class ServicoTestado extends NFeTaskServiceImpl {
		@Override
		protected void enviaNotaProduto(Collection<DocumentoFiscal> docs) {
			super.enviaNotaProduto(docs);
		}
	}
}
