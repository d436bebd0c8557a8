/*
 * Models the daily header line of a fiscal-coupon register for the Sintegra file, identifying a
 * printer's day through its serial, equipment order number, model, first and last COO, reduction
 * and restart counters and two sales totals. Each getter's CampoArquivoFiscal fixes its slice of
 * the line, from position 4 to a blank filler ending at 126, while JPA maps the same getters as
 * embeddable columns. The subtype is fixed to MESTRE. Ordering and equality defer to the
 * superclass first, then key on emission date, serial, equipment order number and model only.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.sintegra.model.pojo.annotation.RegistroCupomFiscalSintegra;
import com.ats.sintegra.model.pojo.enumeration.SubtipoCupomFiscalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Transient;

import org.hibernate.validator.Length;

@com.ats.sintegra.model.pojo.annotation.RegistroSintegra(value = TipoRegistroSintegra.CUPOM_FISCAL)
@RegistroCupomFiscalSintegra(value = SubtipoCupomFiscalSintegra.MESTRE)
@Embeddable
public class CupomFiscalMestreSintegra extends AbstractCupomFiscalSintegra
	implements DependenciaDataCupomFiscalSintegra {

	private static final long serialVersionUID = -3802128038049941018L;

	private Date dataEmissao;

	private String numeroSerieFabricacao;

	private int numeroOrdemEquipamento;

	private TipoModeloDocumentoFiscalSintegra modelo;

	private int cooInicioDia;

	private int cooFinalDia;

	private int contadorReducaoZ;

	private int contadorReinicioOperacao;

	private double totalVendaBruta;

	private double totalGeral;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ats.sintegra.model.pojo.auxiliar.AbstractCupomFiscalSintegra#determinaSubTipo()
	 */
	@Override
	protected SubtipoCupomFiscalSintegra determinaSubTipo() {
		// Matches the MESTRE value named by the RegistroCupomFiscalSintegra annotation on the
		// class.
		return SubtipoCupomFiscalSintegra.MESTRE;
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
		// Compared and tested for equality as a full instant, so a time-of-day difference
		// separates two otherwise identical headers.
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
	@Length(max = 20, message = "O n\u00famero de fabrica\u00e7\u00e3o da impressora n\u00e3o pode ter mais de 20 caracteres.")
	@Column(length = 20, nullable = false)
	public String getNumeroSerieFabricacao() {
		// Only this record's serial carries a Hibernate Validator Length check; its max of 20
		// matches both the column length and the 12 to 31 file span.
		return numeroSerieFabricacao;
	}

	/**
	 * @param numeroSerieFabricacao
	 *            the numeroSerieFabricacao to set
	 */
	public void setNumeroSerieFabricacao(final String numeroSerieFabricacao) {
		this.numeroSerieFabricacao = numeroSerieFabricacao;
	}

	/**
	 * @return the numeroOrdemEquipamento
	 */
	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 32, posicaoFinal = 34)
	@Column(length = 3, nullable = false)
	public int getNumeroOrdemEquipamento() {
		// Three positions, 32 to 34, placed before the model, which is also the order compareTo
		// uses.
		return numeroOrdemEquipamento;
	}

	/**
	 * @param numeroOrdemEquipamento
	 *            the numeroOrdemEquipamento to set
	 */
	public void setNumeroOrdemEquipamento(final int numeroOrdemEquipamento) {
		this.numeroOrdemEquipamento = numeroOrdemEquipamento;
	}

	/**
	 * @return the modelo
	 */
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 35, posicaoFinal = 36)
	@Column(length = 50, nullable = false)
	@Enumerated(value = EnumType.STRING)
	public TipoModeloDocumentoFiscalSintegra getModelo() {
		// The enum is persisted by name in a 50-character column while the file reserves two
		// positions, 35 to 36.
		return modelo;
	}

	/**
	 * @param modelo
	 *            the modelo to set
	 */
	public void setModelo(final TipoModeloDocumentoFiscalSintegra modelo) {
		this.modelo = modelo;
	}

	/**
	 * @return the cooInicioDia
	 */
	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 37, posicaoFinal = 42)
	@Column(length = 6, nullable = false)
	public int getCooInicioDia() {
		// Both COO fields take six positions each (37 to 42 and 43 to 48); no check here ties the
		// start value to the end value.
		return cooInicioDia;
	}

	/**
	 * @param cooInicioDia
	 *            the cooInicioDia to set
	 */
	public void setCooInicioDia(final int cooInicioDia) {
		this.cooInicioDia = cooInicioDia;
	}

	/**
	 * @return the cooFinalDia
	 */
	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 43, posicaoFinal = 48)
	@Column(length = 6, nullable = false)
	public int getCooFinalDia() {
		return cooFinalDia;
	}

	/**
	 * @param cooFinalDia
	 *            the cooFinalDia to set
	 */
	public void setCooFinalDia(final int cooFinalDia) {
		this.cooFinalDia = cooFinalDia;
	}

	/**
	 * @return the contadorReducaoZ
	 */
	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 49, posicaoFinal = 54)
	@Column(length = 6, nullable = false)
	public int getContadorReducaoZ() {
		return contadorReducaoZ;
	}

	/**
	 * @param contadorReducaoZ
	 *            the contadorReducaoZ to set
	 */
	public void setContadorReducaoZ(final int contadorReducaoZ) {
		this.contadorReducaoZ = contadorReducaoZ;
	}

	/**
	 * @return the contadorReinicioOperacao
	 */
	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 55, posicaoFinal = 57)
	@Column(length = 3, nullable = false)
	public int getContadorReinicioOperacao() {
		// Three positions, 55 to 57, the last counter before the two 16-position totals.
		return contadorReinicioOperacao;
	}

	/**
	 * @param contadorReinicioOperacao
	 *            the contadorReinicioOperacao to set
	 */
	public void setContadorReinicioOperacao(final int contadorReinicioOperacao) {
		this.contadorReinicioOperacao = contadorReinicioOperacao;
	}

	/**
	 * @return the totalVendaBruta
	 */
	@CampoArquivoFiscal(tamanho = 16, posicaoInicial = 58, posicaoFinal = 73)
	@Column(length = 16, precision = 2, nullable = false)
	public double getTotalVendaBruta() {
		// Sixteen positions, 58 to 73, with column precision 2.
		return totalVendaBruta;
	}

	/**
	 * @param totalVendaBruta
	 *            the totalVendaBruta to set
	 */
	public void setTotalVendaBruta(final double totalVendaBruta) {
		this.totalVendaBruta = totalVendaBruta;
	}

	/**
	 * @return the totalGeral
	 */
	@CampoArquivoFiscal(tamanho = 16, posicaoInicial = 74, posicaoFinal = 89)
	@Column(length = 16, precision = 2, nullable = false)
	public double getTotalGeral() {
		// Ends at position 89, leaving 90 to 126 for the filler.
		return totalGeral;
	}

	/**
	 * @param totalGeral
	 *            the totalGeral to set
	 */
	public void setTotalGeral(final double totalGeral) {
		this.totalGeral = totalGeral;
	}

	/**
	 * @return an empty value for the blank filler field
	 */
	@CampoArquivoFiscal(tamanho = 37, posicaoInicial = 90, posicaoFinal = 126)
	@Transient
	public String getBrancos() {
		// Always empty; the filler's width is 126 - 90 + 1 = 37 positions, and being Transient it
		// has no column.
		return "";
	}

	/**
	 * @param brancos
	 *            ignored; the blank filler field holds no value
	 */
	public void setBrancos(final String brancos) {
	}

	/**
	 * After a superclass tie, o is cast to this class, so the cast assumes only another header can
	 * tie there; a different class would raise ClassCastException.
	 */
	@Override
	public int compareTo(final RegistroSintegra o) {
		int comp = super.compareTo(o);
		if (comp != 0) {
			return comp;
		}

		final CupomFiscalMestreSintegra cf = (CupomFiscalMestreSintegra) o;

		// Date, serial and model must be non-null on both sides, as each is dereferenced directly.
		comp = this.getDataEmissao().compareTo(cf.getDataEmissao());
		if (comp != 0) {
			return comp;
		}

		comp = this.getNumeroSerieFabricacao().compareTo(cf.getNumeroSerieFabricacao());
		if (comp != 0) {
			return comp;
		}

		// The equipment number difference gives the sign, for example 2 against 5 yields -3, and
		// is checked before the model.
		comp = this.getNumeroOrdemEquipamento() - cf.getNumeroOrdemEquipamento();
		if (comp != 0) {
			return comp;
		}

		// Final tie-breaker: enum order by declaration; COO values, counters and totals never
		// affect ordering.
		comp = this.getModelo().compareTo(cf.getModelo());
		return comp;
	}

	@Override
	public boolean equals(final Object obj) {
		// Returns false as soon as the superclass disagrees or obj is not a header record.
		if (!super.equals(obj) || !(obj instanceof CupomFiscalMestreSintegra)) {
			return false;
		}

		final CupomFiscalMestreSintegra cf = (CupomFiscalMestreSintegra) obj;
		// Uses exactly the four fields compareTo orders by, so equal headers always compare as
		// zero.
		if (!this.getDataEmissao().equals(cf.getDataEmissao())
			|| !this.getNumeroSerieFabricacao().equals(cf.getNumeroSerieFabricacao())
			|| this.getNumeroOrdemEquipamento() != cf.getNumeroOrdemEquipamento()
			|| !this.getModelo().equals(cf.getModelo())) {
			return false;
		}

		return true;
	}

}
