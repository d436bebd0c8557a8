/*
 * Queries service lists (ListaServico): a duplicate check on item and city, lookups by CNAE and by
 * city, and a quoted text of the services whose ImpostoServicoLocal rows point at a given list.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.ListaServicoDAO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cnae;
import com.ats.basico.model.pojo.ListaServico;
import com.ats.basico.model.pojo.itemestoque.ImpostoServicoLocal;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class ListaServicoDAOImpl<Pojo extends ListaServico> extends HibernateGenericDAO<Pojo, Long> implements ListaServicoDAO<Pojo> {

	private static final long serialVersionUID = 2774875231286694961L;

	@Override
	public boolean isListaServicoRepetida(Pojo pojo) {	
		return verificaExistencia(new AtsCriterionFactory()
				.igual("itemListaServico", pojo.getItemListaServico())
				.igual("cidade", pojo.getCidade())
				.diferenteOpcional("id", pojo.getId())
				.criterios());
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public Collection<Pojo> usaCnae(Cnae cnae) {
		Criteria cri = criaCriterio();
		cri.add(Restrictions.eq("cnae", cnae));
		return cri.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> buscaListaServicoPorCidade(Cidade cidade) {
		// Returns only the active lists of the city.
		return listaPorCriterio(new AtsCriterionFactory()
				.igual("cidade", cidade)
				.igual("ativo", true)
				.criterios());
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public String servicoUsandoListaServico(Pojo pojo) {
		// Starts empty, so a null pojo or no matching taxes returns an empty string.
		String servico = "";

		Criteria cri = getSession().createCriteria(ImpostoServicoLocal.class);

		List<ImpostoServicoLocal> impostos = new ArrayList<>();

		if (pojo != null) {
			cri.add(Restrictions.eq("listaServico", pojo));
			impostos.addAll(cri.list());
		}

		if (!NullUtil.isEmpty(impostos)) {
			for (ImpostoServicoLocal imposto : impostos) {
				if(imposto.getServico() != null){
					// Adds the separator only once text already exists. The first entry is at
					// least two quote marks long, so every later entry gets one. For example,
					// services 01 A and 02 B give "01 A", "02 B" with each entry in quotes. Rows
					// with a null servico are skipped.
					servico += (servico.length() > 1) ? ", " : "";
					servico += "\"" + imposto.getServico().getCodigo() + " " + imposto.getServico().getDescricao() + "\"";
				}
			}
			return servico;
		} else {
			return servico;
		}
	}
}
