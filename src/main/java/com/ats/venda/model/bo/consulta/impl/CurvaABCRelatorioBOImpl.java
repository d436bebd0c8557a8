/*
 * Builds the data for ABC-curve sales reports. Report definitions are read once from an XML
 * resource next to the CurvaABCRelatorioBO interface and cached. listaDadosRelatorio then runs
 * each request through a fixed pipeline: filter checks, the DAO's raw query, cost and profit
 * recalculation, calculated fields, DAO grouping and ordering, row numbering, running totals and a
 * row limit. When the filter asks for a group summary, the same rows are relabelled by product
 * group, pass through the same steps, and are appended after the product rows. Steps that read
 * columns find their positions by name through the DAO's field mapping.
 */
package com.ats.venda.model.bo.consulta.impl;

import com.ats.estoque.model.service.CalculoEstoquePrecoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.relatorio.model.bo.impl.RelatorioBOImpl;
import com.ats.relatorio.model.pojo.CampoRelatorio;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.venda.model.bo.consulta.CurvaABCRelatorioBO;
import com.ats.venda.model.pojo.filtro.CurvaAbcRelatorioFilter;
import com.ats.venda.service.consulta.curvaabc.CurvaABCCampoCalculadoService;
import com.thoughtworks.xstream.XStream;

import java.io.InputStream;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Implementação padrão de {@link CurvaABCRelatorioBO}.
 */
@SuppressWarnings("unchecked")
public class CurvaABCRelatorioBOImpl<Pojo extends Relatorio, Filtro extends CurvaAbcRelatorioFilter> extends RelatorioBOImpl<Pojo, Filtro> implements CurvaABCRelatorioBO<Pojo, Filtro> {

	private static final long serialVersionUID = 8902174073851048681L;

	private static final Logger logger = Logger.getLogger(CurvaABCRelatorioBOImpl.class);

	private CalculoEstoquePrecoService calculoEstoquePrecoService;

	private CurvaABCCampoCalculadoService<Filtro> curvaABCCampoCalculadoService;

	/**
	 * Cached report definitions, filled on the first call to listaRelatorios and returned to every
	 * later caller of this instance.
	 */
	private Collection<Pojo> relatoriosInternos;

	/**
	 * Parses the XML on first use only; synchronized so concurrent first calls cannot both parse
	 * and overwrite the cache.
	 */
	@Override
	public synchronized Collection<Pojo> listaRelatorios() {
		if (relatoriosInternos == null) {
			Class<?> classeBase = CurvaABCRelatorioBO.class;
			// The name comes from the interface's simple name passed through
			// StringUtil.inicialMinuscula, and the relative path resolves inside the interface's
			// package.
			String caminho = MessageFormat.format("resource/{0}.relatorio.xml", StringUtil.inicialMinuscula(classeBase.getSimpleName()));
			InputStream in = classeBase.getResourceAsStream(caminho);
			if (in == null) {
				throw new ConfigurationException(new StringBuilder("Recurso '").append(caminho).append("' não encontrado.").toString());
			}
			XStream xs = new XStream();
			// Lets XStream create types from com.ats packages and their subpackages while reading
			// this resource.
			xs.allowTypesByWildcard(new String[] { "com.ats.**" });
			Collection<Pojo> relatorios;
			try {
				relatorios = (Collection<Pojo>) xs.fromXML(in);
			} finally {
				IOUtil.fecha(in);
			}
			// One counter gives negative ids to reports and their fields in document order: the
			// first report gets -1, its two fields -2 and -3, and the next report -4. Each field
			// is also linked back to its report.
			long proximoId = -1;
			for (Pojo rel : relatorios) {
				rel.setId(proximoId--);
				for (CampoRelatorio campo : rel.getCampos()) {
					campo.setId(proximoId--);
					campo.setRelatorio(rel);
				}
			}
			// Set only after ids are assigned; if parsing throws, the cache stays null and the
			// next call tries again.
			relatoriosInternos = relatorios;
		}
		return relatoriosInternos;
	}

	/**
	 * Filters the cached definitions by view name. A null nomeView throws NullPointerException as
	 * soon as one report is checked.
	 */
	@Override
	public Collection<Pojo> listaRelatoriosView(final String nomeView) {
		return CollectionUtil.filtra(listaRelatorios(), new CollectionUtil.Filtro<Pojo>() {
			@Override
			public boolean aceita(Pojo relatorio) {
				return nomeView.equals(relatorio.getView().getNomeView());
			}
		});
	}

	/**
	 * Matches cached definitions by equals first and asks the superclass only when none matches.
	 */
	@Override
	public Pojo busca(Pojo pojo) {
		for (Pojo candidato : listaRelatorios()) {
			if (candidato.equals(pojo)) {
				return candidato;
			}
		}
		return super.busca(pojo);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Collection<Object[]> listaDadosRelatorio(Pojo rel, Filtro filtro) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em listaDadosRelatorio(").append(rel).append(", ").append(filtro).append(")").toString());
		}
		// The filter is prepared and validated before any query runs, so a bad period fails
		// without touching the database.
		preprocessaParametros(rel.getFiltro(), filtro);
		validaFiltro(rel, filtro);
		Collection<Object[]> dadosOriginais = getRelatorioDao().listaDadosBrutosRelatorio(rel, filtro);
		// processaPrecoLucro changes the query's arrays in place, so dadosOriginais, later used
		// for the group summary, already holds the recalculated cost and gross profit.
		List<Object[]> dadosBrutos = processaPrecoLucro(rel, filtro, dadosOriginais);
		dadosBrutos = processaCamposCalculados(rel, filtro, dadosBrutos);
		dadosBrutos = getRelatorioDao().agrupaDadosRelatorio(rel, filtro, dadosBrutos);
		dadosBrutos = getRelatorioDao().ordenaDadosRelatorio(rel, filtro, dadosBrutos);
		// Numbering and running totals come after ordering, so both follow the final row order.
		dadosBrutos = numeraLinhas(rel, filtro, dadosBrutos);
		dadosBrutos = calculaAcumulados(rel, filtro, dadosBrutos);
		if (NullUtil.booleanNotNull(filtro.getExibeResumoGrupos())) {
			List<Object[]> dadosGrupos = processaAgrupamentoGrupos(rel, filtro, dadosOriginais);
			dadosGrupos = numeraLinhas(rel, filtro, dadosGrupos);
			dadosGrupos = calculaAcumulados(rel, filtro, dadosGrupos);
			// The limit is applied after totals, so kept rows keep the totals from the full list.
			// It applies to each list on its own: a limit of 10 gives up to 10 product rows plus
			// up to 10 group rows.
			dadosBrutos = processaPosicaoLimite(rel, filtro, dadosBrutos);
			dadosGrupos = processaPosicaoLimite(rel, filtro, dadosGrupos);
			dadosBrutos.addAll(dadosGrupos);
		} else {
			dadosBrutos = processaPosicaoLimite(rel, filtro, dadosBrutos);
		}
		return getRelatorioDao().processaDadosRelatorio(rel, filtro, dadosBrutos);
	}

	/**
	 * Adds up sale and share values as BigDecimal, through BigDecimalUtil.currency and percent,
	 * and writes the running sums into the accumulated columns. Each value column must hold a
	 * Double.
	 */
	private List<Object[]> calculaAcumulados(Pojo rel, Filtro filtro, List<Object[]> dadosBrutos) {
		Map<String, Integer> mapa = mapeiaCamposConsulta(rel, filtro);
		int colVenda = mapa.get("venda");
		int colVendaAcumulada = mapa.get("vendaAcumulada");
		int colParticipacao = mapa.get("participacaoVenda");
		int colParticipacaoAcumulada = mapa.get("participacaoVendaAcumulada");
		BigDecimal totalVenda = BigDecimalUtil.ZERO;
		BigDecimal totalParticipacao = BigDecimalUtil.ZERO;
		Object[] ultimaLinha = null;
		for (Object[] reg : dadosBrutos) {
			totalVenda = totalVenda.add(BigDecimalUtil.currency((Double) reg[colVenda]));
			totalParticipacao = totalParticipacao.add(BigDecimalUtil.percent((Double) reg[colParticipacao]));
			reg[colVendaAcumulada] = totalVenda.doubleValue();
			reg[colParticipacaoAcumulada] = totalParticipacao.doubleValue();
			ultimaLinha = reg;
		}
		// The last row's accumulated share is forced to 100 to absorb rounding. Three shares of
		// 33.33 add up to 99.99, and the third row shows 100.
		if (ultimaLinha != null) {
			ultimaLinha[colParticipacaoAcumulada] = 100D;
		}
		return dadosBrutos;
	}

	/**
	 * Writes a 1-based sequence into column 0 of each row in list order.
	 */
	private List<Object[]> numeraLinhas(Pojo rel, Filtro filtro, List<Object[]> dados) {
		int seq = 1;
		for (Object[] linha : dados) {
			linha[0] = seq++;
		}
		return dados;
	}

	/**
	 * Processa o campo limite do filtro, se informado.
	 * 
	 * @param dados dados originais
	 * @return dados processados
	 */
	protected List<Object[]> processaPosicaoLimite(Pojo rel, Filtro filtro, List<Object[]> dados) {
		// A null or zero limit returns the list unchanged.
		if (NullUtil.integerNotNull(filtro.getPosicaoLimite()) == 0) {
			return dados;
		}
		List<Object[]> novos = new ArrayList<Object[]>();
		// Counts down once per kept row, so a limit of 3 keeps the first three rows. A negative
		// limit never reaches zero, so every row is copied.
		int restantes = filtro.getPosicaoLimite();
		for (Object[] linha : dados) {
			novos.add(linha);
			if (--restantes == 0) {
				break;
			}
		}
		return novos;
	}

	@SuppressWarnings("rawtypes")
	protected List<Object[]> processaAgrupamentoGrupos(Pojo rel, Filtro filtro, Collection<Object[]> dados) {
		List<Object[]> retorno = new ArrayList<Object[]>();
		Map<String, Integer> mapa = mapeiaCamposConsulta(rel, filtro);
		int colIdProduto = mapa.get("idProduto");
		int colCodigo = mapa.get("codigo");
		int colDescricao = mapa.get("descricao");
		int colUnidade = mapa.get("unidade");
		int colIdGrupo = mapa.get("idGrupo");
		int colGrupo = mapa.get("grupo");
		int colAgrupamentoRelatorio = mapa.get("agrupamentoRelatorio");
		for (Object[] reg : dados) {
			Object[] novo = new Object[reg.length];
			System.arraycopy(reg, 0, novo, 0, novo.length);
			novo[colAgrupamentoRelatorio] = "por Grupo";
			novo[colIdProduto] = reg[colIdGrupo];
			// The code column gets the group id as text; a null id becomes "null".
			novo[colCodigo] = reg[colIdGrupo] + "";
			novo[colDescricao] = reg[colGrupo];
			novo[colUnidade] = "";
			retorno.add(novo);
		}
		retorno = getRelatorioDao().agrupaDadosRelatorio(rel, filtro, retorno);
		retorno = getRelatorioDao().ordenaDadosRelatorio(rel, filtro, retorno);
		return retorno;
	}

	private Map<String, Integer> mapeiaCamposConsulta(Pojo rel, Filtro filtro) {
		// Builds the column map again on each call from a copy of the report's field list.
		return getRelatorioDao().montaMapeamentoCamposConsulta(new ArrayList<>(rel.getCampos()), rel.getNomeHQL(), filtro, -1L);
	}

	@SuppressWarnings("rawtypes")
	protected List<Object[]> processaPrecoLucro(Pojo rel, Filtro filtro, Collection<Object[]> dados) {
		List<Object[]> resultado = new LinkedList<Object[]>();
		Map<String, Integer> mapa = mapeiaCamposConsulta(rel, filtro);
		for (Object[] reg : dados) {
			processaPrecoLucro(reg, mapa, filtro);
			resultado.add(reg);
		}
		return resultado;
	}

	/**
	 * Changes the row in place. ULTIMA_COMPRA, CUSTO_DIA and MEDIO_DIA multiply the unit price by quantity; other
	 * modes keep the query's cost. Gross profit is always recomputed from the final cost.
	 */
	protected void processaPrecoLucro(Object[] reg, Map<String, Integer> mapa, Filtro filtro) {
		// Ids and the order date are cast from their mapped columns, so those columns must hold
		// Long and Date values.
		Long idFilial = (Long) reg[mapa.get("idFilial")];
		Long idItem = (Long) reg[mapa.get("idProduto")];
		Long idGrade = (Long) reg[mapa.get("idGrade")];
		Date dataPedido = (Date) reg[mapa.get("dataPedido")];
		int colQuantidade = mapa.get("quantidade");
		int colCusto = mapa.get("custo");
		int colVenda = mapa.get("venda");
		Double quantidade = (Double) reg[colQuantidade];
		Double custo = (Double) reg[colCusto];
		Double venda = (Double) reg[colVenda];
		// A null calculation mode throws NullPointerException in the switch.
		switch (filtro.getPrecoCalculo()) {
			case ULTIMA_COMPRA:
				// With quantity 4 and a last-entry unit price of 2.5, the cost becomes 10.0, and a
				// sale of 15.0 then gives a gross profit of 5.0.
				custo = quantidade * getCalculoEstoquePrecoService().getPrecoUltimaEntrada(idFilial, idItem, idGrade, dataPedido);
				break;
			case CUSTO_DIA:
				custo = quantidade * getCalculoEstoquePrecoService().getPrecoCustoData(idFilial, idItem, idGrade, dataPedido);
				break;
			case MEDIO_DIA:
				custo = quantidade * getCalculoEstoquePrecoService().getPrecoMedioData(idFilial, idItem, idGrade, dataPedido);
				break;
			default:
				break;
		}
		reg[colCusto] = custo;
		// Unboxing here throws NullPointerException if the sale or the final cost is null.
		reg[mapa.get("lucroBruto")] = venda - custo;
	}

	/**
	 * Processa os campos calculados definidos nos relatórios.
	 * 
	 * @param filtro filtro de consulta
	 * @param dados dados originais
	 * @return dados processados
	 */
	protected List<Object[]> processaCamposCalculados(Pojo rel, Filtro filtro, Collection<Object[]> dados) {
		// A field whose table name starts with "$" declares a calculated field. "$x a b" registers
		// name "x" with parameters "a b", and "$x" registers "x" with null parameters. A repeated
		// name keeps the parameters of its last field.
		Map<String, Integer> mapa = mapeiaCamposConsulta(rel, filtro);
		Map<String, String> camposCalculados = new HashMap<String, String>();
		for (CampoRelatorio campo : rel.getCampos()) {
			String tabela = campo.getNomeTabela();
			if (tabela != null && tabela.startsWith("$")) {
				String[] partes = tabela.substring(1).trim().split(" ", 2);
				String nome = partes[0];
				String params = partes.length > 1 ? partes[1] : null;
				camposCalculados.put(nome, params);
			}
		}
		getCurvaABCCampoCalculadoService().processaCamposCalculados(camposCalculados, mapa, filtro, dados);
		// The service gets the incoming collection, and this returns a new ArrayList of the same
		// rows.
		return new ArrayList<Object[]>(dados);
	}

	@Override
	protected void validaFiltro(Pojo rel, Filtro filtro) {
		ListaMensagens msg = new ListaMensagens();
		if (PeriodoUtil.isEmpty(filtro.getPeriodo()) && PeriodoUtil.isEmpty(filtro.getPeriodoFaturamento())) {
			msg.adicionarErro("É obrigatório informar o período de venda ou o de faturamento. Informe um destes dois períodos e tente novamente.");
		} else {
			if (!PeriodoUtil.isEmpty(filtro.getPeriodo())) {
				ValidationUtil.maiorIgualA(filtro.getPeriodo().getDataFinal(), filtro.getPeriodo().getDataInicio(), "Período vendas", "Data final", "Data inicial", msg);
			}
			if (!PeriodoUtil.isEmpty(filtro.getPeriodoFaturamento())) {
				ValidationUtil.maiorIgualA(filtro.getPeriodoFaturamento().getDataFinal(), filtro.getPeriodoFaturamento().getDataInicio(), "Período faturamento", "Data final", "Data inicial", msg);
			}
		}
		ValidationUtil.trataMensagens(msg);
		super.validaFiltro(rel, filtro);
	}

	/**
	 * Retorna o valor da propriedade 'calculoEstoquePrecoService'.
	 * 
	 * @return calculoEstoquePrecoService
	 */
	public CalculoEstoquePrecoService getCalculoEstoquePrecoService() {
		// Throws ConfigurationException when no service has been injected.
		if (calculoEstoquePrecoService == null) {
			throw new ConfigurationException("Serviço de cálculo de estoque e preços não configurado.");
		}
		return calculoEstoquePrecoService;
	}

	/**
	 * Configura o valor da propriedade 'calculoEstoquePrecoService'.
	 * 
	 * @param calculoEstoquePrecoService Novo valor para calculoEstoquePrecoService
	 */
	public void setCalculoEstoquePrecoService(CalculoEstoquePrecoService calculoEstoquePrecoService) {
		this.calculoEstoquePrecoService = calculoEstoquePrecoService;
	}

	/**
	 * Retorna o valor da propriedade 'curvaABCCampoCalculadoService'.
	 * 
	 * @return curvaABCCampoCalculadoService
	 */
	public CurvaABCCampoCalculadoService<Filtro> getCurvaABCCampoCalculadoService() {
		// Throws ConfigurationException when no service has been injected.
		if (curvaABCCampoCalculadoService == null) {
			throw new ConfigurationException("Serviço de campos calculados da curva ABC não informado.");
		}
		return curvaABCCampoCalculadoService;
	}

	/**
	 * Configura o valor da propriedade 'curvaABCCampoCalculadoService'.
	 * 
	 * @param curvaABCCampoCalculadoService Novo valor para curvaABCCampoCalculadoService
	 */
	public void setCurvaABCCampoCalculadoService(CurvaABCCampoCalculadoService<Filtro> curvaABCCampoCalculadoService) {
		this.curvaABCCampoCalculadoService = curvaABCCampoCalculadoService;
	}

}
