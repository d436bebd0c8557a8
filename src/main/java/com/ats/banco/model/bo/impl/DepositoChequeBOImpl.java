/*
 * Builds and stores a deposit of received cheques into a bank account, with an optional cash
 * movement and an optional cost-centre share. preencheCampos loads the chosen cheques by id, sums
 * their values, prepares the cash movement and share, and keeps the document number and share in
 * instance fields. preparaGravacao later reads those fields to build the bank credit movement.
 * After an insert or update the cheques are marked quitted with a deposit occurrence, and the cash
 * and bank movements are inserted. Deleting a deposit first reopens its cheques and deletes its
 * bank movements; altering one also deletes its earlier cash movement.
 */
package com.ats.banco.model.bo.impl;

import com.ats.banco.dao.DepositoChequeDAO;
import com.ats.banco.model.bo.ChequeRecebidoBO;
import com.ats.banco.model.bo.DepositoChequeBO;
import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.config.ParametroBanco;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.model.pojo.DepositoCheque;
import com.ats.banco.model.pojo.DepositoChequeMovBanco;
import com.ats.banco.model.pojo.HistoricoBancario;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.banco.model.pojo.OcorrenciaCheque;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.banco.model.pojo.enumeration.TipoOcorrenciaCheque;
import com.ats.banco.model.pojo.filtro.EstornoDepositoChequeFilter;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.financeiro.model.pojo.RateioCentroCusto;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;

public class DepositoChequeBOImpl<Pojo extends DepositoCheque> extends GenericBO<Pojo, Long> implements DepositoChequeBO<Pojo> {

	private static final long serialVersionUID = -3696756255355498183L;

	private static final Logger logger = Logger.getLogger(DepositoChequeBOImpl.class);
	
	private AcessoService<Permissao> acessoService;
	private ChequeRecebidoBO<ChequeRecebido> chequeRecebidoBO;
	private MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO;
	private ParametroBanco parametroBanco;
	private BO<MovimentoCaixa> movimentoCaixaBO;

	/**
	 * Set at the end of preencheCampos and read by preparaGravacao as the bank document. It lives
	 * on the BO instance, so it holds the value from the latest preencheCampos call.
	 */
	private String numeroDocumento;
	/**
	 * Reset to null at the start of each preencheCampos, so a deposit without a cost centre leaves
	 * the bank movement with a null share collection.
	 */
	private Collection<RateioCentroCusto> rateiosCentroCusto;

	@Override
	public void preencheCampos(Pojo pojo, Date dataDeposito, ContaBancaria conta, String numeroDocumento, Collection<Long> chequesSelecionados, ContaCaixa contaCaixa, SubCaixa subCaixa, CentroCusto centroCusto) {
		
		// Cleared first so a share left by an earlier call is not carried into this deposit.
		setRateiosCentroCusto(null);
		
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em preencheCampos(").append(pojo).append(", ").append(dataDeposito).append(", ").append(conta).append(", ").append(numeroDocumento).append(", ").append(chequesSelecionados).append(")").toString());
		}
		
		pojo.setDataDeposito(dataDeposito);
		
		pojo.setConta(conta);
		pojo.setFilial(getAcessoService().getFilial());
		pojo.setChequesRecebidos(getChequeRecebidoBO().busca(chequesSelecionados));
		
		// Must run before the cash movement and the share are built, since both read the deposit
		// value.
		preencheValorDeposito(pojo);
		
		if(contaCaixa != null){
			geraMovimentoCaixa(pojo, contaCaixa, subCaixa, numeroDocumento);
		}
		
		if(centroCusto != null ){
			
			RateioCentroCusto rateio = new RateioCentroCusto();
			
			rateio.setCentroCusto(centroCusto);
			// One share carries the whole deposit value. For example, cheques of 100.00 and 250.50
			// give a single share of 350.50 for the chosen cost centre.
			BigDecimal valorRateio = BigDecimalUtil.currency(pojo.getValorDeposito());
			rateio.setValor(valorRateio);
			
			Collection<RateioCentroCusto> colRateio = new ArrayList<RateioCentroCusto>();
			colRateio.add(rateio);
			
			setRateiosCentroCusto(colRateio);
			
		}
		
		// Ensures the relation holds at least one movement, so the document number can be set on
		// the first one before saving.
		MovimentoBancario mov = preparaMovimentoBancario(pojo);
		mov.setDocumentoBanco(numeroDocumento);
		setNumeroDocumento(numeroDocumento);

	}

	/**
	 * Only attaches the cash movement to the deposit; gravaMovimentoCaixa inserts it after the
	 * insert or update. A ValidationException is rethrown with the label "Caixa", keeping its
	 * messages.
	 */
	protected void geraMovimentoCaixa(Pojo pojo, ContaCaixa contaCaixa, SubCaixa subCaixa, String numeroDocumento) {
		try {

	        MovimentoCaixa movimento = new MovimentoCaixa();
			movimento.setContaCaixa(contaCaixa);
	        movimento.setSubCaixa(subCaixa);
	        movimento.setFilial(getAcessoService().getFilial());
	        movimento.setLancamentoAvulso(false);
	        movimento.setNumeroDocOrigem(numeroDocumento);
	        movimento.setValorMovimento(pojo.getValorDeposito());
	        movimento.setHistorico(montaHistoricoCaixa(numeroDocumento, pojo.getDataDeposito()));
	        movimento.setDataMovimento(pojo.getDataDeposito());

	        pojo.setMovimentoCaixa(movimento);

		} catch (ValidationException e) {
			throw new ValidationException("Caixa", e.getMensagens(), e);
		}
		
	}

	protected String montaHistoricoCaixa(String numeroDocumento, Date data) {
		StringBuilder sb = new StringBuilder();
		sb.append("Ref. Dep. de Ch., Doc: ")
		.append(numeroDocumento)
		.append(" em ")
		.append(DateUtil.dataParaString(data));
		return sb.toString();
	}
	
	@Override
	public void altera(Pojo pojo) {
		
		// Values are read from the edited object before desanexa and busca replace it with the
		// stored state.
		Date dataDeposito = pojo.getDataDeposito();
		ContaBancaria conta = pojo.getConta();
		// Requires the relation to hold at least one movement; iterator().next() throws
		// NoSuchElementException on an empty collection.
		String documento = pojo.getDepositoChequeMovBanco().getMovimentos().iterator().next().getDocumentoBanco();
		// Conta caixa e centro de custo são opcionais no depósito
		ContaCaixa contaCaixa = pojo.getMovimentoCaixa() != null ? pojo.getMovimentoCaixa().getContaCaixa() : null;
		SubCaixa subCaixa = pojo.getMovimentoCaixa() != null ? pojo.getMovimentoCaixa().getSubCaixa() : null;
		Collection<RateioCentroCusto> rateios = pojo.getDepositoChequeMovBanco().getMovimentos().iterator().next().getRateioCentroCusto();
		// Only the first share's cost centre is kept, matching the single share that
		// preencheCampos creates.
		CentroCusto centroCusto = NullUtil.isEmpty(rateios) ? null : rateios.iterator().next().getCentroCusto();
		
		// Ids are gathered before the reload, because the stored deposit's cheque list can differ
		// from the edited selection.
		Collection<Long> idsCheques = new ArrayList<Long>();
		for (ChequeRecebido cheque : pojo.getChequesRecebidos()) {
			idsCheques.add(cheque.getId());
		}
		
		desanexa(pojo);
		pojo = busca(pojo);
		
		MovimentoCaixa movimentoCaixaAnterior = pojo.getMovimentoCaixa();
		// Detached so the update inside cancelaDeposito no longer references the old cash
		// movement, which is then deleted.
		pojo.setMovimentoCaixa(null);
		
		// Reopens the cheques of the stored deposit and deletes its bank and cash movements before
		// the new selection is filled in and quitted again.
		cancelaDeposito(pojo);
		if (movimentoCaixaAnterior != null) {
			getMovimentoCaixaBO().exclui(movimentoCaixaAnterior);
		}
		
		// Refills the stored deposit with the edited date, account, document, cheques, cash
		// account and cost centre before the update.
		preencheCampos(pojo, dataDeposito, conta, documento, idsCheques, contaCaixa, subCaixa, centroCusto);
		
		super.altera(pojo);
	}

	/**
	 * Returns the first existing movement, or creates a relation holding one new movement.
	 */
	protected MovimentoBancario preparaMovimentoBancario(Pojo pojo) {
		MovimentoBancario mov = null;
		if (pojo.getDepositoChequeMovBanco() != null && !NullUtil.isEmpty(pojo.getDepositoChequeMovBanco().getMovimentos())) {
			mov = pojo.getDepositoChequeMovBanco().getMovimentos().iterator().next();
		} else {
			mov = new MovimentoBancario();
			pojo.setDepositoChequeMovBanco(new DepositoChequeMovBanco());
			pojo.getDepositoChequeMovBanco().setMovimentos(new ArrayList<MovimentoBancario>());
			pojo.getDepositoChequeMovBanco().getMovimentos().add(mov);
		}
		return mov;
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {

		// Without a cheque list no bank movement is built and only the parent preparation runs.
		if (pojo.getChequesRecebidos() != null) {
			
			for (ChequeRecebido cheque : pojo.getChequesRecebidos()) {
				cheque.setDepositoCheque(pojo);
			}
			
			// Defaults to the access date before validation, so a blank date only fails in
			// cancelaDeposito.
			if (pojo.getDataDeposito() == null) {
				pojo.setDataDeposito(getAcessoService().getDataAcesso());
			}

			validaDatasDeposito(pojo);

			pojo.setUsuario(getAcessoService().getUsuario());

			// A reused movement has its id and version cleared, so it is inserted as a new record.
			MovimentoBancario movimentoBancario = montaMovimentoBancario(pojo);
			DepositoChequeMovBanco relacao = new DepositoChequeMovBanco();
			// The history text was built inside montaMovimentoBancario from the movement's
			// document at that moment; a movement prepared by preencheCampos already holds the
			// same number.
			movimentoBancario.setDocumentoBanco(getNumeroDocumento());
			relacao.setMovimentos(new ArrayList<MovimentoBancario>());
			relacao.getMovimentos().add(movimentoBancario);
			movimentoBancario.setRelacao(relacao);
			// The deposit's insert saves the movement by cascade: its BO checks it and gives it its defaults first.
			getMovimentoBancarioBO().valida(movimentoBancario);
	
			pojo.setDepositoChequeMovBanco(relacao);

		}

		super.preparaGravacao(pojo);
	}

	@Override
	protected void preparaExclusao(Pojo pojo) {
		cancelaDeposito(pojo);
		super.preparaExclusao(pojo);
	}

	/**
	 * The date check comes first, so nothing changes when the stored date is outside the bank
	 * period. Then the cheques are reopened, the bank movements deleted, and the deposit saved
	 * with its movement list set to null.
	 */
	protected void cancelaDeposito(Pojo pojo) {
		
		logger.info(new StringBuilder("Entrando em cancelaDeposito(").append(pojo).append(")").toString());
		
		validaDatasDeposito(pojo);

		cancelaQuitacaoCheques(pojo);
		cancelaMovimentoBancario(pojo);

		getDao().altera(pojo);
	}

	/**
	 * Checks that the date is present and inside the bank posting period set in ParametroBanco for
	 * the current branch. The messages are collected and handed to ValidationUtil.trataMensagens.
	 */
	private void validaDatasDeposito(Pojo pojo) {
		
		ListaMensagens erros = new ListaMensagens();
		
		if (pojo.getDataDeposito() == null) {
			erros.adicionarErro("A data do depósito não pode ficar em branco. Informe uma data, e tente novamente.");
		
		} else {
			
			Filial filial = getAcessoService().getFilial();
			if (!DateUtil.dentroDoPeriodo(pojo.getDataDeposito(), getParametroBanco().getDataInicioLancamentoBancario(filial), getParametroBanco().getDataFimLancamentoBancario(filial))) {
				erros.adicionarErro(new StringBuilder("A data de depósito (").append(DateUtil.dataParaString(pojo.getDataDeposito())).append(") está fora do período de lançamentos bancários nos parâmetros de bancos. Verifique a data informada e tente novamente.").toString());
			}
			
		}
		
		ValidationUtil.trataMensagens(erros);
	}

	private void cancelaQuitacaoCheques(Pojo pojo) {
		for (ChequeRecebido cheque : pojo.getChequesRecebidos()) {
			// A cheque with a return reason goes back to DEVOLUCAO_TEMPORARIA; every other cheque
			// goes back to ABERTO. In both cases its link to the deposit is cleared.
			if (cheque.getMotivoDevolucao() != null) {
				cheque.setSituacao(SituacaoCheque.DEVOLUCAO_TEMPORARIA);
			} else {
				cheque.setSituacao(SituacaoCheque.ABERTO);
			}
			cheque.setDepositoCheque(null);
			getChequeRecebidoBO().altera(cheque);
		}
	}

	private void cancelaMovimentoBancario(Pojo pojo) {
		// The list is kept in a local variable before the relation's field is nulled, so the
		// deletions still iterate the original movements.
		Collection<MovimentoBancario> movimentos = pojo.getDepositoChequeMovBanco().getMovimentos();
		pojo.getDepositoChequeMovBanco().setMovimentos(null);
		for (MovimentoBancario moviBan : movimentos) {
			getMovimentoBancarioBO().exclui(moviBan);
		}
	}

	@Override
	protected void aposInclusao(Pojo pojo) {
		super.aposInclusao(pojo);

		// Order: cheques quitted, then the cash movement inserted, then each bank movement
		// inserted. aposAlteracao repeats the same steps.
		quitaCheques(pojo);

		gravaMovimentoCaixa(pojo);

		gravaMovimentoBancario(pojo);
		
	}

	@Override
	protected void aposAlteracao(Pojo pojo) {
		super.aposAlteracao(pojo);

		quitaCheques(pojo);

		gravaMovimentoCaixa(pojo);

		gravaMovimentoBancario(pojo);
		
	}

	protected void gravaMovimentoBancario(Pojo pojo) {
		for (MovimentoBancario moviBan : pojo.getDepositoChequeMovBanco().getMovimentos()) {
			getMovimentoBancarioBO().inclui(moviBan);
		}
	}

	protected void gravaMovimentoCaixa(Pojo pojo) {
		if(pojo.getMovimentoCaixa() != null){
			getMovimentoCaixaBO().inclui(pojo.getMovimentoCaixa());
		}
	}

	/**
	 * Each cheque becomes QUITADO and gets a DEPOSITO occurrence dated on the deposit date with
	 * the deposit's user. The occurrence list is created when null.
	 */
	protected void quitaCheques(Pojo pojo) {
		for (ChequeRecebido cheque : pojo.getChequesRecebidos()) {

			cheque.setSituacao(SituacaoCheque.QUITADO);

			OcorrenciaCheque oc = new OcorrenciaCheque();
			oc.setTipoOcorrenciaCheque(TipoOcorrenciaCheque.DEPOSITO);
			oc.setDataOcorrenciaCheque(pojo.getDataDeposito());
			oc.setUsuario(pojo.getUsuario());
			oc.setHistoricoOcorrenciaCheque(new StringBuilder("Cheque depositado – Banco: ").append(cheque.getBanco()).append(" / Agencia: ").append(cheque.getAgencia()).append(" / Conta:").append(cheque.getConta()).toString());
			
			if (cheque.getOcorrenciaCheque() == null) {
				cheque.setOcorrenciaCheque(new ArrayList<OcorrenciaCheque>());
			}
			
			cheque.getOcorrenciaCheque().add(oc);

			getChequeRecebidoBO().altera(cheque);

		}
	}

	/**
	 * A null or empty cheque list gives 0.0. Two cheques of 100.0 and 250.5 give 350.5.
	 */
	protected void preencheValorDeposito(Pojo pojo) {
		double valorDeposito = 0.0;
		if (!NullUtil.isEmpty(pojo.getChequesRecebidos())) {
			for (ChequeRecebido cheque : pojo.getChequesRecebidos()) {
				valorDeposito += cheque.getValorCheque();
			}
		}
		pojo.setValorDeposito(valorDeposito);
	}

	protected MovimentoBancario montaMovimentoBancario(Pojo pojo) {

		MovimentoBancario moviBan = null;

		if (pojo.getDepositoChequeMovBanco() != null && !NullUtil.isEmpty(pojo.getDepositoChequeMovBanco().getMovimentos())) {
			moviBan = pojo.getDepositoChequeMovBanco().getMovimentos().iterator().next();
			moviBan.setId(null);
			moviBan.setVersion(null);
		} else {
			moviBan = new MovimentoBancario();
		}

		moviBan.setContaBancaria(pojo.getConta());
		moviBan.setDataNoExtrato(pojo.getDataDeposito());
		moviBan.setDataMovimento(pojo.getDataDeposito());
		// The lancamento type comes from the bank parameters. The movement is always a credit and
		// starts unreconciled.
		moviBan.setTipoLancamentoBanco(getParametroBanco().getTipoLancDepCheques());
		moviBan.setUsuario(pojo.getUsuario());
		moviBan.setValorMovimento(pojo.getValorDeposito());
		moviBan.setDebitoCredito(TipoDebCred.CREDITO);
		moviBan.setConciliado(false);

		HistoricoBancario historicoBancario = new HistoricoBancario();
		historicoBancario.setHistorico(montaHistorico(moviBan));
		moviBan.setHistoricoBancario(historicoBancario);
		
		// The cash account is copied only when the deposit carries a cash movement.
		if(pojo.getMovimentoCaixa() != null ){
			moviBan.setContaCaixa(pojo.getMovimentoCaixa().getContaCaixa());
		}
		// Uses the share stored by the latest preencheCampos call, or null when no cost centre was
		// given.
		moviBan.setRateioCentroCusto(getRateiosCentroCusto());

		return moviBan;
	}

	protected String montaHistorico(MovimentoBancario moviBan) {
		StringBuilder sb = new StringBuilder();
		sb.append("Ref. Dep. de Ch, Doc: ")
		.append(moviBan.getDocumentoBanco())
		.append(" em ")
		.append(DateUtil.dataParaString(moviBan.getDataMovimento()));
		return sb.toString();
	}

	@Override
	public Collection<DepositoCheque> buscaDepositos(EstornoDepositoChequeFilter filtro) {
		// Relies on the configured DAO being a DepositoChequeDAO, and delegates the filtered
		// search to it.
		return ((DepositoChequeDAO)getDao()).buscaDepositos(filtro);
	}

	// GETs e SETs
	
	public AcessoService<Permissao> getAcessoService() {
		// Each collaborator getter throws ConfigurationException when its dependency was never
		// injected, rather than returning null.
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public ChequeRecebidoBO<ChequeRecebido> getChequeRecebidoBO() {
		if (chequeRecebidoBO == null) {
			throw new ConfigurationException("BO de cheques recebidos não informado.");
		}
		return chequeRecebidoBO;
	}

	public void setChequeRecebidoBO(ChequeRecebidoBO<ChequeRecebido> chequeRecebidoBO) {
		this.chequeRecebidoBO = chequeRecebidoBO;
	}

	public MovimentoBancarioBO<MovimentoBancario> getMovimentoBancarioBO() {
		if (movimentoBancarioBO == null) {
			throw new ConfigurationException("BO de movimento bancário não configurado.");
		}
		return movimentoBancarioBO;
	}

	public void setMovimentoBancarioBO(MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO) {
		this.movimentoBancarioBO = movimentoBancarioBO;
	}

	public ParametroBanco getParametroBanco() {
		if (parametroBanco == null) {
			throw new ConfigurationException("O serviço de parâmetro de bancos não foi configurado corretamente");
		}
		return parametroBanco;
	}

	public void setParametroBanco(ParametroBanco parametroBanco) {
		this.parametroBanco = parametroBanco;
	}

	public BO<MovimentoCaixa> getMovimentoCaixaBO() {
		if (movimentoCaixaBO == null) {
			throw new ConfigurationException("BO de movimento de caixa não configurado.");
		}
		return movimentoCaixaBO;
	}

	public void setMovimentoCaixaBO(BO<MovimentoCaixa> movimentoCaixaBO) {
		this.movimentoCaixaBO = movimentoCaixaBO;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setRateiosCentroCusto(Collection<RateioCentroCusto> rateiosCentroCusto) {
		this.rateiosCentroCusto = rateiosCentroCusto;
	}

	public Collection<RateioCentroCusto> getRateiosCentroCusto() {
		return rateiosCentroCusto;
	}

}
