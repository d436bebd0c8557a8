/*
 * Hibernate data access for Veiculo entities, built on the generic DAO's criteria helpers. Most
 * lookups funnel into buscaVeiculo, which matches on plate, chassis number or renavam. The
 * single-field finders pass null for the other two fields and keep only the first hit. Other
 * queries list active vehicles, find vehicles by owner, feed a lookup by plate or model name, and
 * delegate the in-use check to the inherited isUsed under the "veiculo" property.
 */
package com.ats.ordemservico.model.dao.impl;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.ordemservico.model.dao.VeiculoDAO;
import com.ats.ordemservico.model.pojo.Veiculo;

import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;

public class VeiculoDAOImpl<Pojo extends Veiculo> extends HibernateGenericDAO<Pojo, Long> implements VeiculoDAO<Pojo> {
	private static final long serialVersionUID = -5876515317114440440L;

	@Override
	public Collection<Pojo> listaVeiculosAtivos() {
		// Keeps only rows with a non-null id and ativo true, with duplicate root entities
		// collapsed by the distinct transformer.
		Criteria criteria = criaCriterio();
		AtsCriterionFactory crit = new AtsCriterionFactory()
			.naoNulo("id")
			.igual("ativo", true);
		aplicaResulthTransformerDistinct(criteria);
		crit.preenche(criteria);
		return aplicaCollectionNotNull(criteria);
	}

	@Override
	public Collection<Pojo> listaVeiculosPorPlacaChassiRenavam(Pojo pojo) {
		// Each of the three identifiers is run through stringNotNull. Because buscaVeiculo ORs
		// them, the result holds every vehicle that shares any one of the pojo's plate, chassis or
		// renavam.
		return buscaVeiculo(NullUtil.stringNotNull(pojo.getPlaca()), NullUtil.stringNotNull(pojo.getNumChassi()), NullUtil.stringNotNull(pojo.getRenavam()));
	}

	@Override
	public boolean veiculoUtilizado(Pojo pojo) {
		Long id = pojo.getId();
		return isUsed(id, "veiculo", false, null);
	}

	@Override
	public Pojo buscaVeiculoPorPlaca(String placa) {
		// The chassis and renavam slots are null here. CollectionUtil.primeiro picks the first of
		// the matches, so when several vehicles share a plate, which one comes back depends on the
		// list order.
		return CollectionUtil.primeiro(buscaVeiculo(NullUtil.stringNotNull(placa), null, null));
	}

	@Override
	public Pojo buscaVeiculoPorRenavam(String renavam) {
		return CollectionUtil.primeiro(buscaVeiculo(null, null, NullUtil.stringNotNull(renavam)));
	}

	@Override
	public Pojo buscaVeiculoPorChassi(String numChassi) {
		return CollectionUtil.primeiro(buscaVeiculo(null, NullUtil.stringNotNull(numChassi), null));
	}

	@Override
	public List<Pojo> buscaVeiculo(String placa, String numChassi, String renavam) {
		Criteria criteria = criaCriterio();
		// The three optional equalities sit under a disjunction, so a vehicle matching any one
		// field is returned. Each value passes through stringNotNull before reaching
		// igualOpcional.
		AtsCriterionFactory crit = new AtsCriterionFactory().disjuncao()
			.igualOpcional("placa", NullUtil.stringNotNull(placa))
			.igualOpcional("renavam", NullUtil.stringNotNull(renavam))
			.igualOpcional("numChassi", NullUtil.stringNotNull(numChassi));
		crit.preenche(criteria);
		aplicaResulthTransformerDistinct(criteria);
		return (List<Pojo>) aplicaCollectionNotNull(criteria);
	}

	private void aplicaResulthTransformerDistinct(Criteria criteria) {
		criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
	}

	private Collection<Pojo> aplicaCollectionNotNull(Criteria criteria) {
		return NullUtil.collectionNotNull(criteria.list());
	}
	
	@Override
	public List<Pojo> buscaVeiculoPorPessoa(Pessoa pessoa) {
		Criteria criteria = criaCriterio();
		// Matches on the pessoa association itself, returning every vehicle linked to that entity.
		AtsCriterionFactory crit = new AtsCriterionFactory().igual("pessoa", pessoa);
		crit.preenche(criteria);
		aplicaResulthTransformerDistinct(criteria);
		return (List<Pojo>) aplicaCollectionNotNull(criteria);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> buscaVeiculoLookup(String valor) {
		Criteria criteria = criaCriterio();
		// createAlias joins modelo as an inner join by default, so vehicles without a modelo never
		// appear in the lookup.
		criteria.createAlias("modelo", "mdl");
		// Combines ativo true with a disjunction of textoSemelhante on the plate and on the model
		// name through the mdl alias. Unlike the other searches, no distinct transformer is
		// applied here.
		criteria.add(new AtsCriterionFactory().igual("ativo", true).disjuncao().textoSemelhante("placa",valor).textoSemelhante("mdl.nome",valor).criterio());
		return criteria.list();
	}
	
}
