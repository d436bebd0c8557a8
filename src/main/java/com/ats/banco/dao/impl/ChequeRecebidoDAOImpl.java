/*
 * Hibernate data access for received cheques, built on the shared cheque DAO. The paging hook
 * turns a ChequeRecebidoFilter into HQL restrictions after the parent's own, mapping the screen's
 * situation choices onto stored SituacaoCheque values. Other methods list distinct bank pairs,
 * turn one person's cheque rows into DadoChequePessoa objects, and compute per-situation counts
 * and sums. buscaTotaisCheque runs buscaTotal three times, and buscaTotal builds its where clause
 * with AtsHqlBuilder and binds the collected parameters through preencheParametros.
 */
package com.ats.banco.dao.impl;

import com.ats.banco.dao.ChequeRecebidoDAO;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.banco.model.pojo.enumeration.SituacaoChequeRecebido;
import com.ats.banco.model.pojo.enumeration.TipoPeriodoChequeEmitido;
import com.ats.banco.model.pojo.filtro.ChequeRecebidoFilter;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoChequePessoa;
import com.ats.basico.model.pojo.auxiliar.InformacaoChequePessoaAux;
import com.ats.basico.model.pojo.auxiliar.TotalCheque;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.transform.BasicTransformerAdapter;

public class ChequeRecebidoDAOImpl<Pojo extends ChequeRecebido> extends ChequeDAOImpl<Pojo> implements ChequeRecebidoDAO<Pojo> {

    private static final long serialVersionUID = -8260615407071703125L;

    /**
     * Adds received-cheque restrictions after the parent's, and only for a ChequeRecebidoFilter.
     */
    @Override
    protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
        super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);

        if (filtro != null && filtro instanceof ChequeRecebidoFilter) {
            ChequeRecebidoFilter filter = (ChequeRecebidoFilter) filtro;

            hqlBuilder.igualOpcional("banco", filter.getBanco()).igualOpcional("agencia", filter.getAgencia())
                    .igualOpcional("conta", filter.getConta()).igualOpcional("pessoa", filter.getPessoa());

            // A cheque number of zero or below is treated as absent.
            if (filter.getNumeroCheque() != null && filter.getNumeroCheque() > 0) {
                hqlBuilder.igualOpcional("numeroCheque", filter.getNumeroCheque());
            }

            // The value range is applied when either bound is positive, with null bounds counting
            // as zero; for example 0 to 500 applies, while null to null adds nothing.
            if (NullUtil.doubleNotNull(filter.getValorInicial()) > 0 || NullUtil.doubleNotNull(filter.getValorFinal()) > 0) {
                hqlBuilder.entreOpcional("valorCheque", filter.getValorInicial(), filter.getValorFinal());
            }

            // The filter's own cpfCnpj is overwritten with the StringUtil.somenteDigitos result
            // before matching, so the caller's filter keeps the changed value afterwards.
            if (!NullUtil.isEmpty(filter.getCpfCnpj())) {
                filter.setCpfCnpj(StringUtil.somenteDigitos(filter.getCpfCnpj()));
                hqlBuilder.igualOpcional("cpfCnpj", filter.getCpfCnpj());
            }

            // Sacado matches either the text as typed or its upper-case form, joined in one
            // disjunction.
            if (!NullUtil.isEmpty(filter.getSacado())) {
                hqlBuilder.disjuncao().textoSemelhante("sacado", filter.getSacado()).textoSemelhante("sacado",
                        filter.getSacado().toUpperCase());
            }

            // The period is copied into a fresh Periodo; with no filter period, its dates stay
            // unset and it is still handed to periodoOpcional.
            Periodo perido = new Periodo();

            if (filter.getPeriodo() != null) {
                perido.setDataInicio(filter.getPeriodo().getDataInicio());
                perido.setDataFinal(filter.getPeriodo().getDataFinal());
            }

            // getTipoPeriodo must be non-null; it picks emission or entry date as the bounded
            // column.
            if (perido != null && filter.getTipoPeriodo().equals(TipoPeriodoChequeEmitido.DATA_EMISSAO)) {
                hqlBuilder.periodoOpcional("dataEmissao", perido);
            }

            if (perido != null && filter.getTipoPeriodo().equals(TipoPeriodoChequeEmitido.DATA_ENTRADA)) {
                hqlBuilder.periodoOpcional("dataEntrada", perido);
            }

            // BAIXADO maps to QUITADO, NAO_BAIXADO to ABERTO and DEVOLVIDO to both return states;
            // for example {BAIXADO, DEVOLVIDO} gives QUITADO, DEVOLUCAO_DEFINITIVA and
            // DEVOLUCAO_TEMPORARIA. Other choices add nothing, and an empty result adds no
            // restriction.
            if (!NullUtil.isEmpty(filter.getSituacao())) {
                List<SituacaoCheque> situacoes = new ArrayList<SituacaoCheque>();
                for (SituacaoChequeRecebido situacaoChequeRecebido : filter.getSituacao()) {
                    if (situacaoChequeRecebido == SituacaoChequeRecebido.BAIXADO) {
                        situacoes.add(SituacaoCheque.QUITADO);
                    }
                    if (situacaoChequeRecebido == SituacaoChequeRecebido.NAO_BAIXADO) {
                        situacoes.add(SituacaoCheque.ABERTO);
                    }
                    if (situacaoChequeRecebido == SituacaoChequeRecebido.DEVOLVIDO) {
                        situacoes.add(SituacaoCheque.DEVOLUCAO_DEFINITIVA);
                        situacoes.add(SituacaoCheque.DEVOLUCAO_TEMPORARIA);
                    }
                }
                if (!NullUtil.isEmpty(situacoes)) {
                    hqlBuilder.dentre("situacao", situacoes);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Collection<Pojo> bancosChequeRecebido() {

        // The distinct projection of banco and nomeBanco makes each list element an Object[] of
        // those two values, not an entity, ordered by name then code. FlushMode.MANUAL stops
        // Hibernate from flushing pending session changes before this query.
        Criteria criteria = getSession().createCriteria(ChequeRecebido.class,"ChequeRecebido")
                .setProjection(
                        Projections.distinct(
                                Projections.projectionList()
                                        .add(Projections.property("banco"))
                                        .add(Projections.property("nomeBanco")))
                ).setFlushMode(FlushMode.MANUAL).addOrder(Order.asc("nomeBanco"))
                .addOrder(Order.asc("banco"));

        return criteria.list();
    }

    @SuppressWarnings("unchecked")
    @Override
    public Collection<DadoChequePessoa> buscaChequesRecebidos(Pessoa pessoa) {
        // The select order fixes the tuple indices read in transformTuple, so adding or moving a
        // column means renumbering them; rows come newest entry first, then by emission date and
        // cheque number.
        StringBuilder hql = new StringBuilder()
                .append(" Select fil.codigoFilial, ch.dataEmissao, ch.dataEntrada,   ")
                .append(" ch.valorCheque, ch.sacado, ch.banco, ch.agencia, ch.conta, ")
                .append(" ch.numeroCheque, ch.situacao                               ")
                .append(" From ChequeRecebido ch       ")
                .append(" Inner Join ch.pessoa ps      ")
                .append(" Inner Join ch.filial fil     ")
                .append(" Where ps = :param            ")
                .append(" Order by ch.dataEntrada desc, ch.dataEmissao asc,  ch.numeroCheque asc");

        Query query = getSession().createQuery(hql.toString()).setParameter("param", pessoa)
                .setFlushMode(FlushMode.MANUAL);
        return NullUtil.collectionNotNull(query.setResultTransformer(new BasicTransformerAdapter(){
            @Override
            public Object transformTuple(Object[] tuple, String[] aliases) {
                DadoChequePessoa dado = new DadoChequePessoa();
                // Each cast assumes the mapped type of its column: codigoFilial and the text
                // fields String, both dates Date, valorCheque Double and numeroCheque Integer.
                dado.setCodigoFilial((String) tuple[0]);
                dado.setDataEmissao((Date) tuple[1]);
                dado.setDataEntrada((Date) tuple[2]);
                // A null value becomes 0. BigDecimal is built from the double's decimal string
                // form, for example 0.1 stays 0.1.
                dado.setValor(BigDecimal.valueOf(NullUtil.doubleNotNull((Double) tuple[3])));
                dado.setSacado((String) tuple[4]);
                dado.setBanco((String) tuple[5]);
                dado.setAgencia((String) tuple[6]);
                dado.setConta((String) tuple[7]);
                dado.setNumeroCheque((Integer) tuple[8]);

                // The situation is stored as its EnumUtil.descreve text; a null situation leaves
                // the field unset.
                SituacaoCheque situacao = (SituacaoCheque) tuple[9];
                if (situacao != null) {
                    dado.setSituacao(EnumUtil.descreve(situacao));
                }

                return dado;
            }
        }).list());
    }


    @Override
    public InformacaoChequePessoaAux buscaTotaisCheque(Pessoa pessoa) {
        // Runs three separate aggregate queries for the same person: settled cheques, returned
        // cheques (definitive or temporary) and open cheques.
        InformacaoChequePessoaAux informacaoCheque = new InformacaoChequePessoaAux();
        informacaoCheque.setTotalChequesBaixados(buscaTotal(pessoa, SituacaoCheque.QUITADO));
        informacaoCheque.setTotalChequesDevolvidos(buscaTotal(pessoa, SituacaoCheque.DEVOLUCAO_DEFINITIVA,
                SituacaoCheque.DEVOLUCAO_TEMPORARIA));
        informacaoCheque.setTotalChequesNaoBaixados(buscaTotal(pessoa, SituacaoCheque.ABERTO));
        return informacaoCheque;
    }

    private TotalCheque buscaTotal(Pessoa pessoa, SituacaoCheque... situacaoCheque) {
        // An aggregate with no Group by returns exactly one row, which uniqueResult expects, even
        // when no cheque matches.
        StringBuilder hql = new StringBuilder()
                .append(" Select Count(ch.id), Sum(ch.valorCheque) ")
                .append(" From ChequeRecebido ch             ")
                .append(" Inner Join ch.pessoa ps            ");
        AtsHqlBuilder filtro = new AtsHqlBuilder();
        // The builder's where text refers to ps and ch.situacao, the aliases declared above, and
        // it keeps the parameter values that preencheParametros binds.
        filtro.igual("ps", pessoa).dentre("ch.situacao", CollectionUtil.listOf(situacaoCheque));
        hql.append(" Where ").append(filtro.toHQL());
        Query query = getSession().createQuery(hql.toString());
        preencheParametros(query, filtro.getParams());
        return (TotalCheque) query.setResultTransformer(new BasicTransformerAdapter() {
            @Override
            public Object transformTuple(Object[] tuple, String[] aliases) {
                TotalCheque total = new TotalCheque();
                total.setQuantidade(BigDecimalUtil.quantity((Long) tuple[0]).intValue());
                // With no matching rows, Count is 0 and Sum is null, so the total is quantity 0
                // and a currency value built from zero.
                total.setValorTotal(BigDecimalUtil.currency(NullUtil.doubleNotNull((Double) tuple[1])));
                return total;
            }
        }).uniqueResult();
    }

    /**
     * Binds each named parameter the builder collected; a null map binds nothing.
     */
    private void preencheParametros(Query query, Map<String, Object> params) {
        if (params != null) {
            for (Map.Entry<String, Object> en : params.entrySet()) {
                query.setParameter(en.getKey(), en.getValue());
            }
        }
    }
}
