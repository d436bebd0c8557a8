/*
 * Describes one monthly summary line for consumer invoices: for an ano/mês, one product code and
 * one tax rate, it holds the quantity, the total value and the ICMS base. The annotated getters
 * map each value to a fixed position between 3 and 126 of the output line. The subtype is fixed at
 * "R", and trailing filler fills the rest of the line. Records of this class share the BILHETE
 * type with NotaFiscalConsumidorSintegra. The ordering rule keeps every summary after every
 * consumer invoice.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;

import java.math.BigDecimal;

@com.ats.sintegra.model.pojo.annotation.RegistroSintegra(TipoRegistroSintegra.BILHETE)
public class NotaConsumidorResumoMensalItemSintegra extends RegistroSintegra implements DependenciaProdutoSintegra {

	private static final long serialVersionUID = 2553778915504210466L;
	
	private AnoMes anoMes;
	private String codigoProduto;
	private BigDecimal quantidade;
	private double valorTotal;
	private double baseICMS;
	private double aliquota;
	
	/**
	 * The type is set here as well as in the class annotation, so a record built with this
	 * constructor already reports BILHETE before any setter runs.
	 */
	public NotaConsumidorResumoMensalItemSintegra() {
		setTipo(TipoRegistroSintegra.BILHETE);
	}
	
	/**
	 * Always "R", at position 3. Within the shared BILHETE type, this is the only field that sets
	 * a summary line apart from a consumer-invoice line. The setter ignores its argument, so a
	 * value read back in cannot change it.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 3, posicaoFinal = 3)
	public String getSubTipo() {
		return "R";
	}

	public void setSubTipo(String subTipo) {}
	
	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 4, posicaoFinal = 9)
	public AnoMes getAnoMes() {
		return anoMes;
	}
	
	public void setAnoMes(AnoMes anoMes) {
		this.anoMes = anoMes;
	}
	
	@Override
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 10, posicaoFinal = 23)
	public String getCodigoProduto() {
		return codigoProduto;
	}
	
	public void setCodigoProduto(String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}
	
	@CampoArquivoFiscal(tamanho = 13, decimais = 3, posicaoInicial = 24, posicaoFinal = 36)
	public BigDecimal getQuantidade() {
		return quantidade;
	}
	
	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}
	
	@CampoArquivoFiscal(tamanho = 16, posicaoInicial = 37, posicaoFinal = 52)
	public double getValorTotal() {
		return valorTotal;
	}
	
	public void setValorTotal(double valorTotal) {
		this.valorTotal = valorTotal;
	}
	
	@CampoArquivoFiscal(tamanho = 16, posicaoInicial = 53, posicaoFinal = 68)
	public double getBaseICMS() {
		return baseICMS;
	}
	
	public void setBaseICMS(double baseICMS) {
		this.baseICMS = baseICMS;
	}
	
	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 69, posicaoFinal = 72)
	public double getAliquota() {
		return aliquota;
	}
	
	public void setAliquota(double aliquota) {
		this.aliquota = aliquota;
	}
	
	/**
	 * Always empty, and the setter discards input. Only the annotation gives the 54-position width
	 * (73 to 126) that ends the line.
	 */
	@CampoArquivoFiscal(tamanho = 54, posicaoInicial = 73, posicaoFinal = 126)
	public String getBrancos2() {
		return "";
	}
	
	public void setBrancos2(String brancos2) {}
	
	/**
	 * Compares keys in this order: the consumer-invoice check, the base comparison, ano/mês,
	 * product code, and rate. When the base comparison gives 0, o is cast to this class, so that
	 * zero must only occur against another summary.
	 */
	@Override
	public int compareTo(RegistroSintegra o) {
		// Resumos mensais vêm sempre depois das notas fiscais de consumidor
		if (o instanceof NotaFiscalConsumidorSintegra) {
			return 1;
		}
		
		int comp = super.compareTo(o);
		
		if (comp != 0) {
			return comp;
		}
		
		NotaConsumidorResumoMensalItemSintegra nf = (NotaConsumidorResumoMensalItemSintegra) o;
		
		comp = this.getAnoMes().compareTo(nf.getAnoMes());
		
		if (comp != 0) {
			return comp;
		}
		
		 comp = this.getCodigoProduto().compareTo(nf.getCodigoProduto());
		
		if (comp != 0) {
			return comp;
		}
		
		// Compares the rates as doubles without subtracting them. For example, 17.0 against 12.0
		// gives 1, and 12.0 against 17.0 gives -1.
		comp = this.getAliquota() > nf.getAliquota() ? 1 : this.getAliquota() < nf.getAliquota() ? -1 : 0;
		
		return comp;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Equality needs the base fields to match, and also ano/mês, product code and rate, the
		// same keys compareTo uses. Quantity and values are ignored. This object's ano/mês and
		// product code must be non-null, because equals is called on them directly.
		if (!super.equals(obj) || !(obj instanceof NotaConsumidorResumoMensalItemSintegra) || (obj instanceof NotaFiscalConsumidorSintegra)) {
			return false;
		}
		
		NotaConsumidorResumoMensalItemSintegra nf = (NotaConsumidorResumoMensalItemSintegra) obj;
		
		if (!this.getAnoMes().equals(nf.getAnoMes()) 
			|| !this.getCodigoProduto().equals(nf.getCodigoProduto())
			|| this.getAliquota() != nf.getAliquota()) {
			return false;
		}
		
		return true;
	}
	
}
