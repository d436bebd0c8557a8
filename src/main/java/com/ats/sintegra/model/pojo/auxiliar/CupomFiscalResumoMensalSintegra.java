/*
 * Holds one monthly summary of coupon sales for one product, as an embeddable JPA value that is
 * also laid out as a fixed-width Sintegra line. Each getter carries two mappings:
 * CampoArquivoFiscal gives the field's positions in the line, and the JPA annotations give its
 * column. The fields run from position 4 to 126, after whatever the superclass places first.
 * Ordering and equality first defer to the superclass, then use the year-month and the product
 * code.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.sintegra.model.pojo.annotation.RegistroCupomFiscalSintegra;
import com.ats.sintegra.model.pojo.enumeration.SubtipoCupomFiscalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Embedded;
import javax.persistence.Transient;

/**
 * <b>Description:</b>  Registro do cupom fiscal resumo mensal sintegra.
 */
@com.ats.sintegra.model.pojo.annotation.RegistroSintegra(TipoRegistroSintegra.CUPOM_FISCAL)
@RegistroCupomFiscalSintegra(SubtipoCupomFiscalSintegra.RESUMO_MENSAL)
@Embeddable
public class CupomFiscalResumoMensalSintegra extends AbstractCupomFiscalSintegra
		implements DependenciaProdutoSintegra {

	private static final long serialVersionUID = -7500089969701850290L;

	/**
	 * Embedded value that fills the 6 characters at positions 4 to 9.
	 */
	private AnoMes anoMes;
	private String codigoProduto;
	private double quantidade;
	private double valorLiquido;
	private double baseICMS;
	private String situacaoTributariaAliquota;

	@Override
	protected SubtipoCupomFiscalSintegra determinaSubTipo() {
		return SubtipoCupomFiscalSintegra.RESUMO_MENSAL;
	}

	@CampoArquivoFiscal(posicaoInicial = 4, posicaoFinal = 9, tamanho = 6)
	@Embedded
	public AnoMes getAnoMes() {
		return anoMes;
	}

	public void setAnoMes(AnoMes anoMes) {
		this.anoMes = anoMes;
	}

	@Override
	@CampoArquivoFiscal(posicaoInicial = 10, posicaoFinal = 23, tamanho = 14)
	@Column(length = 14, nullable = false)
	public String getCodigoProduto() {
		return codigoProduto;
	}

	public void setCodigoProduto(String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	/**
	 * The file mapping declares 3 decimals inside a 13-character field, matching the column
	 * precision of 3.
	 */
	@CampoArquivoFiscal(posicaoInicial = 24, posicaoFinal = 36, tamanho = 13, decimais = 3)
	@Column(precision = 3, length = 13, nullable = false)
	public double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(double quantidade) {
		this.quantidade = quantidade;
	}

	@CampoArquivoFiscal(posicaoInicial = 37, posicaoFinal = 52, tamanho = 16)
	@Column(precision = 2, length = 16, nullable = false)
	public double getValorLiquido() {
		return valorLiquido;
	}

	public void setValorLiquido(double valorLiquido) {
		this.valorLiquido = valorLiquido;
	}

	@CampoArquivoFiscal(posicaoInicial = 53, posicaoFinal = 68, tamanho = 16)
	@Column(precision = 2, length = 16, nullable = false)
	public double getBaseICMS() {
		return baseICMS;
	}

	public void setBaseICMS(double baseICMS) {
		this.baseICMS = baseICMS;
	}

	/**
	 * Four characters at 69 to 72, the last positioned data field before the filler.
	 */
	@CampoArquivoFiscal(posicaoInicial = 69, posicaoFinal = 72, tamanho = 4)
	@Column(length = 4, nullable = false)
	public String getSituacaoTributariaAliquota() {
		return situacaoTributariaAliquota;
	}

	public void setSituacaoTributariaAliquota(String situacaoTributariaAliquota) {
		this.situacaoTributariaAliquota = situacaoTributariaAliquota;
	}

	// Campo de preenchimento em branco; não é persistido
	@CampoArquivoFiscal(posicaoInicial = 73, posicaoFinal = 126, tamanho = 54)
	@Transient
	public String getBrancos() {
		return "";
	}

	/**
	 * Discards its argument, so the getter/setter pair exists without any state behind it.
	 */
	public void setBrancos(String brancos) {}

	/**
	 * (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(RegistroSintegra o) {
		int comp = super.compareTo(o);
		if (comp != 0)
			return comp;

		CupomFiscalResumoMensalSintegra cf = (CupomFiscalResumoMensalSintegra) o;
		comp = getAnoMes().compareTo(cf.getAnoMes());
		if (comp != 0)
			return comp;
		comp = getCodigoProduto().compareTo(cf.getCodigoProduto());
		return comp;
	}

	/**
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object obj) {
		if (!super.equals(obj) || !(obj instanceof CupomFiscalResumoMensalSintegra))
			return false;

		CupomFiscalResumoMensalSintegra cf = (CupomFiscalResumoMensalSintegra) obj;
		if (!getAnoMes().equals(cf.getAnoMes()) || !getCodigoProduto().equals(cf.getCodigoProduto()))
			return false;

		return true;
	}


}
