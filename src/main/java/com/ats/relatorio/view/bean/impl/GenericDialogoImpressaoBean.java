package com.ats.relatorio.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.FiltroPreservadoFacade;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.DynamicFilter;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.PermissaoAcessoCadastro;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.util.ViewUtil;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.facade.RelatorioFacade;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;
import com.ats.relatorio.util.ReportFileUtil;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;
import com.newrelic.api.agent.Trace;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.util.StopWatch;

/**
 * Bean que mantém informações comuns a todos os bean's que geram relatórios.
 *
 *
 */
public class GenericDialogoImpressaoBean<Filtro extends Serializable> implements DialogoImpressaoBean<Filtro> {

	private static final long serialVersionUID = -4620683105933745594L;

	private static final Logger logger = Logger.getLogger(GenericDialogoImpressaoBean.class);

	/** Destino para exibição - opções gerais */
	private static final String DESTINO_CONFIGURACAO = "configuracao";

	/** Destino de retorno */
	private static final String DESTINO_RETORNO = "retorno";

	/** Relatório selecionado para exibição */
	private Relatorio relatorio;

	/** Opção adicional selecionada para exibição */
	private OpcaoAdicional opcao;

	/** Filtro parametrizado para o relatório */
	private Filtro filtro;

	/** Formato de saída do relatório */
	private String formato;

	/** Nome da view original - identificação para controle de acesso */
	private String nomeView;

	/** Serviço central de enfileiramentos de mensagens */
	private MessageService msgService;

	/** Fachada para emissão do relatório */
	private RelatorioFacade<Relatorio, Filtro> facade;

	/** Serviço de controle de permissões de acesso */
	private AcessoService<Permissao> acessoService;

	/** Recursos da view */
	private Map<String, Object> resource;

	/** Lista de itens para o combobox de relatórios */
	private Collection<SelectItem> relatorios;

	/** Lista de itens para o combobox de tipos dos relatórios */
	private Collection<SelectItem> tiposRelatorios;

	/** Lista de relatórios informados pela implementação */
	private Collection<Relatorio> listaRelatorios;

	/**
	 * Classe responsável pela facade do filtro preservado.
	 */
	private FiltroPreservadoFacade filtroPreservadoFacade;

	/**
	 * Indica que o aplicativo salvará o filtro do usuário para recuperação
	 * posterior.
	 */
	private Boolean filtroPreservadoHabilitado;

	/**
	 * Efetua a retaurção das informações do último filtro pesquisado pelo usuário.
	 */
	public void inicializaFiltroPreservado() {
		if (!getHabilitadoSalvarFiltros()) {
			reiniciaConsulta();
		} else {
			// Recupera o último resultado informado pelo usuário
			try {
				final Filtro filter = (Filtro) getFiltroPreservadoFacade().getObjeto(getNomeView() + ".dadosXML",
						getAcessoService().getIdUsuario());

				if (filter != null) {
					// O filtro restaurado precisa ser do mesmo tipo do filtro atual
					if (!getFiltro().getClass().isInstance(filter)) {
						throw new InvalidParameterException(MessageFormat.format(
								"O filtro restaurado do tipo {0} não é compatível com o filtro do backing bean, que é do tipo {1}",
								filter.getClass().getName(), getFiltro().getClass().getName()));
					}

					setFiltro(filter);
					processaAposRecuperarFiltroPreservado(getFiltro());
				} else {
					reiniciaConsulta();
				}
			} catch (final Exception ex) {
				logger.warn("Problema ao recuperar o filtro preservado da rotina com nome view: {}.", ex);
			}
		}

	}

	/**
	 * Indica se está habilitado o salvamento/restauração do filtro dos usuários.
	 *
	 * @return verdadeiro quando o parâmetro de salvamento de filtros estiver
	 *         habilitado e o usuário positivá-lo.
	 */
	public Boolean getHabilitadoSalvarFiltros() {
		if (getFiltroPreservadoHabilitado() && getAcessoService().getDeveSalvarFiltroUsuario(getAcessoService().getIdUsuario())) {
			return true;
		}

		return false;
	}

	/**
	 * Oportunidade para extensões manipular o filtro lido.
	 *
	 * @param filter filtro
	 */
	public void processaAposRecuperarFiltroPreservado(final Filtro filter) {
	}

	/**
	 * Método genérico para pesquisar todos os dados do manutenção.
	 *
	 * @return constante para navegação
	 */
	public String pesquisar() {
		return null;
	}

	/**
	 * Método genérico para cancelar a operação.
	 *
	 * @return constante para navegação
	 */
	public String cancelar() {
		return null;
	}

	/**
	 * Método genérico para retornar à página inicial do sistema.
	 *
	 * @return constante para navegação
	 */
	public String home() {
		return "menuPrincipal";
	}

	/**
	 * Método para reiniciar a classe, apagando as últimas ações do usuário.
	 */
	public String reiniciaConsulta() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Long getRelatorioId() {
		final Relatorio rel = getRelatorio();
		return rel == null ? null : rel.getId();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setRelatorioId(final Long id) {
		if (id != null) {
			for (final Relatorio rel : getListaRelatorios()) {
				if ((rel != null) && id.equals(rel.getId())) {
					setRelatorio(rel);
					return;
				}
			}
			setRelatorio(null);
		} else {
			setRelatorio(null);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Relatorio getRelatorio() {
		if (relatorio == null) {
			final Collection<Relatorio> relatorios = getListaRelatorios();
			if (!relatorios.isEmpty()) {
				relatorio = relatorios.iterator().next();
			}
		}
		return this.relatorio;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setRelatorio(final Relatorio rel) {
		this.relatorio = rel;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public OpcaoAdicional getOpcao() {
		if (this.opcao == null) {
			throw new ConfigurationException("Opções adicionais default não definidas.");
		}
		return this.opcao;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setOpcao(final OpcaoAdicional opcoes) {
		this.opcao = opcoes;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Filtro getFiltro() {
		if ((filtro instanceof DynamicFilter) && (((DynamicFilter) filtro).getDados() == null)) {
			((DynamicFilter) filtro).setDados(new LinkedHashMap<>());
		}
		return this.filtro;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setFiltro(final Filtro filtro) {
		this.filtro = filtro;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getFormato() {
		if (this.formato == null) {
			formato = "PDF";
		}
		return this.formato;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setFormato(final String formato) {
		logger.debug(new StringBuilder("Entrando em setFormato(").append(formato).append(")").toString());
		this.formato = formato;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getNomeView() {
		return this.nomeView;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setNomeView(final String nomeView) {
		this.nomeView = nomeView;
	}

	/**
	 * {@inheritDoc}
	 */
	public MessageService getMsgService() {
		if (this.msgService == null) {
			throw new ConfigurationException("MessageService não configurado.");
		}
		return this.msgService;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setMsgService(final MessageService msgService) {
		this.msgService = msgService;
	}

	/**
	 * {@inheritDoc}
	 */
	public RelatorioFacade<Relatorio, Filtro> getFacade() {
		if (this.facade == null) {
			throw new ConfigurationException("Fachada não configurada.");
		}
		return this.facade;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setFacade(final RelatorioFacade<Relatorio, Filtro> facade) {
		this.facade = facade;
	}

	/**
	 * {@inheritDoc}
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (this.acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não configurado.");
		}
		return this.acessoService;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setAcessoService(final AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	/**
	 * {@inheritDoc}
	 */
	public Collection<String> getInfos() {
		return getMsgService().getInfos();
	}

	/**
	 * {@inheritDoc}
	 */
	public Collection<String> getAlertas() {
		return getMsgService().getWarns();
	}

	/**
	 * {@inheritDoc}
	 */
	public Collection<String> getErros() {
		final Collection<String> lista = new ArrayList<>(getMsgService().getFatals());
		lista.addAll(getMsgService().getErrors());
		return lista;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Boolean getAutorizado() {
		logger.debug("Entrando em getAutorizado()");
		if (!getAcessoService().logado()) {
			return false;
		}
		if (getNomeView() == null) {
			return true;
		}
		final PermissaoAcessoCadastro permissao = getPermissao();
		if (permissao == null) {
			return false;
		}
		if (!NullUtil.booleanNotNull(permissao.getPodeConsultar())) {
			return false;
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<SelectItem> getRelatorios() {
		logger.debug("Entrando em getRelatorios()");
		if (relatorios == null) {
			preencheListasRelatorios();
		}
		return relatorios;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<SelectItem> getTiposRelatorios() {
		if (tiposRelatorios == null) {
			preencheListasRelatorios();
		}
		return tiposRelatorios;
	}

	/**
	 * Obtém a lista de relatórios solicitado pela implementação.
	 *
	 * @return relatórios
	 */
	public Collection<Relatorio> getListaRelatorios() {
		if (listaRelatorios == null) {
			listaRelatorios = new ArrayList<>(listaRelatorios());
		}
		return listaRelatorios;
	}

	/**
	 * Preenche as listas de relatórios.
	 */
	protected void preencheListasRelatorios() {
		relatorios = new ArrayList<>();
		tiposRelatorios = new ArrayList<>();
		// The item's value is the report's id. A report that its service builds without one (its
		// only report) gets a null value: setRelatorioId(null) then falls back to the first report.
		for (final Relatorio r : getListaRelatorios()) {
			relatorios.add(new SelectItem(r.getId(), r.getNome()));
			tiposRelatorios.add(new SelectItem(r.getId(), r.getTipoOrdenacao() + ";"));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Trace
	public String exibir() {
		logger.info("Entrando em exibir()");

		// Se a opção de geração de zipado estiver habilitada, então o relatório
		// é gerado zipado.
		if ((opcao.getImprimeZip() != null) && opcao.getImprimeZip()) {
			return despachar(true, false);
		}

		return despachar(false, false);
	}

	/**
	 * Exibe o relatório em PDF.
	 *
	 * @return null
	 */
	@Trace
	public String exibirPDF() {
		logger.info("Entrando em exibirPDF()");
		setFormato(FormatoRelatorio.PDF.name());
		// Se a opção de geração de zipado estiver habilitada, então o relatório
		// é gerado zipado.
		if ((opcao.getImprimeZip() != null) && opcao.getImprimeZip()) {
			return despachar(true, false);
		}

		return despachar(false, false);
	}

	/**
	 * Exibe o relatório PDF no próprio navegador.
	 *
	 * @return null
	 */
	@Trace
	public String exibirPDFInline() {
		logger.info("Entrando em exibirPDFInline()");
		setFormato(FormatoRelatorio.PDF.name());
		return despachar(false, true);
	}

	/**
	 * Exibe o relatório em RTF.
	 *
	 * @return null
	 */
	@Trace
	public String exibirWord() {
		logger.info("Entrando em exibirWord()");
		setFormato(FormatoRelatorio.RTF.name());
		// Se a opção de geração de zipado estiver habilitada, então o relatório
		// é gerado zipado.
		if ((opcao.getImprimeZip() != null) && opcao.getImprimeZip()) {
			return despachar(true, false);
		}

		return despachar(false, false);
	}

	/**
	 * Exibe o relatório em XLS.
	 *
	 * @return null
	 */
	@Trace
	public String exibirExcel() {
		logger.info("Entrando em exibirExcel()");
		setFormato(FormatoRelatorio.XLS.name());
		// Se a opção de geração de zipado estiver habilitada, então o relatório
		// é gerado zipado.
		if ((opcao.getImprimeZip() != null) && opcao.getImprimeZip()) {
			return despachar(true, false);
		}

		return despachar(false, false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Trace
	public String baixar() {
		logger.info("Entrando em baixar()");
		return despachar(true, false);
	}

	/**
	 * Renderiza o relatório para download.
	 *
	 * @param zip ZIP
	 * @param inline exibe relatório no próprio navegador ou como download
	 * @return NULL
	 */
	@Trace
	protected String despachar(final boolean zip, final boolean inline) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em despachar(").append(zip).append(", ").append(inline).append(")").toString());
		}
		// Tempo para efetuar a impressão
		final StopWatch sw = new StopWatch("Tempo para gerar o relatório");
		sw.start("Gerar o relatório");
		try {
			if (!valida()) {
				return null;
			}

			// Após e se a validação do formulário foi efetuada com sucesso, aí
			// a implantação permite a gravação do filtro do usuário.
			if (getHabilitadoSalvarFiltros()) {
				gravaFiltroPreservado();
			}

			// Prepara a resposta. O relatório é gerado antes em memória: se a geração falhar, a resposta
			// continua livre para a página com a mensagem.
			final FacesContext context = FacesContext.getCurrentInstance();
			final HttpServletResponse response = (HttpServletResponse) context.getExternalContext().getResponse();
			final ByteArrayOutputStream out = new ByteArrayOutputStream();

			// Gera o relatório
			final FormatoRelatorio formatoRelatorio = FormatoRelatorio.valueOf(getFormato());
			if (zip) {
				getFacade().imprimeZip(getRelatorio(), getFiltro(), formatoRelatorio, getOpcao(), out);
				response.setContentType("application/zip");
				// Desliga a opção de zipado após a impressão
				opcao.setImprimeZip(false);
			} else {
				getFacade().imprime(getRelatorio(), getFiltro(), formatoRelatorio, getOpcao(), out);
				response.setContentType(getFacade().getMimeRelatorio(getRelatorio(), formatoRelatorio));
			}
			response.setHeader("Content-disposition", (new StringBuilder(inline ? "inline; " : "attachment; ")).append("filename=").append(nomeArquivoRelatorio(zip))

					.toString());

			// Para forçar o término do download
			response.getOutputStream().write(out.toByteArray());
			response.getOutputStream().close();
			context.responseComplete();

			// Processamento após a impressão?
			aposImpressao();
		} catch (final Exception ex) {
			getMsgService().exception(ex);
		}
		sw.stop();
		logger.info(sw);
		return null;
	}

	/**
	 * Efetua a gravação do filtro preservado.
	 */
	public void gravaFiltroPreservado() {
		try {
			getFiltroPreservadoFacade().setObjeto(getNomeView() + ".dadosXML", getAcessoService().getIdUsuario(), getFiltroParaSalvar());
		} catch (final Exception ex) {
			logger.warn("Problema ao gravar filtro preservado da rotina com nome view: {}.", ex);
		}
	}

	/**
	 * <p>
	 * Retorna o filtro preservado efetivamente gravado.
	 * </p>
	 * <p>
	 * Este método existe para permitir que a rotina efetive eventuais operações
	 * antes da gravação, como migrar valor de ID para objeto persistente, entre
	 * ouros ajustes. O retorno deste método é persistido diretamente e, portanto,
	 * deve refletir o estado final que o desenvolvedor pretende armazenar para
	 * "reposicionar" o usuário novamente em tela.
	 * </p>
	 *
	 * @return filtro preservado
	 */
	public Filtro getFiltroParaSalvar() {
		return getFiltro();
	}

	/**
	 * Oportunidade para o desenvolvedor intervir após a impressão quando a
	 * impressão for válida.
	 */
	protected void aposImpressao() {
		// Método vazio intencionalmente.
	}

	/**
	 * Obtém o nome do arquivo a ser gerado.
	 *
	 * @param zip gerar o relatório zipado
	 * @return nome do arquivo
	 */
	protected String nomeArquivoRelatorio(final boolean zip) {
		return ReportFileUtil.getFileName(getRelatorio(), getFacade().getFormatoRelatorio(getFormato(), getRelatorio()), zip);
	}

	/**
	 * Valida o estado do objeto antes da criação do relatório.
	 *
	 * @return válido
	 */
	protected boolean valida() {
		boolean falhou = false;

		if (getRelatorio() == null) {
			getMsgService().warn("Relatório não informado.");
			falhou = true;
		}

		if ((getFormato() == null) || "".equals(getFormato())) {
			getMsgService().warn("Formato não informado.");
			falhou = true;
		}

		return !falhou;
	}

	/**
	 * Recupera do objeto filho os relatórios.
	 *
	 * @return relatórios
	 */
	protected Collection<Relatorio> listaRelatorios() {
		return getFacade().listaRelatorios(getNomeView());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String configurar() {
		return DESTINO_CONFIGURACAO;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String voltar() {
		return DESTINO_RETORNO;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Trace
	public String baixarZipado(final boolean zipar) {
		logger.info("Entrando em baixar()");
		return despachar(zipar, false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Trace
	public String exportar(final FormatoExportacao formato, final Filtro filtro) {
		setFormato(formato.getIdentificador());
		setFiltro(filtro);
		return baixarZipado(false);
	}

	/**
	 * Obtém a permissão do usuário para a rotina atual.
	 *
	 * @return permissão
	 */
	protected PermissaoAcessoCadastro getPermissao() {
		return getAcessoService().permissaoView(getNomeView());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Map<String, Object> getResource() {
		if (resource == null) {
			resource = ViewUtil.getViewResource(getNomeView());
		}
		return resource;
	}

	/**
	 * Recupera o atributo <code>filtroPreservadoFacade</code>.
	 *
	 * @return Filtro preservado da fachada
	 */
	public FiltroPreservadoFacade getFiltroPreservadoFacade() {
		if (filtroPreservadoFacade == null) {
			throw new ConfigurationException("Facade de Filtro Preservado não configurado.");
		}
		return filtroPreservadoFacade;
	}
	/**
	 * Altera o valor do atributo <code>filtroPreservadoFacade</code>.
	 *
	 * @param filtroPreservadoFacade Filtro preservado da fachada
	 */
	public void setFiltroPreservadoFacade(final FiltroPreservadoFacade filtroPreservadoFacade) {
		this.filtroPreservadoFacade = filtroPreservadoFacade;
	}
	/**
	 * Indica se a implantação habilita o salvamento de filtros.
	 *
	 * @return habilitado
	 */
	public Boolean getFiltroPreservadoHabilitado() {
		if (filtroPreservadoHabilitado == null) {
			filtroPreservadoHabilitado = true;
		}
		return filtroPreservadoHabilitado;
	}
	/**
	 * Indica para a classe se o salvamento de filtros está habilitado.
	 *
	 * @param filtroPreservadoHabilitado habilitar o salvamento de filtros
	 */
	public void setFiltroPreservadoHabilitado(final Boolean filtroPreservadoHabilitado) {
		this.filtroPreservadoHabilitado = filtroPreservadoHabilitado;
	}

}
