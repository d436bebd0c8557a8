/*
 * Resolves a bank name from its code with a Hibernate Criteria query on BancosChequeRecebido,
 * giving an empty string when nothing matches.
 */
package com.ats.banco.dao.impl;

import com.ats.banco.dao.BancosChequeRecebidoDAO;
import com.ats.banco.model.pojo.BancosChequeRecebido;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.criterion.Restrictions;

public class BancosChequeRecebidoDAOImpl<Pojo extends BancosChequeRecebido> extends HibernateGenericDAO<Pojo, Long> implements BancosChequeRecebidoDAO<Pojo> {

    /**
     * Método para buscar o nome do banco de recebimento de cheque através do
     * código.
     *
     * @param codigo - String
     * @return String
     */
    @Override
    public String buscaBancoPeloCodigo(String codigo) {
        Criteria consulta = getSession().createCriteria(BancosChequeRecebido.class, "BancosChequeRecebido");
        // Manual flush mode keeps this read from flushing pending session changes before the query
        // runs.
        consulta.setFlushMode(FlushMode.MANUAL);
        consulta.add(Restrictions.eq("codBanco", codigo));

        List consultaList = consulta.list();

        if (consultaList.size() > 0 && !consultaList.isEmpty()) {
            // uniqueResult runs the query a second time and throws if more than one row shares the
            // code, so a duplicate codBanco fails here.
            return ((BancosChequeRecebido) consulta.uniqueResult()).getNomeBanco();
        } else {
            return "";
        }
    }
}
