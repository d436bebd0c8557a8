/*
 * Runs report queries and lists the reports available in a view. Each data method reads the
 * report's fields, optional named HQL and sort option, using -1 when no sort option is set. The
 * two listing methods pass these to the inherited result-query helpers. The group, sort and
 * process paths first adjust the filter with validaFiltro and convert it to a map. They then
 * assemble a query through the query-assembly service and pass it, with the caller's itens, to the
 * matching inherited helper. The order-direction argument is passed as false in every call here.
 */
package com.ats.relatorio.model.dao.impl;

import com.ats.framework.exception.QueryGenerationException;
import com.ats.framework.model.dao.impl.HibernateConsultaGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.ModeloFiltro;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.HqlConsultaUtil;
import com.ats.framework.service.consulta.MontagemConsultaService;
import com.ats.framework.util.NullUtil;
import com.ats.relatorio.model.dao.RelatorioDAO;
import com.ats.relatorio.model.pojo.CampoRelatorio;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class RelatorioDAOImpl<Pojo extends Relatorio, Filtro extends Filter>
		extends HibernateConsultaGenericDAO<Pojo, CampoRelatorio, Filtro> implements
		RelatorioDAO<Pojo, CampoRelatorio, Filtro> {
	private static final long serialVersionUID = 1844207854450448778L;

	@Override
	public Collection<Object[]> listaDadosRelatorio(Pojo rel, Filtro filtro) {
		// The filter model is used only when the report has no named HQL.
		ModeloFiltro mof = rel.getFiltro();

		Integer tipoOrdenacao = rel.getTipoOrdenacao();
		if (tipoOrdenacao == null) {
			// Replacing null with -1 keeps the later (long) cast from unboxing a null Integer.
			tipoOrdenacao = -1;
		}
		// A non-empty named HQL takes precedence. Otherwise the query is generated from the
		// report's filter model mof.
		if (!NullUtil.isEmpty(rel.getNomeHQL())) {
			return listaResultadoConsulta(rel.getCampos(), rel.getNomeHQL(), filtro, (long) tipoOrdenacao, false);
		}
		return listaResultadoConsulta(rel.getCampos(), mof, filtro, (long) tipoOrdenacao, false);
	}

	@Override
	public Collection<Object[]> listaDadosBrutosRelatorio(Pojo rel, Filtro filtro) {
		Integer tipoOrdenacao = rel.getTipoOrdenacao();
		if (tipoOrdenacao == null) {
			tipoOrdenacao = -1;
		}
		if (!NullUtil.isEmpty(rel.getNomeHQL())) {
			return listaResultadoBrutoConsulta(rel.getCampos(), rel.getNomeHQL(), filtro, (long) tipoOrdenacao, false);
		}

		// Raw data is available only for reports with a named HQL. Without one, the call ends with
		// QueryGenerationException and does not fall back to the filter model.
		throw new QueryGenerationException("Esta rotina somente suporta relat\u00f3rios que utilizem HQLs personalizados.");
	}

	@Override
	public List<Object[]> agrupaDadosRelatorio(Pojo rel, Filtro filtro, List itens) {
		Integer tipoOrdenacao = rel.getTipoOrdenacao();
		if (tipoOrdenacao == null) {
			tipoOrdenacao = -1;
		}

		// tratando especificidades do filtro
		Filtro novoFiltro = validaFiltro(filtro);
		// The map form of the adjusted filter is what montaConsulta takes as its filter input.
		Map<String, Object> mapaFiltro = HqlConsultaUtil.converteFiltro(novoFiltro);

		// The fields are copied into a new ArrayList to match the Collection<ModeloCampo>
		// parameter. Here nomeHQL is passed without the emptiness check done in
		// listaDadosRelatorio.
		return agrupaDadosRelatorio(new ArrayList<ModeloCampo>(rel.getCampos()), rel.getNomeHQL(), mapaFiltro,
				tipoOrdenacao.longValue(), false, itens);
	}

	protected List<Object[]> agrupaDadosRelatorio(Collection<ModeloCampo> campos, String nomeHQL,
			Map<String, Object> filtros, Long idOrdem, Boolean tipoOrdem,
			List itens) {
		// The assembled query holds the fields, HQL, filter map and ordering. It is then grouped
		// by agrupaDadosConsulta using itens.
		MontagemConsultaService.ModeloConsulta consulta = getMontagemConsultaService().montaConsulta(campos, nomeHQL, filtros,
				idOrdem, tipoOrdem);

		// The raw cast hands back the helper's result as List<Object[]> without checking the
		// element type.
		return (List) agrupaDadosConsulta(consulta, itens);
	}

	@Override
	public List<Object[]> ordenaDadosRelatorio(Pojo rel, Filtro filtro, List itens) {
		Integer tipoOrdenacao = rel.getTipoOrdenacao();
		if (tipoOrdenacao == null) {
			tipoOrdenacao = -1;
		}

		// tratando especificidades do filtro
		Filtro novoFiltro = validaFiltro(filtro);
		Map<String, Object> mapaFiltro = HqlConsultaUtil.converteFiltro(novoFiltro);

		// Same preparation as agrupaDadosRelatorio, but the result goes to the sorting helper.
		return ordenaDadosRelatorio(new ArrayList<ModeloCampo>(rel.getCampos()),
				rel.getNomeHQL(), mapaFiltro,
				tipoOrdenacao.longValue(), false, itens);
	}

	protected List<Object[]> ordenaDadosRelatorio(Collection<ModeloCampo> campos, String nomeHQL,
			Map<String, Object> filtros, Long idOrdem, Boolean tipoOrdem,
			List itens) {
		// Assembles the query in the same way as the grouping overload before handing it to
		// ordenaDadosConsulta.
		MontagemConsultaService.ModeloConsulta consulta = getMontagemConsultaService().montaConsulta(campos, nomeHQL, filtros,
				idOrdem, tipoOrdem);
		return (List) ordenaDadosConsulta(consulta, itens);
	}

	@Override
	public Collection<Object[]> processaDadosRelatorio(Pojo rel, Filtro filtro, List itens) {
		Integer tipoOrdenacao = rel.getTipoOrdenacao();
		if (tipoOrdenacao == null) {
			tipoOrdenacao = -1;
		}

		// tratando especificidades do filtro
		Filtro novoFiltro = validaFiltro(filtro);
		Map<String, Object> mapaFiltro = HqlConsultaUtil.converteFiltro(novoFiltro);

		// Same preparation as the grouping and sorting paths, ending in processaConsulta.
		return processaDadosRelatorio(new ArrayList<ModeloCampo>(rel.getCampos()),
				rel.getNomeHQL(), mapaFiltro,
				tipoOrdenacao.longValue(), false, itens);
	}

	protected Collection<Object[]> processaDadosRelatorio(Collection<ModeloCampo> campos, String nomeHQL,
			Map<String, Object> filtros, Long idOrdem, Boolean tipoOrdem,
			List itens) {
		MontagemConsultaService.ModeloConsulta consulta = getMontagemConsultaService().montaConsulta(campos, nomeHQL, filtros,
				idOrdem, tipoOrdem);
		return processaConsulta(consulta, itens);
	}

	@Override
	public Collection<Pojo> listaRelatoriosView(String nomeView, Usuario usuario) {
		// The criteria come straight from the session for the persistent class, so the property
		// paths below have no root alias.
		Criteria crit = getSession().createCriteria(getPersistentClass());

		// somente inclui o checagem da view se informado
		if (!NullUtil.isEmpty(nomeView)) {
			// Filtrando pela view desejada
			crit.createAlias("view", "v");
			// Reached only for a non-empty nomeView. When it is empty or null, reports of every
			// view match.
			crit.add(Restrictions.eq("v.nomeView", nomeView));
		}

		// Without a user, only reports with no owner are listed. With a user, the list holds
		// unowned reports plus those owned by that user.
		if (usuario == null) {
			crit.add(Restrictions.isNull("usuario"));
		} else {
			crit.add(Restrictions.or(Restrictions.isNull("usuario"), Restrictions.eq("usuario", usuario)));
		}

		return crit.list();
	}

}
