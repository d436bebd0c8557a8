/*
 * Holds one payment reconciliation for a branch, movement date and parcel number. It keeps
 * operator return lines and receivable documents, each wrapped in Dado with its net value and its
 * own messages. isSemProblemas combines the inherited header check with every item's messages. The
 * three totals are read through getTotal. It rebuilds a Total from both lists when none exists or
 * when a stored count differs from the current list size.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV3;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;
import com.google.common.collect.Iterables;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConciliacaoCartaoPagamento extends ConciliacaoCartao {

	private static final long serialVersionUID = 7115098765210547001L;
	
	private Filial filial;
	private Date dataMovimento;
	private int numeroParcela;
	private List<Dado<RetornoPagamentoCartaoV3>> retornos = new ArrayList<ConciliacaoCartaoPagamento.Dado<RetornoPagamentoCartaoV3>>();
	/**
	 * getTotal casts every entry to DadoReceber, so only DadoReceber instances may be added here.
	 */
	private List<Dado<DocumentoReceber>> documentos = new ArrayList<ConciliacaoCartaoPagamento.Dado<DocumentoReceber>>();
	private Total total;
	
	/**
	 * Checks the header first, then retornos before documentos, stopping at the first item holding
	 * any message. Empty lists add no problems.
	 */
	@Override
	public boolean isSemProblemas() {
		
		if (!isSemProblemasCabecalho()) {
			return false;
		}
		
		for (Dado<?> dado : Iterables.concat(getRetornos(), getDocumentos())) {
			if (!dado.isSemProblemas()) {
				return false;
			}
		}
		
		return true;
		
	}

	public BigDecimal getTotalLiquidoRetornos() {
		return getTotal().totalLiquidoRetornos;
	}

	public BigDecimal getTotalLiquidoDocumentos() {
		return getTotal().totalLiquidoDocumentos;
	}
	
	public BigDecimal getTotalAbertoDocumentos() {
		return getTotal().totalAbertoDocumentos;
	}
	
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Date getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(Date dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	public int getNumeroParcela() {
		return numeroParcela;
	}

	public void setNumeroParcela(int numeroParcela) {
		this.numeroParcela = numeroParcela;
	}

	public List<Dado<RetornoPagamentoCartaoV3>> getRetornos() {
		return retornos;
	}
	
	public List<Dado<DocumentoReceber>> getDocumentos() {
		return documentos;
	}
	
	/**
	 * Sums net values starting from zero: an empty list gives zero, and 10.00 plus 5.50 gives
	 * 15.50. Every item's net value must be non-null.
	 */
	private BigDecimal totalizaValorLiquido(Iterable<? extends Dado<?>> dados) {
		
		BigDecimal total = BigDecimalUtil.ZERO;
		
		for (Dado<?> dado : dados) {
			total = total.add(dado.getValorLiquido());
		}
		
		return total;
		
	}
	
	/**
	 * Rebuilds when there is no Total, or when quantidadeRetornos or quantidadeDocumentos differs
	 * from the matching list size; the new Total then replaces the old one.
	 */
	private Total getTotal() {
		
		if (total == null || total.quantidadeRetornos != retornos.size() || total.quantidadeDocumentos != documentos.size()) {
			
			Total t = new Total();
			
			t.totalLiquidoRetornos = totalizaValorLiquido(retornos);
			t.totalLiquidoDocumentos = totalizaValorLiquido(documentos);
			t.totalAbertoDocumentos = BigDecimalUtil.ZERO;
			
			// Only DadoReceber carries an open amount, hence the cast.
			for (Dado<DocumentoReceber> dado : documentos) {
				DadoReceber dr = (DadoReceber) dado;
				t.totalAbertoDocumentos = t.totalAbertoDocumentos.add(dr.getValorAberto());
			}
			
			total = t;
			
		}
		
		return total;
		
	}
	
	/**
	 * Holds the three sums together with the list counts that getTotal compares against to decide
	 * on a rebuild.
	 */
	private static class Total {
		public int quantidadeRetornos;
		public int quantidadeDocumentos;
		public BigDecimal totalLiquidoRetornos;
		public BigDecimal totalLiquidoDocumentos;
		public BigDecimal totalAbertoDocumentos;
	}
	
	public static class Dado<T> implements Serializable {
		
		private static final long serialVersionUID = -4176059640366633232L;
		
		private T dado;
		private BigDecimal valorLiquido;
		private ListaMensagens mensagens = new ListaMensagens();
		
		/**
		 * The constructor converts the net value with BigDecimalUtil.currency, while
		 * setValorLiquido stores its argument as given.
		 */
		public Dado(T dado, Number valorLiquido) {
			super();
			this.dado = dado;
			this.valorLiquido = BigDecimalUtil.currency(valorLiquido);
		}
		
		public ListaMensagens getMensagens() {
			return mensagens;
		}
		
		public boolean isSemProblemas() {
			return !getMensagens().contemMensagens();
		}
		
		public T getDado() {
			return dado;
		}
		public void setDado(T dado) {
			this.dado = dado;
		}
		public BigDecimal getValorLiquido() {
			return valorLiquido;
		}
		public void setValorLiquido(BigDecimal valorLiquido) {
			this.valorLiquido = valorLiquido;
		}
		
	}
	
	public static class DadoReceber extends Dado<DocumentoReceber> {

		private static final long serialVersionUID = -4579865634448225195L;
		
		private BigDecimal valorAberto;

		/**
		 * The net value comes from the document itself; only the open value is passed in, and dado
		 * must not be null.
		 */
		public DadoReceber(DocumentoReceber dado, Number valorAberto) {
			super(dado, dado.getValorLiquidoDocumento());
			this.valorAberto = BigDecimalUtil.currency(valorAberto);
		}
		
		public BigDecimal getValorAberto() {
			return valorAberto;
		}
		
		public void setValorAberto(BigDecimal valorAberto) {
			this.valorAberto = valorAberto;
		}
		
	}

}
