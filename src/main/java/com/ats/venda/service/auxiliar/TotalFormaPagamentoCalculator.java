/*
 * Sums a document's payments by payment type into a map keyed by TipoFormaPagamento constant
 * names. The map also holds a TOTAL entry (the document total, with freight added for a Pedido)
 * and a TROCO entry (change owed). setDocto rebuilds the map, and the constructor calls it; the
 * public total methods only read the map and return 0 for any absent key. An invalid document
 * leaves the map empty, keeps the previous docto field, and only logs the validation error.
 */
package com.ats.venda.service.auxiliar;

import static com.ats.framework.util.NullUtil.doubleNotNull;
import static com.ats.venda.model.pojo.enumeration.TipoFormaPagamento.CARTAO;
import static com.ats.venda.model.pojo.enumeration.TipoFormaPagamento.CHEQUE;
import static com.ats.venda.model.pojo.enumeration.TipoFormaPagamento.CONVENIO;
import static com.ats.venda.model.pojo.enumeration.TipoFormaPagamento.CREDITO;
import static com.ats.venda.model.pojo.enumeration.TipoFormaPagamento.DEPOSITO;
import static com.ats.venda.model.pojo.enumeration.TipoFormaPagamento.DINHEIRO;
import static com.ats.venda.model.pojo.enumeration.TipoFormaPagamento.FINANCIAMENTO;
import static com.ats.venda.model.pojo.enumeration.TipoFormaPagamento.RECEBER;
import static com.ats.venda.model.pojo.enumeration.TipoFormaPagamento.TROCA;

import com.ats.framework.exception.ValidationException;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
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

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class TotalFormaPagamentoCalculator {

	private static final Logger logger = Logger.getLogger(TotalFormaPagamentoCalculator.class);

	private DoctoPedidoDevolucao docto;
	/**
	 * Keys are payment type names plus "TOTAL" and "TROCO"; limpaMapa replaces the map with a new
	 * one on every setDocto.
	 */
	private Map<String, Double> mapFormasPagamento = new HashMap<>();

	public TotalFormaPagamentoCalculator(DoctoPedidoDevolucao docto) {
		this.setDocto(docto);
	}

	/**
	 * Clears the map before validating, so a rejected document leaves every total at 0. Exceptions
	 * from validation or population are logged and never reach the caller.
	 */
	public void setDocto(DoctoPedidoDevolucao docto) {
		try {
			this.limpaMapa();
			boolean valido = this.doctoValido(docto);
			if (valido) {
				this.docto = docto;
				this.populaMapa();
			}
		} catch (Exception e) {
			logger.error(e);
		}

	}

	/**
	 * Never returns false: each missing piece throws ValidationException, which setDocto catches.
	 */
	private boolean doctoValido(DoctoPedidoDevolucao docto) {
		if (docto == null) {
			throw new ValidationException("O documento não pode ser nulo.");
		}
		if (docto.getEncerramento() == null) {
			throw new ValidationException("O documento sem encerramento.");
		}
		if (docto.getEncerramento().getFormasPagamento() == null) {
			throw new ValidationException("O documento sem formas de pagamento.");
		}
		return true;
	}

	private void limpaMapa() {
		mapFormasPagamento = null;
		mapFormasPagamento = new HashMap<>();
	}

	private void populaMapa() {
		if (docto != null && docto.getEncerramento() != null) {
			final Encerramento encerramento = docto.getEncerramento();
			
			if (encerramento != null) {
				
				for (FormaPagamentoPedido form : encerramento.getFormasPagamento()) {

					// Each payment is added to the running total of its type. For example, two
					// cash payments of 30 and 20 record 50. Payment
					// subclasses not listed here are ignored.
					if (form instanceof PagamentoPedidoDinheiro) {
						mapFormasPagamento.put(DINHEIRO.name(), total(DINHEIRO.name()) + doubleNotNull(form.getValor()));
					} else if (form instanceof PagamentoPedidoCartao) {
						mapFormasPagamento.put(CARTAO.name(), total(CARTAO.name()) + doubleNotNull(form.getValor()));
					} else if (form instanceof PagamentoPedidoCheque) {
						mapFormasPagamento.put(CHEQUE.name(), total(CHEQUE.name()) + doubleNotNull(form.getValor()));
					} else if (form instanceof PagamentoPedidoReceber) {
						mapFormasPagamento.put(RECEBER.name(), total(RECEBER.name()) + doubleNotNull(form.getValor()));
					} else if (form instanceof PagamentoPedidoCredito) {
						mapFormasPagamento.put(CREDITO.name(), total(CREDITO.name()) + doubleNotNull(form.getValor()));
					} else if (form instanceof PagamentoPedidoConvenio) {
						mapFormasPagamento.put(CONVENIO.name(), total(CONVENIO.name()) + doubleNotNull(form.getValor()));
					} else if (form instanceof PagamentoPedidoDeposito) {
						mapFormasPagamento.put(DEPOSITO.name(), total(DEPOSITO.name()) + doubleNotNull(form.getValor()));
					} else if (form instanceof PagamentoPedidoFinanciamento) {
						mapFormasPagamento.put(FINANCIAMENTO.name(), total(FINANCIAMENTO.name()) + doubleNotNull(form.getValor()));
					} else if (form instanceof PagamentoPedidoTroca) {
						mapFormasPagamento.put(TROCA.name(), total(TROCA.name()) + doubleNotNull(form.getValor()));
					} 
				}

			}
			
			// For example, a Pedido with total 100 and freight 10 stores TOTAL 110. A Pedido
			// without freight, or any other document type, stores its total alone, with null read
			// as 0.
			double totalPedido = 0d;
			
			if (docto instanceof Pedido) {
				if (((Pedido) docto).getFrete() != null) {
					totalPedido = doubleNotNull(docto.getTotalPedido()) + doubleNotNull(((Pedido) docto).getFrete().getValor());
				} else {
					totalPedido = doubleNotNull(docto.getTotalPedido());
				}
			} else {
				totalPedido = doubleNotNull(docto.getTotalPedido());
			}
			
			mapFormasPagamento.put("TOTAL", totalPedido);
			// This must run after TOTAL is stored, because getTotalTroco subtracts it. At this
			// point the map has no TROCO key yet, so change is not added into the gross sum.
			mapFormasPagamento.put("TROCO", doubleNotNull(getTotalTroco()));

		}

	}

	/**
	 * Change is payments minus the document total, floored at zero. For example, 50 cash and 70
	 * card against a TOTAL of 110 give 10; payments of 80 against 110 give 0.
	 */
	protected Double getTotalTroco() {
		double total = doubleNotNull(getTotalBruto() - total("TOTAL"));
		if (total < 0)
			total = 0d;
		return total;
	}

	/**
	 * Adds every map entry whose key is not TOTAL, whatever payment type it holds.
	 */
	protected Double getTotalBruto() {
		double total = 0d;
		for (String forma : mapFormasPagamento.keySet()) {
			if (!forma.equalsIgnoreCase("TOTAL")) {
				total += mapFormasPagamento.get(forma);
			}
		}
		return total;
	}

	/**
	 * A missing key counts as 0; if the lookup throws, the key and message are logged and 0 is
	 * returned.
	 */
	private double total(String chave) {
		Double total = 0d;
		try {
			total = mapFormasPagamento.containsKey(chave) ? mapFormasPagamento.get(chave) : 0d;
		} catch (Exception e) {
			logger.error(MessageFormat.format("Erro ao buscar o valor da forma de pagamento:{0}. ", chave));
			logger.error(e.getMessage());
		}
		return total;
	}


	/**
	 * Each public getter returns the value stored by the last successful setDocto, or 0 when the
	 * key was never stored.
	 */
	public double totalDocto() {
		return total("TOTAL");
	}

	public double totalTroco() {
		return total("TROCO");
	}

	public double totalDinheiro() {
		return total(DINHEIRO.name());
	}

	public double totalDeposito() {
		return total(DEPOSITO.name());
	}

	public double totalCartao() {
		return total(CARTAO.name());
	}

	public double totalCheque() {
		return total(CHEQUE.name());
	}

	public double totalCredito() {
		return total(CREDITO.name());
	}

	public double totalConvenio() {
		return total(CONVENIO.name());
	}

	public double totalReceber() {
		return total(RECEBER.name());
	}

	public double totalFinanciamento() {
		return total(FINANCIAMENTO.name());
	}

	public double totalTroca() {
		return total(TROCA.name());
	}

}
