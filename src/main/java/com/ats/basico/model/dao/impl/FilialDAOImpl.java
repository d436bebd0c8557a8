/*
 * Queries branches (Filial) on top of the person DAO. It adds a company filter, tax-regime
 * existence checks, lookups by code or id, and projections of states, customer codes, logo and tax
 * ids. Some methods use Criteria through criaCriterio or verificaExistencia, others use HQL on the
 * current session. Several methods keep only active branches, and two list methods share the
 * active-branch HQL through a private helper. Methods return null or an empty collection on no
 * match, each in its own way, as noted per method.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.FilialDAO;
import com.ats.basico.model.pojo.Cnae;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.filtro.FilialFilter;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.impl.Imagem;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.BasicTransformerAdapter;

public class FilialDAOImpl<Pojo extends Filial> extends PessoaDAOImpl<Pojo> implements FilialDAO<Pojo>{

	private static final long serialVersionUID = 2694467188556111384L;

	@Override
	protected void montaFiltrosListaOrdenada(AtsHqlBuilder hqlBuilder, Filter filtro, String[] ordem) {
		super.montaFiltrosListaOrdenada(hqlBuilder, filtro, ordem);
		if(filtro instanceof FilialFilter){
			FilialFilter ff = (FilialFilter) filtro;
			hqlBuilder.igualOpcional("pojo.empresa", ff.getEmpresa());
		}
	}

	@Override
	public boolean existeFilialRegimeSimples() {
		return verificaExistencia(Restrictions.eq("ativo", true), Restrictions.in("regimeTributario", RegimeTributario.regimesSimples()));
	}

	@Override
	public boolean existeFilialDiferenteRegimeSimples() {
		return verificaExistencia(Restrictions.eq("ativo", true), Restrictions.in("regimeTributario", RegimeTributario.regimesNormais()));
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Estado> listaEstadosFiliais() {
		Criteria criteria = criaCriterio();
		criteria.createAlias("endereco", "end").createAlias("end.cidade", "cid").add(Restrictions.eq("ativo", true));
		return criteria.setProjection(Projections.distinct(Projections.property("cid.estado"))).list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> getFiliaisParaSincronizacaoECF(Date dataVersion) {
		return NullUtil.listNotNull(criaCriterio().add(new AtsCriterionFactory().naoNulo("id").maior("version", dataVersion).criterio())
				.addOrder(Order.asc("codigo")).list());
	}

	@Override
	public boolean filialUsandoCnae(Cnae cnae) {
		return verificaExistencia(new AtsCriterionFactory().igual("cnae", cnae).criterios());
	}

	@Override
	public Collection<String> getListaCustCodes(){
		// Coalesce maps a null custCode to an empty string, so the single not-equal test drops
		// both null and blank codes. Distinct removes repeated codes.
		String hqlFilial = "select Distinct(f.custCode) from Filial f Where coalesce (f.custCode, '') <> ''";
		Query qFilial = this.getSession().createQuery(hqlFilial);
		Collection<String> custCodes = qFilial.list();
		// A null or empty result is replaced by a new ArrayList, so callers always get a
		// collection they can iterate.
		if(NullUtil.isEmpty(custCodes)) {
			custCodes = new ArrayList<>();
		}
		return custCodes;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPorCodigoFilial(String codigoFilial) {
		String hqlFilial = "from Filial f where f.codigoFilial = :codigoFilial";
		Query qFilial = this.getSession().createQuery(hqlFilial);
		qFilial.setParameter("codigoFilial", codigoFilial);
		Collection<Pojo> filial = qFilial.list();
		if(!NullUtil.isEmpty(filial)) {
			return filial.iterator().next();
		}
		return null;
	}

	@Override
	public String retoraCodigoFilial(Long id) {
		StringBuilder hql = new StringBuilder()
		.append(" Select fil.codigoFilial ")
		.append(" From Filial fil         ")
		.append(" Where fil.id = :paramId ");
		Query query  = getSession().createQuery(hql.toString()).setParameter("paramId", id);
		return (String) query.uniqueResult();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Filial> listaFiliaisAtivas() {
		String hql = hqlFiliaisAtivas();
		return getSession().createQuery(hql).list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Filial> listaFiliaisCentroDeDistribuicao() {
		// Appends an And to the shared active-branch HQL, so the helper's Where clause must stay
		// at its end for this condition to attach. A null centroDeDistribuicao counts as false.
		StringBuilder hql = new StringBuilder(hqlFiliaisAtivas())
				.append(" And Coalesce(centroDeDistribuicao, false) = true ");
		return getSession().createQuery(hql.toString()).list();
	}

	private String hqlFiliaisAtivas() {
		// Coalesce treats a null ativo as false, so branches without the flag are left out.
		return " Select fil From Filial fil Where Coalesce(ativo,false) = true ";
	}

	@Override
	public Imagem buscaLogomarca(Filial filial) {
		StringBuilder hql = new StringBuilder()
				.append(" Select logo \t\t\t\t\t\t\t  ")
		.append(" From Filial fil        \t\t\t\t  ")
		.append(" \tINNER JOIN fil.logomarca logo         ")
		.append(" Where fil.id = :paramId \t\t\t\t  ");
		Query query  = getSession().createQuery(hql.toString()).setParameter("paramId", filial.getId());
		List<Imagem> imagens = query.setMaxResults(1).list();
		return NullUtil.isEmpty(imagens) ? null : imagens.iterator().next();
	}

	/** Lista os CPFs/CNPJs das filiais, usando o CPF quando preenchido e o CNPJ caso contrario. */
	@SuppressWarnings("unchecked")
	@Override
	public Set<String> listaCpfsCnpjs() {
		// Collecting into a HashSet drops repeats. For example, two branches with the same CNPJ
		// and no CPF give one entry.
		List<String> lista = criaCriterio("fil")
				.createAlias("fil.tipoPessoa", "tpe")
				.setProjection(Projections.projectionList()
					.add(Projections.property("tpe.cpf"))
					.add(Projections.property("tpe.cnpj")))
				.setResultTransformer(new BasicTransformerAdapter() {
					
					private static final long serialVersionUID = 1L;

					@Override
					public Object transformTuple(Object[] tuple, String[] aliases) {
						// Tuple positions follow the projection list: index 0 is tpe.cpf and index
						// 1 is tpe.cnpj.
						return StringUtil.coalesce((String) tuple[0], (String) tuple[1]);
					}
				}).list();
		return new HashSet<>(lista);
	}
}
