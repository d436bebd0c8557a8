/*
 * Models one item line of a fiscal-coupon register for the Sintegra file. Each getter carries a
 * CampoArquivoFiscal giving a fixed start, end and width, and together they fill positions 4
 * through 126, ending in a blank filler. The same getters are mapped by JPA as columns of an
 * embeddable value, and getBrancos is left out of persistence via Transient. The subtype is fixed
 * to ITEM. Ordering and equality first defer to the superclass and then key on emission date,
 * printer serial, model, coupon order number and item order number, so items that differ only in
 * amounts compare as zero and are equal.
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

@com.ats.sintegra.model.pojo.annotation.RegistroSintegra(value = TipoRegistroSintegra.CUPOM_FISCAL)
@RegistroCupomFiscalSintegra(value = SubtipoCupomFiscalSintegra.ITEM)
@Embeddable
public class CupomFiscalItemSintegra extends AbstractCupomFiscalSintegra
	implements DependenciaDataCupomFiscalSintegra, DependenciaProdutoSintegra {

	private static final long serialVersionUID = 1369548211756226275L;

	private Date dataEmissao;
	private String numeroSerieFabricacao;
	private TipoModeloDocumentoFiscalSintegra modelo;
	private int numeroOrdemCupom;
	private int numeroOrdemItem;
	private String codigoProduto;
	private double quantidade;
	private double valorLiquido;
	private double baseICMS;
	private String situacaoTributariaAliquota;
	private double valorICMS;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ats.sintegra.model.pojo.auxiliar.AbstractCupomFiscalSintegra#determinaSubTipo()
	 */
	@Override
	protected SubtipoCupomFiscalSintegra determinaSubTipo() {
		// Returns the same ITEM constant that the RegistroCupomFiscalSintegra annotation on the
		// class names.
		return SubtipoCupomFiscalSintegra.ITEM;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ats.sintegra.model.pojo.auxiliar.DependenciaDataCupomFiscalSintegra#getDataEmissao()
	 */
	@Override
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 4, posicaoFinal = 11)
	@Column(nullable = false)
	public Date getDataEmissao() {
		// The full Date instant, time of day included, is what compareTo and equals use, so two
		// values on the same day with different times are not equal.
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
		// Width follows from the positions: 31 - 12 + 1 = 20, matching the column length; nothing
		// in this class rejects a longer string.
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
	 * @return the modelo
	 */
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 32, posicaoFinal = 33)
	@Column(length = 50, nullable = false)
	@Enumerated(value = EnumType.STRING)
	public TipoModeloDocumentoFiscalSintegra getModelo() {
		// Stored by enum constant name in a 50-character column, while the file field spans only
		// positions 32 to 33, so the database width and the file width are set independently.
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
	 * @return the numeroOrdemCupom
	 */
	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 34, posicaoFinal = 39)
	@Column(length = 6, nullable = false)
	public int getNumeroOrdemCupom() {
		// Six file positions, 34 to 39, so the file field holds coupon order numbers up to 999999.
		return numeroOrdemCupom;
	}

	/**
	 * @param numeroOrdemCupom
	 *            the numeroOrdemCupom to set
	 */
	public void setNumeroOrdemCupom(final int numeroOrdemCupom) {
		this.numeroOrdemCupom = numeroOrdemCupom;
	}

	/**
	 * @return the numeroOrdemItem
	 */
	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 40, posicaoFinal = 42)
	@Column(length = 3, nullable = false)
	public int getNumeroOrdemItem() {
		// Three positions, 40 to 42, directly after the coupon order number, allowing item numbers
		// up to 999 within a coupon.
		return numeroOrdemItem;
	}

	/**
	 * @param numeroOrdemItem
	 *            the numeroOrdemItem to set
	 */
	public void setNumeroOrdemItem(final int numeroOrdemItem) {
		this.numeroOrdemItem = numeroOrdemItem;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ats.sintegra.model.pojo.auxiliar.DependenciaProdutoSintegra#getCodigoProduto()
	 */
	@Override
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 43, posicaoFinal = 56)
	@Column(length = 14, nullable = false)
	public String getCodigoProduto() {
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
	@CampoArquivoFiscal(tamanho = 13, decimais = 3, posicaoInicial = 57, posicaoFinal = 69)
	@Column(length = 13, precision = 3, nullable = false)
	public double getQuantidade() {
		// Declares 3 decimals within its 13 positions (57 to 69), and the column precision is also
		// 3.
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
	 * @return the valorLiquido
	 */
	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 70, posicaoFinal = 82)
	@Column(length = 13, precision = 3, nullable = false)
	public double getValorLiquido() {
		// Unlike quantidade, this field declares no decimais attribute, though its column
		// precision is 3.
		return valorLiquido;
	}

	/**
	 * @param valorLiquido
	 *            the valorLiquido to set
	 */
	public void setValorLiquido(final double valorLiquido) {
		this.valorLiquido = valorLiquido;
	}

	/**
	 * @return the baseICMS
	 */
	@CampoArquivoFiscal(tamanho = 12, posicaoInicial = 83, posicaoFinal = 94)
	@Column(length = 12, precision = 2, nullable = false)
	public double getBaseICMS() {
		return baseICMS;
	}

	/**
	 * @param baseICMS
	 *            the baseICMS to set
	 */
	public void setBaseICMS(final double baseICMS) {
		this.baseICMS = baseICMS;
	}

	/**
	 * @return the situacaoTributariaAliquota
	 */
	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 95, posicaoFinal = 98)
	@Column(length = 4, nullable = false)
	public String getSituacaoTributariaAliquota() {
		return situacaoTributariaAliquota;
	}

	/**
	 * @param situacaoTributaria
	 *            the situacaoTributariaAliquota to set
	 */
	public void setSituacaoTributariaAliquota(final String situacaoTributaria) {
		this.situacaoTributariaAliquota = situacaoTributaria;
	}

	/**
	 * @return the valorICMS
	 */
	@CampoArquivoFiscal(tamanho = 12, posicaoInicial = 99, posicaoFinal = 110)
	@Column(length = 12, precision = 2, nullable = false)
	public double getValorICMS() {
		return valorICMS;
	}

	/**
	 * @param valorICMS
	 *            the valorICMS to set
	 */
	public void setValorICMS(final double valorICMS) {
		this.valorICMS = valorICMS;
	}

	/**
	 * @return an empty value for the blank filler field
	 */
	@CampoArquivoFiscal(tamanho = 16, posicaoInicial = 111, posicaoFinal = 126)
	@Transient
	public String getBrancos() {
		// Always empty; the annotation reserves 16 positions, 111 to 126, so this is the last
		// field of the line.
		return "";
	}

	/**
	 * @param brancos
	 *            ignored; the blank filler field holds no value
	 */
	public void setBrancos(final String brancos) {
	}

	/**
	 * The superclass order decides first; only on a tie is o cast to this class, so the cast
	 * assumes a zero result there means o is also an item record, otherwise it throws
	 * ClassCastException.
	 */
	@Override
	public int compareTo(final RegistroSintegra o) {
		int comp = super.compareTo(o);
		if (comp != 0) {
			return comp;
		}

		final CupomFiscalItemSintegra cf = (CupomFiscalItemSintegra) o;

		// The date, serial and model must be non-null on both records, since each is dereferenced
		// without a check and a null throws NullPointerException.
		comp = this.getDataEmissao().compareTo(cf.getDataEmissao());
		if (comp != 0) {
			return comp;
		}

		comp = this.getNumeroSerieFabricacao().compareTo(cf.getNumeroSerieFabricacao());
		if (comp != 0) {
			return comp;
		}

		// Enum compareTo follows the constants' declaration order, not their names or file codes.
		comp = this.getModelo().compareTo(cf.getModelo());
		if (comp != 0) {
			return comp;
		}

		// The int difference supplies the sign: coupon 12 against 15 gives -3, so 12 sorts first;
		// the item number is consulted only when the coupon numbers match.
		comp = this.getNumeroOrdemCupom() - cf.getNumeroOrdemCupom();
		if (comp != 0) {
			return comp;
		}

		comp = this.getNumeroOrdemItem() - cf.getNumeroOrdemItem();
		return comp;
	}

	@Override
	public boolean equals(final Object obj) {
		// Rejects early when the superclass reports inequality or obj is another class.
		if (!super.equals(obj) || !(obj instanceof CupomFiscalItemSintegra)) {
			return false;
		}

		final CupomFiscalItemSintegra cf = (CupomFiscalItemSintegra) obj;
		// Checks the same five key fields that compareTo orders by; quantities, values and ICMS
		// amounts are not compared.
		if (!this.getDataEmissao().equals(cf.getDataEmissao())
			|| !this.getNumeroSerieFabricacao().equals(cf.getNumeroSerieFabricacao())
			|| !this.getModelo().equals(cf.getModelo()) || this.getNumeroOrdemCupom() != cf.getNumeroOrdemCupom()
			|| this.getNumeroOrdemItem() != cf.getNumeroOrdemItem()) {
			return false;
		}

		return true;
	}

}
