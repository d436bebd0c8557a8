/*
 * Analytic cupom fiscal record that Hibernate can embed. It carries an emission date, a serial
 * number, a tax-situation code and a partial totalizer amount. Its class annotations mark it as a
 * CUPOM_FISCAL record of ANALITICO subtype, and its layout slots run from position 4 to 126, after
 * the subtype at 3. Ordering and equality build on the parent's checks and finally tell records
 * apart by the tax-situation code.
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

@com.ats.sintegra.model.pojo.annotation.RegistroSintegra(TipoRegistroSintegra.CUPOM_FISCAL)
@RegistroCupomFiscalSintegra(SubtipoCupomFiscalSintegra.ANALITICO)
@Embeddable
public class CupomFiscalAnaliticoSintegra extends AbstractCupomFiscalSintegra
		implements DependenciaDataCupomFiscalSintegra {

	private static final long serialVersionUID = -8886844510453099651L;

	private Date dataEmissao;
	private String numeroSerieFabricacao;
	private String situacaoTributariaAliquota;
	private double valorAcumuladoTotalizadorParcial;

	/**
	 * Must agree with the class-level ANALITICO annotation; the parent constructor calls it before
	 * this class's fields are initialized.
	 */
	@Override
	protected SubtipoCupomFiscalSintegra determinaSubTipo() {
		return SubtipoCupomFiscalSintegra.ANALITICO;
	}

	@Override
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 4, posicaoFinal = 11)
	@Column(nullable = false)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@Override
	@CampoArquivoFiscal(tamanho = 20, posicaoInicial = 12, posicaoFinal = 31)
	@Column(length = 20, nullable = false)
	public String getNumeroSerieFabricacao() {
		return numeroSerieFabricacao;
	}

	public void setNumeroSerieFabricacao(String numeroSerieFabricacao) {
		this.numeroSerieFabricacao = numeroSerieFabricacao;
	}

	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 32, posicaoFinal = 35)
	@Column(length = 4, nullable = false)
	public String getSituacaoTributariaAliquota() {
		return situacaoTributariaAliquota;
	}

	public void setSituacaoTributariaAliquota(String situacaoTributariaAliquota) {
		this.situacaoTributariaAliquota = situacaoTributariaAliquota;
	}

	/**
	 * The column is renamed to acumuladoTotalParcial and declared with precision 2; the
	 * fixed-width slot gives the amount 12 positions, from 36 to 47.
	 */
	@CampoArquivoFiscal(tamanho = 12, posicaoInicial = 36, posicaoFinal = 47)
	@Column(name = "acumuladoTotalParcial", length = 12, precision = 2, nullable = false)
	public double getValorAcumuladoTotalizadorParcial() {
		return valorAcumuladoTotalizadorParcial;
	}

	public void setValorAcumuladoTotalizadorParcial(double valorAcumuladoTotalizadorParcial) {
		this.valorAcumuladoTotalizadorParcial = valorAcumuladoTotalizadorParcial;
	}

	@CampoArquivoFiscal(tamanho = 79, posicaoInicial = 48, posicaoFinal = 126)
	@Transient
	public String getBrancos() {
		return "";
	}

	public void setBrancos(String brancos) {
	}

	@Override
	public int compareTo(RegistroSintegra o) {
		int comp = super.compareTo(o);
		if (comp != 0) {
			return comp;
		}

		// When the parent returns zero it has already matched subtype, date and serial number,
		// since both sides carry date dependencies. These comparisons therefore yield zero again,
		// and the tie falls to the tax-situation code.
		CupomFiscalAnaliticoSintegra cf = (CupomFiscalAnaliticoSintegra) o;
		comp = getDataEmissao().compareTo(cf.getDataEmissao());
		if (comp != 0) {
			return comp;
		}

		comp = getNumeroSerieFabricacao().compareTo(cf.getNumeroSerieFabricacao());
		if (comp != 0) {
			return comp;
		}

		comp = getSituacaoTributariaAliquota().compareTo(cf.getSituacaoTributariaAliquota());
		return comp;
	}

	@Override
	public boolean equals(Object obj) {
		if (super.equals(obj) && obj instanceof CupomFiscalAnaliticoSintegra) {
			CupomFiscalAnaliticoSintegra cupom = (CupomFiscalAnaliticoSintegra) obj;

			// Equality ignores the partial totalizer amount, so two records that differ only in
			// that value are equal.
			if (getDataEmissao().equals(cupom.getDataEmissao())
					&& getNumeroSerieFabricacao().equals(cupom.getNumeroSerieFabricacao())
					&& getSituacaoTributariaAliquota().equals(cupom.getSituacaoTributariaAliquota())) {
				return true;
			}

			return false;
		}

		return false;
	}
}
