/*
 * Business logic for bank movements: it validates a movement, stores it, keeps a running balance
 * and a reconciled balance per account, and mirrors some movements as cash movements. Every change
 * to the movement chain (inclui, altera, exclui, comutaConciliacao) ends in reprocessaSaldo, which
 * recomputes the balance of a starting movement from its predecessor and then of each later
 * movement in turn. When the movement's launch type has gerarCaixa set, a linked cash movement is
 * created through the cash BO. On update that cash movement is deleted and rebuilt, and on removal
 * it is deleted. Collaborators are injected through setters, and each getter throws
 * ConfigurationException if its collaborator was never set.
 */
package com.ats.banco.model.bo.impl;

import com.ats.banco.dao.MovimentoBancarioDAO;
import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.config.ParametroBanco;
import com.ats.banco.model.pojo.HistoricoBancario;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.banco.model.pojo.filtro.SaldoBancarioFilter;
import com.ats.basico.model.bo.ContaBancariaBO;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.financeiro.model.pojo.RateioCentroCusto;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcional;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class MovimentoBancarioBOImpl<Pojo extends MovimentoBancario> extends GenericBO<Pojo, Long> implements MovimentoBancarioBO<Pojo> {

	private static final long				serialVersionUID			= 3368418834990712478L;
	private static final Logger				logger						= Logger.getLogger(MovimentoBancario.class);

	/**
	 * Supplies the permitted posting date window per branch and the integration sub-caixa used for
	 * generated cash movements.
	 */
	private ParametroBanco					parametroBanco;
	
	private AcessoService<Permissao>		acessoService;
	
	private MovimentoCaixaBO<MovimentoCaixa>movimentoCaixaBO;
	private ContaBancariaBO<ContaBancaria>	contaBancariaBO;	

	/**
	 * Called at the start of valida, so every validation also overwrites several fields on the
	 * caller's object. Conciliation, accounting account, reconciled balance and conciliation user
	 * are reset. The user is taken from the current access session. saldo defaults to 0 and is
	 * only meaningful after reprocessaSaldo.
	 */
	protected Pojo preencheDefault(Pojo pojo) {
		pojo.setDataNoExtrato(pojo.getDataMovimento());

		if (pojo.getConciliado() == null) {
			pojo.setConciliado(false);
			pojo.setDataConciliacao(null);
		}

		// The launch type's debit/credit overrides whatever the movement carried, so the type
		// decides the sign used by the balance calculation.
		if (pojo.getTipoLancamentoBanco() != null && pojo.getTipoLancamentoBanco().getDebCred() != null) {
			pojo.setDebitoCredito(pojo.getTipoLancamentoBanco().getDebCred());
		}



		pojo.setContaContabil(null);

		if (pojo.getSaldo() == null) {
			pojo.setSaldo(Double.valueOf(0.0d));
		}
		pojo.setSaldoConciliado(Double.valueOf(0.0d));

		pojo.setUsuario(getAcessoService().getUsuario());
		pojo.setUsuarioConciliacao(null);
		return pojo;
	}

	@Override
	public Boolean verificaExistenciaDocumento(Pojo pojo) {
		return getMovimentoBancarioDAO().verificaExistenciaDocumento(pojo);
	}

	/**
	 * Adds up the allocation values and compares the total with the movement value, for example 60
	 * + 40 against 100 is true and 60 + 30 against 100 is false. An allocation with a null value,
	 * or a null list, is not guarded here; valida only calls this when the list is non-empty.
	 */
	protected Boolean confereValorRateioCentroCusto(Pojo pojo) {
		BigDecimal somatorioRateio = BigDecimalUtil.ZERO;

		for (RateioCentroCusto rateio : pojo.getRateioCentroCusto()) {
			somatorioRateio = somatorioRateio.add(rateio.getValor());
		}

		return BigDecimalUtil.equals(somatorioRateio, pojo.getValorMovimento());
	}

	@Override
	public boolean valida(Pojo pojo) {
		pojo = preencheDefault(pojo);

		ValidationDSL validation = new ValidationDSL();


		Filial filial = getAcessoService().getFilial();

		validation.falso("O preenchimento do campo \"Filial\" é obrigatório.", NullUtil.booleanNotNull(pojo.getLancamentoAvulso()) && pojo.getFilial() == null).naoNulo("Tipo Débito/Crédito", pojo.getDebitoCredito());

		if (pojo.getDataMovimento() == null) {
			validation.erro("O campo \"Data movimento\" é obrigatório.");
		} else
			validation.verdadeiro(new StringBuilder("A data de movimentação (").append(DateUtil.dataParaString(pojo.getDataMovimento())).append(") está fora do período permitido. Verifique a data informada e tente novamente.").toString(), DateUtil.dentroDoPeriodo(pojo.getDataMovimento(), getParametroBanco().getDataInicioLancamentoBancario(filial), getParametroBanco().getDataFimLancamentoBancario(filial)));

		pojo.setDataSistema(DateUtil.getDataAtual());

		validation.falso("Os campos \"Banco\", \"Agência\" e \"Conta\" são obrigatórios. Os campos não estão preenchidos ou são inválidos. Informe os campos e tente novamente.", pojo.getContaBancaria() == null).naoNulo("Número do documento bancário", pojo.getDocumentoBanco());

		if (pojo.getTipoLancamentoBanco() == null)
			validation.erro("O preenchimento do campo \"Tipo de lançamento bancário\" é obrigatório.");

		else {
			validation.falso("O tipo de lançamento bancário informado exige que seja informado um número de documento.", NullUtil.booleanNotNull(pojo.getTipoLancamentoBanco().getExigeDocumento()) && NullUtil.isEmpty(pojo.getDocumentoBanco()))
					.falso("O tipo de lançamento bancário informado não permite que seja informado um número de documento que já exista.", NullUtil.booleanNotNull(pojo.getTipoLancamentoBanco().getExigeDocumento()) && !NullUtil.booleanNotNull(pojo.getTipoLancamentoBanco().getRepeteDocumento()) && !NullUtil.isEmpty(pojo.getDocumentoBanco()) && getMovimentoBancarioDAO().isExistenciaDocumento(pojo))
					.falso("O tipo de lançamento bancário utilizado exige que sempre seja informada conta caixa. Informe uma conta caixa e tente novamente.", pojo.getTipoLancamentoBanco().getInformaContaCaixa() == NuncaSempreOpcional.SEMPRE && pojo.getContaCaixa() == null);

			// Allocation rules apply only to a positive value. With SEMPRE, an empty list is an
			// error. Otherwise the sum check runs unless the type is NUNCA, and only when
			// allocations exist. Example: value 100 with allocations 70 and 20 reports the
			// mismatch.
			if ((pojo.getValorMovimento() != null) && (pojo.getValorMovimento() > 0)) {

				if (pojo.getTipoLancamentoBanco().getInformaCentroCusto() == NuncaSempreOpcional.SEMPRE && (pojo.getRateioCentroCusto() == null || pojo.getRateioCentroCusto().isEmpty()))
					validation.erro("O tipo de lançamento bancário utilizado exige que sempre seja informado centro de custo. Informe um centro de custo e tente novamente.");
				else
					if (pojo.getRateioCentroCusto() != null || pojo.getTipoLancamentoBanco().getInformaCentroCusto() != NuncaSempreOpcional.OPCIONAL)
						validation.falso("Os rateios de centro de custo informados, somados, não conferem com o valor do movimento.", pojo.getTipoLancamentoBanco().getInformaCentroCusto() != NuncaSempreOpcional.NUNCA && !NullUtil.isEmpty(pojo.getRateioCentroCusto()) && !confereValorRateioCentroCusto(pojo));

			}

			// A NUNCA type still accepts a single allocation; only two or more are rejected. Such
			// a type also rejects a conta caixa.
			validation.falso("O tipo de lançamento bancário indica que este lançamento bancário não deve ser rateado entre centros de custo.", pojo.getTipoLancamentoBanco() != null && pojo.getTipoLancamentoBanco().getInformaCentroCusto() == NuncaSempreOpcional.NUNCA && CollectionUtil.tamanho(pojo.getRateioCentroCusto()) > 1).falso("O tipo de lançamento bancário informado indica que não deve ser informada uma conta caixa.", pojo.getTipoLancamentoBanco() != null && pojo.getTipoLancamentoBanco().getInformaContaCaixa() == NuncaSempreOpcional.NUNCA && pojo.getContaCaixa() != null);
		}

		if (pojo.getValorMovimento() == null || pojo.getValorMovimento() <= 0)
			validation.erro("O preenchimento do campo \"Valor\" é obrigatório.");

		// The sub-caixa rule guarantees that geraMovimentoCaixa finds an integration sub-caixa for
		// the movement's branch. geraMovimentoCaixa reads its description without a null check.
		validation.falso("O campo \"Histórico bancário\" é obrigatório.", pojo.getHistoricoBancario() != null && NullUtil.isEmpty(pojo.getHistoricoBancario().getHistorico()))
		.falso("Para cadastrar o movimento bancário que gera movimento de caixa é necessário informar o parâmetro \"Sub-caixa integração com banco\" nos parâmetros de tesouraria na filial do movimento.", pojo.getFilial() != null && (pojo.getTipoLancamentoBanco() != null) && (pojo.getTipoLancamentoBanco().getGerarCaixa() != null) && NullUtil.booleanNotNull(pojo.getTipoLancamentoBanco().getGerarCaixa()) && getParametroBanco().getSubCaixaIntegracaoBanco(pojo.getFilial()) == null);

		validation.valida();

		return true;
	}

	protected boolean verificaDocumento(Pojo pojo) {
		if (pojo != null && pojo.getTipoLancamentoBanco() != null && !NullUtil.booleanNotNull(pojo.getTipoLancamentoBanco().getRepeteDocumento()) && !NullUtil.isEmpty(pojo.getDocumentoBanco()) && pojo.getContaBancaria() != null && pojo.getContaBancaria().getId() != null)
			pojo.getTipoLancamentoBanco().getDebCred().equals(TipoDebCred.CREDITO);
		return false;
	}

	@Override
	public void validaMovimentoDeTransferencia(Pojo pojo) {
		if (pojo != null) {
			ValidationDSL validation = new ValidationDSL();
			validation.falso("Este movimento foi gerado a partir de uma transferência bancária e portanto sua alteração/exclusão não é permitida.", NullUtil.booleanNotNull(isMovimentoDeTransferencia(pojo))).valida();
		}
	}

	@Override
	public void inclui(Pojo pojo) {
		logger.debug("entrando em incluir");
		if (valida(pojo) && !verificaDocumento(pojo)) {
			super.inclui(pojo);
			getDao().flush();
			reprocessaSaldo(pojo);
			geraMovimentoCaixa(pojo);
		}
	}

	@Override
	public void altera(Pojo pojo) {
		logger.debug("entrando em altera");

		// Rejects a movement whose stored row is already conciliated, before anything is written.
		validaAlteracao(pojo);

		// The predecessor is located with the stored date and account, read before super.altera
		// replaces them. This lets the old position in the chain be recomputed even if the date or
		// account moved.
		Long idMovimentoAnteriorOrg = buscaIdMovimentoAnterior(pojo, pojo.getId(), getMovimentoBancarioDAO().buscaDataMovimento(pojo.getId()), getMovimentoBancarioDAO().buscaContaBancariaOriginal(pojo.getId()).getId());
		Date dataAnteriorOrg = getMovimentoBancarioDAO().buscaDataMovimento(idMovimentoAnteriorOrg);


		super.altera(pojo);
		if (NullUtil.longNotNull(idMovimentoAnteriorOrg) > 0) {
			// Chooses where reprocessing starts. Example: the old predecessor is dated the 8th and
			// the movement moves from the 10th to the 15th. The 8th is before the 15th, so the
			// chain restarts at the 8th and covers the gap left at the 10th. If the movement moves
			// to the 5th instead, the chain restarts at the edited movement, which already
			// precedes the 8th.
			if (dataAnteriorOrg.before(pojo.getDataMovimento())) {
				reprocessaSaldo(buscaPeloId(idMovimentoAnteriorOrg));
			} else {
				reprocessaSaldo(pojo);
			}
		} else {
			reprocessaSaldo(pojo);
		}

		// The cash mirror is rebuilt rather than edited, so value, date and sign changes all carry
		// over.
		deletaMovimentoCaixa(pojo);
		geraMovimentoCaixa(pojo);
	}

	protected Pojo buscaPrimeiroMovimento(Pojo pojo) {
		return getMovimentoBancarioDAO().buscaPrimeiroMovimento(pojo);
	}

	@Override
	public boolean exclui(Pojo pojo) {
		deletaMovimentoCaixa(pojo);
		MovimentoBancarioDAO<Pojo> movimento = getMovimentoBancarioDAO();
		new ValidationDSL().falso("Este movimento bancário não pode ser excluído pois já está sendo utilizado.", movimento.verificaMovimentoBancarioJaUtilizado(pojo)).valida();

		Boolean excluido = null; 

		logger.debug("entrando em exluir pojo");

		validaAlteracao(pojo);


		Pojo temp = buscaMovimentoAnterior(pojo);
		// With no predecessor the deleted movement was the first, so balances restart from
		// whatever is now the first movement. Otherwise they restart from the predecessor, whose
		// later chain no longer includes the deleted row.
		if (temp == null) {
			excluido = super.exclui(pojo);
			flush();
			if (excluido) {
				temp = buscaPrimeiroMovimento(pojo);
				if (temp != null) {
					reprocessaSaldo(temp);
				}
			}
		} else {
			excluido = super.exclui(pojo);
			flush();
			if (excluido) {
				reprocessaSaldo(temp);
			}
		}
		return excluido;
	}

	/**
	 * Works on a freshly loaded copy rather than the caller's object, and detaches that copy at
	 * the end whether or not a cash movement was made. The cash movement takes the opposite sign
	 * of the bank side: a bank CREDITO becomes "D" and a bank DEBITO becomes "C".
	 */
	private void geraMovimentoCaixa(Pojo pojo) {

		Pojo temp = this.busca(pojo);
		if (temp.getTipoLancamentoBanco() != null && NullUtil.booleanNotNull(temp.getTipoLancamentoBanco().getGerarCaixa())) {

			MovimentoCaixa movimentoCaixa = new MovimentoCaixa();
			movimentoCaixa.setLancamentoAvulso(false);

			if (temp.getTipoLancamentoBanco().getDebCred() == TipoDebCred.CREDITO)
				movimentoCaixa.setDebitoCredito("D");
			else
				if (temp.getTipoLancamentoBanco().getDebCred() == TipoDebCred.DEBITO)
					movimentoCaixa.setDebitoCredito("C");

			movimentoCaixa.setValorMovimento(temp.getValorMovimento());

			movimentoCaixa.setDataMovimento(temp.getDataMovimento());

			if (temp.getHistoricoBancario() != null)
				movimentoCaixa.setHistorico(temp.getHistoricoBancario().getHistorico());

			SubCaixa subCaixa = getParametroBanco().getSubCaixaIntegracaoBanco(pojo.getFilial());

			StringBuilder hist = new StringBuilder();

			hist.append("Ref. movimento bancário ");

			if (movimentoCaixa.getDebitoCredito().equals("D")) {
				hist.append("do sub caixa ").append(subCaixa.getDescricao()).append(" para a ").append(getContaBancariaBO().descreve(temp.getContaBancaria()));
			} else
				if (movimentoCaixa.getDebitoCredito().equals("C")) {
					hist.append(" da ").append(getContaBancariaBO().descreve(temp.getContaBancaria())).append(" para a sub caixa ").append(subCaixa.getDescricao());
				}

			// Example: with bank history "Tarifa" the text ends " | Tarifa". With no history it
			// ends with "." followed by an empty string.
			hist.append(NullUtil.isEmpty(movimentoCaixa.getHistorico()) ? "." : " | ").append(NullUtil.stringNotNull(movimentoCaixa.getHistorico()));

			movimentoCaixa.setHistorico(hist.toString());

			movimentoCaixa.setContaCaixa(PersistentUtil.deproxy(temp.getTipoLancamentoBanco().getContaCaixaDefault(), ContaCaixa.class));
			movimentoCaixa.setFilial(pojo.getFilial());
			movimentoCaixa.setSubCaixa(subCaixa);


			
			// The cash movement is stored first and then linked to the bank movement. The bank row
			// is updated and flushed so the link is persisted.
			getMovimentoCaixaBO().inclui(movimentoCaixa);

			temp.setMovimentoCaixa(movimentoCaixa);

			super.altera(temp);
			flush();

		}

		this.desanexa(temp);

	}

	/**
	 * The link is cleared and flushed before the cash movement is deleted, so the bank row no
	 * longer references it at that point.
	 */
	private void deletaMovimentoCaixa(Pojo pojo) {

		Pojo temp = this.busca(pojo);
		if (temp.getMovimentoCaixa() != null) {
			MovimentoCaixa mov = temp.getMovimentoCaixa();
			getMovimentoCaixaBO().desanexa(mov);
			
			temp.setMovimentoCaixa(null);
			super.altera(temp);
			flush();
			
			getMovimentoCaixaBO().exclui(mov);

		}

		this.desanexa(temp);

	}

	/**
	 * Null amounts count as 0. CREDITO adds and any other type subtracts: a previous balance of
	 * 100 with 30 gives 130 for credit and 70 for debit.
	 */
	public Double calculaSaldoAtual(Double saldoAnterior, Double valorMovimento, TipoDebCred tipo) {

		saldoAnterior = NullUtil.doubleNotNull(saldoAnterior);
		valorMovimento = NullUtil.doubleNotNull(valorMovimento);

		if (tipo.equals(TipoDebCred.CREDITO))
			return Double.valueOf(saldoAnterior + valorMovimento);

		return Double.valueOf(saldoAnterior - valorMovimento);
	}

	/**
	 * Only a conciliated movement moves the reconciled balance; otherwise the previous reconciled
	 * balance passes through unchanged.
	 */
	public Double calculaConciliadoAtual(Double saldoAnterior, Double valorMovimento, TipoDebCred tipo, Boolean conciliado) {
		return NullUtil.booleanNotNull(conciliado) ? calculaSaldoAtual(saldoAnterior, valorMovimento, tipo) : saldoAnterior;
	}

	@Override
	public void reprocessaSaldo(Pojo pojo) {
		atualizaSaldo(pojo, buscaMovimentoAnterior(pojo));
		getDao().altera(pojo);
		flush();

		List<Pojo> movimentosPosteriores = buscaMovimentosPosteriores(pojo);
		if (!NullUtil.isEmpty(movimentosPosteriores)) {
			Pojo movimentoAnterior = pojo;
			for (Pojo movimento : movimentosPosteriores) {
				atualizaSaldo(movimento, movimentoAnterior);
				getDao().altera(movimento);
				flush();
				movimentoAnterior = movimento;
			}
		}
	}

	/**
	 * Without a predecessor both balances start at 0. A predecessor must carry non-null saldo and
	 * saldoConciliado, which preencheDefault and earlier reprocessing provide.
	 */
	private void atualizaSaldo(Pojo atual, Pojo anterior) {
		atual.setSaldo(calculaSaldoAtual(anterior == null ? 0D : anterior.getSaldo().doubleValue(), atual.getValorMovimento(), atual.getDebitoCredito()));
		atual.setSaldoConciliado(calculaConciliadoAtual(anterior == null ? 0D : anterior.getSaldoConciliado().doubleValue(), atual.getValorMovimento(), atual.getDebitoCredito(), atual.getConciliado()));
	}

	protected List<Pojo> buscaMovimentosPosteriores(Pojo pojo) {
		return getMovimentoBancarioDAO().buscaMovimentosPosteriores(pojo);
	}

	@SuppressWarnings("unchecked")
	protected MovimentoBancarioDAO<Pojo> getMovimentoBancarioDAO() {
		return (MovimentoBancarioDAO<Pojo>) getDao();
	}

	@Override
	public Double getSaldoMovimentoAnterior(Pojo pojo) {
		Pojo retorno = buscaMovimentoAnterior(pojo);
		if (retorno != null) {
			return NullUtil.doubleNotNull(retorno.getSaldo());
		}
		return Double.valueOf(0);
	}

	@Override
	public Double getSaldoMovimentoAnterior(ContaBancaria conta, Date data) {
		Pojo retorno = getMovimentoBancarioDAO().buscaMovimentoAnterior(conta, data);
		if (retorno != null) {
			return NullUtil.doubleNotNull(retorno.getSaldo());
		}
		return Double.valueOf(0);
	}

	@Override
	public Double getSaldoMovimentoConciliadoAnterior(ContaBancaria conta, Date data) {
		Pojo retorno = getMovimentoBancarioDAO().buscaMovimentoConciliadoAnterior(conta, data);
		if (retorno != null) {
			return NullUtil.doubleNotNull(retorno.getSaldoConciliado());
		}
		return Double.valueOf(0);
	}

	protected Pojo buscaMovimentoAnterior(Pojo pojo) {
		return getMovimentoBancarioDAO().buscaMovimentoAnterior(pojo);
	}

	protected Long buscaIdMovimentoAnterior(Pojo pojo, Long idPojo, java.util.Date dataOrg, Long idContaOrg) {
		return getMovimentoBancarioDAO().buscaIdMovimentoAnterior(pojo, idPojo, dataOrg, idContaOrg);
	}

	@Override
	public Pojo buscaUltimoMovimento(Pojo pojo) {
		return getMovimentoBancarioDAO().buscaUltimoMovimento(pojo);
	}

	/**
	 * Only persisted movements (id above 0) are checked, and the flag is read from the stored row,
	 * not from the object passed in.
	 */
	protected void validaAlteracao(Pojo pojo) {
		if (NullUtil.longNotNull(pojo.getId()) > 0 && NullUtil.booleanNotNull(getMovimentoBancarioDAO().buscaCampoConciliado(pojo.getId())))
			throw new ConfigurationException("Este movimento bancário está conciliado. A sua alteração não será possível.");
	}

	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		// Touches the lazy associations so they are loaded before display; the description's value
		// is discarded.
		if (pojo == null)
			return;
		if (pojo.getTipoLancamentoBanco() != null)
			pojo.getTipoLancamentoBanco().getDescricao();
		PersistentUtil.inicializa(pojo.getRateioCentroCusto());
		for (RateioCentroCusto rateioCentroCusto : NullUtil.collectionNotNull(pojo.getRateioCentroCusto())) {
			PersistentUtil.inicializa(rateioCentroCusto.getCentroCusto());
		}

	}

	/**
	 * O movimento leva o seu histórico bancário (gravado com ele), que a tela preenche.
	 */
	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		if (pojo.getHistoricoBancario() == null) {
			pojo.setHistoricoBancario(new HistoricoBancario());
		}
		return pojo;
	}

	@Override
	public Boolean filtraMovimBancPorTipoLancamentoBanco(TipoLancamentoBanco tipo) {
		return getMovimentoBancarioDAO().filtraMovBancPorTipoLancamentoBanco(tipo);
	}

	@Override
	public double buscaSaldoDoDia(Date dataDia) {
		SaldoBancarioFilter filter = new SaldoBancarioFilter();
		filter.setDataSaldo(dataDia);
		return buscaSaldoDoDia(filter);
	}

	@Override
	public double buscaSaldoDoDia(SaldoBancarioFilter filter) {
		double retorno = 0;

		List<Pojo> listaMov = getMovimentoBancarioDAO().buscaMovimentosDoDia(filter);
		for (Pojo mov : NullUtil.listNotNull(listaMov)) {
			if (mov.getTipoLancamentoBanco().getDebCred().equals(TipoDebCred.CREDITO)) {
				retorno += mov.getValorMovimento();
			} else {
				retorno -= mov.getValorMovimento();
			}
		}
		
		return retorno;

	}

	@Override
	public double buscaSaldoGeralContas(SaldoBancarioFilter filter) {
		return getMovimentoBancarioDAO().buscaSaldoGeralContas(filter);
	}

	@Override
	public Double totalCreditoDebito(ContaBancaria conta, Date dataInicio, Date dataFim, TipoDebCred tipo) {
		return getMovimentoBancarioDAO().totalCreditoDebito(conta, dataInicio, dataFim, tipo);
	}

	@Override
	public Boolean existeMovimentoBancario(MovimentoCaixa mov) {
		return getMovimentoBancarioDAO().existeMovimentoBancario(mov);
	}

	@Override
	public Collection<SaldoGeralContasDetalhe> buscaMovimentosSaldoGeralContas(SaldoGeralContasFilter filter) {
		return getMovimentoBancarioDAO().buscaMovimentosSaldoGeralContas(filter);
	}

	@Override
	public void comutaConciliacao(Pojo movimento) {
		movimento = busca(movimento);
		movimento.setConciliado(!NullUtil.booleanNotNull(movimento.getConciliado()));
		getDao().altera(movimento);
		flush();
		reprocessaSaldo(movimento);
		flush();
	}

	@Override
	public BigDecimal buscaDespesasReceitasContasCaixas(Periodo periodo, Filial filial, List<String> contasCaixa) {
		return getMovimentoBancarioDAO().buscaDespesasReceitasContasCaixas(periodo, filial, contasCaixa);
	}

	@Override
	public Boolean isConciliado(Pojo pojo) {
		return getMovimentoBancarioDAO().isConciliado(pojo);
	}

	private Boolean isMovimentoDeTransferencia(Pojo pojo) {
		return NullUtil.booleanNotNull(getMovimentoBancarioDAO().isMovimentoDeTransferenciaBancaria(pojo));
	}
	
	@Override
	public Collection<Pojo> listaMovimentosAvulsos(Filial[] filiais,Periodo periodo) {
		return getMovimentoBancarioDAO().listaMovimentosAvulsos(filiais, periodo);
	}
	
	@Override
	public Double saldoConciladoPeriodo(ContaBancaria conta, Periodo periodo) {
		List<Pojo> movimentosConciliados = getMovimentoBancarioDAO().buscaMovimentosConciliados(conta, periodo);
		Double saldoConciliado = getSaldoMovimentoConciliadoAnterior(conta, periodo.getDataInicio());
		for (MovimentoBancario mov : movimentosConciliados) {
			if (mov.getTipoLancamentoBanco().getDebCred().equals(TipoDebCred.CREDITO)) {
				saldoConciliado += mov.getValorMovimento();
			} else {
				saldoConciliado -= mov.getValorMovimento();
			}
		}

		return saldoConciliado;
	}

	/**
	 * Throws ConfigurationException instead of returning null; the other collaborator getters
	 * below follow the same rule.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null)
			throw new ConfigurationException("O serviço de controle de acesso não foi configurado corretamente");
		
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public ParametroBanco getParametroBanco() {
		if(parametroBanco == null)
			throw new ConfigurationException("O parâmetro de bancos não foi configurado corretamente");
		return parametroBanco;
	}

	public void setParametroBanco(ParametroBanco parametroBanco) {
		this.parametroBanco = parametroBanco;
	}

	public MovimentoCaixaBO<MovimentoCaixa> getMovimentoCaixaBO() {
		if(movimentoCaixaBO == null)
			throw new ConfigurationException("O BO de movimento caixa não foi configurado corretamente");
		return movimentoCaixaBO;
	}

	public void setMovimentoCaixaBO(MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO) {
		this.movimentoCaixaBO = movimentoCaixaBO;
	}

	public ContaBancariaBO<ContaBancaria> getContaBancariaBO() {
		if(contaBancariaBO == null)
			throw new ConfigurationException("O BO de conta bancária não foi configurado corretamente");
		return contaBancariaBO;
	}

	public void setContaBancariaBO(ContaBancariaBO<ContaBancaria> contaBancariaBO) {
		this.contaBancariaBO = contaBancariaBO;
	}

	
}
