/*
 * Partial base for sortable, user-configurable tables: subclasses supply the rows (getListaDados),
 * the view name, the configuration facade and how a sort is applied (atualizaOrdenacao), and this
 * class turns header clicks into a sort list, tracks per-column settings and drives Excel export.
 * Column settings come from a lazily built configuration bean; its saved columns are indexed once
 * and extended as new columns are first requested. Export runs in two steps: exportarExcel raises
 * the exportando flag and prepares the background download, then the download helper's processa
 * writes the sheet and lowers the flag in a finally block. While the flag is up, pages hold 100
 * rows instead of the configured value.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.faces.model.PagedDataModel;
import com.ats.framework.model.pojo.ColunaConfiguracaoTabelaOrdenavel;
import com.ats.framework.model.pojo.ConfiguracaoTabelaOrdenavel;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.StatusProcessamento;
import com.ats.framework.model.pojo.enumeration.TipoOrdenacao;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.TabelaOrdenavelConfigBean;
import com.ats.framework.view.bean.impl.TabelaOrdenavelConfigBeanImpl;
import com.ats.framework.view.helper.BackgroundDownloadHelper;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.TableExportHelper;
import com.ats.framework.view.helper.util.ViewUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.faces.model.DataModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classe que prove uma implementação parcial para helpers de tabelas
 * ordenáveis.
 * <p>
 * <b>OBSERVAÇÃO:</b> esta classe serve apenas para ser estendida.
 * </p>
 *
 * @param <T> Tipo dos dados da tabela.
 */
public abstract class AbstractTabelaOrdenavelHelper<T> implements
		TabelaOrdenavelHelper<T>, TableExportHelper.PosicaoTabela {

	private static final Logger logger = LoggerFactory
			.getLogger(AbstractTabelaOrdenavelHelper.class);

	/**
	 * Columns in the order they were last clicked; ordenar moves a clicked column to the end, so
	 * insertion order matters and a LinkedHashMap is needed.
	 */
	private Map<String, SearchFilterColumn> ordenacao = new LinkedHashMap<String, SearchFilterColumn>();

	/**
	 * Column settings already handed out by configuracaoColuna, keyed by column name; later calls
	 * for the same name return the same instance.
	 */
	private Map<String, ColunaConfiguracaoTabelaOrdenavel> configColunas = new LinkedHashMap<String, ColunaConfiguracaoTabelaOrdenavel>();

	/** Cache das colunas salvas. */
	private Map<String, ColunaConfiguracaoTabelaOrdenavel> colunasSalvas;

	/**
	 * Cache da configuração global. Para acessar use
	 * {@link #getConfiguracao()}.
	 */
	private TabelaOrdenavelConfigBean configBean;

	/**
	 * Resolved lazily through ViewUtil when not injected.
	 */
	private TableExportHelper tableExportHelper;

	private BackgroundDownloadHelper downloadHelper;

	/**
	 * View resource map, loaded once for getNomeView(); its "nome" entry becomes the export title.
	 */
	private Map<String, Object> resource;

	/** O número máximo de linhas padrão da tabela. */
	private int defaultMaximoLinhas;

	/**
	 * A quantidade padrão de colunas fixas da tabela.
	 */
	private int defaultQuantidadeColunasFixas = 2;

	/**
	 * Index of the first row of the current page; its getter resets it to 0 when it falls past the
	 * last row.
	 */
	private int primeiraPosicaoPagina;

	/**
	 * True from exportarExcel until the background processing ends; switches getMaximoLinhas to
	 * 100.
	 */
	private boolean exportando;

	private boolean ordenacaoEnabled = true;

	/**
	 * Table id captured by exportarExcel and read later by the background export.
	 */
	private String tabelaIdExportacao;

	@Override
	public DataModel<T> getDataModel() {
		// The list's own size is passed as the total row count of the model.
		List<T> lista = getListaDados();
		return (DataModel) new PagedDataModel(lista, lista.size());
	}

	@Override
	public Map<String, SearchFilterColumn> getOrdenacao() {
		return ordenacao;
	}

	@Override
	public void setOrdenacao(Map<String, SearchFilterColumn> ordenacao) {
		// A null map is ignored, so ordenacao is never null and ordenar can rely on it.
		if (ordenacao != null) {
			this.ordenacao = ordenacao;
		}
	}

	@Override
	public int getMaximoLinhas() {
		// While exporting, pages of 100 rows are used; otherwise the saved value, or 15 when none
		// is saved.
		return exportando ? 100 : NullUtil.integerNotNull(getConfiguracao()
				.getMaximoLinhas(), 15);
	}

	@Override
	public int getTotalLinhas() {
		return getListaDados().size();
	}

	@Override
	public int getQuantidadeColunasFixas() {
		// Falls back to 2 fixed columns when the configuration holds none.
		return NullUtil.integerNotNull(getConfiguracao()
				.getQuantidadeColunasFixas(), 2);
	}

	@Override
	public void ordenar(String campo) {
		// Each click cycles a column: absent or unsorted, then ascending, then descending, then
		// unsorted again. Unsorted columns stay in the map.
		SearchFilterColumn coluna = ordenacao.get(campo);
		if (coluna == null) {
			coluna = new SearchFilterColumn();
			coluna.setCampo(campo);
		} else {
			// Removing before the put moves an existing column to the end of the insertion order.
			ordenacao.remove(campo);
		}
		ordenacao.put(campo, coluna);
		if (coluna.getOrdenacao() == TipoOrdenacao.ASCENDENTE) {
			coluna.setOrdenacao(TipoOrdenacao.DESCENDENTE);
		} else if (coluna.getOrdenacao() == TipoOrdenacao.DESCENDENTE) {
			coluna.setOrdenacao(null);
		} else {
			coluna.setOrdenacao(TipoOrdenacao.ASCENDENTE);
		}
		// Reversed so the most recently clicked column comes first and takes priority. Example:
		// clicks on A and then B give [B, A].
		List<SearchFilterColumn> ordemColunas = new ArrayList<SearchFilterColumn>(
				getOrdenacao().values());
		Collections.reverse(ordemColunas);
		atualizaOrdenacao(ordemColunas);
	}

	@Override
	public synchronized ColunaConfiguracaoTabelaOrdenavel configuracaoColuna(
			String nome, String descricao) {
		// Lookup order: columns already served, then columns saved in the user configuration, then
		// a new visible column.
		ColunaConfiguracaoTabelaOrdenavel configColuna = configColunas
				.get(nome);
		if (configColuna == null) {
			configColuna = getColunasSalvas().get(nome);
			configColunas.put(nome, configColuna);
		}
		if (configColuna == null) {
			// A column never seen before is created visible and appended to the configuration's
			// column list, so a later salvarConfiguracao stores it.
			configColuna = new ColunaConfiguracaoTabelaOrdenavel();
			configColuna.setNome(nome);
			configColuna.setVisivel(true);
			configColunas.put(nome, configColuna);
			ConfiguracaoTabelaOrdenavel config = getConfiguracao();
			if (config.getColunas() == null) {
				config.setColunas(new ArrayList<ColunaConfiguracaoTabelaOrdenavel>());
			}
			config.getColunas().add(configColuna);
		}
		// The description is refreshed on every call, saved column or not, so the label follows
		// the current page.
		configColuna.setDescricao(descricao);
		return configColuna;
	}

	@Override
	public String salvarConfiguracao() {
		getConfigBean().salvar();
		return null;
	}

	@Override
	public void exportarExcel(String tabelaId) {
		logger.info("Entrando em exportarExcel({})", tabelaId);
		// A blank table id fails validation and throws before any state changes.
		new ValidationDSL().naoVazio("ID da tabela", tabelaId).valida();
		exportando = true;
		tabelaIdExportacao = tabelaId;
		// With no rows the flag is reset at once and the error goes to the export helper instead
		// of starting a download.
		if (getListaDados().size() > 0) {
			getDownloadHelper().preparar();
		} else {
			exportando = false;
			getTableExportHelper().trataExcecao(
					new ValidationException("Nenhum dado disponível."));
		}
	}

	protected abstract List<T> getListaDados();

	/**
	 * Recupera a fachada de configuração. É usada para recuperar e salvar os
	 * dados de configuração do usuário.
	 *
	 * @return A fachada responsável pela configuração.
	 */
	protected abstract ConfiguracaoTabelaFacade getFachadaConfiguracao();

	/**
	 * Determina o nome da view específica.
	 *
	 * @return O nome da view.
	 */
	protected abstract String getNomeView();

	protected ConfiguracaoTabelaOrdenavel getConfiguracao() {
		return getConfigBean().getConfig();
	}

	/**
	 * Built once from the configuration's saved columns, keyed by name; when two saved columns
	 * share a name, the later one wins.
	 */
	private synchronized Map<String, ColunaConfiguracaoTabelaOrdenavel> getColunasSalvas() {
		if (colunasSalvas == null) {
			colunasSalvas = new HashMap<String, ColunaConfiguracaoTabelaOrdenavel>();
			if (!NullUtil.isEmpty(getConfiguracao().getColunas())) {
				for (ColunaConfiguracaoTabelaOrdenavel col : getConfiguracao()
						.getColunas()) {
					colunasSalvas.put(col.getNome(), col);
				}
			}
		}
		return colunasSalvas;
	}

	@Override
	public synchronized TabelaOrdenavelConfigBean getConfigBean() {
		// Created on first use with the current defaults, so setDefaultMaximoLinhas and
		// setDefaultQuantidadeColunasFixas only take effect if called before the first call here.
		if (configBean == null) {
			configBean = new TabelaOrdenavelConfigBeanImpl(getNomeView(),
					getFachadaConfiguracao(), getDefaultMaximoLinhas(),
					getDefaultQuantidadeColunasFixas());
		}
		return configBean;
	}

	public Map<String, Object> getResource() {
		if (resource == null) {
			resource = ViewUtil.getViewResource(getNomeView());
		}
		return resource;
	}

	public TableExportHelper getTableExportHelper() {
		if (tableExportHelper == null) {
			tableExportHelper = ViewUtil
					.getValueBinding(TableExportHelper.class);
		}
		return tableExportHelper;
	}

	public void setTableExportHelper(TableExportHelper tableExportHelper) {
		this.tableExportHelper = tableExportHelper;
	}

	public int getDefaultMaximoLinhas() {
		return defaultMaximoLinhas;
	}

	public void setDefaultMaximoLinhas(int defaultMaximoLinhas) {
		this.defaultMaximoLinhas = defaultMaximoLinhas;
	}

	public int getDefaultQuantidadeColunasFixas() {
		return defaultQuantidadeColunasFixas;
	}

	public void setDefaultQuantidadeColunasFixas(
			int defaultQuantidadeColunasFixas) {
		this.defaultQuantidadeColunasFixas = defaultQuantidadeColunasFixas;
	}

	@Override
	public boolean isOrdenacaoEnabled() {
		return ordenacaoEnabled;
	}

	@Override
	public void setOrdenacaoEnabled(boolean ordenacaoEnabled) {
		this.ordenacaoEnabled = ordenacaoEnabled;
	}

	@Override
	public int getPrimeiraPosicaoPagina() {
		// Resets an offset pointing past the data, e.g. offset 30 with 20 rows becomes 0; an
		// offset of 0 is returned without building the model. Each check rebuilds the data model
		// from getListaDados.
		if (primeiraPosicaoPagina > 0
				&& primeiraPosicaoPagina >= getDataModel().getRowCount()) {
			primeiraPosicaoPagina = 0;
		}
		return primeiraPosicaoPagina;
	}

	@Override
	public void setPrimeiraPosicaoPagina(int primeiraPosicaoPagina) {
		this.primeiraPosicaoPagina = primeiraPosicaoPagina;
	}

	public BackgroundDownloadHelper getDownloadHelper() {
		if (downloadHelper == null) {
			// Built once: an anonymous download helper that produces an .xlsx file and reports
			// failures through the table export helper.
			downloadHelper = new AbstractBackgroundDownloadHelper() {

				@Override
				protected void trataExcecao(Exception e) {
					getTableExportHelper().trataExcecao(e);
				}

				@Override
				protected String extensao() {
					return "xlsx";
				}

				@Override
				protected String mime() {
					return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
				}

				@Override
				protected void processa(OutputStream out,
						final StatusProcessamento status) throws IOException {
					try {
						// Adapter handed to the exporter: it reads and moves the outer table's
						// paging and feeds progress into status.
						TableExportHelper.PosicaoTabela posicaoTabela = new TableExportHelper.PosicaoTabela() {

							@Override
							public int getMaximoLinhas() {
								return AbstractTabelaOrdenavelHelper.this
										.getMaximoLinhas();
							}

							@Override
							public int getTotalLinhas() {
								int totalLinhas = AbstractTabelaOrdenavelHelper.this
										.getTotalLinhas();
								// The total row count becomes the progress maximum each time the
								// exporter asks for it.
								status.setMaximo(totalLinhas);
								return totalLinhas;
							}

							@Override
							public int getPrimeiraPosicaoPagina() {
								return AbstractTabelaOrdenavelHelper.this
										.getPrimeiraPosicaoPagina();
							}

							@Override
							public void setPrimeiraPosicaoPagina(
									int primeiraPosicaoPagina) {
								AbstractTabelaOrdenavelHelper.this
										.setPrimeiraPosicaoPagina(primeiraPosicaoPagina);
								// Progress only moves forward: a page start at or behind the
								// current position leaves status unchanged.
								if (primeiraPosicaoPagina > status.getPosicao()) {
									status.setPosicao(primeiraPosicaoPagina);
								}
							}

						};
						getTableExportHelper().exportaExcel(out,
								tabelaIdExportacao, titulo(), posicaoTabela);
					} finally {
						// Cleared even when export fails, so the table returns to its configured
						// page size.
						exportando = false;
					}
				}

				@Override
				protected String titulo() {
					// The title is the view resource's "nome" entry.
					return (String) getResource().get("nome");
				}

			};
		}
		return downloadHelper;
	}

	/**
	 * Receives the sort columns in priority order, most recent click first, as built by ordenar.
	 */
	protected abstract void atualizaOrdenacao(
			Collection<SearchFilterColumn> sfcs);

}
