/*
 * DAO for Grade records, offering duplicate and similarity checks plus filter hooks that add
 * Grade-specific conditions to the generic HQL list and paging queries. The filter hooks call the
 * superclass first and then append descricao, descricaoResumida, dimensao and ativo conditions
 * taken from a GradeFilter. verificaGrade builds the shared criterion used by
 * verificaDescricaoDaGrade and retornaListaApartirDeUmaGrade.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.GradeDAO;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.filtro.GradeFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.service.config.enumeration.SimNaoAmbos;
import com.ats.framework.util.NullUtil;

import java.util.List;

import org.hibernate.criterion.Criterion;

public class GradeDAOImpl<Pojo extends Grade> extends HibernateGenericDAO<Pojo,Long> implements GradeDAO<Pojo> { 
	
	private static final long serialVersionUID = -3895973160325997088L;

	@Override
	public Boolean isGradeRepetida(Pojo pojo) {
		// A grade counts as repeated only when description, short description and dimension all
		// match another record.
		AtsCriterionFactory criterion = new AtsCriterionFactory().conjuncao().igual("descricao", pojo.getDescricao())
				.igual("descricaoResumida", pojo.getDescricaoResumida()).igual("dimensao", pojo.getDimensao())
				.diferenteOpcional("id",pojo.getId());
		return verificaExistencia(criterion.criterios());
	}
	
	
	@Override
	public void montaFiltrosListaOrdenada(AtsHqlBuilder hqlBuilder, Filter filtro, String[] ordem) {
		super.montaFiltrosListaOrdenada(hqlBuilder, filtro, ordem);
		if(filtro!= null && (filtro instanceof GradeFilter)){
			GradeFilter gradeFilter = (GradeFilter) filtro;
			// A dimension of null or 0 becomes null so it does not filter, for example 0 goes
			// through integerNotNull as 0 and is replaced by null.
			hqlBuilder.textoSemelhanteOpcional("pojo.descricao", gradeFilter.getDescricao()).
			igualOpcional("pojo.dimensao",NullUtil.integerNotNull(gradeFilter.getDimensao()) == 0 ? null : gradeFilter.getDimensao()).
			igualOpcional("pojo.ativo", gradeFilter.getAtivo());
		}
	}

	@Override
	public Boolean isGradeSemelhante(String descricao, String descriResumida) {
		// OR of the two fields, with no id exclusion, so a grade already stored matches itself.
		AtsCriterionFactory criterion = new AtsCriterionFactory().disjuncao().igual("descricao", descricao)
				.igual("descricaoResumida", descriResumida);
		return verificaExistencia(criterion.criterios());
	}


	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
		if(filtro != null){
			GradeFilter filter = (GradeFilter) filtro;
			if(!NullUtil.isEmpty(filter.getDescricao())){
				hqlBuilder.textoSemelhante("descricao", filter.getDescricao());
			}
			if(!NullUtil.isEmpty(filter.getDescricaoResumida())){
				hqlBuilder.textoSemelhante("descricaoResumida", filter.getDescricaoResumida());
			}
			if(filter.getDimensao() != null){
				hqlBuilder.igualOpcional("dimensao", filter.getDimensao());
			}
			// SIM keeps active grades, NAO inactive ones, and AMBOS or no option uses in(true,
			// false), which still leaves out rows whose ativo is null.
			if(filter.getOpcaoAtivo() != null){
				if(filter.getOpcaoAtivo().getOpcao().equals(SimNaoAmbos.SIM)){
					hqlBuilder.igual("ativo", true);
				}
				if(filter.getOpcaoAtivo().getOpcao().equals(SimNaoAmbos.NAO)){
					hqlBuilder.igual("ativo", false);
				}
				if(filter.getOpcaoAtivo().getOpcao().equals(SimNaoAmbos.AMBOS)){
					hqlBuilder.dentre("ativo", new Object[]{true, false});
				}
			}else{
				hqlBuilder.dentre("ativo", new Object[]{true, false});
			}
		}
	}
	

	@Override
	public Boolean verificaDescricaoDaGrade(Pojo pojo) {
		return verificaExistencia(new Criterion[]{verificaGrade(pojo)});
	}
	
	/**
	 * Returns null for a null pojo; otherwise matches stored grades (non-null id) sharing either
	 * the description or the short description.
	 */
	private Criterion verificaGrade(Pojo pojo){
		AtsCriterionFactory criteria = new AtsCriterionFactory();
		if(pojo == null){
			return null;
		}
		criteria.naoNulo("id");
		criteria.disjuncao().igual("descricao", pojo.getDescricao()).igual("descricaoResumida", pojo.getDescricaoResumida());
		
		return criteria.criterio();
	}

	@Override
	public List<Pojo> retornaListaApartirDeUmaGrade(Pojo pojo){
		Criterion crits = verificaGrade(pojo);
		if(crits != null){
			return criaCriterio().add(verificaGrade(pojo)).list();
		}
		return null;
	}
	
	@Override
	public List<Pojo> buscaGradesAtivas(){
		// naoNulo on id only restricts to persisted rows; the effective filter is ativo true.
		AtsCriterionFactory criteria = new AtsCriterionFactory().naoNulo("id");
		criteria.igual("ativo", true);
		
		return criaCriterio().add(criteria.criterio()).list();
	}
	
}
