package com.ats.caixa.dao.impl;

import com.ats.caixa.dao.ContaCaixaDAO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.util.Collection;

import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Hibernate DAO for ContaCaixa. The parent and child queries both match codes by prefix with LIKE
 * and differ only in the direction of the nivel comparison. Both skip inactive accounts.
 */
public class ContaCaixaDAOImpl<Pojo extends ContaCaixa>
        extends HibernateGenericDAO<Pojo, Long>
        implements ContaCaixaDAO<Pojo> {

    /**
     * Constante de serialização.
     */
    private static final long serialVersionUID = 7667809896223980207L;

    /**
     * {@inheritDoc}
     */
    public void evict(final Pojo pojo) {
        super.evict(pojo);
    }

    /**
     * {@inheritDoc}
     */
    public Collection<Pojo> getContasCaixaPai(final String codigoContaCaixa, final Integer nivel) {
        // HQL das contas de nível menor cujo código inicia com o código informado
        final String hql = "from ContaCaixa conta where conta.nivel < :nivel and conta.contaCaixa like :codigo and conta.ativo = true";

        // Cria a query a partir do HQL. Com a sessão aberta é possível criar a query
        final Query q = getSession().createQuery(hql);

        // Seta o valor do :nivel do hql
        q.setInteger("nivel", nivel.intValue());
        // nivel must not be null, or intValue() above throws. The trailing % turns the code into a
        // prefix: code 101 matches 101, 1010001 and 1019, but not 201.
        q.setString("codigo", codigoContaCaixa + "%");

        return q.list();
    }

    /**
     * {@inheritDoc}
     */
    public Collection<Pojo> getContasCaixaFilha(final String codigoContaCaixa, final Integer nivel) {
        // HQL das contas de nível maior cujo código inicia com o código informado
        final String hql = "from ContaCaixa conta where conta.nivel > :nivel and conta.contaCaixa like :codigo and ativo = true";

        // Cria a query a partir do HQL. Com a sessão aberta é possível criar a query
        final Query q = getSession().createQuery(hql);

        // Seta o valor do :nivel do hql
        q.setInteger("nivel", nivel.intValue());
        // Same prefix rule as getContasCaixaPai; only the nivel comparison is reversed.
        q.setString("codigo", codigoContaCaixa + "%");

        return q.list();
    }

    /**
     * {@inheritDoc}
     */
    public boolean possuiMovimentos(final Pojo pojo) {

        // Conta os movimentos
        final long quantidade = this.contaMovimentos(pojo);

        // Verifica se existe algum movimento associado
        if (quantidade > 0) {
            return true;
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public Collection<Pojo> lookupPorChave(final String chave, final String debitoCredito) {
        return this.listaPorCriterio(new AtsCriterionFactory()
            .igual("contaCaixa", StringUtil.somenteDigitos(chave))
            .igualOpcional("debitoCredito", debitoCredito)
            .criterios());
    }

    /**
     * {@inheritDoc}
     */
    public Collection<Pojo> lookupPorValor(final String valor, final String debitoCredito) {
        return this.listaPorCriterio(new AtsCriterionFactory()
            .textoIniciadoPor("descricao", valor)
            .igualOpcional("debitoCredito", debitoCredito)
            .criterios());
    }

    /**
     * Executa a contagem de movimentos de uma conta caixa.
     *
     * @param pojo Pojo que terá a quantidade de movimentos contados.
     * @return Retorna um {@link Long} com o total da contagem.
     */
    protected long contaMovimentos(final Pojo pojo) {
        final String hql = new StringBuilder("select Count(id) from MovimentoCaixa where contaCaixa.id = ").append(pojo.getId()).toString();
        final Query q = getSession().createQuery(hql);
        // A count aggregate always returns one row, so num is never null and an account with no
        // movements yields 0.
        final Number num = (Number) q.uniqueResult();
        return num.longValue();
    }

    /**
     * {@inheritDoc}
     */
    public String getDebitoCredito(final String codigoContaCaixa) {

        // max collapses several rows with the same code into one value, so uniqueResult cannot
        // fail on duplicates. If both signs exist, D wins over C because it sorts later. No match
        // gives null.
        return (String) this.criaCriterio()
            .setProjection(Projections.max("debitoCredito"))
            .add(Restrictions.eq("contaCaixa", codigoContaCaixa))
            .uniqueResult();
    }

    /**
     * {@inheritDoc}
     */
    public boolean existeContaCaixaCadastrada() {
        // Counts every account, active or not, since no restriction is added.
        if (NullUtil.longNotNull(
            (Long) this.criaCriterio()
                .setProjection(Projections.count("id"))
                .uniqueResult()) > 0) {
            return true;
        }
        return false;
    }

}
