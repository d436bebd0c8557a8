/*
 * Adds bank-entry-type rules to GenericBO's save, update and delete flow. Saving defaults the
 * active flag, and validation checks required fields, cash-account direction and a unique
 * description. Deletion or an ordinary update is refused while a payment form or bank movement
 * still refers to the record. Reference checks go through the injected payment-form and
 * bank-movement BOs, and the accounting-account rule goes through the access service's licence.
 * Each collaborator must be set before the methods using it run, since its getter throws when it
 * is unset.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.financeiro.model.bo.FormaPagamentoBO;
import com.ats.financeiro.model.bo.TipoLancamentoBancoBO;
import com.ats.financeiro.model.dao.TipoLancamentoBancoDAO;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcional;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public class TipoLancamentoBancoBOImpl<Pojo extends TipoLancamentoBanco> extends GenericBO<Pojo, Long> implements
	TipoLancamentoBancoBO<Pojo> {
    private static final long serialVersionUID = -5528281339950466455L;
    private static final Logger logger = Logger.getLogger(TipoLancamentoBancoBOImpl.class);

    /**
     * These are read only through the guarded getters below, so an unset collaborator fails with a
     * named exception rather than a NullPointerException.
     */
    private FormaPagamentoBO<FormaPagamento> formaPagamentoBO;
    private MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO;
    private AcessoService<Permissao> acessoService;

    @Override
    protected void preparaGravacao(Pojo pojo) {
	// Only a null flag is defaulted to active; an explicit false is kept.
	if (pojo.getAtivo() == null) {
	    pojo.setAtivo(true);
	}
	super.preparaGravacao(pojo);
    }

    @Override
    public boolean valida(Pojo pojo) {
	// The normalized flags are written back, so the checks below and the stored record see the
	// same values.
	pojo.setGerarCaixa(NullUtil.booleanNotNull(pojo.getGerarCaixa()));
	pojo.setGerarMovimentoContabil(NullUtil.booleanNotNull(pojo.getGerarMovimentoContabil()));
	// falso pairs a message with a condition that must not hold, and verdadeiro pairs one with a
	// condition that must hold.
	new ValidationDSL().falso("O preenchimento do campo \"Descrição\" é obrigatório.", NullUtil.isEmpty(pojo.getDescricao()))
		.falso("O preenchimento do campo \"Conta caixa padrão\" é obrigatório para gerar o movimento de caixa.",
			NullUtil.booleanNotNull(pojo.getGerarCaixa()) && pojo.getContaCaixaDefault() == null)
		.falso("A conta caixa a ser utilizada deve estar com a opção \"Receita/despesas efetivas\" desmarcada em seu cadastro. Se a conta caixa for de débito, o tipo de lançamento deverá ser de crédito, ou vice versa.",
			isContaCaixInvalida(pojo))
		.falso("O campo \"Informar conta caixa\" está marcado para sempre informar, então é obrigatório adicionar a conta caixa padrão.",
			pojo.getInformaContaCaixa().equals(NuncaSempreOpcional.SEMPRE) && pojo.getContaCaixaDefault() == null)
		.falso("O campo \"Informar centro de custo\" está marcado para sempre informar, então é obrigatório adicionar o centro de custo padrão.",
			pojo.getInformaCentroCusto().equals(NuncaSempreOpcional.SEMPRE) && pojo.getCentroCustoDefault() == null)
		.valida().verdadeiro("Já existe um tipo de lançamento bancário cadastrado com esta descrição.",
			!getTipoLancamentoBancoDAO().isDescricaoRepetida(pojo))
		.falso("O preenchimento do campo \"Conta contábil\" é obrigatório.",
			NullUtil.booleanNotNull(getAcessoService().getLicencaUso().getSistemas().containsKey("JCB"))
				&& NullUtil.booleanNotNull(pojo.getGerarMovimentoContabil()) && pojo.getContaContabil() == null)
		.valida();

	return super.valida(pojo);
    }

    /**
     * The account is invalid only when cash generation is on and an account is set. Since && binds
     * tighter than ||, it is then invalid if the account is efetivo or its debitoCredito matches
     * the entry: "C" with CREDITO is rejected, "C" with DEBITO passes, and likewise for "D".
     */
    private boolean isContaCaixInvalida(Pojo pojo) {
	if (NullUtil.booleanNotNull(pojo.getGerarCaixa()) && pojo.getContaCaixaDefault() != null
		&& (NullUtil.booleanNotNull(pojo.getContaCaixaDefault().getEfetivo())
			|| pojo.getContaCaixaDefault().getDebitoCredito().equals("C")
				&& pojo.getDebCred().equals(TipoDebCred.CREDITO)
			|| pojo.getContaCaixaDefault().getDebitoCredito().equals("D")
				&& pojo.getDebCred().equals(TipoDebCred.DEBITO))) {
	    return true;
	}
	return false;
    }

    @Override
    public void inicializaParaExibicao(Pojo pojo) {
	if (pojo == null) {
	    return;
	}
	// The result is discarded; the call only reads the default cost centre before display, and a
	// missing cost centre is skipped.
	if (pojo.getCentroCustoDefault() != null) {
	    pojo.getCentroCustoDefault().getDescricao();
	}
    }

    @Override
    protected void preparaExclusao(Pojo pojo) {
	// Payment forms are checked first, so when both kinds refer to the record, the payment-form
	// message is the one reported.
	if (getFormaPagamentoBO().filtraFormaPagPorTipoLancamentoBanco(pojo)) {
	    throw new ValidationException(
		    "Exclusão não permitida. Existe(m) forma(s) de pagamento configurada(s) com este tipo de lançamento bancário.");
	}

	if (getMovimentoBancarioBO().filtraMovimBancPorTipoLancamentoBanco(pojo)) {
	    throw new ValidationException(
		    "Exclusão não permitida. Existe(m) movimento(s) bancário(s) relacionado(s) a este tipo de lançamento bancário.");
	}

	super.preparaExclusao(pojo);
    }

    @Override
    public void altera(Pojo pojo) {
	// A null or false activation flag marks an ordinary edit, which the same references as
	// deletion block; an activation change is saved even while references exist.
	if (!NullUtil.booleanNotNull(pojo.getOperacaoAtivacao())) {
	    if (getFormaPagamentoBO().filtraFormaPagPorTipoLancamentoBanco(pojo)) {
		throw new ValidationException(
			"Alteração não permitida. Existe formas de pagamento configuradas com esse tipo lançamento bancário.");
	    }
	    if (getMovimentoBancarioBO().filtraMovimBancPorTipoLancamentoBanco(pojo)) {
		throw new ValidationException(
			"Alteração não permitida. Existe movimentos bancários relacionados a este tipo lançamento bancário.");
	    }
	    super.altera(pojo);
	} else {
	    super.altera(pojo);
	}
    }

    /*
     * SE EXISTE UMA FORMA DE PAGAMENTO OU MOVIMENTO BANCÁRIO COM ESTE TIPO DE
     * LANÇAMENTO, A CONTA CAIXA E O CENTRO DE CUSTO DEVEM SER VALIDADOS.
     */
    @Override
    public boolean getValidaContaCxCentroCusto(Pojo pojo) {
	boolean retorno = false;
	// The bank-movement query runs only when no payment form matched; either match alone gives
	// true.
	if (getFormaPagamentoBO().filtraFormaPagPorTipoLancamentoBanco(pojo)) {
	    retorno = true;
	} else if (getMovimentoBancarioBO().filtraMovimBancPorTipoLancamentoBanco(pojo)) {
	    retorno = true;
	}
	return retorno;
    }

    @Override
    public Collection<Pojo> listaTipoLancamento(TipoDebCred debCred) {
	Collection<Pojo> lista = new ArrayList<>();
	// Any exception from the DAO is logged with its stack trace and passed on to the caller.
	try {
	    // The double cast retypes the DAO result without copying it; the empty list above is never
	    // returned, since a failure rethrows.
	    lista = (Collection<Pojo>) (Collection<?>) ((TipoLancamentoBancoDAO<Pojo>) getDao()).listaTipoLancamento(debCred);
	} catch (Exception e) {
	    logger.error(e.getMessage(), e);
	    throw new RuntimeException(e.getMessage(), e);
	}
	return lista;
    }

    @Override
    public Collection<Pojo> buscaTodosAtivos() {
	// Unlike listaTipoLancamento, this method neither logs nor wraps DAO errors.
	return (Collection<Pojo>) (Collection) getTipoLancamentoBancoDAO().buscaTodosAtivos();
    }

    private TipoLancamentoBancoDAO<Pojo> getTipoLancamentoBancoDAO() {
	return (TipoLancamentoBancoDAO<Pojo>) getDao();
    }

    /**
     * An unset payment-form or movement BO raises ValidationException, while an unset access
     * service raises ConfigurationException.
     */
    public FormaPagamentoBO<FormaPagamento> getFormaPagamentoBO() {
	if (formaPagamentoBO == null) {
	    throw new ValidationException("Forma de pagamento BO não configurado");
	}
	return formaPagamentoBO;
    }

    public void setFormaPagamentoBO(FormaPagamentoBO<FormaPagamento> formaPagamentoBO) {
	this.formaPagamentoBO = formaPagamentoBO;
    }

    public MovimentoBancarioBO<MovimentoBancario> getMovimentoBancarioBO() {
	if (movimentoBancarioBO == null) {
	    throw new ValidationException("Movimento bancario BO não configurado");
	}
	return movimentoBancarioBO;
    }

    public void setMovimentoBancarioBO(MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO) {
	this.movimentoBancarioBO = movimentoBancarioBO;
    }

    public AcessoService<Permissao> getAcessoService() {
	if (acessoService == null) {
	    throw new ConfigurationException("Serviço de acesso não configurado.");
	}
	return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
	this.acessoService = acessoService;
    }

}
