/*
 * Data access for payment forms, built on the session of the generic Hibernate DAO. Each method
 * writes an HQL query and reads a single value from it. One method asks whether any form points to
 * a given bank entry type on its receivable or its payable side. Another asks whether a form is
 * already used by liquidations or by order payments. The last fetches the one active form flagged
 * for liquidating devolutions.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.financeiro.model.dao.FormaPagamentoDAO;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.util.NullUtil;

import org.hibernate.Query;

/**
 * Implementacao da interface de abstracao de persistencia para o POJO
 * {@link FormaPagamento} utilizando Hibernate.
 */
public class FormaPagamentoDAOImpl<Pojo extends FormaPagamento> extends HibernateGenericDAO<Pojo, Long>
    implements FormaPagamentoDAO<Pojo>
{

    /* (non-Javadoc)
     * @see com.ats.financeiro.model.dao.FormaPagamentoDAO#verExisFormaPorTipoLanBanc(com.ats.financeiro.model.pojo.TipoLancamentoBanco, java.lang.String) */

    @Override
    public boolean verExisFormaPorTipoLanBanc(TipoLancamentoBanco tipo, String campo)
    {
        boolean retorno = false;
        StringBuilder sql = new StringBuilder();
        sql.append(" select count(fp.id) from FormaPagamento fp ");
        // Only the exact string "tipoLancamentoBancoReceber" filters on the receivable column; any
        // other value, including a typo, filters on the payable column. A null campo throws
        // NullPointerException here.
        if (campo.equals("tipoLancamentoBancoReceber"))
        {
            sql.append(" where fp.tipoLancamentoBancoReceber = :tipo ");
        } else
        {
            sql.append(" where fp.tipoLancamentoBancoPagar = :tipo ");
        }
        Query query = getSession().createQuery(sql.toString());
        query.setParameter("tipo", tipo);
        // The count is turned into a yes or no: any matching form, even a single one, gives true.
        retorno = NullUtil.longNotNull((Long) query.uniqueResult()) > 0;
        return retorno;
    }

    @Override
    public Boolean verificaFormaPagamentoJaUtilizada(FormaPagamento form)
    {
        String hqlFormaLiquidacao = "select Count(p.id) from FormaLiquidacao p where (p.formaPagamento = :param1)";
        Query qFormaLiquidacao = getSession().createQuery(hqlFormaLiquidacao);
        qFormaLiquidacao.setEntity("param1", form);

        String hqlFormaPagamentoPedido =
            "select Count(p.id) from FormaPagamentoPedido p where (p.formaPagamento = :param1)";
        Query qFormaPagamentoPedido = getSession().createQuery(hqlFormaPagamentoPedido);
        qFormaPagamentoPedido.setEntity("param1", form);
        // Both queries are prepared up front, but they run only when uniqueResult is called. The
        // order-payment count runs only if no liquidation uses the form.
        if ((Long) qFormaLiquidacao.uniqueResult() > 0)
        {
            return true;
        }
        if ((Long) qFormaPagamentoPedido.uniqueResult() > 0)
        {
            return true;
        }
        return false;
    }

    /* (non-Javadoc)
     * @see com.ats.financeiro.model.dao.FormaPagamentoDAO#buscaFormaPagamentoPorDevolucao() */

    @SuppressWarnings("unchecked")
    @Override
    public Pojo buscaFormaPagamentoPorDevolucao()
    {
        StringBuilder hql = new StringBuilder();
        hql.append(" Select forma from FormaPagamento forma ").append(" where forma.ativo = true ").append(
            " and forma.isLiquidacaoDevolucao = true ");

        Query query = getSession().createQuery(hql.toString());

        // Returns null when no active devolution form exists. Hibernate's uniqueResult throws if
        // more than one row matches, so at most one form may carry the flag while active.
        return (Pojo) query.uniqueResult();
    }
}
