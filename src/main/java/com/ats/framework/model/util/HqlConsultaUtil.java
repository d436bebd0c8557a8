package com.ats.framework.model.util;

import com.ats.framework.exception.QueryGenerationException;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.ModeloCampoTabela;
import com.ats.framework.model.pojo.ModeloFiltro;
import com.ats.framework.model.pojo.enumeration.RelacaoFiltro;
import com.ats.framework.model.pojo.impl.SimpleModeloCampoImpl;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;

import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.hibernate.Query;

/**
 * Utilitário para montagem de consultas HQL parametrizadas
 * 
 */
public class HqlConsultaUtil {
	private static final Logger logger = Logger.getLogger(HqlConsultaUtil.class);

	/**
	 * Faz o trabalho de montar a consulta
	 * 
	 * 
	 * @param modelosCampo
	 *            campos desejados
	 * @param modeloFiltro
	 *            árvore de filtros
	 * @param filtros
	 *            o pojo de onde os filtros serão pegos
	 * @param idOrdem
	 *            id do campo pelo qual a consulta será ordenada
	 * @param tipoOrdem
	 *            tipo de ordem da ordem dos campos da consulta (desc | asc)
	 */
	public static String montaHqlConsulta(Collection<ModeloCampo> modelosCampo, ModeloFiltro modeloFiltro,
			Map<String, Object> filtros, Long idOrdem, Boolean tipoOrdem) {
		logger.debug("Entrando em montaHqlConsulta(" + modelosCampo + ", " + modeloFiltro + ", " + filtros + ")");

		StringBuffer hql = new StringBuffer();

		// Filter nodes are merged into the same map as the selected fields, so a table used only
		// by a filter still gets a label and a FROM entry.
		Map<MapeamentoTabela, Collection<ModeloCampoTabela>> mapaTabelas = mapeiaTabelas(
				(Collection<ModeloCampoTabela>) (Collection<?>) modelosCampo);
		mapeiaTabelas(mapaTabelas, lineariza(modeloFiltro));
		// Inverts the table map so every field and filter node can look up the label of its table.
		Map<ModeloCampoTabela, MapeamentoTabela> mapaCampos = mapeiaCampos(mapaTabelas);
		hql.append(montaClausulaSelect(modelosCampo, mapaCampos)).append('\n');
		hql.append(montaClausulaFrom(mapaTabelas)).append('\n');
		hql.append(montaClausulaWhere(mapaTabelas, mapaCampos, modeloFiltro, filtros)).append('\n');

		// A null or negative idOrdem falls back to ordering by every column position.
		if (idOrdem != null && idOrdem >= 0)
			hql.append(montaOrderBy(mapaCampos, idOrdem, tipoOrdem));
		/*
		 * TODO pensar nesse else já que os modeloscampo aparentemente não têm
		 * ordem
		 */
		else {
			hql.append(montaOrderBy(modelosCampo, tipoOrdem));
		}

		logger.debug("HQL gerado: " + hql.toString());

		// The trim drops the trailing newline left when the where or order by part is empty.
		return hql.toString().trim();
	}

	public static String montaHqlConsultaTotalizar(Collection<ModeloCampo> modelosCampo, ModeloFiltro modeloFiltro,
			Map<String, Object> filtros) {
		logger.debug(
				"Entrando em montaHqlTotalizar(" + modelosCampo + ", " + modeloFiltro + ", " + filtros + ")");

		StringBuffer hql = new StringBuffer();

		Map<MapeamentoTabela, Collection<ModeloCampoTabela>> mapaTabelas = mapeiaTabelas(
				(Collection<ModeloCampoTabela>) (Collection<?>) modelosCampo);
		mapeiaTabelas(mapaTabelas, lineariza(modeloFiltro));
		Map<ModeloCampoTabela, MapeamentoTabela> mapaCampos = mapeiaCampos(mapaTabelas);
		hql.append(montaClausulaSelectGroup(modelosCampo, mapaCampos)).append('\n');
		hql.append(montaClausulaFrom(mapaTabelas)).append('\n');
		hql.append(montaClausulaWhere(mapaTabelas, mapaCampos, modeloFiltro, filtros)).append('\n');

		logger.debug("HQL Totalização gerado: " + hql.toString());

		return hql.toString().trim();
	}

	/**
	 * Depth passed to ClassUtil.getValoresPropriedades in converteFiltro.
	 */
	private static int PROFUNDIDADE_MAXIMA_PARAM_FILTROS = 3;

	/**
	 * Created on the first call to dataHQL and reused by every later call.
	 */
	private static SimpleDateFormat hqlDateFormat;

	/**
	 * Passa os parâmetros da consulta, pegando-os do pojo que serve de filtro.
	 * 
	 * Como os parâmetros foram previamente montados, precisamos apenas
	 * obter/calcular seus respectivos valores
	 * 
	 * @param query
	 *            query à qual serão passados os parâmetros
	 * @param filtros
	 *            o pojo de onde os valores serão pegos
	 */
	@SuppressWarnings("unchecked")
	public static void passaParametrosConsulta(Query query, Map<String, Object> filtros) {
		// filtros must not be null; an empty map binds nothing.
		if (filtros.keySet() != null && filtros.keySet().size() > 0) {
			// Pega todos os parâmetros da consulta
			Collection<String> names = new ArrayList<String>();
			// Only names that appear as placeholders in the query are set, so extra entries in
			// filtros are skipped.
			logger.debug(Arrays.toString(query.getNamedParameters()).toString());
			for (String name : query.getNamedParameters()) {
				names.add(name);
			}
			String key = null;
			try {
				for (Map.Entry<String, Object> en : filtros.entrySet()) {
					key = en.getKey();
					if (key != null) {
						Object obj = en.getValue();
						// TODO - passar array de bytes como Binary
						if (obj != null && obj.getClass().isArray()) {
							if (obj.getClass().isAssignableFrom(byte[].class)) {
								obj = Arrays.asList(new byte[][] { (byte[]) obj });
							} else {
								Object[] elementos = new Object[Array.getLength(obj)];
								for (int i = 0; i < elementos.length; i++) {
									elementos[i] = Array.get(obj, i);
								}
								obj = Arrays.asList(elementos);
							}
						}
						// Null values and empty collections bind nothing.
						if (obj != null && obj instanceof Collection
								&& !((Collection<?>) obj).isEmpty()) {
							logger.debug(key + ": " + obj);
							// Se for um Collection, ele quebra em vários
							// parâmetros (obj_NOME0, obj_NOME1, obj_NOME2, ...)
							int i = 0;
							// Example: key "ids" with [7, 9] binds obj_ids0 = 7 and obj_ids1 = 9. Dots in the
							// key become underscores, as in the placeholders TipoFiltroUtil writes.
							// The index still advances when an element has no placeholder.
							for (Object o : (Collection<Object>) obj) {
								if (names.contains("obj_" + trataKey(key) + i)) {
									query.setParameter("obj_" + trataKey(key) + i, o);
									logger.debug("KEY: obj_" + trataKey(key) + i + ": " + o);
								}
								i++;
							}
						} else if (obj != null && names.contains(trataKey(key))) {
							query.setParameter(trataKey(key), obj);
							logger.info("KEY: " + key + " : " + obj);
						}
					}
				}

			} catch (Exception e) {
				// key still holds the entry being processed, so the message names the parameter
				// that failed.
				throw new QueryGenerationException("Erro ao preencher o parâmetro " + key, e);
			}

		}
	}

	/**
	 * Descobre os campos da consulta a partir dos aliases de retorno.
	 * 
	 * 
	 * @param query
	 *            consulta a ser avaliada
	 * @return modelos de campo
	 */
	public static Collection<ModeloCampo> determinaCampos(Query query) {
		Collection<ModeloCampo> campos = new ArrayList<ModeloCampo>();
		String[] aliases = query.getReturnAliases();
		// Ids start at 1 and ordem starts at 0 for the same alias position.
		for (int i = 0; i != aliases.length; i++) {
			String alias = aliases[i];
			SimpleModeloCampoImpl modeloCampo = new SimpleModeloCampoImpl();
			modeloCampo.setId((long) (i + 1));
			modeloCampo.setNomeCampo(alias);
			modeloCampo.setOrdem(i);
			campos.add(modeloCampo);
		}
		return campos;
	}

	/**
	 * Padroniza retorno de resultados
	 */
	@SuppressWarnings("unchecked")
	public static Collection<Object[]> retornaResultados(Query query) {
		List<Object> list = query.list();
		Collection<Object[]> retorno = null;

		// Se o primeiro já não for um array, todos devem ser tratados como
		// arrays
		if (list.isEmpty() || !(list.iterator().next() instanceof Object[])) {
			retorno = new ArrayList<Object[]>();
			for (Object o : list) {
				retorno.add(new Object[] { o });
			}
		} else {
			retorno = (Collection<Object[]>) (Collection<?>) list;
		}

		return retorno;
	}

	protected static String trataKey(String nome) {
		nome = nome.replace(".", "_");
		return nome;
	}

	/**
	 * A null filter yields an empty HashMap, which can still take the defaults written by
	 * processaDefaultParametroFiltro.
	 */
	public static Map<String, Object> converteFiltro(Filter filtro) {
		Map<String, Object> propriedades = null;
		if (filtro != null) {
			propriedades = ClassUtil.getValoresPropriedades(filtro, PROFUNDIDADE_MAXIMA_PARAM_FILTROS);
		} else {
			propriedades = new HashMap<String, Object>();
		}
		return propriedades;
	}

	/**
	 * Transforma a árvore dada por modeloFiltro em uma lista enumerada. Pode ser
	 * otimizado...
	 * 
	 * @param modeloFiltro
	 *            árvore raiz
	 * @return lista enumerada da árvore
	 */
	protected static Collection<ModeloCampoTabela> lineariza(ModeloFiltro modeloFiltro) {
		Collection<ModeloCampoTabela> lista = new ArrayList<ModeloCampoTabela>();
		if (modeloFiltro != null) {
			lista.add(modeloFiltro);
			if (modeloFiltro.getFilhos() != null) {
				for (Object o : modeloFiltro.getFilhos()) {
					ModeloFiltro modeloFilho = (ModeloFiltro) o;
					lista.addAll(lineariza(modeloFilho));
				}
			}
		}

		return lista;
	}

	/**
	 * Mapeia as tabelas dos campos dados, atribuindo um rótulo a cada nova
	 * tabela
	 * 
	 * @param mapa
	 *            que será populado
	 * @param modelosCampo
	 *            colção de campos de tabela
	 */
	protected static void mapeiaTabelas(Map<MapeamentoTabela, Collection<ModeloCampoTabela>> mapa,
			Collection<ModeloCampoTabela> modelosCampo) {
		logger.debug("Entrando em mapeiaTabelas(" + mapa + ", " + modelosCampo + ")");

		// Labels continue after the tables already in the map, in the order new tables appear.
		// Example: fields from A, B, A on an empty map give A "__1" and B "__2".
		int i = mapa.size() + 1;
		for (ModeloCampoTabela mc : modelosCampo) {
			MapeamentoTabela mt = new MapeamentoTabela(mc);
			// The lookup works before a label is set because equals and hashCode ignore label and
			// ordem.
			Collection<ModeloCampoTabela> campos = mapa.get(mt);
			if (campos == null) {
				campos = new ArrayList<ModeloCampoTabela>();
				mt.setLabel("__" + i);
				mapa.put(mt, campos);
				i++;
			}
			campos.add(mc);
		}

		logger.debug("Mapeamento obtido: " + mapa);
	}

	/**
	 * Mapeia as tabelas dos campos dados
	 * 
	 * @param modelosCampo
	 *            colção de campos de tabela
	 * @return mapa composto pelo mapeamento a partir de nomes de tabelas
	 */
	protected static Map<MapeamentoTabela, Collection<ModeloCampoTabela>> mapeiaTabelas(
			Collection<ModeloCampoTabela> modelosCampo) {
		logger.debug("Entrando em mapeiaTabelas(" + modelosCampo + ")");

		Map<MapeamentoTabela, Collection<ModeloCampoTabela>> mapa = new HashMap<MapeamentoTabela, Collection<ModeloCampoTabela>>();

		mapeiaTabelas(mapa, modelosCampo);

		return mapa;
	}

	/**
	 * Monta o mapeamento de cada campo para a sua tabela correspondente (que
	 * tem o campo como objeto)
	 * 
	 * @param mapaTabelas
	 *            mapa que mapeia conteúdo de tabela-tabelas
	 * @return mapa de mapeamento de campos
	 */
	protected static Map<ModeloCampoTabela, MapeamentoTabela> mapeiaCampos(
			Map<MapeamentoTabela, Collection<ModeloCampoTabela>> mapaTabelas) {
		Map<ModeloCampoTabela, MapeamentoTabela> mapa = new HashMap<ModeloCampoTabela, MapeamentoTabela>();
		for (Map.Entry<MapeamentoTabela, Collection<ModeloCampoTabela>> en : mapaTabelas.entrySet()) {
			MapeamentoTabela mt = en.getKey();
			Collection<ModeloCampoTabela> campos = en.getValue();
			for (ModeloCampoTabela cr : campos) {
				mapa.put(cr, mt);
			}
		}
		return mapa;
	}

	protected static String montaClausulaSelect(Collection<ModeloCampo> modelosCampo,
			Map<ModeloCampoTabela, MapeamentoTabela> mapaCampos) {
		StringBuffer sb = new StringBuffer("select ");
		int qte = 0;
		// Elements must be ModeloCampoTabela. Filter nodes are skipped, and a line break follows
		// every fourth column, e.g. "a, b, c, d, \n    e".
		for (ModeloCampoTabela mc : modelosCampo) {
			if (!(mc instanceof ModeloFiltro)) {
				MapeamentoTabela mt = mapaCampos.get(mc);
				if (qte != 0) {
					sb.append(", ");
					if ((qte % 4 == 0)) {
						sb.append("\n    ");
					}
				}
				sb.append(mt.getLabel()).append('.').append(mc.getNomeCampo());
				qte++;
			}
		}
		return sb.toString();
	}

	protected static String montaClausulaSelectGroup(Collection<ModeloCampo> modelosCampo,
			Map<ModeloCampoTabela, MapeamentoTabela> mapaCampos) {
		// Example with fields x and y: "select count(*) , sum(__1.x), sum(__1.y)".
		StringBuffer sb = new StringBuffer("select count(*) ");

		int qte = 0;

		if (modelosCampo != null && modelosCampo.size() > 0) {
			sb.append(", sum(");
			for (ModeloCampoTabela mc : modelosCampo) {
				if (!(mc instanceof ModeloFiltro)) {
					MapeamentoTabela mt = mapaCampos.get(mc);
					if (qte != 0) {
						sb.append("), sum(");
						if ((qte % 4 == 0)) {
							sb.append("\n    ");
						}
					}
					sb.append(mt.getLabel()).append('.').append(mc.getNomeCampo());
					qte++;
				}
			}

			sb.append(")");

		}
		return sb.toString();
	}

	protected static String montaClausulaFrom(
			Map<MapeamentoTabela, Collection<ModeloCampoTabela>> mapaTabelas) {
		StringBuffer sb = new StringBuffer("from ");
		int qte = 0;
		// The TreeSet orders tables by ordem through compareTo, not by HashMap order.
		for (MapeamentoTabela mt : new TreeSet<MapeamentoTabela>(mapaTabelas.keySet())) {
			if (qte != 0) {
				sb.append(", ");
				if ((qte % 4 == 0)) {
					sb.append("\n    ");
				}
			}
			sb.append(mt.getTabela()).append(' ').append(mt.getLabel());
			qte++;
		}
		return sb.toString();
	}

	protected static String montaClausulaWhere(Map<MapeamentoTabela, Collection<ModeloCampoTabela>> mapaTabelas,
			Map<ModeloCampoTabela, MapeamentoTabela> mapaCampos, ModeloFiltro modeloFiltro,
			Map<String, Object> filtros) {
		String whereTabelas = montaClausulaWhereTabelas(mapaTabelas);
		String whereFiltros = montaClausulaWhereFiltros(mapaCampos, modeloFiltro, filtros);

		String s = null;

		if (!NullUtil.isEmpty(whereTabelas)) {
			if (!NullUtil.isEmpty(whereFiltros)) {
				// Parentheses keep the join conditions together as one term beside the filter
				// expression.
				s = "(" + whereTabelas + ")\n and " + whereFiltros;
			} else {
				s = whereTabelas;
			}
		} else {
			s = whereFiltros;
		}

		if (NullUtil.isEmpty(s)) {
			return "";
		} else {
			return "where " + s;
		}
	}

	protected static String montaOrderBy(Map<ModeloCampoTabela, MapeamentoTabela> mapaCampos, Long idOrdem, Boolean tipoOrdem) {
		String orderby = "";

		// A null tipoOrdem produces no ordering. true keeps ascending and false adds desc. If
		// several fields share idOrdem, the last one iterated wins.
		if (mapaCampos != null && mapaCampos.size() > 0 && idOrdem != null && tipoOrdem != null) {
			MapeamentoTabela mt = null;
			for (Map.Entry<ModeloCampoTabela, MapeamentoTabela> en : mapaCampos.entrySet()) {
				ModeloCampoTabela key = en.getKey();
				mt = en.getValue();
				if (idOrdem.equals(key.getId())) {
					orderby = " order by ";
					orderby += mt.getLabel() + "." + key.getNomeCampo();
					if (!tipoOrdem) {
						orderby = orderby + " desc ";
					}
					logger.debug(orderby);
				}
			}
		}

		return orderby;
	}

	/**
	 * Orders by column position, e.g. three fields give "order by 1, 2, 3". tipoOrdem is not used
	 * here.
	 */
	private static String montaOrderBy(Collection<ModeloCampo> modelosCampo, Boolean tipoOrdem) {
		StringBuilder sb = new StringBuilder();
		sb.append("\norder by ");
		for (int i = 0; i != modelosCampo.size(); i++) {
			if (i != 0) {
				sb.append(", ");
			}
			sb.append(i + 1);

		}
		return sb.toString();
	}

	protected static String montaClausulaWhereTabelas(
			Map<MapeamentoTabela, Collection<ModeloCampoTabela>> mapaTabelas) {
		StringBuffer sb = new StringBuffer();
		boolean primeiro = true;
		// Each table with a key table adds "label.campoRelacao = keyLabel.campoChave". An empty
		// field name leaves just the bare label.
		for (MapeamentoTabela mt : mapaTabelas.keySet()) {
			if (mt.getTabelaChave() != null && !"".equals(mt.getTabelaChave())) {
				// mt.getTabelaChave() contém o nome da tabela-chave.
				// buscamos no mapa a tabela cujo nome seja o mesmo
				MapeamentoTabela mtchave = buscaTabela(mapaTabelas, mt.getTabelaChave());

				if (mtchave == null) {
					// The key table must be among the tables mapped for this query.
					throw new QueryGenerationException("Não foi localizada, dentre as tabelas pertencentes ao relatório, a tabela-chave \"" + mt.getTabelaChave() + "\"");
				}

				if (!primeiro) {
					sb.append("\nand ");
				}
				referenciaCampo(sb, mt.getLabel(),
						// na tabela de origem, referenciamos o campo pai
						mt.getCampoRelacao());
				sb.append(" = ");
				referenciaCampo(sb, mtchave.getLabel(),
						// e na tabela FILHO obrigamos que o id igual ao dela
						// (N:1)
						mt.getCampoChave());
				primeiro = false;
			}
		}
		return sb.toString();
	}

	protected static String montaClausulaWhereFiltros(Map<ModeloCampoTabela, MapeamentoTabela> mapaCampos,
			ModeloFiltro modeloFiltro, Map<String, Object> filtros) {
		if (modeloFiltro == null) {
			return "";
		}
		List<String> conds = new ArrayList<String>();
		// The default is written into filtros before the condition is built, so
		// passaParametrosConsulta binds it later when given the same map. This changes the
		// caller's map.
		processaDefaultParametroFiltro(modeloFiltro, filtros);
		String condicao = montaCondicao(mapaCampos, modeloFiltro, filtros);

		if (!NullUtil.isEmpty(condicao)) {
			conds.add(condicao);
		}

		if (modeloFiltro.getFilhos() != null) {
			for (Object o : modeloFiltro.getFilhos()) {
				ModeloFiltro filho = (ModeloFiltro) o;
				condicao = montaClausulaWhereFiltros(mapaCampos, filho, filtros);
				if (!NullUtil.isEmpty(condicao)) {
					conds.add(condicao);
				}
			}
		}

		// Child conditions are joined with the parent's own relation.
		return relacionaCondicoes(modeloFiltro.getRelacao(), conds);
	}

	/**
	 * Processa se o {@link ModeloFiltro} possui valor padrão e não possui filtro para o mesmo.
	 * 
	 * @param modeloFiltro Modelo filtro
	 * @param filtros Map de filtros
	 */
	protected static void processaDefaultParametroFiltro(ModeloFiltro modeloFiltro, Map<String, Object> filtros) {
		// A default applies only when the parameter is missing or null and valorDefault is not
		// empty.
		if (filtros.get(modeloFiltro.getNomeParametro()) == null) {
			if (!NullUtil.isEmpty(modeloFiltro.getValorDefault())) {
				filtros.put(modeloFiltro.getNomeParametro(), modeloFiltro.getValorDefault());
			}
		}
	}

	protected static MapeamentoTabela buscaTabela(Map<MapeamentoTabela, Collection<ModeloCampoTabela>> mapaTabelas,
			String nomeTabela) {
		// Matches by table name only. When one table is mapped more than once, the entry with the
		// lowest ordem is returned.
		for (MapeamentoTabela mt : new TreeSet<MapeamentoTabela>(mapaTabelas.keySet())) {
			if (nomeTabela.equals(mt.getTabela())) {
				return mt;
			}
		}
		return null;
	}

	protected static StringBuffer referenciaCampo(StringBuffer sb, String label, String campo) {
		sb.append(label);
		if (campo != null && !"".equals(campo)) {
			sb.append('.').append(campo);
		}
		return sb;
	}

	protected static String relacionaCondicoes(RelacaoFiltro relacao, Collection<String> condicoes) {
		StringBuffer sb = new StringBuffer();
		boolean primeiro = true;
		for (String condicao : condicoes) {
			if (!primeiro) {
				sb.append("\n");
				// A null relation is joined with "and". More than one condition is wrapped, e.g.
				// "(c1\nor c2)".
				if (relacao == RelacaoFiltro.OU) {
					sb.append("or ");
				} else {
					sb.append("and ");
				}
			}
			sb.append(condicao);
			primeiro = false;
		}

		if (condicoes.size() > 1) {
			return "(" + sb.toString() + ")";
		} else {
			return sb.toString();
		}
	}

	/**
	 * Monta uma condição parametrizada de acordo com o filtro fornecido
	 * 
	 * @param mapaCampos
	 *            mapeamento campo/tabelas
	 * @param modeloFiltro
	 *            filtro cuja condição está sendo montada
	 * @param filtros
	 *            mapa que será usado para transmitir os dados dos parâmetros
	 * @return condição montada parametrizada
	 */
	protected static String montaCondicao(Map<ModeloCampoTabela, MapeamentoTabela> mapaCampos,
			ModeloFiltro modeloFiltro, Map<String, Object> filtros) {
		// Every filter node is in mapaCampos because lineariza added the whole tree to the table
		// map.
		MapeamentoTabela mt = mapaCampos.get(modeloFiltro);
		String nomeCampo = mt.getLabel() + '.' + modeloFiltro.getNomeCampo();
		String condicao = TipoFiltroUtil.montaFiltro(modeloFiltro.getTipo(), nomeCampo, modeloFiltro.getNomeParametro(),
				filtros, NullUtil.booleanNotNull(modeloFiltro.getIgnoraNulo()), modeloFiltro.getValorDefault());

		// Negation is applied only when a condition was actually produced.
		if (!NullUtil.isEmpty(condicao) && NullUtil.booleanNotNull(modeloFiltro.getNegar())) {
			condicao = "not " + condicao;
		}

		return condicao;
	}

	/* CLASSES AUXILIARES */
	protected static class MapeamentoTabela implements Comparable<Object> {
		private int ordem;
		private String tabela;
		private String tabelaChave;
		private String campoChave;
		private String campoRelacao;
		private String label;

		public MapeamentoTabela() {
			super();
		}

		public MapeamentoTabela(ModeloCampoTabela campo) {
			setOrdem(campo.getOrdem());
			setTabela(campo.getNomeTabela());
			setTabelaChave(campo.getNomeTabelaChave());
			setCampoChave(campo.getNomeCampoChave());
			setCampoRelacao(campo.getNomeCampoRelacao());
		}

		public String getCampoChave() {
			// Relation fields count only when a key table exists. Clearing them keeps the getters
			// in line with toString and hashCode.
			if (getTabelaChave() == null) {
				campoChave = null;
			}
			return campoChave;
		}

		public void setCampoChave(String campoChave) {
			this.campoChave = campoChave;
		}

		public String getCampoRelacao() {
			if (getTabelaChave() == null) {
				campoRelacao = null;
			}
			return campoRelacao;
		}

		public void setCampoRelacao(String campoRelacao) {
			this.campoRelacao = campoRelacao;
		}

		public String getTabela() {
			return tabela;
		}

		public void setTabela(String tabela) {
			this.tabela = tabela;
		}

		public String getTabelaChave() {
			// A blank key table name is normalized to null, meaning no key table.
			if (tabelaChave != null && "".equals(tabelaChave.trim())) {
				tabelaChave = null;
			}
			return tabelaChave;
		}

		public void setTabelaChave(String tabelaChave) {
			this.tabelaChave = tabelaChave;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public int getOrdem() {
			return ordem;
		}

		public void setOrdem(int ordem) {
			this.ordem = ordem;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj instanceof MapeamentoTabela) {
				// Equality goes through toString, so mappings with the same table and relation
				// collapse into one map entry.
				return toString().equals(obj.toString());
			}
			return super.equals(obj);
		}

		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer(getTabela());
			if (getTabelaChave() != null) {
				sb.append(';').append(getTabelaChave());
				sb.append(';').append(getCampoChave());
				sb.append(';').append(getCampoRelacao());
			}
			return sb.toString();
		}

		@Override
		public int hashCode() {
			// The table name must not be null. The relation fields may be null, hence
			// Objects.hashCode.
			int hash = getTabela().hashCode();
			if (getTabelaChave() != null) {
				hash += getTabelaChave().hashCode();
				// campos de relação podem estar ausentes (ver referenciaCampo)
				hash += Objects.hashCode(getCampoChave());
				hash += Objects.hashCode(getCampoRelacao());
			}
			return hash;
		}

		@Override
		public int compareTo(Object o) {
			if (equals(o)) {
				return 0;
			}
			// Mappings that are not equal are ordered by ordem, then by their text form.
			int c = getOrdem() - ((MapeamentoTabela) o).getOrdem();
			if (c != 0) {
				return c;
			}
			return toString().compareTo(o.toString());
		}

	}

	/**
	 * Day precision only: the time of day is dropped, using the default time zone.
	 */
	public static String dataHQL(Date date) {
		synchronized (HqlConsultaUtil.class) {
			if (hqlDateFormat == null) {
				hqlDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			}
			return hqlDateFormat.format(date);
		}
	}
}
