/*
 * Business rules for card and finance administrators, built on the intermediary base BO. Insert
 * and update first mark the record as CARTAO_FINANCEIRA and swap its expense and revenue cash
 * accounts for the instances returned by the cash-account BO. Delete is refused when the DAO
 * reports the administrator already in use. Validation checks the brand for card type, the
 * administrator type and the debit/credit side of both cash accounts before the base validation
 * runs. Lookups and ECF sync queries go to the DAO reached by casting getDao. Authorization and
 * document-number requirements combine flags on the administrator enum with access to the card
 * reconciliation system.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.model.bo.AdmCartaoFinanceiraBO;
import com.ats.financeiro.model.dao.AdmCartaoFinanceiraDAO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.AdministradoraCartao;
import com.ats.financeiro.model.pojo.enumeration.TipoCartaoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoIntermediador;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;
import com.ats.senha.pojo.enumeration.TipoSistema;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * BO para {@link AdmCartaoFinanceira}.
 * 
 * @param <Pojo>
 */
public class AdmCartaoFinanceiraBOImpl<Pojo extends AdmCartaoFinanceira> extends IntermediadorFinanceiroBOImpl<Pojo, Long> implements
		AdmCartaoFinanceiraBO<Pojo> {

	private static final long serialVersionUID = 6226458029682644632L;
	/**
	 * Injected through the setter; getContaCaixaBO throws ConfigurationException while it is
	 * unset, so every cash-account step fails fast instead of hitting a null.
	 */
	private ContaCaixaBO<ContaCaixa> contaCaixaBO;
	/**
	 * Queried only by usaConciliacao; the getter throws ConfigurationException while it is unset.
	 */
	private AcessoService<Permissao> acessoService;

	// *********************************************************************************
	// MODELAGEM
	// *********************************************************************************

	@Override
	public String configMascara() {
		// The mask configuration is the cash-account BO's, so the two screens share one setting.
		return getContaCaixaBO().configMascara();
	}

	@Override
	public void altera(final Pojo pojo) {
		// Preprocessing runs before the base update so the stored row carries the forced
		// intermediary type and the accounts returned by busca.
		preprocessamento(pojo);
		super.altera(pojo);
	}

	/**
	 * Antes de excluir uma administradora, verifica se a mesma já foi utilizada. Caso tal situação seja
	 * encontrada, não deve permitir a exclusão do registro.
	 * 
	 * @param pojo
	 *            a administradora a ser excluida
	 * @return o resultado da exclusão
	 */
	@Override
	public boolean exclui(final Pojo pojo) {
		// The in-use check comes before the base delete, so a referenced administrator is never
		// removed; the refusal is a ValidationException, not a false return.
		if (getAdmCartaoFinanceiraDAO().admCartaoFinanceiraJaUtilizada(pojo)) {
			throw new ValidationException("O registro que você está tentando excluir/alterar está sendo utilizado. Impossível realizar esta operação.");
		}
		return super.exclui(pojo);
	}

	@Override
	public void inclui(final Pojo pojo) {
		preprocessamento(pojo);
		super.inclui(pojo);
	}

	/**
	 * Shared by inclui and altera. It forces the intermediary type and replaces both cash-account
	 * references with what busca returns for them.
	 */
	private void preprocessamento(final Pojo pojo) {
		// garante que a administradora financeira vai estar marcada como "adm
		// de cartão financeira"
		pojo.setTipoIntermediador(TipoIntermediador.CARTAO_FINANCEIRA);
		pojo.setContaCaixaDespesa(getContaCaixaBO().busca(pojo.getContaCaixaDespesa()));
		pojo.setContaCaixaReceita(getContaCaixaBO().busca(pojo.getContaCaixaReceita()));
	}

	@Override
	public Pojo limpa(final Pojo pojo) {
		// Card-specific fields are cleared before the base reset runs.
		pojo.setTipoCartaoFinanceira(null);
		pojo.setCentroCustoDespesa(null);
		pojo.setContaCaixaDespesa(null);
		pojo.setContaCaixaReceita(null);
		final Pojo p = super.limpa(pojo);
		// The type is set again on the returned object so a cleared form still stands as a
		// card/finance administrator.
		p.setTipoIntermediador(TipoIntermediador.CARTAO_FINANCEIRA);
		return p;
	}

	@Override
	public boolean valida(final Pojo pojo) {
		// GARANTE QUE O TIPO DE INTERMEDIADOR ESTÁ SETADO CORRETAMENTE
		pojo.setTipoIntermediador(TipoIntermediador.CARTAO_FINANCEIRA);
		// This check throws instead of returning, so a card without a brand stops validation
		// before the type and account checks.
		validaBandeiraTefCartao(pojo);
		// The && short-circuits, so the cash accounts are checked only once a type is chosen; the
		// base validation runs last.
		if (validaAdmCartaoFinanceira(pojo) && validaContasCaixas(pojo)) {
			return super.valida(pojo);
		}
		return false;
	}

	protected void validaBandeiraTefCartao(final Pojo pojo) {
		// Only the CARTAO type requires a brand; a null pojo or any other type passes without
		// error.
		if (pojo != null && TipoCartaoFinanceira.CARTAO.equals(pojo.getTipoCartaoFinanceira()) && pojo.getBandeira() == null) {
			throw new ValidationException("O preenchimento do campo bandeira é obrigatório para administradoras do tipo cartão.");
		}
	}

	/**
	 * Returns true or throws; a missing type never yields false.
	 */
	protected boolean validaAdmCartaoFinanceira(final Pojo pojo) {
		if (pojo.getTipoCartaoFinanceira() != null) {
			return true;
		}
		throw new ValidationException("Tipo de Administradora não foi selecionada.");
	}

	/**
	 * A null account is returned unchanged. Otherwise the stored account is loaded through the
	 * cash-account BO and desanexa is called on it before it is handed back.
	 */
	private ContaCaixa buscaContaCaixa(ContaCaixa contaCaixa) {
		if (contaCaixa != null) {
			contaCaixa = getContaCaixaBO().busca(contaCaixa);
			getContaCaixaBO().desanexa(contaCaixa);
		}
		return contaCaixa;
	}

	protected boolean validaContasCaixas(final Pojo pojo) {
		// Errors are gathered in one list so both missing accounts are reported together rather
		// than stopping at the first.
		final ListaMensagens msg = new ListaMensagens();
		boolean semErros = true;

		// &= keeps evaluating, so the second null check still runs after the first one fails.
		semErros &= ValidationUtil.validaCampoNaoNulo(msg, "Conta caixa de despesa", pojo.getContaCaixaDespesa());
		semErros &= ValidationUtil.validaCampoNaoNulo(msg, "Conta caixa de receita", pojo.getContaCaixaReceita());

		// verificar se as contas caixas escolhidas são de débito e crédito
		if (semErros) {
			// The constant comes first in equals, so a null debit/credit value counts as "not a
			// debit".
			if (!"D".equals(pojo.getContaCaixaDespesa().getDebitoCredito())) {
				msg.adicionarErro("Conta caixa selecionada para despesas não é uma conta caixa de débito. "
						+ "Selecione uma conta caixa válida e tente novamente.");
			}
			if (!"C".equals(pojo.getContaCaixaReceita().getDebitoCredito())) {
				msg.adicionarErro("Conta caixa selecionada para receitas não é uma conta caixa de crédito. "
						+ "Selecione uma conta caixa válida e tente novamente.");
			}
		}

		// The method returns true whatever was collected; what happens to the gathered errors
		// rests on trataMensagens.
		ValidationUtil.trataMensagens(msg);
		return true;
	}

	/**
	 * An absent revenue account passes. A present one is reloaded, must pass the cash-account BO's
	 * validation and must be of credit side "C"; each failure throws its own message.
	 */
	protected boolean validaContasCaixaReceita(final Pojo pojo) {
		final ContaCaixa receita = buscaContaCaixa(pojo.getContaCaixaReceita());
		if (receita != null) {
			if (getContaCaixaBO().valida(receita)) {
				if (receita.getDebitoCredito().equals("C")) {
					return true;
				}
				throw new ValidationException("Verifique se a Conta Caixa da Receita é uma Conta Caixa de Crédito");
			}
			throw new ValidationException("Conta Caixa de Receita Inválida.");
		}
		return true;
	}

	/**
	 * Mirror of the revenue check: an absent account passes, and a present one must be valid and
	 * of debit side "D".
	 */
	protected boolean validaContasCaixaDespesa(final Pojo pojo) {
		final ContaCaixa despesa = buscaContaCaixa(pojo.getContaCaixaDespesa());
		if (despesa != null) {
			if (getContaCaixaBO().valida(despesa)) {
				if (despesa.getDebitoCredito().equals("D")) {
					return true;
				}
				throw new ValidationException("Verifique se a Conta Caixa da Despesa é uma Conta Caixa de Débito");
			}
			throw new ValidationException("Conta Caixa Despesa Inválida.");
		}
		return true;
	}

	// *********************************************************************************
	// LOOKUP
	// *********************************************************************************

	@Override
	public Collection<Pojo> getTodasAdministradoras() {
		return buscaTodos();
	}

	// *********************************************************************************
	// LISTAR
	// *********************************************************************************

	@Override
	public Collection<ChaveValor> listaChaveValorCartao() {
		// The DAO receives the lookup key and value field names, so the pairs follow this BO's
		// lookup configuration.
		return getAdmCartaoFinanceiraDAO().listaChaveValorCartao(getCampoLookupChave(), getCampoLookupValor());
	}

	@Override
	public Collection<ChaveValor> listaChaveValorFinanceira() {
		return getAdmCartaoFinanceiraDAO().listaChaveValorFinanceira(getCampoLookupChave(), getCampoLookupValor());
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List<ChaveValor<String, String>> listaChaveValorAdministradora(final AdministradoraCartao administradora) {
		return getAdmCartaoFinanceiraDAO().listaChaveValorAdministradora(administradora);
	}

	@SuppressWarnings("unchecked")
	protected AdmCartaoFinanceiraDAO<Pojo> getAdmCartaoFinanceiraDAO() {
		// getDao is cast to the administrator DAO to reach its specific queries; the cast assumes
		// that DAO type was injected.
		return (AdmCartaoFinanceiraDAO<Pojo>) getDao();
	}

	@Override
	public Collection<AdmCartaoFinanceira> getAdmCartaoParaSincronizacaoECF(final Date version) {
		// The filial-less overload passes null as the filial to the same DAO query.
		return getAdmCartaoFinanceiraDAO().getAdmCartaoParaSincronizacaoECF(version, null);
	}

	@Override
	public Collection<AdmCartaoFinanceira> getAdmCartaoParaSincronizacaoECF(final Date version, final Long idFilial) {
		return getAdmCartaoFinanceiraDAO().getAdmCartaoParaSincronizacaoECF(version, idFilial);
	}

	@Override
	public boolean requerAutorizacaoCartao(final Pojo pojo) {
		// True only when the pojo and its administrator exist, the administrator demands an
		// authorization code and the user has card reconciliation access. Access is checked last,
		// so the access service is only queried when the code is required.
		if (pojo != null && pojo.getAdministradora() != null && pojo.getAdministradora().exigeCodigoAutorizacao() && usaConciliacao()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean requerNumeroDocumentoCartao(final Pojo pojo) {
		// Same rule as requerAutorizacaoCartao, driven by the administrator's document-number flag
		// instead.
		if (pojo != null && pojo.getAdministradora() != null && pojo.getAdministradora().exigeNumeroDocumentoCartao()
				&& usaConciliacao()) {
			return true;
		}
		return false;
	}

	private boolean usaConciliacao() {
		// Reconciliation counts as in use when the access service grants the
		// CONCILIACAO_CARTAO_CREDITO system.
		return getAcessoService().permiteAcesso(TipoSistema.CONCILIACAO_CARTAO_CREDITO);
	}

	// *********************************************************************************
	// GETTERS/SETTERS
	// *********************************************************************************

	@Override
	public ContaCaixaBO<ContaCaixa> getContaCaixaBO() {
		if (contaCaixaBO == null) {
			throw new ConfigurationException("BO de conta caixa não informado.");
		}
		return contaCaixaBO;
	}

	@Override
	public void setContaCaixaBO(ContaCaixaBO<ContaCaixa> contaCaixaBO) {
		this.contaCaixaBO = contaCaixaBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
