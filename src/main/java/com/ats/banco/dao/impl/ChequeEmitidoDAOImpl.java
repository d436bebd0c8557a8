/*
 * Hibernate data access for issued cheques, built on the shared cheque DAO. Two paths turn a
 * ChequeEmitidoFilter into the same restrictions. The paging hook adds them to an HQL builder
 * after the parent's own, and lista applies them to a Criteria. buscaCheques serves the deposit
 * filter: it combines branch, entry date, situation, value, bank name and number restrictions with
 * an ordering from montaOrdenacao, and filtragemFilial and criterioParaSituacaoCheque supply parts
 * of it. The remaining methods look a cheque up by bank, agency, account and number, or count the
 * payment methods that reference it.
 */
package com.ats.banco.dao.impl;

import com.ats.banco.dao.ChequeEmitidoDAO;
import com.ats.banco.model.pojo.ChequeEmitido;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.banco.model.pojo.enumeration.SituacaoChequeEmitido;
import com.ats.banco.model.pojo.enumeration.TipoPeriodoChequeEmitido;
import com.ats.banco.model.pojo.filtro.ChequeEmitidoFilter;
import com.ats.banco.model.pojo.filtro.DepositoChequeEmitidoFilter;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.NullUtil;

import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class ChequeEmitidoDAOImpl<Pojo extends ChequeEmitido> extends ChequeDAOImpl<Pojo> implements ChequeEmitidoDAO<Pojo> {

    private static final long serialVersionUID = 2748845695717503831L;

    /**
     * Runs the parent's restrictions first, then adds issued-cheque ones only when the filter is a
     * ChequeEmitidoFilter; any other Filter type gets the parent's restrictions alone.
     */
    @Override
    protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
        super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);

        if (filtro != null && filtro instanceof ChequeEmitidoFilter) {
            ChequeEmitidoFilter filter = (ChequeEmitidoFilter) filtro;

            // Branch is matched through the pojo alias here, while lista uses the bare filial
            // property name.
            hqlBuilder.dentre("pojo.filial", filter.getFiliais())
                    .entreOpcional("valorCheque", filter.getValorInicial(), filter.getValorFinal());

            // getTipoPeriodo must be non-null because equals is called on it; the chosen type
            // decides which date column the period bounds, and any other type adds no date
            // restriction.
            if (filter.getTipoPeriodo().equals(TipoPeriodoChequeEmitido.DATA_EMISSAO)) {
                hqlBuilder.periodoOpcional("dataEmissao", filter.getPeriodo());
            } else if (filter.getTipoPeriodo().equals(TipoPeriodoChequeEmitido.DATA_ENTRADA)) {
                hqlBuilder.periodoOpcional("dataEntrada", filter.getPeriodo());
            }

            // The bank column is compared with the selected bank's code, not the bank object; with
            // no bank selected, null is handed to the optional restriction.
            hqlBuilder.igualOpcional("banco", filter.getBanco() == null ? null : filter.getBanco().getCodigo()).igualOpcional("agencia", filter.getAgencia())
                    .igualOpcional("conta", filter.getConta()).igualOpcional("numeroCheque", filter.getNumeroCheque())
                    .igualOpcional("pessoa", filter.getPessoa());

            // Maps the screen choice onto stored situations: ABERTO and QUITADO each match one
            // value, AMBOS matches either, and a null or any other choice adds no situation
            // restriction.
            if (filter.getSituacaoCheque() == SituacaoChequeEmitido.ABERTO) {
                hqlBuilder.igual("situacao", SituacaoCheque.ABERTO);
            } else if (filter.getSituacaoCheque() == SituacaoChequeEmitido.QUITADO) {
                hqlBuilder.igual("situacao", SituacaoCheque.QUITADO);
            } else if (filter.getSituacaoCheque() == SituacaoChequeEmitido.AMBOS){
                hqlBuilder.dentre("situacao",new Object[]{SituacaoCheque.ABERTO,SituacaoCheque.QUITADO});
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ats.banco.dao.ChequeEmitidoDAO#lista(com.ats.banco.model.pojo.filtro.
     * ChequeEmitidoFilter)
     */
    @Override
    public List<Pojo> lista(ChequeEmitidoFilter filter) {
        // Builds the same restrictions as the paging hook, but on a Criteria with bare property
        // names and without the parent's filtering, so a rule changed in one path needs the same
        // change in the other.
        Criteria criteria = criaCriterio();

        AtsCriterionFactory crit = new AtsCriterionFactory();
        crit.dentre("filial", filter.getFiliais())
                .entreOpcional("valorCheque", filter.getValorInicial(), filter.getValorFinal());

        if (filter.getTipoPeriodo().equals(TipoPeriodoChequeEmitido.DATA_EMISSAO)) {
            crit.periodoOpcional("dataEmissao", filter.getPeriodo());
        } else if (filter.getTipoPeriodo().equals(TipoPeriodoChequeEmitido.DATA_ENTRADA)) {
            crit.periodoOpcional("dataEntrada", filter.getPeriodo());
        }

        crit.igualOpcional("banco", filter.getBanco() == null ? null : filter.getBanco().getCodigo()).igualOpcional("agencia", filter.getAgencia())
                .igualOpcional("conta", filter.getConta()).igualOpcional("numeroCheque", filter.getNumeroCheque())
                .igualOpcional("pessoa", filter.getPessoa());

        if (filter.getSituacaoCheque() == SituacaoChequeEmitido.ABERTO) {
            crit.igual("situacao", SituacaoCheque.ABERTO);
        } else if (filter.getSituacaoCheque() == SituacaoChequeEmitido.QUITADO) {
            crit.igual("situacao", SituacaoCheque.QUITADO);
        } else if (filter.getSituacaoCheque() == SituacaoChequeEmitido.AMBOS){
            crit.dentre("situacao",new Object[]{SituacaoCheque.ABERTO,SituacaoCheque.QUITADO});
        }

        // The factory's restrictions reach the Criteria only here, so every crit call above must
        // come before it.
        crit.preenche(criteria);
        return criteria.list();
    }

    @SuppressWarnings("unchecked")
    @Override
    public Collection<Pojo> buscaCheques(DepositoChequeEmitidoFilter filtro, Filial filialPadrao) {

        // With somenteFilialAtiva set, the branch is the default one passed in; otherwise the
        // filter's branch list is applied only when it is not null.
        AtsCriterionFactory filtragem = new AtsCriterionFactory();

        // Filtragem por filial
        if (NullUtil.booleanNotNull(filtro.getSomenteFilialAtiva())) {
            filtragem.igualOpcional("filial", filtragemFilial(filtro, filialPadrao));
        } else {
            if (filtro.getFiliais() != null) {
                filtragem.dentre("filial", filtro.getFiliais());
            }
        }

        // Entry date is the only date bounded here, and the open-or-temporarily-returned situation
        // restriction is always added.
        filtragem.periodoOpcional("dataEntrada", filtro.getPeriodoEntrada()).adicionaCriterio(criterioParaSituacaoCheque(filtro));

        // The value range applies only when both bounds are positive and in order; for example 50
        // to 200 filters, while 200 to 50 or 0 to 200 adds no value restriction.
        if ((filtro.getValorInicial() != null && filtro.getValorInicial() > 0)
                && (filtro.getValorFinal() != null && filtro.getValorFinal() > 0)
                && (filtro.getValorInicial() <= filtro.getValorFinal())) {
            filtragem.entreOpcional("valorCheque", filtro.getValorInicial(), filtro.getValorFinal());
        }

        // Bank is matched by its name against nomeBanco, and only when that name is non-empty.
        if (filtro.getBanco() != null && !NullUtil.isEmpty(filtro.getBanco().getNome())) {
            filtragem.igualOpcional("nomeBanco", filtro.getBanco().getNome());
        }

        // A cheque number of zero or below is treated as absent.
        if (filtro.getNumeroCheque() != null && filtro.getNumeroCheque() > 0) {
            filtragem.igualOpcional("numeroCheque", filtro.getNumeroCheque());
        }

        Order[] ordem = montaOrdenacao(filtro.getOrdemCheque());

        // The ordering built from the filter's chosen cheque order is applied together with the
        // collected restrictions.
        List<Pojo> dados = listaPorCriterio(0, ordem, filtragem.criterios());

        return dados;
    }

    /**
     * Metodo para recuperar a filial
     *
     * @param filtro
     * @param filialPadrao
     * @return
     */
    public Filial filtragemFilial(DepositoChequeEmitidoFilter filtro, Filial filialPadrao) {
        // Returns filialPadrao when somenteFilialAtiva is set and null otherwise; buscaCheques
        // calls it only in the first case.
        Filial filialFiltragem = null;

        if (NullUtil.booleanNotNull(filtro.getSomenteFilialAtiva())) {
            filialFiltragem = filialPadrao;
        }

        return filialFiltragem;
    }

    /**
     * Preparando situacoes para a busca
     *
     * @param filtro
     * @return
     */
    public AtsCriterionFactory criterioParaSituacaoCheque(DepositoChequeEmitidoFilter filtro) {
        AtsCriterionFactory criterio = new AtsCriterionFactory();

        // The disjunction joins the two equalities with OR, so a cheque matches when it is open or
        // temporarily returned.
        criterio.disjuncao().igual("situacao", SituacaoCheque.ABERTO).igual("situacao", SituacaoCheque.DEVOLUCAO_TEMPORARIA);

        return criterio;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Pojo buscaCheque(String banco, String agencia, String conta, Integer numeroCheque) {
        // No ordering is given, so when several rows share the four keys, the one returned is
        // simply the first in the result.
        Collection<Pojo> col = (Collection<Pojo>) listaPorCriterio(new Criterion[]{Restrictions.eq("banco",
                banco), Restrictions.eq("agencia", agencia), Restrictions.eq("conta", conta),
                Restrictions.eq("numeroCheque", numeroCheque)});

        if (NullUtil.isEmpty(col)) {
            return null;
        }
        return col.iterator().next();
    }

    @Override
    public boolean verificaNumero(Pojo pojo) {
        // Returns true when any cheque has the same number, bank, agency and account; the pojo's
        // own id is not excluded, so an already stored cheque matches its own row.
        @SuppressWarnings("unchecked")
        Collection<Pojo> col = (Collection<Pojo>) listaPorCriterio(new AtsCriterionFactory()
                .igual("numeroCheque", pojo.getNumeroCheque()).igual("banco", pojo.getBanco())
                .igual("agencia", pojo.getAgencia()).igual("conta", pojo.getConta()).criterios());

        if (NullUtil.isEmpty(col)) {
            return false;
        }

        return true;
    }

    @Override
    public boolean isMovimentoChequeAvulso(Pojo pojo) {

        // Counts payment-method rows whose cheques collection contains this cheque, joining that
        // collection under the ch alias; the pojo must already carry an id.
        Criteria criteria = getSession()
                .createCriteria(FormaLiquidacao.class, "forma")
                .createAlias("forma.cheques", "ch")
                .add(Restrictions.eq("ch.id", pojo.getId()))
                .setProjection(
                        Projections.count("id"));

        // A count of zero means no payment method references the cheque, and only then is true
        // returned.
        if (((Long) criteria.uniqueResult()).longValue() == 0L) {
            return true;
        }

        return false;
    }
}
