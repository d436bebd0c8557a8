/*
 * Rebuilds the payment forms of a closing that covers several outgoing documents from the forms
 * already recorded on those documents' orders. computaFormas visits each order once. For every
 * order form it looks up a Recalculo strategy by the form's exact class: the strategy's key
 * decides which order forms merge, cria builds an empty form for the documents, and acumula adds
 * the order form into it. ajustaValorFormas then rescales a lone receivable form to the documents'
 * total, and recalcula numbers the merged forms and calls each strategy's finaliza. The strategies
 * share the lazily built class-to-strategy map and the two services injected through the setters.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EncerramentoDocumentoSaida;
import com.ats.documentofiscal.service.EncerramentoDocumentoSaidaRecalculoService;
import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.PagamentoConvenio;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.service.FinanciamentoValidationService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.venda.model.pojo.AbstractPagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.ItemPagamentoCredito;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;
import com.ats.venda.model.pojo.PagamentoPedidoCredito;
import com.ats.venda.model.pojo.PagamentoPedidoDeposito;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.PagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.util.FaturamentoPedidoUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.sf.cglib.core.KeyFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EncerramentoDocumentoSaidaRecalculoServiceImpl implements EncerramentoDocumentoSaidaRecalculoService {
	
	private static final Logger logger = LoggerFactory.getLogger(EncerramentoDocumentoSaidaRecalculoServiceImpl.class);
	
	/**
	 * Maps each concrete order form class to its strategy. getMapaRecalculo builds it on first
	 * use, and it is looked up by exact class, so a subclass or proxy class finds no entry.
	 */
	private Map<Class<?>, Recalculo<?, ?>> mapaRecalculo;
	/**
	 * Both are injected through the setters; the getters throw ConfigurationException while they
	 * are still null.
	 */
	private FinanciamentoValidationService<Financiamento> financiamentoValidationService; 
	private CreditoBO<Credito> creditoBO;
	
	@Override
	public void recalcula(EncerramentoDocumentoSaida encerramento) {
		logger.debug("Entrando em recalcula({})", encerramento);
		
		// The merged forms come out of a HashMap, so their order, and with it the sequence numbers
		// assigned below, does not follow the order of the documents or orders.
		Collection<FormaPagamentoPedido> formas = computaFormas(encerramento);
		ajustaValorFormas(encerramento, formas);
		// Replaces the closing's forms with the merged ones; the LinkedHashSet keeps the iteration
		// order that the numbering loop then uses.
		encerramento.setFormasPagamento(new LinkedHashSet<>(formas));
		
		int seq = 1;
		// The back-reference must be set before finaliza, because the credit strategy reaches the
		// customer through fn.getEncerramento() when it tops up credits.
		for (FormaPagamentoPedido forma : encerramento.getFormasPagamento()) {
			forma.setSequencia(seq++);
			forma.setEncerramento(encerramento);
			finalizaForma(forma);
		}
	}

	private void finalizaForma(FormaPagamentoPedido forma) {
		getRecalculo(forma).finaliza(forma);
	}

	/**
	 * Only a single receivable form is ever rescaled. isPassivelRecalculo needs exactly one form,
	 * and isFixo treats every other type as fixed, so a single cash or card form leaves at the
	 * empty-alterables check.
	 */
	private void ajustaValorFormas(EncerramentoDocumentoSaida encerramento, Collection<FormaPagamentoPedido> formas) {
		if (!isPassivelRecalculo(formas)) {
			logger.debug("Formas de pagamento não passíveis de recálculo.");
			return;
		}
		
		ValorRecalculoTotal valor = calculaTotalFormas(encerramento, formas);
		BigDecimal totalFormas = valor.totalAlteravel.add(valor.totalFixo);
		// Nothing changes when the forms already add up to the documents' total.
		if (BigDecimalUtil.equals(valor.totalNotas, totalFormas)) {
			logger.debug("Valores iguais; desnecessário ajustar valor.");
			return;
		}
		// Returning here also keeps ajustaValor from dividing by a zero alterable total.
		if (NullUtil.isEmpty(valor.formasAlteraveis)) {
			logger.debug("Nenhuma forma alterável; não é possível ajustar o valor.");
			return;
		}
		
		// Example: documents total 95.50, one receivable form of 100.00 and nothing fixed. The
		// target is 95.50, and the form becomes 100.00 × 95.50 / 100.00 = 95.50.
		BigDecimal valorAlvo = valor.totalNotas.subtract(valor.totalFixo);
		BigDecimal valorRestante = valorAlvo;
		FormaPagamentoPedido ultima = null;
		for (FormaPagamentoPedido forma : valor.formasAlteraveis) {
			BigDecimal valorAjustado = ajustaValor(forma.getValor(), valor, valorAlvo);
			
			if (logger.isDebugEnabled()) {
				logger.debug("{}, passado de {} para {}.", new Object[] {forma.getClass(), forma.getValor(), valorAjustado.doubleValue()});
			}
			forma.setValor(valorAjustado.doubleValue());
			forma.setValorBruto(forma.getValor());
			
			// Receivable parcels are rescaled by the same ratio, so they follow the form's new
			// value.
			if (forma instanceof PagamentoPedidoReceber) {
				ajustaParcelasReceber((PagamentoPedidoReceber) forma, valor, valorAlvo);
			}
			
			valorRestante = valorRestante.subtract(valorAjustado);
			ultima = forma;
		}
		if (!BigDecimalUtil.isZero(valorRestante)) {
			// a diferença de arredondamento fica com a última forma ajustada
			ultima.setValor(ultima.getValor() + valorRestante.doubleValue());
			ultima.setValorBruto(ultima.getValor());
		}
	}

	/**
	 * Scales a value by target / current alterable total and truncates it to cents (FLOOR).
	 * Example: 33.33 × 90.00 / 100.00 = 29.997 gives 29.99. The cents lost this way are what
	 * ajustaValorFormas adds to the last form.
	 */
	private BigDecimal ajustaValor(Double valorForma, ValorRecalculoTotal valorAtual, BigDecimal valorAlvo) {
		return BigDecimalUtil.currency(valorForma).multiply(valorAlvo)
				.divide(valorAtual.totalAlteravel, 2, RoundingMode.FLOOR);
	}

	/**
	 * Applies the form's ratio to each parcel's amount and discount. With the ratio 95.50 /
	 * 100.00, a 50.00 parcel becomes 47.75.
	 */
	private void ajustaParcelasReceber(PagamentoPedidoReceber rec, ValorRecalculoTotal valor, BigDecimal valorAlvo) {
		if (NullUtil.isEmpty(rec.getPagamento().getParcelas())) {
			return;
		}
		for (Parcela par : rec.getPagamento().getParcelas()) {
			BigDecimal parcelaAjustada = ajustaValor(par.getValorParcela(), valor, valorAlvo);
			BigDecimal descontoAjustado = ajustaValor(par.getDescontoValor(), valor, valorAlvo);
			par.setValorParcela(parcelaAjustada.doubleValue());
			par.setDescontoValor(descontoAjustado.doubleValue());
		}
	}

	private boolean isPassivelRecalculo(Collection<FormaPagamentoPedido> formas) {
		// True only for exactly one form; with two or more forms the merged values are kept as
		// they are.
		if (formas.size() == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Adds up every document's total-note value, then splits the forms into a fixed sum and an
	 * alterable sum. The alterable list holds the forms that ajustaValorFormas rescales.
	 */
	private ValorRecalculoTotal calculaTotalFormas(EncerramentoDocumentoSaida encerramento, Collection<FormaPagamentoPedido> formas) {
		ValorRecalculoTotal valor = new ValorRecalculoTotal();
		for (DocumentoSaida doc : encerramento.getDocumentos()) {
			valor.totalNotas = valor.totalNotas.add(doc.getValorNF().getTotalNF().getValorTotalNota());
		}
		for (FormaPagamentoPedido forma : formas) {
			BigDecimal valorForma = BigDecimalUtil.currency(forma.getValor());
			if (isFixo(forma)) {
				valor.totalFixo = valor.totalFixo.add(valorForma);
			} else {
				valor.totalAlteravel = valor.totalAlteravel.add(valorForma);
				valor.formasAlteraveis.add(forma);
			}
		}
		return valor;
	}
	
	/**
	 * Totals for one adjustment pass. Every sum starts at zero, so empty document or form lists
	 * add nothing.
	 */
	private static class ValorRecalculoTotal {
		public BigDecimal totalNotas = BigDecimal.ZERO;
		public BigDecimal totalAlteravel = BigDecimal.ZERO;
		public BigDecimal totalFixo = BigDecimal.ZERO;
		public Collection<FormaPagamentoPedido> formasAlteraveis = new ArrayList<>();
	}
	
	/**
	 * Only receivable forms count as alterable; every other type keeps its value.
	 */
	private boolean isFixo(FormaPagamentoPedido forma) {
		return !(forma instanceof PagamentoPedidoReceber);
	}
	
	/**
	 * An order may be linked to several documents, and the processados set makes each order
	 * contribute its forms only once. An order without a closing is logged and still marked as
	 * processed.
	 */
	private Collection<FormaPagamentoPedido> computaFormas(EncerramentoDocumentoSaida encerramento) {
		Map<Object, FormaPagamentoPedido> formas = new HashMap<>();
		// carregando todos os pedidos
		Set<DoctoPedidoDevolucao> processados = new HashSet<>();
		for (DocumentoSaida doc : encerramento.getDocumentos()) {
			for (DoctoPedidoDevolucao ped : doc.getPedidos()) {
				if (processados.contains(ped)) {
					// pedido já processado 
					continue;
				}
				if (ped.getEncerramento() != null) {
					for (FormaPagamentoPedido formaPedido : ped.getEncerramento().getFormasPagamento()) {
						computaForma(formas, formaPedido);
					}
				} else {
					logger.warn("O pedido {} não possui encerramento.", ped.getCodigoPedido());
				}
				processados.add(ped);
			}
		}
		return formas.values();
	}

	/**
	 * cria only builds an empty form with value zero. acumula also runs for the first order form
	 * of a key, so each order form's value is added exactly once.
	 */
	private void computaForma(Map<Object, FormaPagamentoPedido> formas, FormaPagamentoPedido formaPedido) {
		Recalculo<FormaPagamentoPedido, FormaPagamentoPedido> recalculo = getRecalculo(formaPedido);
		Object chave = recalculo.chave(formaPedido);
		FormaPagamentoPedido formaNota = formas.get(chave);
		if (formaNota == null) {
			formaNota = recalculo.cria(formaPedido);
			formas.put(chave, formaNota);
		}
		recalculo.acumula(formaNota, formaPedido);
	}

	/**
	 * Takes the customer of the first document only. The cast requires a document closing, and a
	 * closing with no documents makes next() throw NoSuchElementException.
	 */
	private Pessoa getPessoa(Encerramento encerramento) {
		return ((EncerramentoDocumentoSaida) encerramento).getDocumentos().iterator().next().getPessoa();
	}
	
	/**
	 * The lookup uses the exact runtime class; a class missing from the map stops the
	 * recalculation with UnsupportedOperationException.
	 */
	private Recalculo<FormaPagamentoPedido, FormaPagamentoPedido> getRecalculo(FormaPagamentoPedido forma) {
		@SuppressWarnings("unchecked")
		Recalculo<FormaPagamentoPedido, FormaPagamentoPedido> recalculo = (Recalculo<FormaPagamentoPedido, FormaPagamentoPedido>) getMapaRecalculo().get(forma.getClass());
		if (recalculo == null) {
			throw new UnsupportedOperationException("Não se sabe como efetuar o recálculo para a classe "+forma.getClass());
		}
		return recalculo;
	}
	
	/********************************************************************
	 * MAPA DE RECÁLCULO
	 ********************************************************************/
	
	private Map<Class<?>, Recalculo<?, ?>> getMapaRecalculo() {
		// Built on the first call, with one strategy instance per form type, nine in all.
		if (mapaRecalculo == null) {
			mapaRecalculo = new MapBuilder()
					.put(PagamentoPedidoDinheiro.class, new RecalculoDinheiro())
					.put(PagamentoPedidoReceber.class, new RecalculoReceber())
					.put(PagamentoPedidoCartao.class, new RecalculoCartao())
					.put(PagamentoPedidoFinanciamento.class, new RecalculoFinanciamento())
					.put(PagamentoPedidoCredito.class, new RecalculoCredito())
					.put(PagamentoPedidoConvenio.class, new RecalculoConvenio())
					.put(PagamentoPedidoTroca.class, new RecalculoTroca())
					.put(PagamentoPedidoCheque.class, new RecalculoCheque())
					.put(PagamentoPedidoDeposito.class, new RecalculoDeposito())
					.getMap();
		}
		return mapaRecalculo;
	}

	/**
	 * Per-type strategy. chave decides which order forms merge (equal keys merge), cria makes the
	 * empty form for the documents, acumula folds one order form into it, and finaliza runs once
	 * per merged form after numbering.
	 */
	private interface Recalculo<FormaPedido, FormaNota> {
		Object chave(FormaPedido fp);
		FormaNota cria(FormaPedido fp);
		void acumula(FormaNota fn, FormaPedido fp);
		void finaliza(FormaNota fn);
	}
	
	/**
	 * cglib's KeyFactory generates an implementation whose newInstance returns key objects that
	 * compare their arguments in equals and hashCode, so the arguments together can serve as a map
	 * key.
	 */
	private interface RecalculoKeyFactory {
		Object newInstance(Class<? extends FormaPagamentoPedido> classe, FormaPagamento formaPagamento);
	}
	
	private abstract class AbstractRecalculo<FormaPedido extends FormaPagamentoPedido, FormaNota extends FormaPagamentoPedido> 
		implements Recalculo<FormaPedido, FormaNota> {
		
		/**
		 * An instance field, so each strategy object creates its own generated factory.
		 */
		private RecalculoKeyFactory RECALCULO_KEYFACTORY = (RecalculoKeyFactory) KeyFactory.create(RecalculoKeyFactory.class);
		
		@Override
		public Object chave(FormaPedido fp) {
			// Base key: order forms of the same class and the same forma de pagamento merge.
			// Subclasses nest this key inside a wider key.
			return RECALCULO_KEYFACTORY.newInstance(fp.getClass(), fp.getFormaPagamento());
		}

		@Override
		public void acumula(FormaNota fn, FormaPedido fp) {
			// Null values count as zero, so the fresh form from cria and order forms without
			// values still add up.
			fn.setValor(NullUtil.doubleNotNull(fn.getValor()) + NullUtil.doubleNotNull(fp.getValor()));
			fn.setValorBruto(NullUtil.doubleNotNull(fn.getValorBruto()) + NullUtil.doubleNotNull(fp.getValorBruto())); 
		}

		@Override
		public void finaliza(FormaNota fn) {
			// no caso genérico não há nada a fazer
		}
	}
	
	private interface RecalculoReceberKeyFactory {
		Object newInstance(Object key, CondicaoPagamento condicaoPagamento, Set<Date> datas);
	}
	
	private class RecalculoReceber extends AbstractRecalculo<PagamentoPedidoReceber, PagamentoPedidoReceber> {
		
		private RecalculoReceberKeyFactory RECEBER_KEYFACTORY = (RecalculoReceberKeyFactory) KeyFactory.create(RecalculoReceberKeyFactory.class);
		
		@Override
		public Object chave(PagamentoPedidoReceber fp) {
			// Adds the payment condition to the base key. The date set is always passed as null,
			// so dates never split receivables.
			return RECEBER_KEYFACTORY.newInstance(super.chave(fp), fp.getPagamento().getCondicaoPagamento(), null);
		}
		
		@Override
		public PagamentoPedidoReceber cria(PagamentoPedidoReceber fp) {
			PagamentoPedidoReceber fn = new PagamentoPedidoReceber();
			fn.setFormaPagamento(fp.getFormaPagamento());
			fn.setValor(0.0);
			fn.setValorBruto(fn.getValor());
			// Each merged receivable gets its own new Pagamento with an empty parcel list, which
			// acumula may fill.
			fn.setPagamento(new Pagamento());
			fn.getPagamento().setCondicaoPagamento(fp.getPagamento().getCondicaoPagamento());
			fn.getPagamento().setParcelas(new ArrayList<>());
			return fn;
		}
		
		@Override
		public void acumula(PagamentoPedidoReceber fn, PagamentoPedidoReceber fp) {
			super.acumula(fn, fp);
			// Parcels are copied only when the merged form has no payment condition; with a
			// condition, the merged Pagamento keeps the empty list.
			if ((fn.getPagamento().getCondicaoPagamento() == null) && !NullUtil.isEmpty(fp.getPagamento().getParcelas())) {
				// Copied parcels get negative ids counting up from -10 000 within this call, and
				// they are attached to the merged Pagamento, not to the order's.
				long idParcela = -10_000L;
				for (Parcela orig : fp.getPagamento().getParcelas()) {
					Parcela dest = new Parcela();
					dest.setId(idParcela++);
					dest.setDataVencimento(orig.getDataVencimento());
					dest.setValorParcela(orig.getValorParcela());
					dest.setDescontoValor(orig.getDescontoValor());
					dest.setDocumento(orig.getDocumento());
					dest.setPagamento(fn.getPagamento());
					fn.getPagamento().getParcelas().add(dest);
				}
			}
		}
	}
	
	private interface RecalculoChequeKeyFactory {
		Object newInstance(Object key, String banco, String agencia, String conta, Integer numeroCheque);
	}
	
	private class RecalculoCheque extends AbstractRecalculo<PagamentoPedidoCheque, PagamentoPedidoCheque> {
		
		private RecalculoChequeKeyFactory CHEQUE_KEYFACTORY = (RecalculoChequeKeyFactory) KeyFactory.create(RecalculoChequeKeyFactory.class);
		
		@Override
		public Object chave(PagamentoPedidoCheque fp) {
			// Bank, agency, account and cheque number are added to the base key.
			return CHEQUE_KEYFACTORY.newInstance(super.chave(fp), fp.getBanco(), fp.getAgencia(), fp.getConta(), fp.getNumeroCheque());
		}
		
		@Override
		public PagamentoPedidoCheque cria(PagamentoPedidoCheque fp) {
			PagamentoPedidoCheque fn = new PagamentoPedidoCheque();
			fn.setFormaPagamento(fp.getFormaPagamento());
			fn.setValor(0.0);
			fn.setValorBruto(fn.getValor());
			return fn;
		}
		
		@Override
		public void acumula(PagamentoPedidoCheque fn, PagamentoPedidoCheque fp) {
			super.acumula(fn, fp);
			
			// After the values are summed, the other source properties are copied over fn. Id,
			// version and cheque are then cleared, so fn is not the persisted source row. The
			// cheque number is part of the key, so distinct cheques never merge.
			ClassUtil.copiaPropriedadesExceto(fp, fn, "valor", "valorBruto");
			FaturamentoPedidoUtil.Cheque.completaSeNecessario(fn);
			fn.setId(null);
			fn.setVersion(null);
			fn.setCheque(null);
			// This runs after the property copy, so it acts on the pessoa that fn now holds.
			PersistentUtil.inicializa(fn.getPessoa());
		}
	}
	
	/**
	 * Uses the base key only, so all cash under one forma de pagamento becomes a single form.
	 */
	private class RecalculoDinheiro extends AbstractRecalculo<PagamentoPedidoDinheiro, PagamentoPedidoDinheiro> {
		
		@Override
		public PagamentoPedidoDinheiro cria(PagamentoPedidoDinheiro fp) {
			PagamentoPedidoDinheiro fn = new PagamentoPedidoDinheiro();
			fn.setFormaPagamento(fp.getFormaPagamento());
			fn.setValor(0.0);
			fn.setValorBruto(fn.getValor());
			return fn;
		}
	}
	
	private interface RecalculoDepositoKeyFactory {
		Object newInstance(Object chaveBase, ContaBancaria contaBancaria, String numeroDocumento, String historico);
	}
	
	private class RecalculoDeposito extends AbstractRecalculo<PagamentoPedidoDeposito, PagamentoPedidoDeposito> {
		private RecalculoDepositoKeyFactory DEPOSITO_KEYFACTORY = (RecalculoDepositoKeyFactory) KeyFactory.create(RecalculoDepositoKeyFactory.class);
		
		@Override
		public Object chave(PagamentoPedidoDeposito fp) {
			// Deposits merge only when account, document number and history all match; cria copies
			// those three fields.
			return DEPOSITO_KEYFACTORY.newInstance(super.chave(fp), fp.getContaBancaria(), fp.getNumeroDocumento(), fp.getHistorico());
		}
		
		@Override
		public PagamentoPedidoDeposito cria(PagamentoPedidoDeposito fp) {
			PagamentoPedidoDeposito fn = new PagamentoPedidoDeposito();
			fn.setFormaPagamento(fp.getFormaPagamento());
			fn.setValor(0.0);
			fn.setValorBruto(fn.getValor());
			fn.setContaBancaria(fp.getContaBancaria());
			fn.setNumeroDocumento(fp.getNumeroDocumento());
			fn.setHistorico(fp.getHistorico());
			return fn;
		}
	}

	/**
	 * Shared by financing and card forms. The key adds the financing plan and term, and each
	 * merged form owns a new Financiamento.
	 */
	private abstract class AbstractRecalculoFinanciamento<FormaPedido extends AbstractPagamentoPedidoFinanciamento, FormaNota extends AbstractPagamentoPedidoFinanciamento> 
			extends AbstractRecalculo<FormaPedido, FormaNota> {
		
		private RecalculoFinanciamentoKeyFactory FINANCIAMENTO_KEYFACTORY = (RecalculoFinanciamentoKeyFactory) KeyFactory.create(RecalculoFinanciamentoKeyFactory.class);
		
		@Override
		public Object chave(FormaPedido fp) {
			return FINANCIAMENTO_KEYFACTORY.newInstance(super.chave(fp), fp.getFinanciamento().getPlano(), fp.getFinanciamento().getPrazoFinanciamento());
		}
		
		protected abstract FormaNota instanciaFormaNota();
		
		@Override
		public FormaNota cria(FormaPedido fp) {
			FormaNota fn = instanciaFormaNota();
			fn.setFormaPagamento(fp.getFormaPagamento());
			fn.setValor(0.0);
			fn.setValorBruto(fn.getValor());
			Financiamento finan = new Financiamento();
			finan.setPlano(PersistentUtil.deproxy(fp.getFinanciamento().getPlano(), PlanoFinanceira.class));
			// The value read here is unused. The call walks from the plan to admCartaoFinanceira,
			// so a missing link throws NullPointerException during cria.
			finan.getPlano().getAdmCartaoFinanceira().getAtivo();
			// The financed amount starts at zero and is filled only in finaliza; the down payment
			// is summed in acumula.
			finan.setValorFinanciado(0.0);
			finan.setPrazoFinanciamento(fp.getFinanciamento().getPrazoFinanciamento());
			finan.setValorEntrada(0.0);
			fn.setFinanciamento(finan);
			return fn;
		}
		
		@Override
		public void acumula(FormaNota fn, FormaPedido fp) {
			super.acumula(fn, fp);
			Financiamento finan = fn.getFinanciamento();
			// Only the down payment is summed for each order; the financed amount is derived once,
			// in finaliza.
			finan.setValorEntrada(finan.getValorEntrada() + fp.getFinanciamento().getValorEntrada());
		}
		
		@Override
		public void finaliza(FormaNota fn) {
			super.finaliza(fn);
			Financiamento finan = fn.getFinanciamento();
			// The financed amount is the merged form's final value. The financing is then checked
			// by the injected validation service under the label "Financiamento"; an unset service
			// throws ConfigurationException.
			finan.setValorFinanciado(fn.getValor());
			getFinanciamentoValidationService().valida(finan, "Financiamento");
		}
	}
	
	private interface RecalculoFinanciamentoKeyFactory {
		Object newInstance(Object chaveBase, PlanoFinanceira plano, Integer prazoFinanciamento);
	}
	 
	private class RecalculoFinanciamento extends AbstractRecalculoFinanciamento<PagamentoPedidoFinanciamento, PagamentoPedidoFinanciamento> {
		
		@Override
		protected PagamentoPedidoFinanciamento instanciaFormaNota() {
			return new PagamentoPedidoFinanciamento();
		}
	}
	
	/**
	 * Card forms reuse the financing merge rules and differ only in the instance created.
	 */
	private class RecalculoCartao extends AbstractRecalculoFinanciamento<PagamentoPedidoCartao, PagamentoPedidoCartao> {
		
		@Override
		protected PagamentoPedidoCartao instanciaFormaNota() {
			return new PagamentoPedidoCartao();
		}
	}
	
	/**
	 * Credit forms merge by the base key; finaliza then reconciles the item list with the merged
	 * value.
	 */
	private class RecalculoCredito extends AbstractRecalculo<PagamentoPedidoCredito, PagamentoPedidoCredito> {
		
		@Override
		public PagamentoPedidoCredito cria(PagamentoPedidoCredito fp) {
			PagamentoPedidoCredito fn = new PagamentoPedidoCredito();
			fn.setFormaPagamento(fp.getFormaPagamento());
			fn.setValor(0.0);
			fn.setValorBruto(fn.getValor());
			fn.setItens(new ArrayList<>());
			return fn;
		}
		
		@Override
		public void acumula(PagamentoPedidoCredito fn, PagamentoPedidoCredito fp) {
			super.acumula(fn, fp);
			if (!NullUtil.isEmpty(fp.getItens())) {
				for (ItemPagamentoCredito orig : fp.getItens()) {
					// Items are copied with credit and value only; agrupaCreditos sets the
					// back-reference to fn later.
					ItemPagamentoCredito dest = criaItemCredito(fn);
					dest.setCredito(orig.getCredito());
					dest.setValor(orig.getValor()); 
				}
			}
		}

		private ItemPagamentoCredito criaItemCredito(PagamentoPedidoCredito fn) {
			ItemPagamentoCredito dest = new ItemPagamentoCredito();
			// Temporary negative id taken from the current item count: -10 900 for the first item,
			// -10 899 for the second, and so on.
			dest.setId(-10_900L + fn.getItens().size());
			fn.getItens().add(dest);
			return dest;
		}
		
		/**
		 * Order matters: items are merged per credit first, so diferencaValor compares one item
		 * per credit with the form's value. Example: a form value of 100.00 with items of 60.00
		 * and 25.00 leaves 15.00 to top up, while items totalling 130.00 leave 30.00 to drop.
		 */
		@Override
		public void finaliza(PagamentoPedidoCredito fn) {
			super.finaliza(fn);
			agrupaCreditos(fn);
			BigDecimal restante = diferencaValor(fn);
			if (BigDecimalUtil.isPositive(restante)) {
				complementaCreditos(fn, restante);
			} else if (BigDecimalUtil.isNegative(restante)) {
				descartaCreditos(fn, restante.abs());
			}
		}

		/**
		 * Walks the items in list order, which after agrupaCreditos follows HashMap order.
		 * Example: excess 40.00 with items of 30.00 and 50.00. The 30.00 item is removed (excess
		 * now 10.00), the 50.00 item becomes 40.00, and the loop stops. An item exactly equal to
		 * the remaining excess stays in the list with value zero.
		 */
		private void descartaCreditos(PagamentoPedidoCredito fn, BigDecimal restante) {
			// remove ou reduz itens até descartar o excedente
			for (ItemPagamentoCredito ipc : new ArrayList<>(fn.getItens())) {
				if (ipc.getValor() < restante.doubleValue()) {
					fn.getItens().remove(ipc);
				} else {
					ipc.setValor(ipc.getValor() - restante.doubleValue());
					restante = BigDecimal.ZERO;
				}
				// In the reduce branch restante is already zero, so this subtraction only makes it
				// negative, which ends the loop.
				restante = restante.subtract(BigDecimalUtil.currency(ipc.getValor()));
				if (!BigDecimalUtil.isPositive(restante)) {
					break;
				}
			}
		}

		/**
		 * Asks the credit BO to fill sugestoes with the first document customer's credits for the
		 * missing amount. Suggestions for credits already present are added to those items, and
		 * the rest become new items linked to fn.
		 */
		private void complementaCreditos(PagamentoPedidoCredito fn, BigDecimal restante) {
			Map<Credito, Double> sugestoes = new LinkedHashMap<>();
			getCreditoBO().sugereLiquidacoes(getPessoa(fn.getEncerramento()), restante.doubleValue(), sugestoes);
			for (ItemPagamentoCredito ipc : fn.getItens()) {
				Double valor = sugestoes.get(ipc.getCredito());
				if (NullUtil.doubleNotNull(valor) > 0.0) {
					ipc.setValor(ipc.getValor() + valor);
					sugestoes.remove(ipc.getCredito());
				}
			}
			for (Map.Entry<Credito, Double> en : sugestoes.entrySet()) {
				ItemPagamentoCredito dest = criaItemCredito(fn);
				dest.setPagamentoPedidoCredito(fn);
				dest.setCredito(en.getKey());
				dest.setValor(en.getValue());
			}
		}

		/**
		 * Form value minus every item, each rounded by BigDecimalUtil.currency. A positive result
		 * means the items fall short; a negative one means they exceed the form's value.
		 */
		private BigDecimal diferencaValor(PagamentoPedidoCredito fn) {
			BigDecimal restante = BigDecimalUtil.currency(fn.getValor());
			for (ItemPagamentoCredito pag : fn.getItens()) {
				restante = restante.subtract(BigDecimalUtil.currency(pag.getValor()));
			}
			return restante;
		}

		/**
		 * The first item seen for each credit is kept and linked to fn; later items for the same
		 * credit add their value to it and are dropped. Example: items of 20.00 and 30.00 on one
		 * credit become a single item of 50.00. The rebuilt list follows HashMap order.
		 */
		private void agrupaCreditos(PagamentoPedidoCredito fn) {
			Map<Credito, ItemPagamentoCredito> mapa = new HashMap<>();
			for (ItemPagamentoCredito pag : fn.getItens()) {
				ItemPagamentoCredito acumulado = mapa.get(pag.getCredito());
				if (acumulado == null) {
					mapa.put(pag.getCredito(), pag);
					pag.setPagamentoPedidoCredito(fn);
				} else {
					acumulado.setValor(acumulado.getValor() + pag.getValor());
				}
			}
			fn.setItens(new ArrayList<>(mapa.values()));
		}
	}
	
	private interface RecalculoConvenioKeyFactory {
		Object newInstance(Object chaveBase, ConvenioFinanceiro convenio, String matricula, String conveniado);
	}

	/**
	 * Agreement forms merge only when agreement, registration and member are all equal; cria
	 * copies those three into a fresh PagamentoConvenio.
	 */
	private class RecalculoConvenio extends AbstractRecalculo<PagamentoPedidoConvenio, PagamentoPedidoConvenio> {
		private RecalculoConvenioKeyFactory CONVENIO_KEYFACTORY = (RecalculoConvenioKeyFactory) KeyFactory.create(RecalculoConvenioKeyFactory.class);
		
		@Override
		public Object chave(PagamentoPedidoConvenio fp) {
			PagamentoConvenio conv = fp.getConvenio();
			return CONVENIO_KEYFACTORY.newInstance(super.chave(fp), conv.getConvenio(), conv.getMatricula(), conv.getConveniado());
		}
		
		@Override
		public PagamentoPedidoConvenio cria(PagamentoPedidoConvenio fp) {
			PagamentoPedidoConvenio fn = new PagamentoPedidoConvenio();
			fn.setFormaPagamento(fp.getFormaPagamento());
			fn.setValor(0.0);
			fn.setValorBruto(fn.getValor());
			PagamentoConvenio conv = new PagamentoConvenio();
			conv.setConvenio(fp.getConvenio().getConvenio());
			conv.setMatricula(fp.getConvenio().getMatricula());
			conv.setConveniado(fp.getConvenio().getConveniado());
			fn.setConvenio(conv);
			return fn;
		}
		
		@Override
		public void finaliza(PagamentoPedidoConvenio fn) {
			super.finaliza(fn);
			// The agreement record takes the form's final merged value.
			fn.getConvenio().setValor(fn.getValor());
		}
	}
	
	private interface RecalculoTrocaKeyFactory {
		Object newInstance(Object chaveBase, Pedido pedidoTroca);
	}
	
	/**
	 * Exchange forms also merge per exchange order, and acumula copies every traded item into the
	 * merged form.
	 */
	private class RecalculoTroca extends AbstractRecalculo<PagamentoPedidoTroca, PagamentoPedidoTroca> {
		private RecalculoTrocaKeyFactory TROCA_KEYFACTORY = (RecalculoTrocaKeyFactory) KeyFactory.create(RecalculoTrocaKeyFactory.class);
		
		@Override
		public Object chave(PagamentoPedidoTroca fp) {
			return TROCA_KEYFACTORY.newInstance(super.chave(fp), fp.getPedidoTroca());
		}
		
		@Override
		public PagamentoPedidoTroca cria(PagamentoPedidoTroca fp) {
			PagamentoPedidoTroca fn = new PagamentoPedidoTroca();
			fn.setFormaPagamento(fp.getFormaPagamento());
			fn.setValor(0.0);
			fn.setValorBruto(fn.getValor());
			fn.setPedidoTroca(fp.getPedidoTroca());
			fn.setItens(new ArrayList<>());
			return fn;
		}
		
		@Override
		public void acumula(PagamentoPedidoTroca fn, PagamentoPedidoTroca fp) {
			super.acumula(fn, fp);
			for (ItemTrocado orig : fp.getItens()) {
				// Each item is copied, its id and serial relations are cleared, and the copy
				// points at the merged form, so the order's items stay with their own exchange
				// form.
				ItemTrocado dest = ClassUtil.copiaObjeto(orig);
				dest.setId(null);
				dest.setTroca(fn);
				dest.setRelacoesSerial(null);
				fn.getItens().add(dest);
			}
		}
		
	}

	/**
	 * Fails when the service is used, not when it is injected. Only financing and card
	 * finalisation call it.
	 */
	public FinanciamentoValidationService<Financiamento> getFinanciamentoValidationService() {
		if (financiamentoValidationService == null) {
			throw new ConfigurationException("Serviço de validação de financiamento não informado.");
		}
		return financiamentoValidationService;
	}

	public void setFinanciamentoValidationService(FinanciamentoValidationService<Financiamento> financiamentoValidationService) {
		this.financiamentoValidationService = financiamentoValidationService;
	}

	/**
	 * The same check applies to the credit BO, which only complementaCreditos calls.
	 */
	public CreditoBO<Credito> getCreditoBO() {
		if (creditoBO == null) {
			throw new ConfigurationException("BO de créditos não informado.");
		}
		return creditoBO;
	}

	public void setCreditoBO(CreditoBO<Credito> creditoBO) {
		this.creditoBO = creditoBO;
	}
}
