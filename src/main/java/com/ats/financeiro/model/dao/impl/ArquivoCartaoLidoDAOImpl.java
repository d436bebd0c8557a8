/*
 * Looks up card files read for reconciliation and reports, for each processed file, how many card
 * return records of each movement type it holds. listaArquivosProcessados first builds a filter
 * with AtsHqlBuilder and splices its HQL text into a subquery that picks the matching file ids. It
 * then binds the finalized-status list and the filter's own parameters before running the query.
 * The rows come back as ArquivoProcessadoConciliacaoCartaoAux beans filled by alias name.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.financeiro.model.dao.ArquivoCartaoLidoDAO;
import com.ats.financeiro.model.pojo.ArquivoCartaoLido;
import com.ats.financeiro.model.pojo.auxiliar.ArquivoProcessadoConciliacaoCartaoAux;
import com.ats.financeiro.model.pojo.enumeration.StatusRetornoCartao;
import com.ats.financeiro.model.pojo.filtro.ArquivoProcessadoConciliacaoCartaoFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsHqlBuilder;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;

public class ArquivoCartaoLidoDAOImpl<Pojo extends ArquivoCartaoLido> extends HibernateGenericDAO<Pojo, Long> implements ArquivoCartaoLidoDAO<Pojo> {

    private static final long serialVersionUID = -2780800552611335538L;

    @Override
    public Pojo buscaPeloNomeArquivo(String nomeArquivo) {
        // setMaxResults(1) keeps uniqueResult from failing when several rows share a file name.
        // One of them is returned, with no order imposed, or null if none match.
        return (Pojo) criaCriterio()
                .add(Restrictions.eq("nomeArquivo", nomeArquivo))
                .setMaxResults(1)
                .uniqueResult();
    }

    @Override
    public List<ArquivoProcessadoConciliacaoCartaoAux> listaArquivosProcessados(ArquivoProcessadoConciliacaoCartaoFilter filtro) {
        // The builder is kept in a variable because it later supplies both the HQL fragment and
        // the parameter values, and the two must come from the same builder.
        AtsHqlBuilder filtragem = new AtsHqlBuilder();

        // The three period conditions go into a nested builder opened with disjuncao and are added
        // as one criterion, and the operadora restriction is added to the outer builder. The
        // aliases ar2 and rc2 refer to the subquery below, not to the outer query.
        filtragem.adicionaCriterio(
                new AtsHqlBuilder()
                        .disjuncao()
                        .periodoDataHoraOpcional("ar2.dataHoraProcessamento", filtro.getPeriodo())
                        .periodoOpcional("rc2.dataEnvio", filtro.getPeriodo())
                        .periodoOpcional("rc2.dataMovimento", filtro.getPeriodo()))
                .dentre("rc2.operadora", filtro.getOperadoras());

        // Every alias must match a property of ArquivoProcessadoConciliacaoCartaoAux, because
        // AliasToBeanResultTransformer sets values by alias name. The subquery only decides which
        // files qualify, and the sums then count all returns of those files. For a file with three
        // CONFIRMACAO returns, one of them finalized, quantidadeConfirmacoes is 3 and
        // quantidadeConfirmacoesPendentes is 2. Grouping by ret.operadora gives one row per file
        // and operadora. The left join keeps files with no usuario, and for those nomeUsuario is
        // null.
        StringBuilder hql = new StringBuilder("select \n")
                .append("    arq.id as arquivoId, \n")
                .append("    ret.operadora as operadora, \n")
                .append("    arq.nomeArquivo as nomeArquivo, \n")
                .append("    arq.dataHoraLeitura as dataHoraLeitura, \n")
                .append("    arq.dataHoraProcessamento as dataHoraProcessamento, \n")
                .append("    usu.login as nomeUsuario, \n")
                .append("    sum(case when ret.tipoMovimento = 'CONFIRMACAO' then 1 else 0 end) as quantidadeConfirmacoes, \n")
                .append("    sum(case when ret.tipoMovimento = 'ANTECIPACAO' then 1 else 0 end) as quantidadeAntecipacoes, \n")
                .append("    sum(case when ret.tipoMovimento = 'CONFIRMACAO' \n")
                .append("             and  ret.status not in (:statusFinalizados)  \n")
                .append("        then 1 else 0 end) as quantidadeConfirmacoesPendentes, \n")
                .append("    sum(case when ret.tipoMovimento = 'ANTECIPACAO' \n")
                .append("             and  ret.status not in (:statusFinalizados)  \n")
                .append("        then 1 else 0 end) as quantidadeAntecipacoesPendentes \n")
                .append("from RetornoCartao ret \n")
                .append("inner join ret.arquivo arq \n")
                .append("left join arq.usuario usu \n")
                .append("where arq.id in ( \n")
                .append("	select ar2.id \n")
                .append("	from RetornoCartao rc2 \n")
                .append("	inner join rc2.arquivo ar2 \n")
                .append("	where ").append(filtragem.toHQL()).append(" \n")
                .append(") \n")
                .append("group by \n")
                .append("    arq.id, \n")
                .append("    ret.operadora, \n")
                .append("    arq.nomeArquivo, \n")
                .append("    arq.dataHoraLeitura, \n")
                .append("    arq.dataHoraProcessamento, \n")
                .append("    usu.login \n")
                .append("order by arq.dataHoraProcessamento \n");

        // statusFinalizados appears in two CASE expressions but is bound only once, as a list that
        // serves both.
        Query query = this.getSessao().createQuery(hql.toString())
                .setParameterList("statusFinalizados", StatusRetornoCartao.statusFinalizados());

        // Binds the filter's values onto the query. This must follow createQuery and must use the
        // same builder whose text was spliced into the subquery.
        filtragem.passaParametros(query);

        final List<ArquivoProcessadoConciliacaoCartaoAux> lista = query
                .setResultTransformer(new AliasToBeanResultTransformer(ArquivoProcessadoConciliacaoCartaoAux.class))
                .list();

        return lista;
    }
}
