/*
 * Queries card advance liquidations through Hibernate criteria. One method finds the liquidation
 * tied to a generated document liquidation. The other builds a credit summary for a processed card
 * reconciliation file in three steps. First it collects the ids of liquidations that have any
 * advanced card from the file. Then it aggregates those cards into one summary bean. Finally it
 * groups the resulting bank movements into detail rows and attaches them to the summary.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.financeiro.model.dao.LiquidacaoAntecipacaoCartaoDAO;
import com.ats.financeiro.model.pojo.LiquidacaoAntecipacaoCartao;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.auxiliar.ArquivoProcessadoConciliacaoCartaoAux;
import com.ats.financeiro.model.pojo.auxiliar.DadoProcessamentoCreditoOperadoraResumo;
import com.ats.financeiro.model.pojo.auxiliar.DadoProcessamentoCreditoOperadoraResumo.DetalhamentoCredito;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.model.util.ProjectionBuilder;
import com.ats.framework.util.BigDecimalUtil;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;

public class LiquidacaoAntecipacaoCartaoDAOImpl<Pojo extends LiquidacaoAntecipacaoCartao>
    extends HibernateGenericDAO<Pojo, Long>
    implements LiquidacaoAntecipacaoCartaoDAO<Pojo>
{

    private static final long serialVersionUID = -4151918804760192688L;

    /* (non-Javadoc)
     * @see com.ats.financeiro.model.dao.LiquidacaoAntecipacaoCartaoDAO#pelaLiquidacaoDocumento(com.ats.financeiro.model.pojo.LiquidacaoDocumento) */

    @SuppressWarnings("unchecked")
    @Override
    public Pojo pelaLiquidacaoDocumento(LiquidacaoDocumento liq)
    {
        // When PersistentUtil.isNull reports no liquidation, the method returns null without
        // querying.
        if (PersistentUtil.isNull(liq))
            return null;
        // setMaxResults(1) keeps uniqueResult from throwing if several records share the same
        // generated liquidation; one of them is returned.
        Pojo pojo = (Pojo) criaCriterio().add(new AtsCriterionFactory().igual("liquidacaoGerada", liq).criterio())
            .setMaxResults(1).uniqueResult();
        return pojo;
    }

    /**
     * @see com.ats.financeiro.model.dao.LiquidacaoAntecipacaoCartaoDAO#resumoProcessamentoCreditoOperadora(com.ats.financeiro.model.pojo.auxiliar.ArquivoProcessadoConciliacaoCartaoAux)
     */
    @SuppressWarnings("unchecked")
    @Override
    public DadoProcessamentoCreditoOperadoraResumo resumoProcessamentoCreditoOperadora(
        ArquivoProcessadoConciliacaoCartaoAux filtro)
    {
        // The join to the cards repeats each liquidation once per card. Grouping by liq.id gives
        // each matching liquidation id only once.
        List<Long> idsLiquidacao = criaCriterio("liq")
            .createAlias("liq.cartoesAntecipados", "crt")
            .setProjection(
                Projections.groupProperty("liq.id"))
            .add(Restrictions.eq("crt.arquivo.id", filtro.getArquivoId())).list();
        // With no matching liquidation, the caller gets a summary with an empty, non-null detail
        // list. The later queries never receive an empty in-list.
        if (idsLiquidacao.isEmpty())
        {
            DadoProcessamentoCreditoOperadoraResumo vazio = new DadoProcessamentoCreditoOperadoraResumo();
            vazio.setDetalhamentosCredito(new ArrayList<DetalhamentoCredito>());
            return vazio;
        }
        // With no group-by, all cards of the matched liquidations fold into one row. For example,
        // two cards with gross values 100 and 50 give quantidadeTitulosDescontados 2 and
        // valorBrutoTitulos 150. The projection aliases must match property names of the summary
        // bean for the transformer to fill it.
        DadoProcessamentoCreditoOperadoraResumo detalhamento = (DadoProcessamentoCreditoOperadoraResumo) criaCriterio("liq")
            .createAlias("liq.cartoesAntecipados", "crt")
            .setProjection(
                ProjectionBuilder.builder()
                    .max("crt.dataMovimento", "data")
                    .count("crt.id", "quantidadeTitulosDescontados")
                    .sum("crt.valorBruto", "valorBrutoTitulos")
                    .sum("crt.valorLiquido", "valorLiquidoCreditado").build()).add(Restrictions.in("liq.id", idsLiquidacao))
            .setResultTransformer(new AliasToBeanResultTransformer(DadoProcessamentoCreditoOperadoraResumo.class))
            .uniqueResult();

        // createAlias uses inner joins by default. A liquidation with no generated liquidation,
        // form, bank movement, account, agency or bank adds nothing to the details. Movements are
        // summed for each combination of branch, contract, bank, agency and account. The summed
        // valor is passed through the currency function before the bean is filled.
        List<DetalhamentoCredito> detalhamentos = criaCriterio("liq")
            .createAlias("liq.filial", "fil")
            .createAlias("liq.liquidacaoGerada", "lgr")
            .createAlias("lgr.formasLiquidacao", "frm")
            .createAlias("frm.movimentoBancarioGerado", "mvb")
            .createAlias("mvb.contaBancaria", "ctb")
            .createAlias("ctb.agenciaBancaria", "agb")
            .createAlias("agb.banco", "ban")
            .setProjection(
                ProjectionBuilder.builder()
                    .groupProperty("fil.codigoFilial", "codigoEmpresa")
                    .groupProperty("liq.numeroContrato", "numeroContrato")
                    .groupProperty("ban.codigo", "numeroBanco")
                    .groupProperty("agb.codigo", "numeroAgencia")
                    .groupProperty("ctb.numero", "numeroConta")
                    .sum("mvb.valorMovimento", "valor").build()).add(Restrictions.in("liq.id", idsLiquidacao))
            .setResultTransformer(DAOUtil.transformaColunas(
                new AliasToBeanResultTransformer(DetalhamentoCredito.class),
                (com.google.common.base.Function) BigDecimalUtil.FUNCAO_CURRENCY, new String[] {"valor"}))
            .list();
        // The detail rows are attached to the summary row produced by the aggregate query.
        detalhamento.setDetalhamentosCredito(detalhamentos);
        return detalhamento;
    }

}
