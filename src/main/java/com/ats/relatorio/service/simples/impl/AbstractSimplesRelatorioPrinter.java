package com.ats.relatorio.service.simples.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.Imagem;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.SistemaConfigurationService;
import com.ats.framework.util.FileUtil;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.RelatorioConfigurationService;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.exception.ReportGenerationException;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioLoader;
import com.ats.relatorio.service.simples.SimplesRelatorioPrinter;
import com.ats.relatorio.util.JRDataSourceUtil;
import com.ats.relatorio.util.ReportFileUtil;
import com.newrelic.api.agent.Trace;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.fill.JRSwapFileVirtualizer;
import net.sf.jasperreports.engine.util.JRImageLoader;
import net.sf.jasperreports.engine.util.JRSwapFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StopWatch;

/**
 * Fills the compiled template with the service's data plus standard parameters. The export format
 * is left to subclasses through geraRelatorio.
 */
public abstract class AbstractSimplesRelatorioPrinter<Filtro> implements SimplesRelatorioPrinter<Filtro> {

	private static final Logger logger = LoggerFactory.getLogger(AbstractSimplesRelatorioPrinter.class);

	private static final ThreadLocal<JRSwapFileVirtualizer> virtualizadorAtual = new ThreadLocal<JRSwapFileVirtualizer>();

	private SimplesRelatorioLoader<Filtro> simplesRelatorioLoader;
	private SistemaConfigurationService sistemaConfig;
	private AcessoService<Permissao> acessoService;
	private RelatorioConfigurationService relatorioConfig;
	private FilialBO<Filial> filialBO;

	/* (non-Javadoc)
	 * @see com.ats.relatorio.service.simples.SimplesRelatorioPrinter#imprime(com.ats.relatorio.dinamico.FormatoRelatorio, com.ats.relatorio.model.pojo.Relatorio, java.lang.Object, com.ats.relatorio.dinamico.impl.OpcaoAdicional, com.ats.relatorio.model.pojo.DadosRelatorioSimples, java.io.OutputStream)
	 */
	@Override
	@Trace
	public void imprime(FormatoRelatorio formato, Relatorio rel, Filtro filtro, OpcaoAdicional opcoes,
			DadosRelatorioSimples dados, OutputStream out) {

		// Timings are logged only at debug level and from finally, so they also appear when
		// filling or export fails.
		StopWatch sw = new StopWatch("Impressão do relatório");
		try {
			sw.start("Montagem da estrutura...");
			JasperPrint jasperPrint = montaRelatorio(rel, filtro, opcoes, dados);
			logger.debug("Estrutura montada.");
			sw.stop();

			sw.start("Geração da saída...");
			geraRelatorio(jasperPrint, out);
			logger.debug("Saída gerada.");
			sw.stop();
		} catch (JRException e) {
			// Only JRException is wrapped here. Other runtime exceptions from the loader or the
			// parameters pass through unchanged.
			throw new ReportGenerationException("Erro ao imprimir o relatório.", e);
		} finally {
			JRSwapFileVirtualizer virtualizer = virtualizadorAtual.get();
			if (virtualizer != null) {
				virtualizadorAtual.remove();
				virtualizer.cleanup();
			}
			if (logger.isDebugEnabled()) {
				logger.debug(sw.prettyPrint());
			}
		}
	}

	/**
	 * Realiza a montagem do relatório compilado em memória para que a sua saída seja gerada.
	 * 
	 * @param rel
	 *            relatório de origem
	 * @param filtro
	 *            filtro com as informações necessárias para gerar o relatório
	 * @param opcoes
	 *            opção adicional com alguns parâmetros pré-definidos para o
	 *            relatório
	 * @param dados
	 *            dados para geração do relatório obtidos pelo
	 *            {@link SimplesRelatorioService}.
	 * @return o relatório em memória pronto para exportar para o formato especificado.
	 * @throws JRException
	 *             em caso de erro durante a compilação das sub-relatórios ou a
	 *             montagem do relatório
	 */
	@Trace
	private JasperPrint montaRelatorio(Relatorio rel, Filtro filtro, OpcaoAdicional opcoes, DadosRelatorioSimples dados) throws JRException {
		StopWatch sw = new StopWatch("Montagem do relatório");
		try {
			sw.start("Compilação...");
			// The main template is compiled first because its parameter list decides which copies
			// and subreports are prepared below.
			JasperReport jasperReport = getSimplesRelatorioLoader().compila(rel, filtro, opcoes);
			sw.stop();

			sw.start("Parâmetros...");
			Map<String, Object> parametros = montaParametros(rel, filtro, opcoes, dados);
			sw.stop();

			// Nome do parâmetro que recebe uma cópia dos dados do relatório
			final String NOME_PARAMETRO_DADOS_RELATORIO = "DADOS_RELATORIO";
			// Prefixo do parâmetro para indicar que ele é um sub-relatório
			final String PREFIXO_PARAMETRO_SUB_RELATORIO = "SubReport.";
			final String PREFIXO_PARAMETRO_COPIA_DADOS = "CopiaDados.";
			// Runs after montaParametros, so these values replace any entry with the same name.
			// Template parameter names drive this: DADOS_RELATORIO and every "CopiaDados." name
			// get a clone of the main data source. A "SubReport." name gets a compiled template.
			for (JRParameter parameter : jasperReport.getParameters()) {
				// A data source is consumed as the report iterates it, so each consumer gets its
				// own clone and the original is kept for the main fill.
				if (NOME_PARAMETRO_DADOS_RELATORIO.equals(parameter.getName())) {
					sw.start(new StringBuilder("Cópia dos dados ").append(parameter.getName()).toString());
					// dados do sub-relatório
					parametros.put(parameter.getName(), JRDataSourceUtil.clona(dados.getDataSource()));
					sw.stop();

				} else
				if (parameter.getName().startsWith(PREFIXO_PARAMETRO_COPIA_DADOS)) {
					sw.start(new StringBuilder("Cópia do datasource principal ").append(parameter.getName()).toString());
					// dados do sub-relatório
					parametros.put(parameter.getName(), JRDataSourceUtil.clona(dados.getDataSource()));
					sw.stop();

				} else
				if (parameter.getName().startsWith(PREFIXO_PARAMETRO_SUB_RELATORIO)) {
					// Example: "SubReport.itens" compiles template "itens" with the same report,
					// filter and options. Each such parameter compiles again.
					sw.start(new StringBuilder("Sub-relatório ").append(parameter.getName()).toString());
					// nome do sub-relatório
					String nomeModelo = parameter.getName().substring(PREFIXO_PARAMETRO_SUB_RELATORIO.length());
					// compila o sub-relatório conforme indicado no modelo
					JasperReport subRelatorio = getSimplesRelatorioLoader().compila(rel, nomeModelo, filtro, opcoes);
					// insere o relatório como parâmetro para o serviço
					// insere a partir do nome que está sendo solicitado
					parametros.put(parameter.getName(), subRelatorio);
					sw.stop();
				}
			}

			sw.start("Preenchimento...");
			// Realiza o preenchimento do relatório.
			JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parametros, dados.getDataSource());
			sw.stop();
			return jasperPrint;
		} finally {
			if (logger.isDebugEnabled()) {
				logger.debug(sw.prettyPrint());
			}
		}
	}

	/**
	 * Monta os parâmetros padrão
	 * 
	 * @param rel
	 *            relatório de origem
	 * @param filtro
	 *            filtro com as informações necessárias para gerar o relatório
	 * @param opcoes
	 *            opção adicional com alguns parâmetros pré-definidos para o
	 *            relatório
	 * @param dados
	 *            dados para geração do relatório obtidos pelo
	 *            {@link SimplesRelatorioService}.
	 * @return map com os parâmetros gerais e específicos do relatório
	 */
	private Map<String, Object> montaParametros(Relatorio rel, Filtro filtro, OpcaoAdicional opcoes, DadosRelatorioSimples dados) {

		// Parâmetros padrão para todos os relatórios
		Map<String, Object> parametros = new HashMap<String, Object>();

		// Parâmetro para acessar o filtro form caso necessário
		parametros.put("filtro", filtro);

		// Insere os parâmetros gerais
		parametrosGerais(rel, opcoes, parametros);

		// Insere os parâmetros específicos definidos pela implementação do service
		parametrosEspecificos(dados, parametros);

		return parametros;
	}

	private void parametrosEspecificos(DadosRelatorioSimples dados, Map<String, Object> parametros) {
		// A service may return null parameters, and then only "filtro" and the general parameters
		// apply.
		if (dados.getParametros() == null) {
			return;
		}

		// Service entries are copied last, so they overwrite "filtro" or any general parameter
		// with the same key.
		for(Map.Entry<String, Object> en : dados.getParametros().entrySet()){
			parametros.put(en.getKey(), en.getValue());
		}
	}

	private void parametrosGerais(Relatorio rel, OpcaoAdicional opcoes, Map<String, Object> parametros) {
		try {
			// The bundled image is used when the branch has no logo or the logo has no bytes.
			Imagem logomarca = getFilialBO().getLogomarca(getAcessoService().getFilial());
			if (logomarca == null || logomarca.getBytes() == null) {
				// Relative resource paths resolve against the package of SimplesRelatorioPrinter.
				parametros.put("imageLogo",
						JRImageLoader.loadImage(
								IOUtil.leParaArray(SimplesRelatorioPrinter.class
										.getResourceAsStream("resource/logotipo_ats.png"))));
			} else {
				parametros.put("imageLogo", JRImageLoader.loadImage(logomarca.getBytes()));
			}

			//Inserir o logotipo padrão para exibir em todos os relatórios
			Map<String, Object> mapImage = new HashMap<String, Object>();
			mapImage.put("imageATS", JRImageLoader.loadImage(
					IOUtil.leParaArray(SimplesRelatorioPrinter.class
							.getResourceAsStream("resource/rel-logo-cinza.png"))));

			//Inserir logotipo do sistema, amarrado em cada classe
			if(!getAcessoService().getClasseLogotipo().isEmpty()){
				// The file name comes from getClasseLogotipo: "abc" loads resource/abc.png. An
				// empty value uses logotipoJST.png.
				mapImage.put("imageSistema", JRImageLoader.loadImage(
						IOUtil.leParaArray(SimplesRelatorioPrinter.class
								.getResourceAsStream("resource/"+getAcessoService().getClasseLogotipo()+".png"))));
			}else{
				mapImage.put("imageSistema", JRImageLoader.loadImage(
						IOUtil.leParaArray(SimplesRelatorioPrinter.class
								.getResourceAsStream("resource/logotipoJST.png"))));

			}
			// Templates read these values by their parameter names, so renaming a key breaks
			// existing templates.
			parametros.put("mapImage", mapImage);	

			// titleTop and tituloRel carry the same title, and titleBottom is always empty.
			parametros.put("titleTop", rel.getTitulo());
			parametros.put("tituloRel", rel.getTitulo());
			parametros.put("titleMiddle", rel.getTitulo2());
			parametros.put("titleBottom", "");
			// The system name from the access service wins. The configured name is used only when
			// it is null.
			parametros.put("software", NullUtil.coalesce(getAcessoService().nomeSistema(), getSistemaConfig().getNomeSistema()));
			parametros.put("versao", getSistemaConfig().getNumeroVersao());
			parametros.put("empresa", getNomeEmpresa());
			parametros.put("nomeUsuario", getAcessoService().getUsuario() != null ? getAcessoService().getUsuario().getLogin() : "** não definido **");
			// Date and time print as day/month/year hours:minutes unless opcoes sets the flag to
			// false. Null opcoes or a null flag still print them.
			if (opcoes == null || NullUtil.booleanNotNull(opcoes.getImprimeDataHoraImpressao(), true)) {
				parametros.put("dataHora", new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()));
			} else {
				parametros.put("dataHora", "");
			}

			// locale para formatação da data
			Locale localePtBr = new Locale("pt", "BR");
			// The locale is fixed to pt-BR whatever the user or JVM default is.
			parametros.put(JRParameter.REPORT_LOCALE, localePtBr);

			// tenta evitar o estouro de memória em relatórios grandes
			if (!NullUtil.booleanNotNull(rel.getNaoUsarVirtualizador())) {
				// Unless the report sets naoUsarVirtualizador, pages are swapped to the temporary
				// folder. Blocks are 1024 bytes, the file grows at least 1024 blocks at a time,
				// and at most 2 pages stay in memory. The virtualizer owns the swap file.
				JRSwapFile swapFile = new JRSwapFile(FileUtil.getPastaTemporaria(), 1024, 1024);
				JRSwapFileVirtualizer virtualizer = new JRSwapFileVirtualizer(2, swapFile, true);
				parametros.put(JRParameter.REPORT_VIRTUALIZER, virtualizer);
				virtualizadorAtual.set(virtualizer);
			}

		} catch (Throwable e) {
			// Throwable is caught, so a failed image load or lookup also surfaces as
			// ReportGenerationException.
			throw new ReportGenerationException("Erro ao carregar os parâmetros padrão do relatório", e);
		}
	}

	private String getNomeEmpresa() {
		String nomeFilial = null;
		// A failure reading the branch is only logged, and the name then falls back to the later
		// options.
		try {
			Filial filial = getAcessoService().getFilial();
			nomeFilial = filial == null ? null : new StringBuilder("Filial: ").append(filial.getNome()).toString();
		} catch (Exception e) {
			logger.warn("Problema ao obter o nome da filial.", e);
		}
		// Order: the configured company name, then "Filial: <nome>", then the placeholder.
		// Example: no configured name and branch "Centro" gives "Filial: Centro".
		return StringUtil.coalesce(
				getSistemaConfig().getNomeEmpresa(),
				nomeFilial,
				"** Empresa não Definida **"
				);
	}

	/**
	 * Realiza a exportação para o formato selecionado.
	 * 
	 * @param jasperPrint
	 *            relatório em memória já gerado pelo
	 *            {@link #montaRelatorio(Relatorio, Object, OpcaoAdicional, DadosRelatorioSimples)}
	 * @param out
	 *            saída para a exportação do relatório
	 * @throws JRException
	 *             em caso de erro durante a exportação para o formato
	 *             específicado
	 */
	protected abstract void geraRelatorio(JasperPrint jasperPrint, OutputStream out) throws JRException;

	/* (non-Javadoc)
	 * @see com.ats.relatorio.service.simples.SimplesRelatorioPrinter#getMimeRelatorio(com.ats.relatorio.model.pojo.Relatorio, com.ats.relatorio.dinamico.FormatoRelatorio)
	 */
	@Override
	public String getMimeRelatorio(Relatorio relatorio, FormatoRelatorio formatoRelatorio) {
		// The MIME type depends only on the format, and the report is not consulted.
		return ReportFileUtil.getMime(formatoRelatorio);
	}

	/* (non-Javadoc)
	 * @see com.ats.relatorio.service.simples.SimplesRelatorioPrinter#getFormatoRelatorio(java.lang.String, com.ats.relatorio.model.pojo.Relatorio)
	 */
	@Override
	public String getFormatoRelatorio(String formato, Relatorio relatorio) {
		// valueOf throws IllegalArgumentException for a name that is not a FormatoRelatorio
		// constant.
		FormatoRelatorio formatoRelatorio = FormatoRelatorio.valueOf(formato);
		return formatoRelatorio != null ? formatoRelatorio.toString() : "";
	}

	/**
	 * Each dependency getter throws ConfigurationException when its setter was never called, so
	 * bad configuration shows at first use.
	 */
	public SimplesRelatorioLoader<Filtro> getSimplesRelatorioLoader() {
		if (simplesRelatorioLoader == null) {
			throw new ConfigurationException("Carregador de relatórios não informado.");
		}
		return simplesRelatorioLoader;
	}

	public void setSimplesRelatorioLoader(SimplesRelatorioLoader<Filtro> simplesRelatorioLoader) {
		this.simplesRelatorioLoader = simplesRelatorioLoader;
	}

	public SistemaConfigurationService getSistemaConfig() {
		if (sistemaConfig == null) {
			throw new ConfigurationException("Serviço de configuração do sistema não informado.");
		}
		return sistemaConfig;
	}

	public void setSistemaConfig(SistemaConfigurationService sistemaConfig) {
		this.sistemaConfig = sistemaConfig;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public RelatorioConfigurationService getRelatorioConfig() {
		if (relatorioConfig == null) {
			throw new ConfigurationException("Serviço de configuração de relatório não informado.");
		}
		return relatorioConfig;
	}

	public void setRelatorioConfig(RelatorioConfigurationService relatorioConfig) {
		this.relatorioConfig = relatorioConfig;
	}

	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("BO de filial não informado.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

}
