/*
 * Groups one master record with a list of detail rows, each as a nested Serializable class with
 * plain accessors. Mestre carries an order number, a date, a Pessoa and a BigDecimal total. Each
 * Detalhe pairs a Financiamento with a DocumentoReceber and the amount still open. Nothing here
 * sums the details or checks them against the total; filling and matching them is left to the
 * caller.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.Financiamento;


import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * An order (mestre) with its card financings and the receivables they generated (detalhes), shown
 * for confirmation against the card reconciliation.
 */
public class DocumentoConciliacaoConfirmacaoMestreDetalhe implements Serializable {

	private static final long serialVersionUID = 1L;

	private Mestre mestre;
	/**
	 * The list is stored and returned by reference, with no copy. It stays null until setDetalhes
	 * is called, and changes made through the returned list show here.
	 */
	private List<Detalhe> detalhes;

	public Mestre getMestre() {
		return mestre;
	}

	public void setMestre(Mestre mestre) {
		this.mestre = mestre;
	}

	public List<Detalhe> getDetalhes() {
		return detalhes;
	}

	public void setDetalhes(List<Detalhe> detalhes) {
		this.detalhes = detalhes;
	}

	public static class Mestre implements Serializable {

		private static final long serialVersionUID = 1L;

		private String numeroPedido;
		private Date data;
		private Pessoa pessoa;
		/**
		 * total is a plain field set by the caller, not a sum of the detail rows.
		 */
		private BigDecimal total;

		public String getNumeroPedido() {
			return numeroPedido;
		}

		public void setNumeroPedido(String numeroPedido) {
			this.numeroPedido = numeroPedido;
		}

		public Date getData() {
			return data;
		}

		public void setData(Date data) {
			this.data = data;
		}

		public Pessoa getPessoa() {
			return pessoa;
		}

		public void setPessoa(Pessoa pessoa) {
			this.pessoa = pessoa;
		}

		public BigDecimal getTotal() {
			return total;
		}

		public void setTotal(BigDecimal total) {
			this.total = total;
		}
	}

	public static class Detalhe implements Serializable {

		private static final long serialVersionUID = 1L;

		private Financiamento financiamento;
		private DocumentoReceber receber;
		/**
		 * valorEmAberto is set by the caller and not derived from receber here, so it can differ
		 * from the document's own amounts.
		 */
		private BigDecimal valorEmAberto;

		public Financiamento getFinanciamento() {
			return financiamento;
		}

		public void setFinanciamento(Financiamento financiamento) {
			this.financiamento = financiamento;
		}

		public DocumentoReceber getReceber() {
			return receber;
		}

		public void setReceber(DocumentoReceber receber) {
			this.receber = receber;
		}

		public BigDecimal getValorEmAberto() {
			return valorEmAberto;
		}

		public void setValorEmAberto(BigDecimal valorEmAberto) {
			this.valorEmAberto = valorEmAberto;
		}
	}
}
