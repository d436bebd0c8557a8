/*
 * Base for a table renderer that combines a populator for row content, an XML mapper that supplies
 * the column definitions of the named table, and a facade storing per-user table settings.
 * getMapaXml loads the table's XML map once and caches it, and most processa methods read from it.
 * Those methods each return a string fragment in a JavaScript literal style, such as column order,
 * visible columns, per-column settings and the id map, for subclasses to assemble in
 * processaTagJavascriptCompleta. nomeTabela must be set first, because both the XML lookup and the
 * user configuration are keyed by it, and unset collaborators raise ConfigurationException.
 */
package com.ats.framework.tabela.engine;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.acesso.TabelaConfigCadastroFacade;
import com.ats.framework.faces.renderkit.html.TabelaEngine;
import com.ats.framework.model.pojo.acesso.TabelaConfig;
import com.ats.framework.model.pojo.acesso.TabelaConfigColuna;
import com.ats.framework.tabela.map.AtsTabelaMap;
import com.ats.framework.tabela.map.AtsTabelaXMLMap;
import com.ats.framework.tabela.mapper.AtsTabelaMapper;
import com.ats.framework.tabela.populator.AtsTabelaPopulator;
import com.ats.framework.tabela.util.TabelaUtil;
import com.ats.framework.tabela.xml.AtsTabelaXMLMapper;
import com.ats.framework.util.BooleanUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.enumeration.AlinhamentoHorizontal;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class AtsTabelaEngine<Populator extends AtsTabelaPopulator<Mapper>, Mapper extends AtsTabelaMapper, XMLMapper extends AtsTabelaXMLMapper> implements
		TabelaEngine {

	private Populator populator;

	private XMLMapper xmlMapper;

	/**
	 * Filled on the first getMapaXml call and kept afterwards, so changing nomeTabela later does
	 * not reload it.
	 */
	private AtsTabelaXMLMap mapaXml;

	private String nomeTabela;

	private TabelaConfigCadastroFacade<TabelaConfig> usuarioConfig;

	/**
	 * Obtém a configuração específica do usuário
	 */
	protected TabelaConfig getConfiguracaoUsuario() {
		// When the user has no configuration for this table, a default is built from the XML
		// columns, saved through the facade and read back, so later calls find the stored one.
		TabelaConfig temp = getUsuarioConfig().buscaPorTabela(getNomeTabela());

		if (temp == null) {
			temp = new TabelaConfig();
			temp.setNomeTabela(getNomeTabela());
			temp.setCellPadding(0);
			temp.setCellSpacing(0);
			temp.setNRegistros(30);
			temp.setMark(0);
			temp.setShowRecordIndex(true);
			ArrayList<AtsTabelaMap> colecao = getMapaXml().getColuna();
			Set<TabelaConfigColuna> visiveis = new LinkedHashSet<TabelaConfigColuna>();
			Set<TabelaConfigColuna> naoVisiveis = new LinkedHashSet<TabelaConfigColuna>();

			// preparaColuna must run first: it rejects columns without a display attribute or
			// descendencia and turns a null mostrar into true, which the unboxing in the if below
			// relies on.
			for (AtsTabelaMap map : colecao) {
				map = preparaColuna(map);
				TabelaConfigColuna novo = new TabelaConfigColuna();
				// The display flag combines mostrar and colunaPadrao, but the grouping below uses
				// only mostrar, so a shown column that is not a default column lands among the
				// visible ones with its flag off.
				novo.setMostrar(BooleanUtil.defaultTrue(map.getMostrar()) && BooleanUtil.defaultTrue(map.getColunaPadrao()));
				if (map.getMostrar()) {
					visiveis.add(novo);
				} else {
					naoVisiveis.add(novo);
				}
			}
			// Shown columns come first and hidden ones after, in XML order kept by LinkedHashSet;
			// for A shown, B hidden, C shown, the order numbers become A=1, C=2, B=3.
			temp.setConfigColunas(visiveis);
			temp.getConfigColunas().addAll(naoVisiveis);

			// Define as ordens relativas das colunas
			int n = 1;
			for (TabelaConfigColuna cc : temp.getConfigColunas()) {
				cc.setOrdem(Integer.toString(n++));
			}

			getUsuarioConfig().inclui(temp);
			temp = getUsuarioConfig().buscaPorTabela(getNomeTabela());
			return temp;
		} else {
			return temp;
		}
	}

	/**
	 * Inicializa o populator
	 * 
	 * @param objeto
	 * @param classe
	 */
	public void inicializaPopulator(Object objeto, Class classe) {
		// A null class leaves the populator's current class in place; the collection must be
		// defined before doPopulate runs.
		if (classe != null) {
			getPopulator().setClasse(classe);
		}
		getPopulator().defineColecao(objeto);
		getPopulator().doPopulate();
	}

	/**
	 * Prepara uma coluna para ser inserida no mapeador - e também para maior
	 * facilidade de ser usada na prórpia classe
	 * 
	 * @param mapa
	 *            A tupla com informações da coluna
	 * @return O mesmo objeto original - porém, modificado para o desejado
	 */
	public AtsTabelaMap preparaColuna(AtsTabelaMap mapa) {
		// Changes the given map in place and returns it, so callers may use either reference.
		if (mapa.getAtributoExibicao() == null) {
			throw new ConfigurationException("O atributo exibição de uma coluna não pode ser nulo");
		}
		if (mapa.getDescendencia() == null) {
			throw new ConfigurationException("A descendência não pode ser nula");
		}
		if (mapa.getMostrar() == null) {
			mapa.setMostrar(true);
		}
		return mapa;
	}

	/**
	 * Define o que for determinado pela configuração XML
	 */
	public void aplicaXMLConfig() {
		AtsTabelaXMLMap temp = getMapaXml();
		for (int i = 0; i < temp.getColuna().size(); i++) {
			// Each XML column, once prepared, replaces its mapping in the populator's mapper; if a
			// column fails preparation, the columns before it have already been replaced.
			getPopulator().getMapper().substituiMapa(preparaColuna(temp.getColuna().get(i)));
		}
	}

	public void setNomeTabela(String nomeTabela) {
		this.nomeTabela = nomeTabela;
	}

	public String getNomeTabela() {
		return nomeTabela;
	}

	/**
	 * Text without the marker is wrapped in a centered bold red paragraph; text with it loses its
	 * first 11 characters, the marker's length, so "$arbitrario<b>x</b>" yields "<b>x</b>"; a
	 * missing note yields "".
	 */
	public String processaObservacao() {
		String retorno = getMapaXml().getObservacao();
		if (retorno != null) {
			if (retorno.indexOf("$arbitrario") == -1) {
				retorno = "<p style=\"text-align:center;font-weight:bold;font-size:12px;color:red;\">" + retorno
						+ "</p>";
			} else {
				retorno = retorno.substring(11, retorno.length());
			}
			return retorno;
		} else
			return "";
	}

	public TabelaConfigCadastroFacade<TabelaConfig> getUsuarioConfig() {
		if (usuarioConfig == null) {
			throw new ConfigurationException(
					"A fachada de configuração de usuários não foi corretamente configurada");
		} else {
			return usuarioConfig;
		}
	}

	public void setUsuarioConfig(TabelaConfigCadastroFacade<TabelaConfig> usuarioConfig) {
		this.usuarioConfig = usuarioConfig;
	}

	public AtsTabelaXMLMap getMapaXml() {
		if (mapaXml == null) {
			// setDefs runs before each lookup, and a null result from seekTabela leaves the cache
			// empty, so the next call tries again.
			getXmlMapper().setDefs();
			mapaXml = getXmlMapper().seekTabela(getNomeTabela());
		}
		return mapaXml;
	}

	public void setXmlMapper(XMLMapper xmlMapper) {
		this.xmlMapper = xmlMapper;
	}

	public XMLMapper getXmlMapper() {
		if (xmlMapper == null) {
			throw new ConfigurationException("O mapeador de XML não foi configurado corretamente");
		}
		return xmlMapper;
	}

	public Populator getPopulator() {
		if (populator == null) {
			throw new ConfigurationException("O populator não foi configurado corretamente!");
		}
		return populator;
	}

	public void setPopulator(Populator populator) {
		this.populator = populator;
	}

	public String processaTabelContent() {
		// Suffix and enumerations have to be on the populator before geraTableContent builds the
		// content.
		getPopulator().setSufixo(getNomeTabela());
		getPopulator().setEnumerations(getMapaXml().getEnumerations());
		return getPopulator().geraTableContent();
	}

	public String processaStyle() {
		return "";
	}
	
	/**
	 * Lists every column's order in set order, e.g. "[1,2,3],"; an empty set gives "[],".
	 */
	public String processaOrder(TabelaConfig configuracao) {
		StringBuilder retorno = new StringBuilder();
		retorno.append("[");
		boolean primeiro = true;
		for (TabelaConfigColuna atual : configuracao.getConfigColunas()) {
			if (!primeiro) {
				retorno.append(',');
			}
			retorno.append(atual.getOrdem());
			primeiro = false;
		}
		
		retorno.append("],");
		return retorno.toString();
	}
	
	/**
	 * Only columns whose display flag is not false are listed; orders 1, 2 and 3 with the second
	 * hidden give "[1,3],".
	 */
	public String processaMostrarUsuario(TabelaConfig configuracao) {
		StringBuilder retorno = new StringBuilder();
		retorno.append('[');
		boolean primeiro = true;
		for (TabelaConfigColuna atual : configuracao.getConfigColunas()) {
			if (BooleanUtil.defaultTrue(atual.getMostrar())) {
				if (!primeiro) {
					retorno.append(',');
				}
				retorno.append(atual.getOrdem());
				primeiro = false;
			}
		}
		
		retorno.append("],");
		return retorno.toString();
	}

	/**
	 * Builds eight parallel arrays with one entry per column at the same index, each closed by
	 * "],\r\n"; links, hints and descendencia are escaped for JavaScript and quoted, width and
	 * selectable are quoted as they are, and alignment and precision are appended without quotes.
	 */
	public String processaConfiguracoesGerais(ArrayList<AtsTabelaMap> mapeamento) {
		StringBuilder links = new StringBuilder("'links' : [ ");
		StringBuilder largura = new StringBuilder("'widthFields' : [ ");
		StringBuilder hints = new StringBuilder("'hints' : [ ");
		StringBuilder selectable = new StringBuilder("'selectable' : [ ");
		StringBuilder colunaReal = new StringBuilder("'desc' : [ ");
		StringBuilder alinhamento = new StringBuilder("'alinhamento' : [ ");
		StringBuilder precisao = new StringBuilder("'precisao' : [ ");
		StringBuilder totalizar = new StringBuilder("'totalizar' : [ ");
		boolean primeiro = true;
		for (int i = 0; i < mapeamento.size(); i++) {
			if (!primeiro) {
				links.append(',');
				largura.append(',');
				hints.append(',');
				selectable.append(',');
				colunaReal.append(',');
				alinhamento.append(',');
				precisao.append(',');
				totalizar.append(',');
			}
			AtsTabelaMap mapeamentoColuna = mapeamento.get(i);
			links.append('\'').append(TabelaUtil.montaSequenciasEscapeJS(mapeamentoColuna.getLink().toString())).append('\'');
			largura.append('\'').append(mapeamentoColuna.getLargura()).append('\'');
			hints.append('\'').append(TabelaUtil.montaSequenciasEscapeJS(mapeamentoColuna.getHint())).append('\'');
			selectable.append('\'').append(mapeamentoColuna.getSelecionavel()).append('\'');
			colunaReal.append('\'').append(TabelaUtil.montaSequenciasEscapeJS(mapeamentoColuna.getDescendencia())).append('\'');
			// A null alignment appends the text null, since processaAlinhamento returns null.
			alinhamento.append(processaAlinhamento(mapeamentoColuna.getAlinhamento()));
			precisao.append(mapeamentoColuna.getPrecisao());
			// An explicit total type wins; otherwise a true totalizar flag gives SOMA and anything
			// else gives NENHUM.
			totalizar.append('\'').append(
					mapeamentoColuna.getTipoTotal() != null ? mapeamentoColuna.getTipoTotal().name() :
					NullUtil.booleanNotNull(mapeamentoColuna.getTotalizar())?
						AtsTabelaMap.TipoAgrupamento.SOMA:
						AtsTabelaMap.TipoAgrupamento.NENHUM
			).append('\'');
			primeiro = false;
		}
		links.append("],\r\n");
		largura.append("],\r\n");
		hints.append("],\r\n");
		selectable.append("],\r\n");
		colunaReal.append("],\r\n");
		alinhamento.append("],\r\n");
		precisao.append("],\r\n");
		totalizar.append("],\r\n");
		StringBuilder retorno = new StringBuilder();
		retorno.append(links).append(largura).append(hints).append(selectable).append(colunaReal).append(
				alinhamento).append(precisao).append(totalizar);
		return retorno.toString();
	}

	/**
	 * Maps each alignment to a quoted single letter, and null to null.
	 */
	protected String processaAlinhamento(AlinhamentoHorizontal alinhamento) {
		if (alinhamento != null) {
			switch (alinhamento) {
				case ESQUERDA:
					return "'E'";
				case CENTRO:
					return "'C'";
				case DIREITA:
					return "'D'";
			}
		}
		return null;
	}

	/**
	 * Missing values are defaulted on the cached map itself, so later calls see them; with both
	 * unset the result is "'idMap' : {'labelId' : '', 'show' : true}, ", with omiteId written
	 * under the key show.
	 */
	public String processaIdChave() {
		if (getMapaXml().getLabelId() == null) {
			getMapaXml().setLabelId("");
		}
		if (getMapaXml().getOmiteId() == null) {
			getMapaXml().setOmiteId(true);
		}

		return new StringBuilder("'idMap' : {'labelId' : '").append(getMapaXml().getLabelId()).append("', 'show' : ")
				.append(getMapaXml().getOmiteId().toString()).append("}, ").toString();
	}

	public abstract String processaTagJavascriptCompleta();

	public abstract String processaTotalizadores();

	public String getNumeroRegistros() {
		return getPopulator().getNumeroRegistros().toString();
	}

	public String getConfigNumResultados() {
		// Goes through getConfiguracaoUsuario, so the first call for a table may create and store
		// the default configuration of 30 records.
		return getConfiguracaoUsuario().getNRegistros().toString();
	}
}
