/*
 * Generic DAO for sales goals that other DAOs extend. listaTodos can narrow the listing to goals
 * whose person is also found in the entity named by tipoPessoa. listaDadosMetas turns raw rows
 * into RelatorioMetaDadoItem objects using the column positions in COL_DADO_META. The raw rows
 * must come from an overriding listaDadosBrutosMetas, which can use montaClausulaFiltro to build
 * its branch and month conditions.
 */
package com.ats.venda.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.UnsupportedFunctionException;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.model.util.HqlConsultaUtil;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.dao.MetaDAO;
import com.ats.venda.model.pojo.Meta;
import com.ats.venda.model.pojo.consulta.meta.RelatorioMetaDadoItem;
import com.ats.venda.model.pojo.filtro.MetaRelatorioFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class MetaDAOImpl<Pojo extends Meta> extends HibernateGenericDAO<Pojo,Long> implements MetaDAO<Pojo> {
	private static final Logger logger  = Logger.getLogger(MetaDAOImpl.class);

	/**
	 * Positions of the values in each raw row that listaDadosBrutosMetas returns. A subclass query
	 * must select its columns in exactly this order.
	 */
	protected enum COL_DADO_META {
		CODIGO_META(0), DESCRICAO_META(1),
		PESSOA_ID(2), PESSOA_CODIGO(3), PESSOA_NOME(4),
		META_QUANTIDADE(5), META_VALOR(6),
		REALIZADO_QUANTIDADE(7), REALIZADO_VALOR(8);

		public final int idx;

		private COL_DADO_META(int idx) {
			this.idx = idx;
		}
	}

	/**
	 * Entity name for the person type. When it is set, listaTodos joins that entity and keeps only
	 * goals whose pessoa id matches one of its rows.
	 */
	private String tipoPessoa;

	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> listaTodos() {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em listaTodos()");
		}
		if (getTipoPessoa() == null) {
			return super.listaTodos();
		}
		// A theta join on ids, for example "Select m from <goal class> m, Vendedor p where p.id =
		// m.pessoa.id" when tipoPessoa is "Vendedor".
		String hql = new StringBuilder().append("Select m from ")
							.append(getPersistentClass().getName())
							.append(" m, ")
							.append(getTipoPessoa())
							.append(" p where p.id = m.pessoa.id").toString();
		return query(hql, null);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<RelatorioMetaDadoItem> listaDadosMetas(MetaRelatorioFilter filtro) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder().append("Entrando em listaDadosMetas(").append(filtro).append(")").toString());
		}
		// The base implementation throws UnsupportedFunctionException, so this method only works
		// in a subclass that overrides listaDadosBrutosMetas.
		Collection<Object[]> dadosBrutos = listaDadosBrutosMetas(filtro);
		List<RelatorioMetaDadoItem> lista = new ArrayList<RelatorioMetaDadoItem>();

		for (Object[] dado : dadosBrutos) {
			RelatorioMetaDadoItem item = new RelatorioMetaDadoItem();
			item.setCodigoTipoMeta(converteCodigoTipoMeta(dado[COL_DADO_META.CODIGO_META.idx]));
			item.setDescricaoTipoMeta(converteDescricaoTipoMeta(dado[COL_DADO_META.DESCRICAO_META.idx]));
			item.setIdPessoa((Long) dado[COL_DADO_META.PESSOA_ID.idx]);
			item.setCodigoPessoa((String) dado[COL_DADO_META.PESSOA_CODIGO.idx]);
			item.setNomePessoa((String) dado[COL_DADO_META.PESSOA_NOME.idx]);
			item.setMetaQuantidade((Double) dado[COL_DADO_META.META_QUANTIDADE.idx]);
			item.setMetaValor((Double) dado[COL_DADO_META.META_VALOR.idx]);
			// The realized quantity is read through Number, so any numeric type the query returns
			// is accepted. The other numeric columns are cast directly and must arrive as Double
			// or Long.
			item.setRealizadoQuantidade(((Number) dado[COL_DADO_META.REALIZADO_QUANTIDADE.idx]).doubleValue());
			item.setRealizadoValor((Double) dado[COL_DADO_META.REALIZADO_VALOR.idx]);
			lista.add(item);
		}
		return lista;
	}

	/**
	 * Subclasses override this to return rows laid out as in COL_DADO_META.
	 */
	protected Collection<Object[]> listaDadosBrutosMetas(MetaRelatorioFilter filtro) {
		throw new UnsupportedFunctionException("Não é possível listar os dados das metas diretamente a partir do DAO de metas. Busque estes dados de um DAO mais específico.");
	}

	/**
	 * Returns an empty string when neither branches nor a month are set. Otherwise it returns
	 * conditions such as " v.filial.id in (1,4)\n", followed by "and v.data between '…' and '…'"
	 * for the whole month given by AnoMesUtil.paraPeriodo.
	 */
	protected String montaClausulaFiltro(MetaRelatorioFilter filtro, String campoFilial, String campoData, String campoMesAno) {
		StringBuilder sb = new StringBuilder();
		// Empty before the first condition and "and" after it, so the fragment never starts with a
		// dangling "and".
		String relacao = "";

		// Filiais
		if (!NullUtil.isEmpty(filtro.getFiliais())) {
			sb.append(relacao)
				.append(" ").append(campoFilial).append(".id in (");
			Filial[] filiais = filtro.getFiliais();
			for (int i = 0; i != filiais.length; i++) {
				if (i != 0) {
					sb.append(',');
				}
				sb.append(filiais[i].getId());
			}
			sb.append(")\n");
			relacao = "and";
		}

		// Data
		if (filtro.getMesAno() != null) {
			AnoMes anoMes = filtro.getMesAno();
			Periodo per = AnoMesUtil.paraPeriodo(anoMes);
			sb.append(relacao).append(" ").append(campoData)
				.append(" between '").append(HqlConsultaUtil.dataHQL(per.getDataInicio())).append("' and '")
				.append(HqlConsultaUtil.dataHQL(per.getDataFinal())).append("'");
			relacao = "and";
		}
		return sb.toString();
	}

	/**
	 * A null code or description becomes an empty string, so report items never hold null for
	 * these fields.
	 */
	protected String converteCodigoTipoMeta(Object codigo) {
		if (codigo == null) {
			return "";
		}
		return codigo.toString();
	}

	protected String converteDescricaoTipoMeta(Object codigo) {
		if (codigo == null) {
			return "";
		}
		return codigo.toString();
	}

	public String getTipoPessoa() {
		return tipoPessoa;
	}

	public void setTipoPessoa(String tipoPessoa) {
		this.tipoPessoa = tipoPessoa;
	}
}
