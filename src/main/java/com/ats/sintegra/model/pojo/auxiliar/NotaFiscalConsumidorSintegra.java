/*
 * Describes a consumer-invoice line of the BILHETE type. It covers a range of invoice numbers
 * issued on one date, with a given model, series and sub-series. It carries the total, the ICMS
 * base and value, the exempt or non-taxed amount, other amounts and the rate. The annotated
 * getters place each value at a fixed position from 3 to 126. The line starts and ends with
 * filler. Movement direction is kept for the entry/exit interface but has no position in the
 * layout. The ordering rule puts every one of these lines ahead of every
 * NotaConsumidorResumoMensalItemSintegra.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoMovimentoSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;

import java.util.Date;
import java.util.Objects;

@com.ats.sintegra.model.pojo.annotation.RegistroSintegra(TipoRegistroSintegra.BILHETE)
public class NotaFiscalConsumidorSintegra extends RegistroSintegra implements RegistroMovimentacaoEntradaSaidaSintegra {

	private static final long serialVersionUID = 4243136887784504722L;
	
	/**
	 * Required by RegistroMovimentacaoEntradaSaidaSintegra. Its getter has no CampoArquivoFiscal
	 * annotation, so this value never takes a position in the line.
	 */
	private TipoMovimentoSintegra tipoMovimento;
	private Date dataEmissao;
	private TipoModeloDocumentoFiscalSintegra modelo;
	private String serie;
	private String subSerie;
	private int numeroInicial;
	private int numeroFinal;
	private double valorTotal;
	private double baseICMS;
	private double valorICMS;
	private double valorIsentaNaoTributada;
	private double valorOutras;
	private double aliquota;
	
	public NotaFiscalConsumidorSintegra() {
		setTipo(TipoRegistroSintegra.BILHETE);
	}

	@Override
	public TipoMovimentoSintegra getTipoMovimento() {
		return tipoMovimento;
	}
	
	@Override
	public void setTipoMovimento(TipoMovimentoSintegra tipoMovimento) {
		this.tipoMovimento = tipoMovimento;
	}
	
	/**
	 * Always empty, and the setter discards input. The annotation alone gives positions 3 to 30 to
	 * this filler, ahead of the emission date.
	 */
	@CampoArquivoFiscal(tamanho = 28, posicaoInicial = 3, posicaoFinal = 30)
	public String getBrancos() {
		return "";
	}

	public void setBrancos(String brancos) {}
	
	/**
	 * Takes 8 positions (31 to 38). How the Date becomes those characters is left to whatever
	 * reads the annotation.
	 */
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 31, posicaoFinal = 38)
	public Date getDataEmissao() {
		return dataEmissao;
	}
	
	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}
	
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 39, posicaoFinal = 40)
	public TipoModeloDocumentoFiscalSintegra getModelo() {
		return modelo;
	}
	
	public void setModelo(TipoModeloDocumentoFiscalSintegra modelo) {
		this.modelo = modelo;
	}
	
	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 41, posicaoFinal = 43)
	public String getSerie() {
		return serie;
	}
	
	public void setSerie(String serie) {
		this.serie = serie;
	}
	
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 44, posicaoFinal = 45)
	public String getSubSerie() {
		return subSerie;
	}
	
	public void setSubSerie(String subSerie) {
		this.subSerie = subSerie;
	}
	
	/**
	 * The first invoice number of the range covered by this line, 6 positions wide. numeroFinal
	 * follows right after, at 52 to 57. The code does not check that numeroInicial ≤ numeroFinal.
	 */
	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 46, posicaoFinal = 51)
	public int getNumeroInicial() {
		return numeroInicial;
	}
	
	public void setNumeroInicial(int numeroInicial) {
		this.numeroInicial = numeroInicial;
	}
	
	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 52, posicaoFinal = 57)
	public int getNumeroFinal() {
		return numeroFinal;
	}
	
	public void setNumeroFinal(int numeroFinal) {
		this.numeroFinal = numeroFinal;
	}
	
	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 58, posicaoFinal = 70)
	public double getValorTotal() {
		return valorTotal;
	}
	
	public void setValorTotal(double valorTotal) {
		this.valorTotal = valorTotal;
	}
	
	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 71, posicaoFinal = 83)
	public double getBaseICMS() {
		return baseICMS;
	}
	
	public void setBaseICMS(double baseICMS) {
		this.baseICMS = baseICMS;
	}
	
	@CampoArquivoFiscal(tamanho = 12, posicaoInicial = 84, posicaoFinal = 95)
	public double getValorICMS() {
		return valorICMS;
	}
	
	public void setValorICMS(double valorICMS) {
		this.valorICMS = valorICMS;
	}
	
	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 96, posicaoFinal = 108)
	public double getValorIsentaNaoTributada() {
		return valorIsentaNaoTributada;
	}
	
	public void setValorIsentaNaoTributada(double valorIsentaNaoTributada) {
		this.valorIsentaNaoTributada = valorIsentaNaoTributada;
	}
	
	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 109, posicaoFinal = 121)
	public double getValorOutras() {
		return valorOutras;
	}
	
	public void setValorOutras(double valorOutras) {
		this.valorOutras = valorOutras;
	}
	
	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 122, posicaoFinal = 125)
	public double getAliquota() {
		return aliquota;
	}
	
	public void setAliquota(double aliquota) {
		this.aliquota = aliquota;
	}
	
	/**
	 * A single empty filler position (126) that closes the line after the rate.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 126, posicaoFinal = 126)
	public String getBrancos2() {
		return "";
	}

	public void setBrancos2(String brancos2) {}
	
	/**
	 * Returns -1 against any monthly summary, the mirror of that class's rule, so the two kinds
	 * never tie. After that, the keys are compared in this order: the base comparison, emission
	 * date, model (enum declaration order) and series. The cast after the base comparison assumes
	 * a zero there means o is also a consumer invoice.
	 */
	@Override
	public int compareTo(RegistroSintegra o) {
		// Notas fiscais de consumidor vêm sempre antes dos resumos mensais
		if (o instanceof NotaConsumidorResumoMensalItemSintegra) {
			return -1;
		}
		
		int comp = super.compareTo(o);
		
		if (comp != 0) {
			return comp;
		}
		
		NotaFiscalConsumidorSintegra nf = (NotaFiscalConsumidorSintegra) o;
		
		comp = this.getDataEmissao().compareTo(nf.getDataEmissao());
		
		if (comp != 0) {
			return comp;
		}
		
		comp = this.getModelo().compareTo(nf.getModelo());
		
		if (comp != 0) {
			return comp;
		}
		
		// Series is the last sort key. Two invoices with the same date, model and series but
		// different sub-series compare as 0, even though equals tells them apart.
		comp = this.getSerie().compareTo(nf.getSerie());
		
		return comp;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Rejects a summary explicitly, then needs the base fields to match as well as date,
		// model, series and sub-series. Date, model and series must be non-null on this object,
		// because their equals is called directly.
		if (!super.equals(obj) || !(obj instanceof NotaFiscalConsumidorSintegra) || (obj instanceof NotaConsumidorResumoMensalItemSintegra)) {
			return false;
		}
		
		NotaFiscalConsumidorSintegra nf = (NotaFiscalConsumidorSintegra) obj;
		
		// Only the sub-series goes through Objects.equals, so it may be null on either side. Two
		// null sub-series count as equal.
		if (!this.getDataEmissao().equals(nf.getDataEmissao()) 
			|| !this.getModelo().equals(nf.getModelo())
			|| !this.getSerie().equals(nf.getSerie())
			|| !Objects.equals(this.getSubSerie(), nf.getSubSerie())) {
			return false;
		}
		
		return true;
	}

}
