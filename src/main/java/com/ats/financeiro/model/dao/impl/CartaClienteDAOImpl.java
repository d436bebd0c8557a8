/*
 * Reads and updates CartaCliente letters. The descricao column is fetched alone as the letter's
 * JSON text, and three HQL queries list active letters, either all of them or split by the
 * cobranca flag.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.financeiro.model.dao.CartaClienteDAO;
import com.ats.financeiro.model.pojo.CartaCliente;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

import java.util.Collection;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class CartaClienteDAOImpl<Pojo extends CartaCliente> extends HibernateGenericDAO<Pojo, Long> implements CartaClienteDAO<Pojo> {

    private static final long serialVersionUID = 1L;

    @Override
    public String carregaJson(Long id) {
        // Only descricao is projected, so no entity is loaded, and an id with no row gives null.
        return (String) criaCriterio().setProjection(Projections.property("descricao")).add(Restrictions.eq("id", id)).uniqueResult();
    }

    @Override
    public List<Pojo> buscaAtivos() {
        StringBuilder sb = new StringBuilder();
        sb.append(" SELECT cp FROM CartaCliente cp ");
        sb.append(" WHERE cp.ativo = 't' ");
        Query query = this.getSession().createQuery(sb.toString());
        return query.list();
    }
    
    @Override
    public CartaCliente atualiza(CartaCliente carta) {
        // merge writes the carta's state to the session. The record is then read again, so the
        // caller gets the stored version and not the object passed in.
        super.merge((Pojo) carta);
        return (CartaCliente) buscaPeloPojo((Pojo) carta);
    }

	@Override
	public Collection<Pojo> buscaCobranca(){
		StringBuilder sb = new StringBuilder();
		sb.append(" SELECT cp FROM CartaCliente cp ");
		sb.append(" WHERE cp.ativo = 't' AND cp.cobranca = 't'");
		Query query = this.getSession().createQuery(sb.toString());
		return query.list();
	}
	
	@Override
	public Collection<Pojo> buscaSimples(){
		StringBuilder sb = new StringBuilder();
		sb.append(" SELECT cp FROM CartaCliente cp ");
		// Because the test is <>, a row whose cobranca is null matches neither this query nor
		// buscaCobranca, since SQL comparisons with null are not true.
		sb.append(" WHERE cp.ativo = 't' AND cp.cobranca <> 't'");
		Query query = this.getSession().createQuery(sb.toString());
		return query.list();
	}
}
