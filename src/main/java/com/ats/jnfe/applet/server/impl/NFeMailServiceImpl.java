/*
 * Sends e-mails about electronic fiscal notes: the issued note with its XML and a PDF print, the
 * cancellation with its XML, the latest accepted correction letter, and lists of note attachments
 * per contact. Each public method picks a template and subject by note kind (municipal service
 * note or product note), builds attachments as named in-memory resources, and passes sender,
 * recipients and a model map to the template mail service. The issue path and the list path run
 * the mail call on a cached thread pool and wait up to timeoutSegundos. The cancellation and
 * correction paths send on the caller's thread. Collaborators are set through setters, and their
 * getters throw ConfigurationException while unset.
 */
package com.ats.jnfe.applet.server.impl;

import com.ats.basico.model.decorator.PessoaMailDecorator;
import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.TipoItemNotaEletronica;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.documentofiscal.model.pojo.CartaCorrecao;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.auxiliar.NotaContato;
import com.ats.documentofiscal.model.pojo.enumeration.MecanismoIntegracaoNotaEletronica;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.impl.Destinatario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.TemporarioSessaoService;
import com.ats.framework.service.util.TemplateMailService;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.XMLUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.framework.util.spring.FakeFileResource;
import com.ats.jnfe.applet.server.NFeMailService;
import com.ats.jnfe.danfe.pojo.filter.DanfeFilter;
import com.ats.jnfe.danfe.service.DanfeXmlService;
import com.ats.jnfe.exception.NFeMailException;
import com.ats.nfse.pojo.enumeration.MunicipioNfse;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.facade.RelatorioFacade;
import com.ats.relatorio.model.pojo.Relatorio;
import com.google.common.base.Predicates;
import com.google.common.collect.Collections2;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.Resource;
import org.w3c.dom.Document;

public class NFeMailServiceImpl implements NFeMailService {

	private static final Logger logger = LoggerFactory.getLogger(NFeMailServiceImpl.class);
	/**
	 * Each pattern names an attachment with the note's access key as {0}; key K gives
	 * "nfeProc_K.xml", and the others differ only in prefix and extension.
	 */
	private static final MessageFormat FORMATO_NOME_XML = new MessageFormat("nfeProc_{0}.xml");
	private static final MessageFormat FORMATO_NOME_XML_CANC = new MessageFormat("nfeCANCEL_{0}.xml");
	private static final MessageFormat FORMATO_NOME_DANFE = new MessageFormat("DANFE_{0}.pdf");
	private static final MessageFormat FORMATO_NOME_XML_CARTA_CORRECAO = new MessageFormat("cartaCorrecaonfe_{0}.xml");
	private static final MessageFormat FORMATO_NOME_XML_NFSE = new MessageFormat("nfseProc_{0}.xml");
	private static final MessageFormat FORMATO_NOME_XML_CANC_NFSE = new MessageFormat("cancelarNfseResposta_{0}.xml");

	private TemplateMailService templateMailService;
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	private RelatorioFacade<Relatorio, DanfeFilter> fachadaRelatorio;
	private DanfeXmlService danfeXmlService;
	private TemporarioSessaoService sessaoService;
	/**
	 * Read on every wait by future.get in both async paths, so a change applies to the next send;
	 * 0 or less makes a send that has not already finished time out at once.
	 */
	private int timeoutSegundos = 30;
	/**
	 * A cached pool makes threads on demand and reuses idle ones; each is renamed with a prefix on
	 * top of the default name, e.g. "envio-email-nota-pool-1-thread-1", so mail threads stand out
	 * in logs and dumps.
	 */
	private ExecutorService executorEnvio = Executors.newCachedThreadPool(new ThreadFactory() {
		ThreadFactory parent = Executors.defaultThreadFactory();

		public Thread newThread(Runnable run) {
			Thread thread = parent.newThread(run);
			thread.setName(new StringBuilder("envio-email-nota-").append(thread.getName()).toString());
			return thread;
		}
	});

	/**
	 * For a service note, the XML comes from the stored municipal response and the note gets the
	 * municipality's portal address, or "" when the branch's IBGE code maps to no municipality.
	 * For a product note, the XML is regenerated by DanfeXmlService. Both kinds get a PDF print,
	 * and a null XML (NeoGrid service notes) is dropped before sending.
	 */
	@Override
	public void enviaEmail(final DocumentoFiscal nf) {
		Resource xml = null;
		String nomeTemplate;
		String assunto;

		if (isNotaServico(nf)) {
			xml = montaXmlNFSe(nf);
			nomeTemplate = "danfeServico";
			assunto = "Nota Fiscal Eletrônica de Serviço";
			MunicipioNfse municipio = MunicipioNfse
					.peloCodigoIbge(nf.getFilial().getEndereco().getCidade().getCodigoIBGE());
			nf.setPortalFiscalPrefeitura(municipio != null ? municipio.propriedade("portalFiscal.endereco") : "");
		} else {
			xml = montaXml(nf, false);
			nomeTemplate = "danfe";
			assunto = "Nota Fiscal Eletrônica";
		}

		Resource danfe = montaDanfe(nf);
		enviaEmail(nf, nomeTemplate, assunto, CollectionUtil.listOf(xml, danfe));
	}

	/**
	 * Runs the send on executorEnvio and blocks the caller until it ends or the timeout passes, so
	 * the caller still sees the outcome as an exception.
	 */
	private void enviaEmail(final DocumentoFiscal nf, final String nomeTemplate, final String assunto,
			final List<Resource> anexos) {
		// The branch is unwrapped here on the calling thread, so the task receives the plain
		// Filial rather than a proxy.
		final Filial filial = PersistentUtil.deproxy(nf.getFilial(), Filial.class);
		// Collections2.filter gives a live view without nulls; [null, danfe] is sent as [danfe].
		final Collection<Resource> anexosSemNulo = Collections2.filter(anexos, Predicates.notNull());

		Future<?> future = executorEnvio.submit(new Runnable() {
			@Override
			public void run() {
				// The worker thread gets its own temporary context before the mail service is used
				// from it.
				getSessaoService().criaContextoTemporario();

				getTemplateMailService().enviarEmail(new PessoaMailDecorator(filial), listaDestinatarios(nf), assunto,
						anexosSemNulo, nomeTemplate, new MapBuilder().put("documento", nf)
								.put("filial", decora(filial)).getMap());
			}
		});

		try {
			// Waits at most getTimeoutSegundos(); a timeout becomes NFeMailException carrying the
			// number of seconds.
			future.get(getTimeoutSegundos(), TimeUnit.SECONDS);
		} catch (TimeoutException e) {
			throw new NFeMailException(MessageFormat
					.format("O tempo de envio do email excedeu {0} segundos.", getTimeoutSegundos()), e);
		} catch (java.util.concurrent.ExecutionException e) {
			logger.trace("Erro de execução", e);

			Throwable causa = e.getCause();
			if (causa instanceof RuntimeException) {
				throw (RuntimeException) causa;
			}

			throw new RuntimeException("Erro inesperado ao enviar o email da nota.", e);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException("Erro inesperado ao enviar o email da nota.", e);
		}
	}

	/**
	 * Sends on the caller's thread with only the XML and no PDF; for NeoGrid service notes the XML
	 * is null.
	 */
	@Override
	public void enviaEmailCancelamento(DocumentoFiscal nf) {
		Resource xml;
		String template;
		String assunto;
		if (isNotaServico(nf)) {
			xml = montaXmlCancelamentoNFSe(nf);
			template = "danfeServicoCancel";
			assunto = "Nota Fiscal Eletrônica de Serviço";
		} else {
			xml = montaXml(nf, true);
			template = "danfeCancel";
			assunto = "Nota Fiscal Eletrônica";
		}

		getTemplateMailService().enviarEmail(new PessoaMailDecorator(nf.getFilial()), listaDestinatarios(nf), assunto,
				CollectionUtil.listOfNonNull(xml), template,
				new MapBuilder().put("documento", nf).put("filial", decora(nf.getFilial())).getMap());
	}

	/**
	 * A note counts as a service note only when its electronic type is PREFEITURA; both mail paths
	 * and the print filter branch on this.
	 */
	private boolean isNotaServico(DocumentoFiscal nf) {
		if (nf.getNotaFiscalEletronica().getTipoNotaEletronica() == TipoNotaEletronica.PREFEITURA) {
			return true;
		}

		return false;
	}

	/**
	 * Regenerates the XML from the note and encodes it as UTF-8; the content is the same for a
	 * cancelled note, only the file name pattern changes. FakeFileResource gives the bytes a file
	 * name for the attachment.
	 */
	private Resource montaXml(DocumentoFiscal nf, boolean cancelada) {
		Document doc = getDanfeXmlService().montaXmlDanfe(nf);
		String xml = XMLUtil.toString(doc);
		String nomeXML = "";
		if (cancelada) {
			nomeXML = FORMATO_NOME_XML_CANC.format(new Object[] { nf.getNotaFiscalEletronica().getChaveAcesso() });
		} else {
			nomeXML = FORMATO_NOME_XML.format(new Object[] { nf.getNotaFiscalEletronica().getChaveAcesso() });
		}
		try {
			return new FakeFileResource(new ByteArrayResource(xml.getBytes("UTF-8")), nomeXML);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a standard charset on every Java platform, so this branch exists only to
			// satisfy the checked exception.
			throw new RuntimeIOException("Erro ao codificar o XML da nota.", e);
		}
	}

	/**
	 * Returns null for NeoGrid notes, which leaves them without an XML attachment. For São Paulo
	 * the stored consultation return is used, and for other municipalities the lot RPS response;
	 * either is parsed and serialised again before encoding.
	 */
	private Resource montaXmlNFSe(DocumentoFiscal nf) {
		if (isNeoGrid(nf)) {
			return null;
		}

		MunicipioNfse municipio = MunicipioNfse
				.peloCodigoIbge(nf.getFilial().getEndereco().getCidade().getCodigoIBGE());
		String docXml = municipio.equals(MunicipioNfse.SAO_PAULO)
				? nf.getNotaFiscalEletronica().getXmlNFSe().getRetornoConsulta().getDocXml()
				: nf.getNotaFiscalEletronica().getXmlNFSe().getConsultarLoteRpsResposta().getDocXml();
		Document doc = XMLUtil.toDocument(docXml);
		String xml = XMLUtil.toString(doc);
		String nomeXML = FORMATO_NOME_XML_NFSE.format(new Object[] { nf.getNotaFiscalEletronica().getChaveAcesso() });
		try {
			return new FakeFileResource(new ByteArrayResource(xml.getBytes("UTF-8")), nomeXML);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeIOException("Erro ao codificar o XML da nota.", e);
		}
	}

	/**
	 * Attaches the stored cancellation response and, like montaXmlNFSe, returns null for NeoGrid
	 * notes.
	 */
	private Resource montaXmlCancelamentoNFSe(DocumentoFiscal nf) {
		if (isNeoGrid(nf)) {
			return null;
		}

		Document doc = XMLUtil
				.toDocument(nf.getNotaFiscalEletronica().getXmlNFSe().getCancelarNfseResposta().getDocXml());
		String xml = XMLUtil.toString(doc);
		String nomeXML = FORMATO_NOME_XML_CANC_NFSE
				.format(new Object[] { nf.getNotaFiscalEletronica().getChaveAcesso() });
		try {
			return new FakeFileResource(new ByteArrayResource(xml.getBytes("UTF-8")), nomeXML);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeIOException("Erro ao codificar o XML da nota.", e);
		}
	}

	private boolean isNeoGrid(DocumentoFiscal nf) {
		if (nf.getNotaFiscalEletronica().getMecanismoIntegracao() == MecanismoIntegracaoNotaEletronica.NEOGRID) {
			return true;
		}

		return false;
	}

	/**
	 * Attaches the given signed letter text under the correction-letter name for the note's access
	 * key.
	 */
	private Resource montaXmlCCe(String xml, DocumentoFiscal nf) {
		getDanfeXmlService().montaXmlDanfe(nf);
		String nomeXML = FORMATO_NOME_XML_CARTA_CORRECAO
				.format(new Object[] { nf.getNotaFiscalEletronica().getChaveAcesso() });
		try {
			return new FakeFileResource(new ByteArrayResource(xml.getBytes("UTF-8")), nomeXML);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeIOException("Erro ao codificar o XML da nota.", e);
		}
	}

	/**
	 * Product notes print with the first report listed by the facade, and an empty list makes
	 * next() throw NoSuchElementException. Service notes use an unsaved report with id -1 whose
	 * model depends on whether the branch is in São Paulo. The PDF is written to memory and named
	 * "DANFE_<key>.pdf".
	 */
	private Resource montaDanfe(DocumentoFiscal nf) {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();

		Relatorio rel = null;
		DanfeFilter filtro = configuraFiltro(nf);

		if (filtro.getTipoItemNotaEletronica().equals(TipoItemNotaEletronica.PRODUTO)) {
			rel = getFachadaRelatorio().listaRelatorios().iterator().next();
		} else {
			rel = new Relatorio();
			rel.setId(-1L);
			rel.setNome("Impressão de NFSe");
			if (MunicipioNfse.SAO_PAULO
					.equals(MunicipioNfse.peloCodigoIbge(nf.getFilial().getEndereco().getCidade().getCodigoIBGE()))) {
				rel.setNomeModelo("impressaoNfseSp");
			} else {
				rel.setNomeModelo("impressaoNfse");
			}

		}

		getFachadaRelatorio().imprime(rel, filtro, FormatoRelatorio.PDF, new OpcaoAdicional(), bout);

		String nomePDF = FORMATO_NOME_DANFE.format(new Object[] { nf.getNotaFiscalEletronica().getChaveAcesso() });
		return new FakeFileResource(new ByteArrayResource(bout.toByteArray()), nomePDF);
	}

	/**
	 * The filter carries the note id and the item type, SERVICO for PREFEITURA notes and PRODUTO
	 * otherwise, and montaDanfe picks the report from that type.
	 */
	private DanfeFilter configuraFiltro(DocumentoFiscal nf) {
		DanfeFilter filtro = new DanfeFilter();
		filtro.setDocumentoSaidaId(nf.getId());
		if (isNotaServico(nf)) {
			filtro.setTipoItemNotaEletronica(TipoItemNotaEletronica.SERVICO);
		} else {
			filtro.setTipoItemNotaEletronica(TipoItemNotaEletronica.PRODUTO);
		}
		return filtro;
	}

	/**
	 * Of the letters with status "135", the one with the highest sequencial is sent; with 1 and 3
	 * accepted, 3 wins, and on equal numbers the first found stays because the comparison is
	 * strict.
	 */
	@Override
	public void enviaEmailCartaCorrecao(DocumentoFiscal nf) {
		CartaCorrecao cartaFinal = null;
		for (CartaCorrecao carta : nf.getNotaFiscalEletronica().getCartaCorrecao()) {
			// stringNotNull lets a letter with a null status be compared without failing.
			if (NullUtil.stringNotNull(carta.getCodigoStatus()).equals("135")) {
				if (cartaFinal == null) {
					cartaFinal = carta;
				} else {
					if (cartaFinal.getSequencial() < carta.getSequencial()) {
						cartaFinal = carta;
					}
				}
			}
		}

		Resource xml = montaXmlCCe(cartaFinal.getXmlNFe().getCceAsssinada().getDocXml().toString(), nf);
		getTemplateMailService().enviarEmail(new PessoaMailDecorator(nf.getFilial()), listaDestinatarios(nf),
				"Carta de Correção Eletrônica", CollectionUtil.listOf(xml), "cartaCorrecao",
				new MapBuilder().put("documento", nf).put("correcao", cartaFinal.getTextoCorrecao())
						.put("filial", decora(nf.getFilial())).getMap());
	}

	/**
	 * The note's person is always the first recipient, followed by each contact flagged to receive
	 * notes; a null contact collection yields only the person.
	 */
	private List<Destinatario> listaDestinatarios(DocumentoFiscal nf) {
		Pessoa pessoa = PersistentUtil.deproxy(nf.getPessoa(), Pessoa.class);
		List<Destinatario> destinatarios = new ArrayList<>();
		destinatarios.add(new Destinatario(pessoa.getNome(), pessoa.getEmail()));
		for (Contato contato : NullUtil.collectionNotNull(pessoa.getContatos())) {
			if (NullUtil.booleanNotNull(contato.getEnviarNf())) {
				destinatarios.add(new Destinatario(contato.getNome(), contato.getEmail()));
			}
		}

		return destinatarios;
	}

	/**
	 * Sends one e-mail per contact and per map entry, one after another, each waiting for the
	 * previous one. The first timeout or failure stops all later sends.
	 */
	@Override
	public void enviarNotasContatosFiliais(final Filial filial, final List<NotaContato> notas) {
		String nomeTemplate = "danfeLista";
		String assunto = "Lista de Notas Fiscais Eletrônicas";

		for (NotaContato nota : notas) {
			final Contato contato = nota.getContato();
			final Destinatario destinatario = new Destinatario(contato.getNome(), contato.getEmail());
			final Map<Integer, List<Resource>> resources = nota.getResources();

			for (Map.Entry<Integer, List<Resource>> entry : resources.entrySet()) {
				final List<Resource> anexos = entry.getValue();

				Future<?> future = executorEnvio.submit(new Runnable() {
					@Override
					public void run() {
						// As in the single-note path, each worker run opens its temporary context
						// first.
						getSessaoService().criaContextoTemporario();

						getTemplateMailService().enviarEmail(new PessoaMailDecorator(filial), destinatario,
								"Lista de Notas Fiscais Eletrônicas", anexos, "danfeLista",
								new MapBuilder().put("filial", decora(filial)).getMap());
					}
				});

				try {
					future.get(getTimeoutSegundos(), TimeUnit.SECONDS);
				} catch (TimeoutException e) {
					throw new NFeMailException(MessageFormat
							.format("O tempo de envio do email excedeu {0} segundos.", getTimeoutSegundos()), e);
				} catch (java.util.concurrent.ExecutionException e) {
					logger.trace("Erro de execução", e);

					Throwable causa = e.getCause();
					if (causa instanceof RuntimeException) {
						throw (RuntimeException) causa;
					}

					throw new RuntimeException("Erro inesperado ao enviar o email da nota.", e);
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {
					throw new RuntimeException("Erro inesperado ao enviar o email da nota.", e);
				}
			}
		}
	}

	/** decora um objeto. */
	@SuppressWarnings("unchecked")
	protected <T, W extends Wrapper<?>> W decora(T t) {
		// The cast is unchecked, so a wrong expected wrapper type fails with ClassCastException
		// where the caller assigns the result.
		return (W) getDecoratorFactory().decora(t);
	}

	/**
	 * Like the other dependency getters, this fails fast with ConfigurationException when the
	 * collaborator was never set, instead of a later NullPointerException.
	 */
	public RelatorioFacade<Relatorio, DanfeFilter> getFachadaRelatorio() {
		if (fachadaRelatorio == null) {
			throw new ConfigurationException("Serviço de emissão de DANFE não informado.");
		}
		return this.fachadaRelatorio;
	}

	public void setFachadaRelatorio(RelatorioFacade<Relatorio, DanfeFilter> fachadaRelatorio) {
		this.fachadaRelatorio = fachadaRelatorio;
	}

	public DanfeXmlService getDanfeXmlService() {
		if (danfeXmlService == null) {
			throw new ConfigurationException("Serviço de XML da DANFE não informado.");
		}
		return this.danfeXmlService;
	}

	public void setDanfeXmlService(DanfeXmlService danfeXmlService) {
		this.danfeXmlService = danfeXmlService;
	}

	public int getTimeoutSegundos() {
		return timeoutSegundos;
	}

	public void setTimeoutSegundos(int timeout) {
		this.timeoutSegundos = timeout;
	}

	public TemporarioSessaoService getSessaoService() {
		if (this.sessaoService == null) {
			throw new ConfigurationException("SessaoService não foi configurado.");
		}
		return sessaoService;
	}

	public void setSessaoService(TemporarioSessaoService sessaoService) {
		this.sessaoService = sessaoService;
	}

	public TemplateMailService getTemplateMailService() {
		if (this.templateMailService == null) {
			throw new ConfigurationException("TemplateMailService não foi configurado.");
		}
		return templateMailService;
	}

	public void setTemplateMailService(TemplateMailService templateMailService) {
		this.templateMailService = templateMailService;
	}

	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return decoratorFactory;
	}

	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}
}
