package com.ats.financeiro.service.impl;

import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.CoeficienteFinanceira;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.enumeration.TipoCartaoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.financeiro.service.DocumentoPagamentoService;
import com.ats.financeiro.service.PagamentoFinanciamentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.enumeration.DiasSemana;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Classe de serviço de pagamento de financiamento de operadora
 * @param <Pojo> Operadora de financiamento
 */
public class PagamentoFinanciamentoServiceImpl<Pojo extends Financiamento>
		implements PagamentoFinanciamentoService<Pojo> {
	private static final long serialVersionUID = 4792783358118632443L;

	/** Logger para a classe */
	private static final Logger logger = Logger.getLogger(PagamentoFinanciamentoServiceImpl.class);
	
	/** Serviço de geração de documentos a receber na operadora */
	private DocumentoPagamentoService<Documento> documentoPagamentoService;

	/** BO do plano da operadora */
	private BO<PlanoFinanceira> planoFinanceiraBO;
	
	/** BO de movimentos de caixa */
	private BO<MovimentoCaixa> movimentoCaixaBO;
	
	/** BO de movimentos bancários */
	private MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO;
	
	/** Serviço de acesso */
	private AcessoService<Permissao> acessoService;
	
	/** {@inheritDoc} */
	@Override
	public void preenchePagamento(Pojo pojo, String numeroDocumento) {
		logger.debug(new StringBuilder("Entrando em preenchePagamento(").append(pojo).append(", ").append(numeroDocumento).append(')').toString());
		preenchePagamento(pojo, numeroDocumento, null);
	}
	
	public void preenchePagamento(Pojo pojo, String numeroDocumento, Date dataFinanciamento) {
		logger.debug(new StringBuilder("Entrando em preenchePagamento(").append(pojo).append(", ").append(numeroDocumento).append(", ").append(dataFinanciamento).append(')').toString());
		PlanoFinanceira plano = pojo.getPlano();
		
		// The payment is cleared so a value from an earlier call does not remain when the plan
		// generates no receivable.
		if (!plano.getGeraReceber()) {
			pojo.setPagamentoGerado(null);
			return;
		}
		
		Date primeiroVencimento = calculaDataPrimeiraParcela(pojo, dataFinanciamento);
		int diaVencimento = DateUtil.getDia(primeiroVencimento);
		
		int numeroParcelas = getNumeroParcelasOperadora(plano);
		double valor = calculaValorBrutoParcelaOperadora(pojo);
		double valorBrutoReal = calculaValorBrutoRealParcelaOperadora(pojo);
		double desconto = calculaDescontoParcelaOperadora(valor, pojo);
		
		// The total comes from the unrounded operator installment, while the other installments
		// use the rounded one, so the last installment absorbs the rounding difference. For
		// example, a real value of 33.3333 over 3 installments gives a total of 100.00; the first
		// two are 33.33 each and the last is 100.00 - 66.66 = 33.34.
		Double total =  (valorBrutoReal * numeroParcelas);		
		Double totalizadorParcelas = 0.0;
		
		/* Preenche o pagamento e suas parcelas */
		Pagamento pagamento = new Pagamento();
		// The date precedence is explicit date, then access date, then current date. The field is
		// read directly because getAcessoService throws when the service is not set.
		if (dataFinanciamento!=null){
			pagamento.setData(dataFinanciamento);
		} else if (acessoService != null) {
			pagamento.setData(acessoService.getDataAcesso());
		} else {
			pagamento.setData(DateUtil.getDataAtual());
		}
		pagamento.setNumeroAutorizacao(pojo.getNumeroAutorizacao());

		
		Collection<Parcela> parcelas = new ArrayList<Parcela>();
		// With zero installments the loop does not run and the payment carries an empty
		// collection.
		for (int i = 0; i != numeroParcelas; i++) {
			Parcela parcela = new Parcela();
			parcela.setPagamento(pagamento);
			// diaVencimento is taken from the first due date after its weekend adjustment, so
			// later months aim for that same day.
			parcela.setDataVencimento(calculaDataVencimento(primeiroVencimento, diaVencimento, i));
			parcela.setDocumento(numeroDocumento);
			//Verifica se é a ultima parcela para adicionar centavos
			if (numeroParcelas != i+1){
				parcela.setValorParcela(valor);
				totalizadorParcelas += valor;
			}else{
				//Se for necessário recalcula o valor da ultima parcela
				Double valorUltimaParcela = total - totalizadorParcelas; 
				// Only the last installment is rounded here; the others already come rounded from
				// calculaValorBrutoParcelaOperadora.
				parcela.setValorParcela(BigDecimalUtil.currency(valorUltimaParcela).doubleValue());				
			}
			
			/* Desconto da parcela, sem multiplicar pelo número de parcelas */
			parcela.setDescontoValor(desconto);
			
			parcelas.add(parcela);
		}
		pagamento.setParcelas(parcelas);
				
		pojo.setPagamentoGerado(pagamento);
	}

	/**
	 * Calcula a data de vencimento da próxima parcela
	 * @param dataVencimento Data de vencimento
	 * @param diaVencimento Dia de vencimento
	 * @param numeroParcela Número da parcela a calcular
	 * @return Data de um mês após diaVencimento (parcela 1), dois mês após (parcela 2), ...
	 */
	@SuppressWarnings("javadoc")
	protected Date calculaDataVencimento(Date dataVencimento, int diaVencimento, int numeroParcela) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(dataVencimento);
		cal.add(Calendar.MONTH, numeroParcela);
		// The month is added first and the day is set afterwards, so every installment returns to
		// the first due day even after a short month clamped it. A day past the month's length is
		// limited to the month's last day (31 in April gives 30 April).
		cal.set(Calendar.DAY_OF_MONTH, Math.min(diaVencimento, cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
		
		/* Se cair no sab/dom, joga para a próxima segunda */
		while (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
			cal.add(Calendar.DAY_OF_MONTH, 1);
		return cal.getTime();
	}
	
	/** {@inheritDoc} */
	@Override
	public void gravaPagamento(Pojo pojo, Filial filial, TipoDocumento tipoDocumento, ContaCaixa contaCaixa, String numeroDocumento) {

		gravaPagamento(pojo, filial,  tipoDocumento,  contaCaixa,  numeroDocumento, null);

	}
	
	public void gravaPagamento(Pojo pojo, Filial filial, TipoDocumento tipoDocumento, ContaCaixa contaCaixa, String numeroDocumento, Date dataFinanciamento) {

		PlanoFinanceira plano = pojo.getPlano();
		
		// This returns before preenchePagamento so geraDocumentos is never called with a null
		// payment.
		if (!plano.getGeraReceber()) {
			pojo.setPagamentoGerado(null);
			return;
		}
		
		preenchePagamento(pojo, numeroDocumento, dataFinanciamento);
		
		// Documents receive the rounded operator installment, not the adjusted last value stored
		// on the parcels.
		getDocumentoPagamentoService().geraDocumentos(pojo.getPagamentoGerado(), 
				filial, plano.getAdmCartaoFinanceira(), tipoDocumento, contaCaixa, numeroDocumento,
				calculaValorBrutoParcelaOperadora(pojo), null, pojo.getCodigoAutorizacaoCartao(), pojo.getNumeroDocumentoCartao(),true);
		
	}
	
	/** {@inheritDoc} */
	@Override
	public void geraCaixa(Pojo pojo, Filial filial, SubCaixa subCaixa, String numeroDocumento, String historico) {
		logger.debug(new StringBuilder("Entrando em geraCaixa(").append(pojo).append(", ").append(filial).append(", ").append(subCaixa).append(", ").append(numeroDocumento).append(", ").append(historico).append(')').toString());
		
		try {
			PlanoFinanceira plano = pojo.getPlano();
			AdmCartaoFinanceira financeira = plano.getAdmCartaoFinanceira();
			
			if (!plano.getGeraCaixa()) {
				pojo.setCaixaGerado(null);
				return;
			}
			
			/* Configura a conta */
			MovimentoCaixa movimento = new MovimentoCaixa();
			movimento.setContaCaixa(financeira.getContaCaixaReceita());
			movimento.setSubCaixa(subCaixa);
			movimento.setFilial(filial);
			movimento.setLancamentoAvulso(false);
			movimento.setNumeroDocOrigem(numeroDocumento);
			// The cash movement carries the whole financed amount, not the installments.
			movimento.setValorMovimento(pojo.getValorFinanciado());
			movimento.setHistorico(historico);
			if (acessoService != null) {
				movimento.setDataMovimento(acessoService.getDataAcesso());
			} else {
				movimento.setDataMovimento(DateUtil.getDataAtual());
			}		
			
			/* Inclui o movimento no caixa */
			getMovimentoCaixaBO().inclui(movimento);
					
			pojo.setCaixaGerado(movimento);
		} catch (ValidationException e) {
			// This rethrows with the "Caixa" context while keeping the original messages and
			// cause.
			throw new ValidationException("Caixa", e.getMensagens(), e);
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public void geraMovimentoBancario(Pojo pojo, TipoLancamentoBanco tipo, String numeroDocumento) {
		logger.debug(new StringBuilder("Entrando em geraMovimentoBancario(").append(pojo).append(", ").append(tipo).append(", ").append(numeroDocumento).append(')').toString());
		
		PlanoFinanceira plano = pojo.getPlano();
		if (!plano.getGeraBancos()) {
			// The list is cleared only when present, leaving an already null value untouched.
			if (pojo.getMovimentosBancariosGerados() != null)
				pojo.setMovimentosBancariosGerados(null);
			return;
		}
		
		int numeroParcelasOperadora = getNumeroParcelasOperadora(plano);
		double valorBrutoParcela = calculaValorBrutoParcelaOperadora(pojo);
		// Every bank movement gets the same net value: the rounded gross minus the administrative
		// fee, rounded to 2 places. Unlike preenchePagamento, the last movement gets no rounding
		// adjustment.
		double valorLiquidoParcela = DoubleUtil.round(valorBrutoParcela - calculaDescontoParcelaOperadora(valorBrutoParcela, pojo), 2);
		// The one-argument form is used, so bank movement dates start from the access date or the
		// current date, never from a dataFinanciamento passed to fatura.
		Date dataPrimeiroVencimento = calculaDataPrimeiraParcela(pojo);
		int diaVencimento = DateUtil.getDia(dataPrimeiroVencimento);
		
		
		Collection<MovimentoBancario> movimentos = new ArrayList<>();
		for (int i = 0; i != numeroParcelasOperadora; i++) {
			MovimentoBancario movimento = new MovimentoBancario();	
		
			String documentoGerado = numeroDocumento;
			// The suffix is added only when there is more than one movement. It comes from
			// NumberUtil.baseAlfa of the 1-based index, so a single movement keeps the plain
			// document number.
			if (numeroParcelasOperadora != 1)
				documentoGerado = new StringBuilder(String.valueOf(documentoGerado)).append('-').append(NumberUtil.baseAlfa(i+1)).toString(); 
			
			movimento.setContaBancaria(plano.getNumeroConta());
			movimento.setDataMovimento(calculaDataVencimento(dataPrimeiroVencimento, diaVencimento, i));
			movimento.setTipoLancamentoBanco(tipo);
			movimento.setDocumentoBanco(documentoGerado);
			movimento.setValorMovimento(valorLiquidoParcela);
			movimento.setDebitoCredito(TipoDebCred.DEBITO);					
			getMovimentoBancarioBO().inclui(movimento);
			
			movimentos.add(movimento);
		}
		
		pojo.setMovimentosBancariosGerados(movimentos);
	}
	
	/** {@inheritDoc} */
	@Override
	public double calculaValorBrutoParcelaOperadora(Pojo pojo) {
		/* Pega os dados da operadora do financiamento */
		PlanoFinanceira plano = pojo.getPlano();
		AdmCartaoFinanceira adm = plano.getAdmCartaoFinanceira();
		int numeroParcelasCliente = plano.getNumeroParcelas();
		
		/* Pega os coeficientes da operadora */
		CoeficienteFinanceira coeficienteFinanceira =  getCoeficienteFinanceira(pojo);
		double coeficienteReversao = NullUtil.doubleNotNull(coeficienteFinanceira.getCoeficienteReversao());
		coeficienteReversao = calculaCoeficiente(plano, coeficienteReversao);
		
		/* Pega os valores (se não estiver informado, será 0) */
		double tac = NullUtil.doubleNotNull(plano.getTac());
		double tacPromocional = NullUtil.doubleNotNull(plano.getTacPromocional());
		double encargoParcela = NullUtil.doubleNotNull(plano.getEncargoParcela());
		
		/* Se a operadora não for uma financeira, não haverá TAC nem encargo */
		if (adm.getTipoCartaoFinanceira() != TipoCartaoFinanceira.FINANCEIRA) {
			if (tac != 0) {
				logger.warn(new StringBuilder("Foi informado TAC para um plano que não é de financeira (").append(plano).append("). Este valor será ignorado.").toString());
				tac = 0;
			}
			
			if (encargoParcela != 0) {
				logger.warn(new StringBuilder("Foi informado encargo de parcela para um plano que não é de financeira (").append(plano).append("). Este valor será ignorado.").toString());
				encargoParcela = 0;
			}
			
			/* O valor do cliente também ignora o TAC promocional */
			tacPromocional = 0;
		}		
		
		/* Calcula o valor bruto das parcelas do financiamento */
		double valorBrutoParcelaCliente = calculaValorBrutoParcelaCliente(pojo);
		// This reverses the client formula. With client 115, encargo 10, reversal coefficient 0.1,
		// tacPromocional 0, tac 50 and 10 installments: (115 - 10) / 0.1 = 1050, then (1050 - 50)
		// / 10 = 100.
		double valorBrutoParcela = ((valorBrutoParcelaCliente - encargoParcela) / coeficienteReversao) - tacPromocional;
		if (!NullUtil.booleanNotNull(plano.getVencimentoUnico()))
			valorBrutoParcela = (valorBrutoParcela - tac) / numeroParcelasCliente;
		// This is rounded to 2 places. calculaValorBrutoRealParcelaOperadora repeats the
		// calculation without this step and is used for the payment total.
		valorBrutoParcela = BigDecimalUtil.currency(valorBrutoParcela, 2).doubleValue();
		return valorBrutoParcela;
	}
	
	
	/**
	 * Calcula o valor bruto da parcela da operadora sem arredondamento
	 * @param pojo Pojo do financiamento
	 * @return Valor bruto real da parcela da operadora
	 */
	public double calculaValorBrutoRealParcelaOperadora(Pojo pojo) {
		/* Pega os dados da operadora do financiamento */
		PlanoFinanceira plano = pojo.getPlano();
		AdmCartaoFinanceira adm = plano.getAdmCartaoFinanceira();
		int numeroParcelasCliente = plano.getNumeroParcelas();
		
		/* Pega os coeficientes da operadora */
		CoeficienteFinanceira coeficienteFinanceira =  getCoeficienteFinanceira(pojo);
		double coeficienteReversao = NullUtil.doubleNotNull(coeficienteFinanceira.getCoeficienteReversao());
		coeficienteReversao = calculaCoeficiente(plano, coeficienteReversao);
		
		/* Pega os valores (se não estiver informado, será 0) */
		double tac = NullUtil.doubleNotNull(plano.getTac());
		double tacPromocional = NullUtil.doubleNotNull(plano.getTacPromocional());
		double encargoParcela = NullUtil.doubleNotNull(plano.getEncargoParcela());
		
		/* Se a operadora não for uma financeira, não haverá TAC nem encargo */
		if (adm.getTipoCartaoFinanceira() != TipoCartaoFinanceira.FINANCEIRA) {
			if (tac != 0) {
				logger.warn(new StringBuilder("Foi informado TAC para um plano que não é de financeira (").append(plano).append("). Este valor será ignorado.").toString());
				tac = 0;
			}
			
			if (encargoParcela != 0) {
				logger.warn(new StringBuilder("Foi informado encargo de parcela para um plano que não é de financeira (").append(plano).append("). Este valor será ignorado.").toString());
				encargoParcela = 0;
			}
			
			/* O valor do cliente também ignora o TAC promocional */
			tacPromocional = 0;
		}		
		
		/* Calcula o valor bruto das parcelas do financiamento */
		double valorBrutoParcelaCliente = calculaValorBrutoRealParcelaCliente(pojo);
		double valorBrutoParcela = ((valorBrutoParcelaCliente - encargoParcela) / coeficienteReversao) - tacPromocional;
		if (!NullUtil.booleanNotNull(plano.getVencimentoUnico()))
			valorBrutoParcela = (valorBrutoParcela - tac) / numeroParcelasCliente;
		// The result is unrounded, so that the total of all installments is not inflated by
		// per-installment rounding.
		return valorBrutoParcela;
	}
	/**
	 * Verifica o coeficiente financeiro, para que à partir do plano financeiro,
	 * seja calculado seu valor corretamente.
	 * @param plano Plano financeiro
	 * @param coeficiente Coeficiente informado
	 * @return Coeficiente informado ou, se zerado, 1 dividido pelo número de parcelas do plano
	 */
	private double calculaCoeficiente(PlanoFinanceira plano, Double coeficiente) {
		coeficiente = NullUtil.doubleNotNull(coeficiente);
		// With zero installments this is 1.0 / 0, which in double arithmetic gives Infinity rather
		// than throwing.
		if (coeficiente == 0) { return 1.0d / plano.getNumeroParcelas(); }
		return coeficiente;
	}

	/** {@inheritDoc} */
	@Override
	public double calculaValorBrutoParcelaCliente(Pojo pojo) {
		/* Pega os dados da operadora do financiamento */
		PlanoFinanceira plano = pojo.getPlano();
		AdmCartaoFinanceira adm = plano.getAdmCartaoFinanceira();
		
		/* Pega o coeficiente */
		CoeficienteFinanceira coeficienteFinanceira =  getCoeficienteFinanceira(pojo);
		double coeficiente = NullUtil.doubleNotNull(coeficienteFinanceira.getCoeficiente());
		coeficiente = calculaCoeficiente(plano, coeficiente);
		
		/* Pega os valores (se não estiver informado, será 0) */
		double tac = NullUtil.doubleNotNull(plano.getTac());
		double tacPromocional = NullUtil.doubleNotNull(plano.getTacPromocional());		
		double encargoParcela = NullUtil.doubleNotNull(plano.getEncargoParcela());
				
		/* Se a operadora não for uma financeira, não haverá TAC nem encargo */
		if (adm.getTipoCartaoFinanceira() != TipoCartaoFinanceira.FINANCEIRA) {
			if (tac != 0) {
				logger.warn(new StringBuilder("Foi informado TAC para um plano que não é de financeira (").append(plano).append("). Este valor será ignorado.").toString());
				tac = 0;
			}
			
			if (tacPromocional != 0) {
				logger.warn(new StringBuilder("Foi informado TAC promocional para um plano que não é de financeira (").append(plano).append("). Este valor será ignorado.").toString());
				tacPromocional = 0;
			}
			
			if (encargoParcela != 0) {
				logger.warn(new StringBuilder("Foi informado encargo de parcela para um plano que não é de financeira (").append(plano).append("). Este valor será ignorado.").toString());
				encargoParcela = 0;
			}
		}
		
		
		/* Caso o valor financiado ou pago não tenha sido preenchido */
		if (pojo.getValorFinanciado() == null)
			throw new ValidationException("Valor financiado não foi preenchido informe e tente novamente.");
		if (pojo.getValorFinanciado() <= 0)
			throw new ValidationException("Valor financiado inválido informe o valor financiado e tente novamente.");
				
		// Formula: (1000 financed + 50 tac + 0 promo) * 0.1 + 10 encargo = 115. The result is
		// truncated, not rounded, to 2 places, so 108.465 becomes 108.46. valida compares against
		// this truncated value.
		double valorBrutoParcela = ((pojo.getValorFinanciado() + tac + tacPromocional) * coeficiente) + encargoParcela;		
		valorBrutoParcela = DoubleUtil.trunc(valorBrutoParcela, 2);
		return valorBrutoParcela;
	}
	
	/**
	 * Calcula o valor bruto da parcela do cliente sem truncamento
	 * @param pojo Pojo do financiamento
	 * @return Valor bruto real da parcela do cliente
	 */
	public double calculaValorBrutoRealParcelaCliente(Pojo pojo) {
		/* Pega os dados da operadora do financiamento */
		PlanoFinanceira plano = pojo.getPlano();
		AdmCartaoFinanceira adm = plano.getAdmCartaoFinanceira();
		
		/* Pega o coeficiente */
		CoeficienteFinanceira coeficienteFinanceira =  getCoeficienteFinanceira(pojo);
		double coeficiente = NullUtil.doubleNotNull(coeficienteFinanceira.getCoeficiente());
		coeficiente = calculaCoeficiente(plano, coeficiente);
		
		/* Pega os valores (se não estiver informado, será 0) */
		double tac = NullUtil.doubleNotNull(plano.getTac());
		double tacPromocional = NullUtil.doubleNotNull(plano.getTacPromocional());
		double encargoParcela = NullUtil.doubleNotNull(plano.getEncargoParcela());
				
		/* Se a operadora não for uma financeira, não haverá TAC nem encargo */
		if (adm.getTipoCartaoFinanceira() != TipoCartaoFinanceira.FINANCEIRA) {
			if (tac != 0) {
				logger.warn(new StringBuilder("Foi informado TAC para um plano que não é de financeira (").append(plano).append("). Este valor será ignorado.").toString());
				tac = 0;
			}
			
			if (tacPromocional != 0) {
				logger.warn(new StringBuilder("Foi informado TAC promocional para um plano que não é de financeira (").append(plano).append("). Este valor será ignorado.").toString());
				tacPromocional = 0;
			}
			
			if (encargoParcela != 0) {
				logger.warn(new StringBuilder("Foi informado encargo de parcela para um plano que não é de financeira (").append(plano).append("). Este valor será ignorado.").toString());
				encargoParcela = 0;
			}
		}
		
		
		/* Caso o valor financiado ou pago não tenha sido preenchido */
		if (pojo.getValorFinanciado() == null)
			throw new ValidationException("Valor financiado não foi preenchido informe e tente novamente.");
		if (pojo.getValorFinanciado() <= 0)
			throw new ValidationException("Valor financiado inválido informe o valor financiado e tente novamente.");
				
		double valorBrutoParcela = ((pojo.getValorFinanciado() + tac + tacPromocional) * coeficiente) + encargoParcela;		
		// The result is left untruncated, unlike calculaValorBrutoParcelaCliente, and feeds the
		// operator's real value.
		return valorBrutoParcela;
	}
	
	/** {@inheritDoc} */
	@Override
	public double calculaDescontoParcelaOperadora(Pojo pojo) {
		double valorBruto = calculaValorBrutoParcelaOperadora(pojo);
		return calculaDescontoParcelaOperadora(valorBruto, pojo);
	}
	
	/**
	 * Gera o desconto cobrado pela operadora de financiamento
	 * @param valor Valor da parcela
	 * @param pojo Pojo do financiamento
	 * @return Valor do desconto da parcela
	 */
	public double calculaDescontoParcelaOperadora(double valor, Pojo pojo) {
		// The fee is a percentage: 100.00 at 2.5 gives 2.50. A null fee gives 0.
		return DoubleUtil.round((valor * (NullUtil.doubleNotNull(pojo.getPlano().getTaxaAdministrativa()) / 100.0)), 2);
	}
	
	/**
	 * Localiza o número de parcelas da operadora do financiamento dado
	 * @param plano Plano da operadora
	 * @return Número de parcelas que a operadora irá efetuar
	 */
	protected int getNumeroParcelasOperadora(PlanoFinanceira plano) {
		/* Pega o número de parcelas efetivo */
		int numeroParcelasOperadora = plano.getNumeroParcelas();
		// A single maturity always means one operator installment, whatever numeroParcelas says.
		if (NullUtil.booleanNotNull(plano.getVencimentoUnico()))
			numeroParcelasOperadora = 1;		
		return numeroParcelasOperadora;
	}
	
	/**
	 * Localiza o coeficiente financeiro de acordo com o prazo do financiamento
	 * @param pojo Pojo do financiamento com sua operadora
	 * @return Coeficiente financeiro pedido ou um padrão, caso não encontre
	 */
	protected CoeficienteFinanceira getCoeficienteFinanceira(Pojo pojo) {	
		CoeficienteFinanceira retorno = new CoeficienteFinanceira();
		// When the plan has coefficients but none matches the financing term, the blank object
		// below is returned with null coefficients. Callers turn those into 0 and then, through
		// calculaCoeficiente, into 1 / numeroParcelas.
		if (!pojo.getPlano().getCoeficienteFinanceira().isEmpty()) {
			/* Pega o coeficiente de acordo com seu prazo */
			for (Iterator iterator = pojo.getPlano().getCoeficienteFinanceira().iterator(); iterator.hasNext();) {
				CoeficienteFinanceira coef = (CoeficienteFinanceira) iterator.next();
				if (coef.getPrazo().equals(pojo.getPrazoFinanciamento())) {
					return coef;
				}
			}			
		} else {
			/* Não existe coeficiente, gera um outro simples */
			double coeficiente = 1d / Math.max(pojo.getPlano().getNumeroParcelas(), 1);
			retorno.setCoeficiente(coeficiente);
			retorno.setCoeficienteReversao(coeficiente);
			retorno.setPrazo(pojo.getPlano().getDiasVencimentoInicial());
			retorno.setPlanoFinanceira(pojo.getPlano());
		}			
		return retorno;		
	}
	
	/** {@inheritDoc} */
	@Override
	public void fatura(Pojo pojo, Filial filial, SubCaixa subCaixa, TipoDocumento tipoDocumento, ContaCaixa contaCaixa, TipoLancamentoBanco tipo, String numeroDocumento, String historico, boolean deveGerarCaixa) {

		fatura( pojo,  filial,  subCaixa,  tipoDocumento,  contaCaixa,  tipo,  numeroDocumento,  historico,  deveGerarCaixa, null);
		
	}
	
	/** {@inheritDoc} */
	@Override
	public void fatura(Pojo pojo, Filial filial, SubCaixa subCaixa, TipoDocumento tipoDocumento, ContaCaixa contaCaixa, TipoLancamentoBanco tipo, String numeroDocumento, String historico, boolean deveGerarCaixa, Date dataFinanciamento) {
		/* Valida o pojo do serviço */
		valida(pojo);
		
		/* Efetua os pagamentos de acordo com o tipo de recebimento informado */
		gravaPagamento(pojo, filial, tipoDocumento, contaCaixa, numeroDocumento, dataFinanciamento);
		// These steps run after valida has replaced the plan, so payment, cash and bank all use
		// the reloaded plan. The bank step runs whether or not cash is generated.
		if (deveGerarCaixa)
			geraCaixa(pojo, filial, subCaixa, numeroDocumento, historico);
		geraMovimentoBancario(pojo, tipo, numeroDocumento);
	}
	
	/**
	 * Valida o pojo para faturar
	 * @param pojo POJO a ser validado
	 */
	protected void valida(Pojo pojo) {
		/* Recarrega o plano, para evitar usar um com valores antigos */
		pojo.setPlano(getPlanoFinanceiraBO().busca(pojo.getPlano()));
		
		/* Calcula a parcela, para verificar se não foi alterada */
		double parcela = calculaValorBrutoParcelaCliente(pojo);
		// This is an exact double comparison against the truncated client installment, checked
		// after the plan is reloaded from the BO. Any plan change since the installment was quoted
		// makes fatura throw before any payment, cash or bank record is written.
		if (parcela != pojo.getValorMensalidade())
			throw new ValidationException(
					new StringBuilder("Parcela do financiamento difere do esperado; foi informado o valor ")
					.append(pojo.getValorMensalidade())
					.append(", quando deveria ser ")
					.append(parcela)
					.append(". Favor, entrar em contato com o suporte técnico.")
					.toString());
	}
	
	/**
	 * Calcula a data de vencimento da primeira parcela de acordo com o plano financeiro dado
	 * @param pojo Pojo do financiamento com seu plano financeiro
	 * @return Data a ser calculada para primeiro vencimento (data atual + dia informado)
	 */
	protected Date calculaDataPrimeiraParcela(Pojo pojo) {
		
		return calculaDataPrimeiraParcela(pojo, null);
		
	}
	/**
	 * Calcula a data de vencimento da primeira parcela de acordo com o plano financeiro dado
	 * @param pojo Pojo do financiamento com seu plano financeiro
	 * @param dataFinanciamento data informada para iniciar o faturamento do plano financeira
	 * @return Data a ser calculada para primeiro vencimento (data atual + dia informado)
	 */
	protected Date calculaDataPrimeiraParcela(Pojo pojo, Date dataFinanciamento) {
		
		/* Pega a data atual do sistema */
		Date data = DateUtil.getDataAtual();
		if (dataFinanciamento!=null){
			data = dataFinanciamento;			
		} else if (acessoService != null) {
			// This follows the same precedence as the payment date in preenchePagamento: explicit
			// date, then access date, then the current date set above.
			data = acessoService.getDataAcesso();
		} 

		/* Depois de saber dia de vencimento, calcula as suas parcelas */
		int diaVencimento = NullUtil.integerNotNull(pojo.getPlano().getDiasVencimentoInicial());
		
		/* Sem dias de vencimento inicial, o primeiro vencimento fica um mês adiante */
		if (diaVencimento == 0){
			data = DateUtil.incrementaMes(data,1);
		}
		
		
		return DateUtil.incrementaDiaSaltandoUltimosDias(data, diaVencimento, new DiasSemana[] {DiasSemana.SABADO, DiasSemana.DOMINGO});
	}
	
	/* Getters e Setters necessários */
	@SuppressWarnings("javadoc")
	public DocumentoPagamentoService<Documento> getDocumentoPagamentoService() {
		// Each getter throws ConfigurationException when its dependency is not set, so a missing
		// configuration fails only when that step is first used.
		if (documentoPagamentoService == null)
			throw new ConfigurationException("Serviço de geração de documentos para pagamento não configurado.");
		return documentoPagamentoService;
	}
	public void setDocumentoPagamentoService(DocumentoPagamentoService<Documento> documentoPagamentoService) {
		this.documentoPagamentoService = documentoPagamentoService;
	}
	@SuppressWarnings("javadoc")
	public BO<PlanoFinanceira> getPlanoFinanceiraBO() {
		if (planoFinanceiraBO == null)
			throw new ConfigurationException("BO de plano de financeira não configurado.");
		return planoFinanceiraBO;
	}
	public void setPlanoFinanceiraBO(BO<PlanoFinanceira> planoFinanceiraBO) {
		this.planoFinanceiraBO = planoFinanceiraBO;
	}
	@SuppressWarnings("javadoc")
	public BO<MovimentoCaixa> getMovimentoCaixaBO() {
		if (movimentoCaixaBO == null)
			throw new ConfigurationException("BO de movimento de caixa não configurado.");
		return movimentoCaixaBO;
	}
	public void setMovimentoCaixaBO(BO<MovimentoCaixa> movimentoCaixaBO) {
		this.movimentoCaixaBO = movimentoCaixaBO;
	}
	public MovimentoBancarioBO<MovimentoBancario> getMovimentoBancarioBO() {
		if (movimentoBancarioBO == null)
			throw new ConfigurationException("BO de movimento bancário não informado.");
		return movimentoBancarioBO;
	}
	public void setMovimentoBancarioBO(MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO) {
		this.movimentoBancarioBO = movimentoBancarioBO;
	}
	@SuppressWarnings("javadoc")
	public AcessoService<Permissao> getAcessoService() {
		// Internal code reads acessoService directly instead of calling this getter, so a missing
		// service falls back to the current date instead of throwing.
		if (acessoService == null)
			throw new ConfigurationException("Acesso service não informado.");
		return acessoService;
	}
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
