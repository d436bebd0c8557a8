/*
 * Data access for currencies. Two checks tell whether a currency is still referenced, one by any
 * quote and one by any document. Each loads every matching row by the currency's id and reports
 * whether any row came back.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.financeiro.model.dao.MoedaDAO;
import com.ats.financeiro.model.pojo.CotacaoMoeda;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

/**
 * Implementacao da interface de abstracao de persistencia para o POJO
 * {@link Moeda} utilizando Hibernate.
 */
@SuppressWarnings("unchecked")
public class MoedaDAOImpl<Pojo extends Moeda> extends HibernateGenericDAO<Pojo, Long> implements MoedaDAO<Pojo>
{

    @Override
    public boolean verificaUtilizacaoNaCotacao(Moeda pojo)
    {
        Criteria cotacaoCriteria = getSession().createCriteria(CotacaoMoeda.class, "CotacaoMoeda");
        cotacaoCriteria.add(Restrictions.eq("CotacaoMoeda.moeda.id", pojo.getId()));
        // Every quote for the currency is loaded just to test whether the list is empty. A
        // currency with any quote returns true.
        List<CotacaoMoeda> cotacao = cotacaoCriteria.list();
        return cotacao.size() > 0 || !cotacao.isEmpty();
    }

    @Override
    public boolean verificaUtilizacaoNoDocumento(Moeda pojo)
    {
        Criteria documentoCriteria = getSession().createCriteria(Documento.class, "Documento");
        documentoCriteria.add(Restrictions.eq("Documento.moeda.id", pojo.getId()));
        // Every document in the currency is loaded. Any document at all makes the method return
        // true.
        List<Documento> documento = documentoCriteria.list();
        return documento.size() > 0 || !documento.isEmpty();
    }
}
