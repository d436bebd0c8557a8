/*
 * Business rules for financing plans of card and finance administrators. Before saving, valida
 * infers a missing plan type from the administrator, reloads the bank account by id, checks fields
 * and rates in one ValidationDSL, clears the Cappta-only debit/credit type for other brands, and
 * then runs the generic validation. For display, new plans get a default branch and a
 * single-due-date flag. Plan key/value lists filtered by installment count come from the plan DAO.
 * The bank-account and access services are injected through setters and must be set before the
 * paths that use them run.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.basico.model.bo.ContaBancariaBO;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.bo.PlanoFinanceiraBO;
import com.ats.financeiro.model.dao.PlanoFinanceiraDAO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoCartaoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoPlanoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoTefEcf;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PlanoFinanceiraBOImpl<Pojo extends PlanoFinanceira> extends GenericBO<Pojo, Long> implements PlanoFinanceiraBO<Pojo>, ExibicaoBO<Pojo> {

    private static final long serialVersionUID = -2270108668245494830L;

    /**
     * Supplies the current user's branch, which becomes the default branch for new plans.
     */
    private AcessoService<Permissao> acessoServ;

    /**
     * Used during validation to reload the plan's bank account by its id.
     */
    private ContaBancariaBO<ContaBancaria> contaBancariaBO;

    @Override
    public Pojo limpa(final Pojo pojo) {
        // New or cleared plans start as active.
        pojo.setPlanoAtivo(Boolean.TRUE);
        return super.limpa(pojo);
    }

    @Override
    public Pojo lookupPorChave(final String chave) {
        return super.lookupPorChave(chave);
    }

    @Override
    public Collection<Pojo> lookupPorValor(final String valor) {
        return super.lookupPorValor(valor);
    }

    @Override
    public boolean valida(final Pojo pojo) {
        // Se no cadastro de plano não tiver indicação do tipo (financeiro/cartão) mas a administradora for de cartão, é feito esta inserção
        if (pojo.getTipoPlanoFinanceira() == null) {
            // Only a CARTAO administrator triggers the inference. With any other administrator
            // type, or none, the plan type stays null, and no check below requires it.
            if (pojo.getAdmCartaoFinanceira() != null && pojo.getAdmCartaoFinanceira().getTipoCartaoFinanceira() == TipoCartaoFinanceira.CARTAO) {
                pojo.setTipoPlanoFinanceira(TipoPlanoFinanceira.CARTAO);
            }
        }

        // All checks are collected here and reported together by validation.valida() below, so the
        // rate checks added by validaTaxasPlanoFinanceira are part of the same report.
        ValidationDSL validation = new ValidationDSL();
        validation.naoNulo("Administradora financeira", pojo.getAdmCartaoFinanceira())
                .naoVazio("Código do plano", pojo.getCodigoPlano())
                .naoNulo("Conta bancária", pojo.getNumeroConta())
                .naoNulo("Prazo de vencimento da 1ª parcela", pojo.getDiasVencimentoInicial())
                .falso("Informe a(s) filial(is) do plano da financeira.", NullUtil.isEmpty(pojo.getFiliais()))
                .falso("O número de parcelas deve ser maior ou igual a 1.", pojo.getNumeroParcelas() < 1)
                .falso("Prazo de vencimento da 1ª parcela precisa estar entre 1 e 31.", NullUtil.doubleNotNull(pojo.getDiasVencimentoInicial()) < 1 || NullUtil.doubleNotNull(pojo.getDiasVencimentoInicial()) > 31)
                .falso("O preenchimento do campo \"Tipo de cartão (Cappta)\" é obrigatório.",
                        (pojo.getAdmCartaoFinanceira() != null && pojo.getAdmCartaoFinanceira().getBandeira() == TipoTefEcf.CAPPTA && pojo.getTipoDebitoCredito() == null));

        verificaPlanoFinanceira(pojo);
        validaTaxasPlanoFinanceira(pojo, validation);
        validation.valida();

        // This runs after validation, so a debit/credit type left over from a Cappta selection is
        // dropped when the administrator has any other brand. With no administrator the value is
        // kept.
        if (pojo.getAdmCartaoFinanceira() != null && pojo.getAdmCartaoFinanceira().getBandeira() != TipoTefEcf.CAPPTA) {
            pojo.setTipoDebitoCredito(null);
        }

        return super.valida(pojo);
    }

    /**
     * Null rates are replaced before checking, so afterwards the plan carries non-null TAC,
     * administrative rate and promotional TAC. The administrative rate is bounded between 0 and
     * 100, while the two TACs are bounded only from below.
     */
    protected void validaTaxasPlanoFinanceira(Pojo pojo, ValidationDSL validation) {
        pojo.setTac(NullUtil.doubleNotNull(pojo.getTac()));
        pojo.setTaxaAdministrativa(NullUtil.doubleNotNull(pojo.getTaxaAdministrativa()));
        pojo.setTacPromocional(NullUtil.doubleNotNull(pojo.getTacPromocional()));
        validation.maiorIgualAZero(pojo.getTac(), "Plano", "TAC")
                .entreValores(pojo.getTaxaAdministrativa(), 0.0d, 100.0d, "Plano", "Taxa administrativa")
                .maiorIgualAZero(pojo.getTacPromocional(), "Plano", "TAC Promocional");
    }

    /**
     * Replaces the plan's bank account with the one ContaBancariaBO finds by its id, so later
     * steps see the stored account rather than the submitted reference. An account without an id,
     * or no account at all, is left as is.
     */
    private void verificaPlanoFinanceira(Pojo pojo) {

        ContaBancaria contaBancaria = new ContaBancaria();

        if (pojo.getNumeroConta() != null) {
            if (pojo.getNumeroConta().getId() != null) {
                contaBancaria.setId(pojo.getNumeroConta().getId());
                contaBancaria = getContaBancariaBO().busca(contaBancaria);
                pojo.setNumeroConta(contaBancaria);
            }
        }

    }

    @Override
    public void inicializaParaExibicao(Pojo pojo) {
        if (pojo == null) {
            return;
        }

        // Defaults apply only to plans not yet saved (no id) and only when the field is unset, so
        // existing plans and values the user already chose are untouched.
        if (pojo.getId() == null && pojo.getFiliais() == null) {
            Collection<Filial> filiais = new ArrayList<Filial>();
            filiais.add(getAcessoServ().getFilial());
            pojo.setFiliais(filiais);
        }

        if (pojo.getId() == null && pojo.getVencimentoUnico() == null) {
            pojo.setVencimentoUnico(Boolean.FALSE);
        }
    }

    @Override
    public List<ChaveValor<Long, String>> chavesValorComParcelas(AdmCartaoFinanceira adm, int quantidadeParcelas) {
        // Rejects a null administrator or a non-positive installment count before querying.
        new ValidationDSL().naoNulo("administradora", adm).maiorQueZero("quantidade de parcelas", quantidadeParcelas).valida();
        return getPlanoFinanceiraDAO().chavesValorComParcelas(adm, quantidadeParcelas);
    }

    public PlanoFinanceiraDAO<Pojo> getPlanoFinanceiraDAO() {
        // This works only when the injected DAO is a PlanoFinanceiraDAO; otherwise the cast fails
        // at call time.
        return (PlanoFinanceiraDAO<Pojo>) getDao();
    }

    public ContaBancariaBO<ContaBancaria> getContaBancariaBO() {
        return contaBancariaBO;
    }

    public void setContaBancariaBO(final ContaBancariaBO<ContaBancaria> contaBancariaBO) {
        this.contaBancariaBO = contaBancariaBO;
    }

    public AcessoService<Permissao> getAcessoServ() {
        return acessoServ;
    }

    public void setAcessoServ(AcessoService<Permissao> acessoServ) {
        this.acessoServ = acessoServ;
    }
}
