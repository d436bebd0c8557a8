/*
 * Extends the cheque rules for issued cheques: valida gathers the parent's messages into one list
 * and adds checks for duplicate numbers, bank, agency and account codes, emission date, cash
 * account side, cost-center split total and payee type, handing all of them to a single
 * trataMensagens call. deposita settles a cheque by recording a debit bank movement, linking
 * movement and cheque through a ChequeEmitidoMovBanco, marking the cheque QUITADO and saving both.
 * Queries reach the ChequeEmitidoDAO by casting getDao(). Both access service accessors are
 * overridden, so this class's field replaces the parent's.
 */
package com.ats.banco.model.bo.impl;

import com.ats.banco.dao.ChequeEmitidoDAO;
import com.ats.banco.model.bo.ChequeEmitidoBO;
import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.config.ParametroChequeEmitido;
import com.ats.banco.model.pojo.ChequeEmitido;
import com.ats.banco.model.pojo.ChequeEmitidoMovBanco;
import com.ats.banco.model.pojo.HistoricoBancario;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.banco.model.pojo.filtro.ChequeEmitidoFilter;
import com.ats.banco.model.pojo.filtro.DepositoChequeEmitidoFilter;
import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.model.pojo.RateioCentroCusto;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.financeiro.service.RateioCentroCustoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class ChequeEmitidoBOImpl<Pojo extends ChequeEmitido> extends ChequeBOImpl<Pojo>
		implements ChequeEmitidoBO<Pojo> {
	private static final long serialVersionUID = 4761152794257234668L;

	private static final Logger logger = Logger.getLogger(ChequeEmitidoBOImpl.class);

	private MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO;
	private ParametroChequeEmitido parametroChequeEmitido;
	private RateioCentroCustoService<RateioCentroCusto> rateioCentroCustoService;
	private AcessoService<Permissao> acessoService;
	private String rotuloCliente;

	@Override
	public boolean valida(Pojo pojo) {
		ListaMensagens msg = new ListaMensagens();

		try {
			// When the parent validation fails with ValidationException, its messages are copied
			// into msg so they are handled together with the rules below instead of ending the
			// method here.
			super.valida(pojo);
		} catch (ValidationException e) {
			msg.adicionarLista(e.getMensagens());
		}

		// The duplicate-number check runs only for a new cheque (no id) that is not QUITADO.
		if (pojo.getId() == null && pojo.getSituacao() != SituacaoCheque.QUITADO
				&& ((ChequeEmitidoDAO) getDao()).verificaNumero(pojo)) {
			msg.adicionarErro(new StringBuilder("O número do cheque '").append(pojo.getNumeroCheque())
					.append("' já existe. " + "Informe outro número e tente novamente. ").toString());
		}

		// Codes are resolved in order: bank, then agency within that bank, then account within
		// that agency; only the first level not found adds a message, e.g. an unknown bank skips
		// the agency and account lookups.
		if (pojo.getBanco() != null && pojo.getAgencia() != null && pojo.getConta() != null) {
			Banco banco = getBancoBO().buscaPeloCodigo(pojo.getBanco());
			if (banco != null) {
				AgenciaBancaria agencia = getAgenciaBancariaBO().buscaPeloCodigo(banco, pojo.getAgencia());
				if (agencia != null) {
					ContaBancaria conta = null;
					if (pojo.getConta() != null) {
						conta = getContaBancariaBO().buscaPeloCodigo(agencia, pojo.getConta());
					}
					if (conta == null) {
						msg.adicionarErro(new StringBuilder(
								"Não foi encontrada nenhuma conta bancária com código \"")
								.append(pojo.getConta())
								.append("\" para a agência selecionada. Informe uma conta válida e tente novamente.")
								.toString());
					}
				} else {
					msg.adicionarErro(new StringBuilder(
							"Não foi encontrada nenhuma agência bancária com código \"")
							.append(pojo.getAgencia())
							.append("\" para o banco selecionado. Informe uma agência válida e tente novamente.")
							.toString());
				}
			} else {
				msg.adicionarErro(new StringBuilder("Não foi encontrado nenhum banco com o código \"")
						.append(pojo.getBanco())
						.append("\". Informe um banco válido e tente novamente.")
						.toString());
			}
		}
		// The entry date must also be set even though only emission is compared; only new cheques
		// are checked, against the access service's login date, so an emission dated a day after
		// login is rejected.
		if (pojo.getDataEmissao() != null && pojo.getDataEntrada() != null) {
			if (pojo.getId() == null && pojo.getDataEmissao().after(getAcessoService().getDataAcesso())) {
				msg.adicionarErro("A data de emissão não pode ser maior que a data de login.");
			}
		}
		if (pojo.getContaCaixa() != null) {
			// The constant is on the left of equals, so a cash account whose side is null also
			// gets this error.
			if (!ContaCaixa.DEBCRED_DEBITO.equals(pojo.getContaCaixa().getDebitoCredito())) {
				msg.adicionarErro("A conta caixa precisa ser de débito. "
						+ "Informe uma conta caixa válida e tente novamente.");
			}
		}
		// The split total is checked against the cheque value only when both exist; an empty split
		// list skips the check.
		if (!NullUtil.isEmpty(pojo.getRateiosCentroCusto()) && pojo.getValorCheque() != null) {
			getRateioCentroCustoService().validaTotal(pojo.getRateiosCentroCusto(), pojo.getValorCheque(),
					"Cheque emitido: rateio centros de custo", msg);
		}
		if (pojo.getPessoa() != null) {
			// The proxy is unwrapped so that instanceof sees the real Pessoa subclass. The rule
			// applies only when rotuloCliente equals "FORNECEDOR", ignoring case (nothing sets it here).
			if (!(PersistentUtil.deproxy(pojo.getPessoa(), Pessoa.class) instanceof Fornecedor) 
					&& "FORNECEDOR".equalsIgnoreCase(getRotuloCliente())) {
				msg.adicionarErro("Para salvar informe o código de um fornecedor válido.");
			}
		}
				
		// All collected messages are handled here at once; there is no false path, and true is
		// returned once this call returns.
		ValidationUtil.trataMensagens(msg);

		return true;
	}
	
	@Override
	public List<ChequeEmitido> lista(ChequeEmitidoFilter filter) {
		return ((ChequeEmitidoDAO) getDao()).lista(filter);
	}


	@Override
	public void deposita(Pojo cheque, Date data, boolean conciliado) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em deposita(" + cheque + ", " + data + ", " + conciliado + ")");
		}
		// The account is found from the cheque's bank, agency and account codes through the
		// three-argument lookup.
		ContaBancaria conta = getContaBancariaBO().buscaPeloCodigo(cheque.getBanco(), cheque.getAgencia(),
				cheque.getConta());

		// The movement mirrors the cheque: a DEBITO for the cheque value on the given date, used
		// as both extract and movement date, with the system date from the login date and the
		// entry type from ParametroChequeEmitido.
		MovimentoBancario mov = new MovimentoBancario();
		mov.setContaBancaria(conta);
		mov.setDataNoExtrato(data);
		mov.setDataMovimento(data);
		mov.setDataSistema(getAcessoService().getDataAcesso());
		mov.setTipoLancamentoBanco(getParametroChequeEmitido().getTipoLancamentoChequeCompensado());
		// The cheque number is required here, since it is converted to the movement's document
		// text.
		mov.setDocumentoBanco(cheque.getNumeroCheque().toString());
		mov.setValorMovimento(cheque.getValorCheque());
		mov.setDebitoCredito(TipoDebCred.DEBITO);
		// The movement is inserted unreconciled; reconciliation, when asked for, is applied later
		// on the saved movement.
		mov.setConciliado(false);
		mov.setHistoricoBancario(new HistoricoBancario());
		mov.getHistoricoBancario().setHistorico(cheque.getHistorico());
		getMovimentoBancarioBO().inclui(mov);

		// The link holds both sides in fresh lists and is set on the movement and on the cheque,
		// with one movement and one cheque per deposit.
		ChequeEmitidoMovBanco cemb = new ChequeEmitidoMovBanco();
		cemb.setMovimentos(new ArrayList<MovimentoBancario>());
		cemb.setChequesEmitidos(new ArrayList<ChequeEmitido>());
		mov.setRelacao(cemb);
		cemb.getMovimentos().add(mov);
		cemb.getChequesEmitidos().add(cheque);
		cheque.setChequeEmitidoMovBanco(cemb);

		// QUITADO also takes the cheque out of the duplicate-number rule in valida; its
		// cost-center splits are replaced by an empty list before saving.
		cheque.setSituacao(SituacaoCheque.QUITADO);
		cheque.setRateiosCentroCusto(new ArrayList<RateioCentroCusto>());
		altera(cheque);

		// When conciliado is true, the reconciliation date is the login date, not the deposit
		// date.
		if (conciliado) {
			mov.setConciliado(conciliado);
			mov.setDataConciliacao(getAcessoService().getDataAcesso());
		}
		// This update runs in both cases and comes after the link was set on the movement
		// following its insert.
		getMovimentoBancarioBO().altera(mov);
	}

	@Override
	public boolean isMovimentoChequeAvulso(Pojo pojo) {
		// Pojo is bound to ChequeEmitido, so this test only rules out null, which gives false
		// without a DAO call.
		if (pojo instanceof ChequeEmitido) {
			return ((ChequeEmitidoDAO) getDao()).isMovimentoChequeAvulso(pojo);
		}
		return false;
	}

	@Override
	public List<ChequeEmitido> buscaCheques(DepositoChequeEmitidoFilter filter) {
		// Results are limited to the filial of the current access session; the raw cast gives the
		// DAO's result the declared list type.
		return (List) ((ChequeEmitidoDAO) getDao()).buscaCheques(filter, getAcessoService().getFilial());
	}

	/**
	 * Like the getters below, this throws ConfigurationException when its setter was never called.
	 */
	public RateioCentroCustoService<RateioCentroCusto> getRateioCentroCustoService() {
		if (rateioCentroCustoService == null) {
			throw new ConfigurationException("Serviço de rateio de centros de custo não informado.");
		}
		return rateioCentroCustoService;
	}

	public void setRateioCentroCustoService(
			RateioCentroCustoService<RateioCentroCusto> rateioCentroCustoService) {
		this.rateioCentroCustoService = rateioCentroCustoService;
	}

	public MovimentoBancarioBO<MovimentoBancario> getMovimentoBancarioBO() {
		if (movimentoBancarioBO == null) {
			throw new ConfigurationException("BO de movimento bancário não informado.");
		}
		return movimentoBancarioBO;
	}

	public void setMovimentoBancarioBO(MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO) {
		this.movimentoBancarioBO = movimentoBancarioBO;
	}

	public ParametroChequeEmitido getParametroChequeEmitido() {
		if (parametroChequeEmitido == null) {
			throw new ConfigurationException("Serviço de parâmetros de cheque emitido não configurado.");
		}
		return parametroChequeEmitido;
	}

	public void setParametroChequeEmitido(ParametroChequeEmitido parametroChequeEmitido) {
		this.parametroChequeEmitido = parametroChequeEmitido;
	}

	@Override
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	@Override
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public void setRotuloCliente(String rotuloCliente) {
		this.rotuloCliente = rotuloCliente;
	}

	/**
	 * This stays null until setRotuloCliente is called, and then the payee rule in valida does not
	 * apply.
	 */
	public String getRotuloCliente() {
		return rotuloCliente;
	}

}
