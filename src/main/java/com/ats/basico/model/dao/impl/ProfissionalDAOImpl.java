/*
 * Queries professionals through Hibernate Criteria, both by a boolean role flag and for duplicate
 * or in-use checks. The role listings feed a private helper that adds one flag to the shared
 * active filter (id not null and ativo true). It hands that factory to retornaList, which applies
 * it to a fresh criteria with distinct-root results. Duplicate checks go through executaCriteria,
 * which reduces a raw criteria to whether it found any row, and the motorista lookup builds a map
 * keyed by codigo.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.ProfissionalDAO;
import com.ats.basico.model.pojo.Profissional;
import com.ats.basico.model.pojo.auxiliar.RetornoLookupPessoa;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class ProfissionalDAOImpl<Pojo extends Profissional> extends PessoaDAOImpl<Pojo> implements ProfissionalDAO<Pojo> {

	private static final long serialVersionUID = 6859248196808472154L;

	@Override
	public Collection<Pojo> listaConferentes() {
		return listaProfissionalPorTipo("conferente");
	}

	@Override
	public Collection<Pojo> listaGerente() {
		return listaProfissionalPorTipo("gerente");
	}

	@Override
	public Collection<Pojo> listaMecanicos() {
		return listaProfissionalPorTipo("mecanico");
	}
	
    public Collection<Pojo> listaMotorista() {
	    return listaProfissionalPorTipo("motorista");
	}

	/**
	 * The tipo string names a boolean property of the entity that must be true on top of the
	 * active filter, so "mecanico" returns only active records with mecanico = true.
	 */
	private Collection<Pojo> listaProfissionalPorTipo(String tipo) {
		return retornaList(criteriaAtivos().igual(tipo, true));
	}
	
	@Override
	public Collection<Pojo> listaProfissionaisAtivos() {
		return retornaList(criteriaAtivos());
	}

	@Override
	public Boolean profissionalUtilizado(Pojo profissional) {
		return NullUtil.booleanNotNull(isUsed(profissional.getId(), Profissional.class.getSimpleName().toLowerCase(), true, new String[] { "profissional_filial" }));
	}

	@Override
	public Boolean verificaProfissionalJaCadastrado(Pojo profissional) {
		// The entered name has its accents removed and is then compared case-insensitively, so
		// "JOÃO" becomes the search value "JOAO" and matches a stored "joao"; the professional's
		// own id is not excluded here.
		Criteria crit = getSession().createCriteria(Profissional.class, "profissional")
				.add(Restrictions.isNotNull("id"))
				.add(Restrictions.eq("nome", StringUtil.removeAcentos(NullUtil.stringNotNull(profissional.getNome()))).ignoreCase());
		return NullUtil.booleanNotNull(executaCriteria(crit));
	}

	private AtsCriterionFactory criteriaAtivos() {
		return new AtsCriterionFactory().naoNulo("id").igual("ativo", true);
	}

	@SuppressWarnings("unchecked")
	private boolean executaCriteria(Criteria crit) {
		List<Pojo> lista = (List<Pojo>) NullUtil.collectionNotNull(crit.list());
		return !NullUtil.isEmpty(lista);
	}

	private Collection<Pojo> retornaList(AtsCriterionFactory crit) {
		Criteria criteria = criaCriterio();
		// DISTINCT_ROOT_ENTITY collapses duplicate root rows that joins in the criteria can
		// produce, so each professional appears once.
		criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		crit.preenche(criteria);
		return NullUtil.collectionNotNull(criteria.list());
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public Map<String, Object> buscaMotoristaLookup(final String codigo) {
        Criteria criteria = criaCriterio();
        // The codigo is filtered with the factory's semelhante criterion rather than equality,
        // together with the active and motorista flags.
        criteria.add(new AtsCriterionFactory().igual("ativo", true).igual("motorista", true).semelhante("codigo", codigo).criterio());
        List<Pojo> lista = criteria.list();
        
        Map<String, Object> map = new HashMap<String, Object>();
        for (Pojo pj : NullUtil.listNotNull(lista)) {
            String descricao = StringUtil.inicialMaiuscula(ValidationUtil.descricaoClasse(pj.getClass()));
            // Entries are keyed by codigo, so two matches with the same code keep only the later
            // one; the value pairs the name with a capitalised description of the concrete entity
            // class.
            map.put(pj.getCodigo(), new RetornoLookupPessoa(pj.getNome(), descricao));
        }
        return map;
    }

}
