/*
 * Business logic for cash movements. It validates each movement, saves it through the generic base
 * class, and keeps the daily balances in step by sending signed amounts to the daily balance
 * component. Inclusion, alteration and deletion all follow one pattern: compute a signed value
 * from the debit/credit flag, where debits are negative, then apply or revert it for the
 * movement's date, filial and subcash. A movement outside the configured posting window is not
 * deleted; a reversal movement with the opposite flag is included instead. Collaborators are
 * injected through setters. Queries delegate to the DAO, cast to its movement-specific type.
 */
package com.ats.caixa.model.bo.movimento.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.basico.model.service.AberturaCaixaUtilBasicoService;
import com.ats.caixa.dao.MovimentoCaixaDAO;
import com.ats.caixa.dinamico.ParametroCaixa;
import com.ats.caixa.model.bo.cadastro.SubCaixaBO;
import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.bo.movimento.SaldoDiarioCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.caixa.model.pojo.movimento.SaldoDiarioCaixa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.ParametroBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.dao.HibernateDAO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.Parametro;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.LazyInitializationException;

public class MovimentoCaixaBOImpl<Pojo extends MovimentoCaixa> extends GenericBO<Pojo, Long> implements MovimentoCaixaBO<Pojo> {

	private static final long serialVersionUID = 5552398143720882891L;
	private static final Logger logger = Logger.getLogger(MovimentoCaixaBOImpl.class);

	/**
	 * Receives every signed amount produced by inclui, altera and exclui through reprocessaSaldo,
	 * so it must be set before any write.
	 */
	private SaldoDiarioCaixaBO<SaldoDiarioCaixa> saldoBO;
	private FilialBO<Filial> filialBO;
	private SubCaixaBO<SubCaixa> subCaixaBO;
	private ParametroCaixa parametroCaixa;
	private AcessoService<Permissao> acessoService;
	private ParametroBO<Parametro> parametroBO;
	private AberturaCaixaUtilBasicoService aberturaCaixaUtilService;

	@Override
	public boolean valida(Pojo pojo) {
		// A zero value fails here, while negative and positive values both pass this check.
		new ValidationDSL() //
				.naoNulo("Filial", pojo.getFilial()) //
				.naoNulo("Subcaixa", pojo.getSubCaixa()) //
				.naoNulo("Conta Caixa", pojo.getContaCaixa()) //
				.naoNulo("Data do movimento", pojo.getDataMovimento()) //
				.diferenteZero("Valor do movimento", pojo.getValorMovimento()) //
				.valida();

		// The posting-window check runs before the open-subcash check.
		validaDataMovimento(pojo);
		validaSubCaixaAberto(pojo.getSubCaixa());

		return true;
	}
	
	@Override
	public void validaSubCaixaAberto(SubCaixa subCaixa) {
		// The open-subcash rule applies only when the logical parameter "pedido.finan.utFechCaixa"
		// is true; booleanNotNull turns null into false. The subcash whose id equals the
		// "aberturaCaixa.subCxTesouraria" parameter is always exempt.
		if (NullUtil.booleanNotNull(getParametroBO().getParametroLogico("pedido.finan.utFechCaixa")) && !getParametroBO().getParametroLong("aberturaCaixa.subCxTesouraria").equals(subCaixa.getId())
				&& !getAberturaCaixaUtilService().isSubCaixaAbertoById(subCaixa.getId())) {
			throw new ValidationException("Não foi possível realizar a ação, o caixa " + subCaixa.getDescricao() + " está fechado.");
		}
	}

	private boolean isDentroPeriodo(Pojo pojo) {
		return isDentroPeriodo(pojo.getFilial(), pojo.getDataMovimento());
	}

	@Override
	public boolean isDentroPeriodo(Filial filial, Date data) {
		// With a null filial or date the method returns false, so validaDataMovimento rejects such
		// a movement.
		if (filial != null && data != null) {
			Date dataSistema = DateUtil.getDataAtual();
			Integer qtdDiasLancAnt = getParametroCaixa().getQtdDiasLancAnt(filial);
			Integer qtdDiasLancPos = getParametroCaixa().getQtdDiasLancPos(filial);

			// Missing day counts become zero through integerNotNull. Example: ant = 3 and pos = 1
			// give a window from three days before today to the end of tomorrow.
			Date dataLimiteAnterior = DateUtil.decrementaDia(dataSistema, NullUtil.integerNotNull(qtdDiasLancAnt));
			Date dataLimitePostrior = DateUtil.incrementaDia(dataSistema, NullUtil.integerNotNull(qtdDiasLancPos));

			Calendar calendarAuxPos = DateUtil.toCalendar(dataLimitePostrior);
			// Moving the upper limit to 23:59:59 lets a movement at any time on the last allowed
			// day fall inside the window.
			calendarAuxPos.set(Calendar.HOUR_OF_DAY, 23);
			calendarAuxPos.set(Calendar.MINUTE, 59);
			calendarAuxPos.set(Calendar.SECOND, 59);

			return DateUtil.dentroDoPeriodo(data, dataLimiteAnterior, calendarAuxPos.getTime());
		}
		return false;
	}

	@Override
	public void altera(Pojo pojo) {

		desanexa(pojo);

		// The stored version is loaded so that its old value, date, filial and subcash can be
		// reverted from the balances after the edit.
		Pojo pojoAnt = this.getDao().buscaPeloPojo(pojo); // Objeto anterior

		// Data anterior
		Date dataAnt = pojoAnt.getDataMovimento();
		valida(pojo);
		((HibernateDAO) this.getDao()).evict(pojoAnt);
		// Both branches revert the old amount and then apply the new one. Example on the same
		// date: an old debit of 100 gives -100 from calculaValor, and negating it adds +100 back.
		// A new credit of 150 then adds +150.
		if (pojo.getDataMovimento().compareTo(pojoAnt.getDataMovimento()) == 0) {
			// não houve mudanca de data
			desanexa(pojoAnt);
			// The amount is signed with the account's flag, not with the flag stored on the
			// movement.
			Double valorAnterior = calculaValor(pojoAnt.getValorMovimento(), pojoAnt.getContaCaixa().getDebitoCredito()) * -1d;
			getSaldoBO().reprocessaSaldo(valorAnterior, pojoAnt.getDataMovimento(), pojoAnt.getFilial(), pojoAnt.getSubCaixa());
			Double valorAlterado = calculaValor(pojo.getValorMovimento(), pojo.getContaCaixa().getDebitoCredito());

			// efetiva a alteracao
			super.altera(pojo);

			getSaldoBO().reprocessaSaldo(valorAlterado, pojo.getDataMovimento(), pojo.getFilial(), pojo.getSubCaixa());
		} else {
			// houve mudança de data
			//reverte saldo valor anterior
			Double valor = calculaValor(pojoAnt.getValorMovimento(), pojoAnt.getDebitoCredito()) * -1d;
			getSaldoBO().reprocessaSaldo(valor, pojoAnt.getDataMovimento(), pojoAnt.getFilial(), pojoAnt.getSubCaixa());

			super.altera(pojo);

			getSaldoBO().reprocessaSaldo(calculaValor(pojo.getValorMovimento(), pojo.getContaCaixa().getDebitoCredito()), pojo.getDataMovimento(), pojo.getFilial(), pojo.getSubCaixa());
		}

		// Copies the account's debit/credit flag onto the movement and saves again, so the stored
		// flag follows the account chosen in this edit.
		preprocessaParaGravacao(pojo);
		super.altera(pojo);

		logger.debug("Data anterior: " + dataAnt + "  Data atual: " + pojo.getDataMovimento());
		dataAnt.equals(pojo.getDataMovimento());
	}

	/**
	 * Negates the value only for the debit flag; any other flag returns it unchanged. Example: 50
	 * with a debit becomes -50. A null flag throws NullPointerException from equals.
	 */
	protected Double calculaValor(Double valorMovimento, String tipoDebCred) {

		if (tipoDebCred.equals(ContaCaixa.DEBCRED_DEBITO)) {
			return valorMovimento * -1d;
		}
		return valorMovimento;
	}

	@Override
	public boolean exclui(Pojo pojo) {

		MovimentoCaixaDAO<Pojo> caixa = (MovimentoCaixaDAO<Pojo>) getDao();

		// A movement that the DAO reports as already used cannot be deleted, whatever its date.
		new ValidationDSL()//
				.verdadeiro("Esta movimentação de caixa não pode ser excluída pois já está sendo utilizada.", !caixa.verificaMovimentoCaixaJaUtilizado(pojo))//
				.valida();

		// The stored copy replaces the caller's object, so the date check and the balance reversal
		// use the persisted value, flag and date.
		pojo = this.getDao().buscaPeloPojo(pojo); // Objeto anterior

		validaDataMovimento(pojo);
		boolean result = super.exclui(pojo);
		// Balances change only when the base class reports success. Example: deleting a credit of
		// 80 applies -80 on its date.
		if (result) {
			Double valor = calculaValor(pojo.getValorMovimento(), pojo.getContaCaixa().getDebitoCredito());
			valor = valor * -1d;
			getSaldoBO().reprocessaSaldo(valor, pojo.getDataMovimento(), pojo.getFilial(), pojo.getSubCaixa());
		}
		return result;
	}

	private void validaDataMovimento(Pojo pojo) {
		new ValidationDSL()//
				.verdadeiro("Data de movimento está fora do período de caixa.", isDentroPeriodo(pojo))//
				.valida();
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		// Evita erro de hibernate
		if (pojo.getFilial() != null) {
			Filial filial = getFilialBO().busca(pojo.getFilial());
			filial = PersistentUtil.deproxy(filial, Filial.class);
			if (filial.getEndereco() != null) {
				filial.getEndereco().setCidade(PersistentUtil.deproxy(filial.getEndereco().getCidade(), Cidade.class));
			}
			pojo.setFilial(filial);
		}

		try {
			pojo.setSubCaixa(PersistentUtil.deproxy(pojo.getSubCaixa(), SubCaixa.class));
		} catch (LazyInitializationException e) {
			pojo.setSubCaixa(getSubCaixaBO().busca(pojo.getSubCaixa()));
		}

		super.preparaGravacao(pojo);
	}

	@Override
	public void inclui(Pojo pojo) {
		// Keeps the movement date and adds the current time of day, giving the timestamp of the
		// entry.
		pojo.setDataHoraMovimento(DateUtil.combinaDataHora(pojo.getDataMovimento(), new Date()));
		super.inclui(pojo);

		// Must run before reprocessaSaldo, which reads the debit/credit this call copies from the
		// account. A movement that already carries one, such as a reversal with the inverted flag,
		// keeps it.
		if (pojo.getDebitoCredito() == null) {
			preprocessaParaGravacao(pojo);
		}

		// Uses the movement's own flag, which is either copied from the account above or already
		// set by the reversal builder.
		getSaldoBO().reprocessaSaldo(calculaValor(pojo.getValorMovimento(), pojo.getDebitoCredito()), pojo.getDataMovimento(), pojo.getFilial(), pojo.getSubCaixa());
	}

	@Override
	public Collection<Pojo> listaMovimentosDia(Date data) {
		// A null date yields null rather than an empty collection.
		if (data == null) {
			return null;
		}
		// An example query with only the date set lists the movements of that day.
		Pojo pojo = (Pojo) new MovimentoCaixa();
		pojo.setDataMovimento(data);
		return this.getDao().listaPorExemplo(pojo);
	}

	@Override
	public Double totalizaMovimentosDia(Date data) {
		if (data == null) {
			return null;
		}
		// Only the debit flag subtracts; a credit or a null flag adds. Example: a debit of 30 and
		// a credit of 100 give 70.
		double total = 0;
		Collection<Pojo> lista = listaMovimentosDia(data);
		for (Pojo pj : lista) {
			if (ContaCaixa.DEBCRED_DEBITO.equals(pj.getDebitoCredito())) {
				total = total - pj.getValorMovimento();
			} else {
				total = total + pj.getValorMovimento();
			}
		}
		return total;
	}

	protected void preprocessaParaGravacao(Pojo pojo) {
		// Fails with a message naming the field, because the flag can only be taken from the
		// account.
		if (pojo.getContaCaixa() == null) {
			throw new NullPointerException("campo contaCaixa está nulo");
		}
		pojo.setDebitoCredito(pojo.getContaCaixa().getDebitoCredito());
	}

	@Override
	public Collection<Pojo> buscaMovimentos(Filial filial, SubCaixa subCaixa, Date dataInicio, Date dataFim) {
		return getMovimentoCaixaDAO().buscaMovimentos(filial, subCaixa, dataInicio, dataFim);
	}

	@Override
	public void excluiOuEstorna(Pojo pojo, Date data, ContaCaixa contaCaixa) {
		// Inside the window the movement is deleted. Outside it, the original stays and an
		// opposite movement dated `data` is posted to the given account.
		if (isDentroPeriodo(pojo)) {
			exclui(pojo);
		} else {
			new ValidationDSL()//
					.falso("O movimento de caixa está fora do período, mas não é possível estorná-lo porque não foi informada uma conta caixa de estorno.",
							contaCaixa == null)//
					.valida();
			Pojo estorno = montaEstorno(pojo, data, contaCaixa);
			inclui(estorno);
		}

	}

	@Override
	public void excluiOuEstorna(Pojo pojo) {

		// The reversal account comes from the filial's treasury parameters. Validation fails only
		// when that account is missing and the movement is outside the window.
		ContaCaixa contaCaixaEstorno = getParametroCaixa().getContaCaixaEstornoSaida(pojo.getFilial());

		new ValidationDSL()//
				.falso("O movimento de caixa está fora do período, mas não é possível estorná-lo porque não foi informada uma conta caixa de estorno."
						+ "\nFavor, configurar este parâmetro na tela 'Configurações -> Parâmetros de tesouraria'", contaCaixaEstorno == null && !isDentroPeriodo(pojo))//
				.valida();

		// The reversal is dated with the access date supplied by AcessoService.
		excluiOuEstorna(pojo, getAcessoService().getDataAcesso(), contaCaixaEstorno);
	}

	private Pojo montaEstorno(Pojo original, Date data, ContaCaixa contaCaixa) {
		Pojo pojo = (Pojo) new MovimentoCaixa();
		// Reversals are marked as not avulso and keep the origin document number, so they can be
		// found with the original.
		pojo.setLancamentoAvulso(false);
		pojo.setNumeroDocOrigem(original.getNumeroDocOrigem());

		// inverte o valor em débito crédito pois é estorno
		pojo.setDebitoCredito("C".equals(original.getDebitoCredito()) ? "D" : "C");

		pojo.setValorMovimento(original.getValorMovimento());
		// The "Estorno " prefix can push the history past its limit, so the result is cut to 255
		// characters.
		pojo.setHistorico(StringUtil.limitaTamanho("Estorno " + original.getHistorico(), 255));
		pojo.setDataMovimento(data);
		pojo.setContaCaixa(contaCaixa);
		pojo.setSubCaixa(original.getSubCaixa());
		pojo.setFilial(original.getFilial());
		return pojo;
	}

	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		if (pojo == null) {
			return;
		}

		// Reading the descriptions loads the related account and subcash, so the descriptions are
		// available later for display.
		if (pojo.getContaCaixa() != null) {
			pojo.getContaCaixa().getDescricao();
		}
		if (pojo.getSubCaixa() != null) {
			pojo.getSubCaixa().getDescricao();
		}
	}

	@Override
	public double buscaSaldoCaixaDoDia(Date data, Filial[] filiais) {
		return getMovimentoCaixaDAO().totalMovimentosCaixa(data, filiais);
	}

	@Override
	public double buscaSaldoCaixaDoDiaSubCaixa(Date data, Filial[] filiais, SubCaixa[] subCaixas) {
		// A flag "C" adds and any other value subtracts. A null flag throws from equals. Example:
		// a credit of 200 and a debit of 50 give 150. A null or empty list returns 0.
		double retorno = 0d;
		List<Pojo> lista = getMovimentoCaixaDAO().buscaMovimentosCaixaSubCaixa(data, filiais, subCaixas);
		if (lista != null && lista.size() > 0) {
			for (MovimentoCaixa mov : lista) {
				if (mov.getDebitoCredito().equals("C"))
					retorno = retorno + mov.getValorMovimento();
				else
					retorno = retorno - mov.getValorMovimento();
			}
			return retorno;
		} else
			return retorno;
	}

	@Override
	public Collection<Pojo> buscaMovimentosPorNumDocOrig(String nunDocOrig) {
		return getMovimentoCaixaDAO().buscaMovimentosPorNumDocOrig(nunDocOrig);
	}

	@Override
	public Collection<SaldoGeralContasDetalhe> buscaMovimentosSaldoGeralContas(SaldoGeralContasFilter filter) {
		return getMovimentoCaixaDAO().buscaMovimentosSaldoGeralContas(filter);
	}

	@Override
	public boolean movimentoCaixaJaUtilizado(Pojo pojo) {

		MovimentoCaixaDAO<Pojo> caixa = (MovimentoCaixaDAO<Pojo>) getDao();

		// A null answer from the DAO counts as not used.
		return NullUtil.booleanNotNull(caixa.verificaMovimentoCaixaJaUtilizado(pojo));
	}

	@Override
	public BigDecimal buscaDespesasReceitasContasCaixas(Periodo periodo, Filial filial, List<String> contasCaixa) {
		return getMovimentoCaixaDAO().buscaDespesasReceitasContasCaixas(periodo, filial, contasCaixa);
	}

	@Override
	public List<MovimentoCaixa> buscaMovimentosAvulsosCaixa(SubCaixa subCaixa, Filial filial, Date dataInicial, Date dataFinal) {
		return getMovimentoCaixaDAO().buscaMovimentosAvulsosCaixa(subCaixa, filial, dataInicial, dataFinal);
	}

	protected MovimentoCaixaDAO<Pojo> getMovimentoCaixaDAO() {
		return (MovimentoCaixaDAO<Pojo>) getDao();
	}

	@Override
	public Boolean exiteMovimentosSubCaixa(Filial filial, SubCaixa subCaixa) {
		return getMovimentoCaixaDAO().exiteMovimentosSubCaixa(filial,subCaixa);
	}

	// getters e setters
	
	public SaldoDiarioCaixaBO<SaldoDiarioCaixa> getSaldoBO() {
		// Each collaborator getter throws ConfigurationException when its setter was never called,
		// instead of failing later with a NullPointerException.
		if (this.saldoBO == null) {
			throw new ConfigurationException("SaldoDiarioCaixaBO não configurado.");
		}
		return saldoBO;
	}

	public void setSaldoBO(SaldoDiarioCaixaBO<SaldoDiarioCaixa> saldoBO) {
		this.saldoBO = saldoBO;
	}

	public ParametroCaixa getParametroCaixa() {
		if (this.parametroCaixa == null) {
			throw new ConfigurationException("Parâmetros de conta caixa não informados.");
		}
		return parametroCaixa;
	}

	public void setParametroCaixa(ParametroCaixa parametroCaixa) {
		this.parametroCaixa = parametroCaixa;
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

	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("FilialBO não foi configurado.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	public SubCaixaBO<SubCaixa> getSubCaixaBO() {
		if (subCaixaBO == null) {
			throw new ConfigurationException("SubCaixaBO não foi configurado.");
		}
		return subCaixaBO;
	}

	public void setSubCaixaBO(SubCaixaBO<SubCaixa> subCaixaBO) {
		this.subCaixaBO = subCaixaBO;
	}

	@Override
	public List<MovimentoCaixa> buscaMovimentosAvulsosFilial(Filial[] filiais, Date dataInicial, Date dataFinal) {
		return getMovimentoCaixaDAO().buscaMovimentosAvulsosFilial(filiais, dataInicial, dataFinal);
	}

	public ParametroBO<Parametro> getParametroBO() {
		if (parametroBO == null) {
			throw new ConfigurationException("O BO de parâmetros não foi informado");
		}
		return parametroBO;
	}

	public void setParametroBO(ParametroBO<Parametro> parametroBO) {
		this.parametroBO = parametroBO;
	}

	public AberturaCaixaUtilBasicoService getAberturaCaixaUtilService() {
		if (aberturaCaixaUtilService == null) {
			throw new ConfigurationException("O servico de Utilitários de abertura de caixa não foi informado");
		}
		return aberturaCaixaUtilService;
	}

	public void setAberturaCaixaUtilService(AberturaCaixaUtilBasicoService aberturaCaixaUtilService) {
		this.aberturaCaixaUtilService = aberturaCaixaUtilService;
	}
}
