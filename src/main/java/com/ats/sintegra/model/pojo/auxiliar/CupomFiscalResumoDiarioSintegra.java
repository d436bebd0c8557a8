/*
 * Models the daily per-product summary line of a fiscal-coupon register for the Sintegra file,
 * with quantity, total value, tax base, tax situation and ICMS total for one product code on one
 * printer and date. Each getter's CampoArquivoFiscal places it between positions 4 and 126,
 * closing with a 19-position blank filler. JPA maps the same getters as embeddable columns,
 * skipping the Transient filler. The subtype is fixed to RESUMO_DIARIO. Ordering and equality
 * defer to the superclass, then key on emission date, printer serial and product code, so
 * summaries differing only in totals are equal.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.sintegra.model.pojo.annotation.RegistroCupomFiscalSintegra;
import com.ats.sintegra.model.pojo.enumeration.SubtipoCupomFiscalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Transient;

@com.ats.sintegra.model.pojo.annotation.RegistroSintegra(value = TipoRegistroSintegra.CUPOM_FISCAL)
@RegistroCupomFiscalSintegra(value = SubtipoCupomFiscalSintegra.RESUMO_DIARIO)
@Embeddable
public class CupomFiscalResumoDiarioSintegra extends AbstractCupomFiscalSintegra implements DependenciaDataCupomFiscalSintegra, DependenciaProdutoSintegra {

	private static final long serialVersionUID = -7133680737357034704L;

	private Date dataEmissao;
	private String numeroSerieFabricacao;
	private String codigoProduto;
	private double quantidade;
	private double totalValor;
	private double totalBaseCalculo;
	private String situacaoTributariaAliquota;
	private double totalICMS;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ats.sintegra.model.pojo.auxiliar.AbstractCupomFiscalSintegra#determinaSubTipo()
	 */
	@Override
	protected SubtipoCupomFiscalSintegra determinaSubTipo() {
		// Agrees with the RESUMO_DIARIO value named by the RegistroCupomFiscalSintegra annotation
		// on the class.
		return SubtipoCupomFiscalSintegra.RESUMO_DIARIO;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ats.sintegra.model.pojo.auxiliar.DependenciaDataCupomFiscalSintegra#getDataEmissao()
	 */
	@Override
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 4, posicaoFinal = 11)
	@Column(length = 8, nullable = false)
	public Date getDataEmissao() {
		// Eight file positions, 4 to 11; compareTo and equals use the full instant held by the
		// Date.
		return dataEmissao;
	}

	/**
	 * @param dataEmissao
	 *            the dataEmissao to set
	 */
	public void setDataEmissao(final Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ats.sintegra.model.pojo.auxiliar.DependenciaDataCupomFiscalSintegra
	 * #getNumeroSerieFabricacao ()
	 */
	@Override
	@CampoArquivoFiscal(tamanho = 20, posicaoInicial = 12, posicaoFinal = 31)
	@Column(length = 20, nullable = false)
	public String getNumeroSerieFabricacao() {
		// Twenty positions, 12 to 31, matching the column length.
		return numeroSerieFabricacao;
	}

	/**
	 * @param numeroSerieFabricacao
	 *            the numeroSerieFabricacao to set
	 */
	public void setNumeroSerieFabricacao(final String numeroSerieFabricacao) {
		this.numeroSerieFabricacao = numeroSerieFabricacao;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ats.sintegra.model.pojo.auxiliar.DependenciaProdutoSintegra#getCodigoProduto()
	 */
	@Override
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 32, posicaoFinal = 45)
	@Column(length = 14, nullable = false)
	public String getCodigoProduto() {
		// Occupies 32 to 45 (14 positions); unlike the item record, the product code follows the
		// serial directly, with no model or order numbers between them.
		return codigoProduto;
	}

	/**
	 * @param codigoProduto
	 *            the codigoProduto to set
	 */
	public void setCodigoProduto(final String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	/**
	 * @return the quantidade
	 */
	@CampoArquivoFiscal(tamanho = 13, decimais = 3, posicaoInicial = 46, posicaoFinal = 58)
	@Column(length = 13, precision = 3, nullable = false)
	public double getQuantidade() {
		// Thirteen positions, 46 to 58, with 3 declared decimals and column precision 3.
		return quantidade;
	}

	/**
	 * @param quantidade
	 *            the quantidade to set
	 */
	public void setQuantidade(final double quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * @return the totalValor
	 */
	@CampoArquivoFiscal(tamanho = 16, posicaoInicial = 59, posicaoFinal = 74)
	@Column(length = 16, precision = 2, nullable = false)
	public double getTotalValor() {
		// Sixteen positions, 59 to 74; this record's totals are wider than the item record's 13-
		// and 12-position amounts.
		return totalValor;
	}

	/**
	 * @param totalValor
	 *            the totalValor to set
	 */
	public void setTotalValor(final double totalValor) {
		this.totalValor = totalValor;
	}

	/**
	 * @return the totalBaseCalculo
	 */
	@CampoArquivoFiscal(tamanho = 16, posicaoInicial = 75, posicaoFinal = 90)
	@Column(length = 16, precision = 2, nullable = false)
	public double getTotalBaseCalculo() {
		return totalBaseCalculo;
	}

	/**
	 * @param totalBaseCalculo
	 *            the totalBaseCalculo to set
	 */
	public void setTotalBaseCalculo(final double totalBaseCalculo) {
		this.totalBaseCalculo = totalBaseCalculo;
	}

	/**
	 * @return the situacaoTributariaAliquota
	 */
	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 91, posicaoFinal = 94)
	@Column(length = 4, nullable = false)
	public String getSituacaoTributariaAliquota() {
		// Four positions, 91 to 94, stored as free text with no format check here.
		return situacaoTributariaAliquota;
	}

	/**
	 * @param situacaoTributariaAliquota
	 *            the situacaoTributariaAliquota to set
	 */
	public void setSituacaoTributariaAliquota(final String situacaoTributariaAliquota) {
		this.situacaoTributariaAliquota = situacaoTributariaAliquota;
	}

	/**
	 * @return the totalICMS
	 */
	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 95, posicaoFinal = 107)
	@Column(length = 13, precision = 2, nullable = false)
	public double getTotalICMS() {
		// Thirteen positions, 95 to 107, with column precision 2.
		return totalICMS;
	}

	/**
	 * @param totalICMS
	 *            the totalICMS to set
	 */
	public void setTotalICMS(final double totalICMS) {
		this.totalICMS = totalICMS;
	}

	/**
	 * @return an empty value for the blank filler field
	 */
	@CampoArquivoFiscal(tamanho = 19, posicaoInicial = 108, posicaoFinal = 126)
	@Transient
	public String getBrancos() {
		// Always empty; the filler spans 126 - 108 + 1 = 19 positions and is not persisted.
		return "";
	}

	/**
	 * @param brancos
	 *            ignored; the blank filler field holds no value
	 */
	public void setBrancos(final String brancos) {
	}

	/**
	 * A superclass tie leads to casting o to this class, which assumes only another summary can
	 * tie there; any other class would throw ClassCastException.
	 */
	@Override
	public int compareTo(final RegistroSintegra o) {
		int comp = super.compareTo(o);
		if (comp != 0) {
			return comp;
		}

		final CupomFiscalResumoDiarioSintegra cf = (CupomFiscalResumoDiarioSintegra) o;

		// Date, serial and product code must be non-null on both records, since each is
		// dereferenced without a check.
		comp = this.getDataEmissao().compareTo(cf.getDataEmissao());
		if (comp != 0) {
			return comp;
		}

		comp = this.getDataEmissao().compareTo(cf.getDataEmissao());
		if (comp != 0) {
			return comp;
		}

		comp = this.getNumeroSerieFabricacao().compareTo(cf.getNumeroSerieFabricacao());
		if (comp != 0) {
			return comp;
		}

		// String order is lexicographic, so a product code "10" sorts before "9".
		comp = this.getCodigoProduto().compareTo(cf.getCodigoProduto());
		return comp;
	}

	@Override
	public boolean equals(final Object obj) {
		// Returns false at once if the superclass disagrees or obj is not a summary record.
		if (!super.equals(obj) || !(obj instanceof CupomFiscalResumoDiarioSintegra)) {
			return false;
		}

		final CupomFiscalResumoDiarioSintegra cf = (CupomFiscalResumoDiarioSintegra) obj;
		// Matches the compareTo key of date, serial and product code; quantity and monetary totals
		// play no part in equality.
		if (!this.getDataEmissao().equals(cf.getDataEmissao())
			|| !this.getNumeroSerieFabricacao().equals(cf.getNumeroSerieFabricacao())
			|| !this.getCodigoProduto().equals(cf.getCodigoProduto())) {
			return false;
		}

		return true;
	}

}
