/*
 * Receives NeoGrid return XML documents, stores each one as a RetornoNeoGrid row, and later
 * matches the pending rows against output fiscal documents, separately for each tenant. recebe
 * parses the document, saves the raw XML together with its parsed fields and a status, and then
 * triggers processing. The debouncer runs processa for a tenant inside a temporary session and a
 * transaction, under a lock held per tenant. processa parses each stored XML again, checks the
 * matching DocumentoSaida, and records either "OK" or a formatted error for each row, so one bad
 * return does not stop the rest. The collaborators are injected through @Resource setters, and
 * their getters fail fast when a dependency is missing.
 */
package com.ats.neogrid.service.comunicacao.impl;

import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.bo.RetornoNeoGridBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.RetornoNeoGrid;
import com.ats.documentofiscal.model.pojo.enumeration.StatusRetornoNeoGrid;
import com.ats.documentofiscal.model.pojo.enumeration.TipoRetornoNeoGrid;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.TenantLocal;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.acesso.TemporarioSessaoService;
import com.ats.framework.service.config.TenantConfigService;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.XMLUtil;
import com.ats.framework.util.concurrent.Debouncer;
import com.ats.jnfe.applet.server.NeoGridGravacaoService;
import com.ats.neogrid.binding.retorno.RetornoCancelamento;
import com.ats.neogrid.binding.retorno.RetornoEnvio;
import com.ats.neogrid.exception.NeoGridNFSeException;
import com.ats.neogrid.service.comunicacao.NeoGridRetornoService;
import com.ats.neogrid.service.comunicacao.NeoGridXmlService;
import com.google.common.base.Function;

import java.text.MessageFormat;
import java.util.Date;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

public class NeoGridRetornoServiceImpl implements NeoGridRetornoService {
	private static final Logger logger = LoggerFactory.getLogger(NeoGridRetornoServiceImpl.class);

	private RetornoNeoGridBO<RetornoNeoGrid> retornoNeoGridBO;

	private NeoGridXmlService neoGridXmlService;
	private NeoGridGravacaoService neoGridGravacaoService;
	private TenantConfigService tenantConfigService;
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	private TemporarioSessaoService sessaoService;

	/**
	 * Dispara o processamento dos retornos pendentes para cada inquilino.
	 */
	@PostConstruct
	public void inicializa() {
		logger.debug("Entrando em inicializa()");

		// Starts one processing run per tenant when the bean is created, so rows already awaiting
		// processing are handled without waiting for a new return to arrive. disparaProcessamento
		// reads the required current tenant, so it relies on each run having its tenant set.
		getTenantConfigService().executaParaCadaInquilino(new Runnable() {
			@Override
			public void run() {
				disparaProcessamento();
			}
		});
	}

	@Override
	public void recebe(Document doc) {
		logger.debug("Entrando em recebe({})", doc);

		// The defaults are pessimistic: any exception before status is changed below leaves the
		// row as FORMATO_INVALIDO with tipo INVALIDO. This includes an unknown tipoAmbiente
		// rejected inside preenche, and a null unmarshal result, which fails at getClass().
		RetornoNeoGrid pojo = new RetornoNeoGrid();
		pojo.setDataHoraRetorno(new Date());
		pojo.setConteudo(XMLUtil.toStringGenerico(doc));
		pojo.setStatus(StatusRetornoNeoGrid.FORMATO_INVALIDO);
		pojo.setTipo(TipoRetornoNeoGrid.INVALIDO);

		try {
			Object o = getNeoGridXmlService().unmarshal(doc);

			if (o instanceof RetornoEnvio) {
				preenche(pojo, (RetornoEnvio) o);
			} else if (o instanceof RetornoCancelamento) {
				preenche(pojo, (RetornoCancelamento) o);
			} else {
				// An unexpected type only gets a message here; it still reaches
				// AGUARDANDO_PROCESSAMENTO with tipo INVALIDO.
				pojo.setMensagem(MessageFormat.format("Tipo de retorno inesperado: {0}", o.getClass().getSimpleName()));
			}

			pojo.setStatus(StatusRetornoNeoGrid.AGUARDANDO_PROCESSAMENTO);
		} catch (Exception e) {
			logger.error("Erro ao obter as informações do XML.", e);
			pojo.setStatus(StatusRetornoNeoGrid.FORMATO_INVALIDO);
			pojo.setMensagem(formataMensagem(e));
		}

		// The row is persisted whatever the parse outcome, so unparseable returns are kept along
		// with their content and message.
		getNeoGridGravacaoService().gravacaoInicioRetorno(pojo);

		disparaProcessamento();
	}

	/**
	 * The debounce key is the tenant id. apply sets the tenant from its argument instead of taking
	 * it from the caller's thread state.
	 */
	private final Debouncer<String> processamentoDebouncer = new Debouncer<String>(new Function<String, Object>() {
		// TenantLocal gives each tenant its own monitor object. Runs for the same tenant are
		// serialized, while different tenants do not block each other.
		private TenantLocal<Object> lock = new TenantLocal<Object>() {
			protected Object initialValue() {
				return new Object();
			}
		};

		@Override
		public Object apply(String tenantId) {
			logger.debug("Entrando em apply({})", tenantId);

			Thread.currentThread().setName("Processamento de retornos da NeoGrid");

			// The tenant must be set before lock.get() below, because the lock is looked up for
			// the current tenant.
			TenantUtil.setTenantId(tenantId);
			TenantUtil.changeThreadName();

			synchronized (lock.get()) {
				try {
					// The temporary context wraps the whole transaction, and the finally block
					// destroys it even when processa or the commit throws.
					getSessaoService().criaContextoTemporario();

					getNeoGridGravacaoService().executaComTransacao(new Runnable() {
						@Override
						public void run() {
							processa();
						}
					});

				} finally {
					getSessaoService().destroiContextoTemporario();
				}
			}

			return null;
		}
	}, 500);

	private void disparaProcessamento() {
		/*
		 * O Debouncer agrupa disparos próximos, evitando processamentos
		 * concorrentes do mesmo inquilino.
		 */
		processamentoDebouncer.call(TenantUtil.getTenantRequerido());
	}

	private void processa() {
		logger.info("Entrando em processa()");

		// Only rows in AGUARDANDO_PROCESSAMENTO are loaded. Rows stored as FORMATO_INVALIDO by
		// recebe are never processed here.
		List<RetornoNeoGrid> lista = getRetornoNeoGridBO().listaAguardandoProcessamento();

		if (logger.isDebugEnabled()) {
			logger.debug("{} retornos a processar.", lista.size());
		}

		for (RetornoNeoGrid ret : lista) {
			try {
				// The RPS number is passed through strZero with width 9 before the lookup by CNPJ,
				// number and series.
				String numeroNota = StringUtil.strZero(ret.getNumeroRps(), 9);

				DocumentoSaida doc = getDocumentoSaidaBO().buscaDocumento(ret.getCnpj(), numeroNota, ret.getSerieRps());

				// valida throws when no document was found, so the link written next only happens
				// for an existing document.
				ValidationDSL validation = new ValidationDSL()
						.falso("Nota fiscal correspondente não foi encontrada no banco de dados.", doc == null).valida();

				// The return is linked to its note before the remaining checks, so the link is
				// written even when those checks later reject the row.
				getNeoGridGravacaoService().gravacaoNotaRetorno(ret, doc);

				// The first valida() runs before the arguments of verdadeiro are evaluated. A
				// document without an electronic note therefore throws here instead of failing on
				// the getTipoNotaEletronica and getAmbiente calls.
				validation.falso("Nota fiscal que consta no banco não aparenta ser eletrônica.",
						doc.getNotaFiscalEletronica() == null).valida()
						.verdadeiro("Nota fiscal encontrada não aparenta ser de serviço.",
								doc.getNotaFiscalEletronica().getTipoNotaEletronica() == TipoNotaEletronica.PREFEITURA)
						.verdadeiro("Ambiente da nota fiscal difere do ambiente do retorno.",
								doc.getNotaFiscalEletronica().getAmbiente() == ret.getAmbiente())
						.valida();

				// Only the XML string was stored, so it is parsed again to get the typed return
				// object.
				Object o = getNeoGridXmlService().unmarshal(XMLUtil.toDocument(ret.getConteudo()));

				if (o instanceof RetornoEnvio) {
					getNeoGridGravacaoService().gravacaoRetorno(doc, ret.getConteudo(), (RetornoEnvio) o);
				} else if (o instanceof RetornoCancelamento) {
					getNeoGridGravacaoService().gravacaoRetorno(doc, ret.getConteudo(), (RetornoCancelamento) o);
				} else {
					throw new NeoGridNFSeException(
							MessageFormat.format("Tipo de retorno inesperado: {0}", o.getClass().getSimpleName()));
				}

				getNeoGridGravacaoService().gravacaoProcessamentoRetorno(ret, "OK");
			} catch (Exception e) {
				logger.error(new StringBuilder("Erro ao processar ").append(ret).toString(), e);

				getNeoGridGravacaoService().gravacaoErroProcessamento(ret, formataMensagem(e));
			}
		}
	}

	private void preenche(RetornoNeoGrid pojo, RetornoEnvio ret) {
		pojo.setTipo(TipoRetornoNeoGrid.SAIDA);
		pojo.setCnpj(ret.getCnpj());
		pojo.setNumeroRps(ret.getNumeroRps());
		pojo.setSerieRps(ret.getSerieRps());
		pojo.setChaveRps(ret.getChaveRps());
		pojo.setAmbiente(tipoAmbiente(ret.getTipoAmbiente()));
	}

	private void preenche(RetornoNeoGrid pojo, RetornoCancelamento ret) {
		pojo.setTipo(TipoRetornoNeoGrid.CANCELAMENTO);
		pojo.setCnpj(ret.getCnpj());
		pojo.setNumeroRps(ret.getNumeroRps());
		pojo.setSerieRps(ret.getSerieRps());
		pojo.setChaveRps(ret.getChaveRps());
		pojo.setAmbiente(tipoAmbiente(ret.getTipoAmbiente()));
	}

	/**
	 * Maps the numeric environment code: 1 gives PRODUCAO, 2 gives HOMOLOGACAO, and any other
	 * value throws ValidationException. A null code fails while unboxing in the switch. In recebe,
	 * both cases end in FORMATO_INVALIDO.
	 */
	private AmbienteNFe tipoAmbiente(Integer tipoAmbiente) {
		switch (tipoAmbiente) {
		case 1:
			return AmbienteNFe.PRODUCAO;
		case 2:
			return AmbienteNFe.HOMOLOGACAO;
		default:
			throw new ValidationException(MessageFormat.format("Tipo de ambiente desconhecido: {0}", tipoAmbiente));
		}
	}

	/**
	 * Builds the message stored for a failed return. A ValidationException contributes all of its
	 * messages; other exceptions contribute their localized message. The result is trimmed and
	 * limited to 250 characters.
	 */
	private String formataMensagem(Exception e) {
		String msg;

		if (e instanceof ValidationException) {
			msg = ((ValidationException) e).getMensagens().toFormattedString();
		} else {
			msg = e.getLocalizedMessage();
		}

		// Exceções sem mensagem (ex.: NullPointerException) usam a própria descrição
		if (msg == null) {
			msg = e.toString();
		}

		return StringUtil.limitaTamanho(msg.trim(), 250);
	}

	/**
	 * Each getter below throws ConfigurationException naming the dependency that was not injected,
	 * instead of returning null.
	 */
	public RetornoNeoGridBO<RetornoNeoGrid> getRetornoNeoGridBO() {
		if (retornoNeoGridBO == null) {
			throw new ConfigurationException("BO de retorno da NeoGrid não informado.");
		}

		return retornoNeoGridBO;
	}

	@Resource(name = "retornoNeoGridBO")
	public void setRetornoNeoGridBO(RetornoNeoGridBO<RetornoNeoGrid> retornoNeoGridBO) {
		this.retornoNeoGridBO = retornoNeoGridBO;
	}

	public NeoGridXmlService getNeoGridXmlService() {
		if (neoGridXmlService == null) {
			throw new ConfigurationException("Serviço de XML para NeoGrid não foi informado.");
		}

		return neoGridXmlService;
	}

	@Resource(name = "neoGridXmlService")
	public void setNeoGridXmlService(NeoGridXmlService neoGridXmlService) {
		this.neoGridXmlService = neoGridXmlService;
	}

	public NeoGridGravacaoService getNeoGridGravacaoService() {
		if (neoGridGravacaoService == null) {
			throw new ConfigurationException("Serviço de gravação para NeoGrid não informado.");
		}

		return neoGridGravacaoService;
	}

	@Resource(name = "neoGridGravacaoService")
	public void setNeoGridGravacaoService(NeoGridGravacaoService neoGridGravacaoService) {
		this.neoGridGravacaoService = neoGridGravacaoService;
	}

	public TenantConfigService getTenantConfigService() {
		if (tenantConfigService == null) {
			throw new ConfigurationException("Serviço de configuração de inquilinos não informado.");
		}

		return tenantConfigService;
	}

	@Resource(name = "tenantConfigService")
	public void setTenantConfigService(TenantConfigService tenantConfigService) {
		this.tenantConfigService = tenantConfigService;
	}

	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		if (documentoSaidaBO == null) {
			throw new ConfigurationException("BO de documento de saída não informado.");
		}

		return documentoSaidaBO;
	}

	@Resource(name = "documentoSaidaBO")
	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}

	public TemporarioSessaoService getSessaoService() {
		if (sessaoService == null) {
			throw new ConfigurationException("Serviço de controle de sessão não foi informado.");
		}

		return sessaoService;
	}

	@Resource(name = "sessaoService")
	public void setSessaoService(TemporarioSessaoService sessaoService) {
		this.sessaoService = sessaoService;
	}
}
