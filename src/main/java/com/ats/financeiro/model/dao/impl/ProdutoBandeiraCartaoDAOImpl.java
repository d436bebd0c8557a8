/*
 * Looks up card product/flag records (ProdutoBandeiraCartao) through Hibernate, either by the
 * operator, type and code triple or by the card administrator behind receivable documents. The
 * first two methods build the same equality filter over that triple on a fresh Criteria. One loads
 * the matching rows and returns the first; the other swaps in a count projection to say whether
 * any row exists. The third runs an HQL query over DocumentoReceber and returns each distinct flag
 * reached through it.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.arquivocartao.pojo.enumeration.TipoProdutoBandeira;
import com.ats.financeiro.model.dao.ProdutoBandeiraCartaoDAO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.ProdutoBandeiraCartao;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;

public class ProdutoBandeiraCartaoDAOImpl<Pojo extends ProdutoBandeiraCartao>
		extends HibernateGenericDAO<Pojo, Long> implements
		ProdutoBandeiraCartaoDAO<Pojo> {

	private static final long serialVersionUID = -6133413048307656095L;

	@Override
	public Pojo buscaPelaOperadoraTipoCodigo(TipoOperadoraCartao operadora,
			TipoProdutoBandeira tipo, String codProdutoBandeira) {
		Criteria criteria = criaCriterio();
		AtsCriterionFactory filtragem = new AtsCriterionFactory();
		filtragem.igual("operadora", operadora).igual("tipo", tipo)
				.igual("codProdutoBandeira", codProdutoBandeira);
		filtragem.preenche(criteria);
		// The list is copied and its first element returned, or null when nothing matches; no
		// order is set, so with several matches the database decides which one comes back.
		List<Pojo> retorno = new ArrayList<Pojo>(criteria.list());

		return NullUtil.isEmpty(retorno) ? null : retorno.iterator().next();
	}

	@Override
	public boolean existeProdutoBandeiraCartao(TipoOperadoraCartao operadora,
			TipoProdutoBandeira tipo, String codProdutoBandeira) {
		Criteria criteria = criaCriterio();
		AtsCriterionFactory filtragem = new AtsCriterionFactory();
		filtragem.igual("operadora", operadora).igual("tipo", tipo)
				.igual("codProdutoBandeira", codProdutoBandeira);
		filtragem.preenche(criteria);
		// The count projection makes uniqueResult a single Long instead of entities; any count of
		// one or more means the triple is already in use.
		if (((Long) criteria.setProjection(Projections.count("id"))
				.uniqueResult()) >= 1L) {
			return true;
		}
		return false;
	}

	@Override
	public Collection<Pojo> listaProdutoBandeiraCartaoAdministradora(AdmCartaoFinanceira admCartaoFinanceira) {
		final StringBuilder hqlString = new StringBuilder();
		// Each fragment ends in tabs so appended pieces stay separated by whitespace, otherwise
		// tokens such as bandeira and FROM would run together.
		hqlString.append("SELECT distinct(bandeira)\t\t\t\t\t\t\t\t\t");
		hqlString.append("\tFROM DocumentoReceber as doc\t\t\t\t\t\t\t");
		hqlString.append("\tJOIN doc.produtoBandeiraCartao bandeira\t\t\t\t\t");
		hqlString.append("\tJOIN doc.pessoa adm \t\t\t\t\t\t\t\t\t");
		hqlString.append("WHERE adm = :admCartaoFinanc\t\t\t\t\t\t\t\t");
		hqlString.append("and doc.situacaoDocumento in (0, 2, 4)\t\t\t\t\t");

		// distinct keeps one copy of a flag shared by many documents of the administrator;
		// documents whose situacaoDocumento is outside the listed codes are left out.
		return (Collection<Pojo>)getSession()
		.createQuery(hqlString.toString())
		.setParameter("admCartaoFinanc", admCartaoFinanceira).list();
	}

}
