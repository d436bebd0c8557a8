/*
 * Holds one inventory line for a product on a given date, as an additional-type Sintegra record of
 * subtype ESTOQUE_ST covering positions 3 to 126. The subtype getter is overridden to attach a
 * 4-character position, 3 to 6, unlike the 2-character one in DevolucaoTrocaSintegra. Equality and
 * ordering share one key, made of cnpj, dataInventario and codigoProduto, after the superclass has
 * been consulted.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.sintegra.model.pojo.enumeration.SubTipoAdicionalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;

import java.math.BigDecimal;
import java.util.Date;

@com.ats.sintegra.model.pojo.annotation.RegistroSintegra(TipoRegistroSintegra.ADICIONAL)
public class EstoqueSTSintegra extends AbstractAdicionalSintegra {

	private static final long serialVersionUID = 3124668356867090590L;

	private long cnpj;
	private Date dataInventario;
	private String codigoProduto;
	private BigDecimal quantidade;
	private BigDecimal valorIcmsST;
	private BigDecimal valorIcmsOperacaoPropria;
	/**
	 * Unlike the monthly coupon summary, the filler here is a stored field, so its content comes
	 * from whatever was set.
	 */
	private String brancos;

	/**
	 * @see com.ats.sintegra.model.pojo.auxiliar.AbstractAdicionalSintegra#determinaSubTipo()
	 */
	@Override
	protected SubTipoAdicionalSintegra determinaSubTipo() {
		return SubTipoAdicionalSintegra.ESTOQUE_ST;
	}

	/**
	 * (non-Javadoc)
	 * @see com.ats.sintegra.model.pojo.auxiliar.AbstractAdicionalSintegra#getSubTipo()
	 */
	@Override
	@CampoArquivoFiscal(posicaoInicial = 3, posicaoFinal = 6, tamanho = 4)
	public SubTipoAdicionalSintegra getSubTipo() {
		return super.getSubTipo();
	}

	/**
	 * (non-Javadoc)
	 * @see com.ats.sintegra.model.pojo.auxiliar.AbstractAdicionalSintegra#setSubTipo(com.ats.sintegra.model.pojo.enumeration.SubTipoAdicionalSintegra)
	 */
	@Override
	public void setSubTipo(SubTipoAdicionalSintegra subTipo) {
		super.setSubTipo(subTipo);
	}

	@CampoArquivoFiscal(posicaoInicial = 7, posicaoFinal = 20, tamanho = 14)
	public long getCnpj() {
		return cnpj;
	}

	public void setCnpj(long cnpj) {
		this.cnpj = cnpj;
	}

	@CampoArquivoFiscal(posicaoInicial = 21, posicaoFinal = 28, tamanho = 8)
	public Date getDataInventario() {
		return dataInventario;
	}

	public void setDataInventario(Date dataInventario) {
		this.dataInventario = dataInventario;
	}

	@CampoArquivoFiscal(posicaoInicial = 29, posicaoFinal = 42, tamanho = 14)
	public String getCodigoProduto() {
		return codigoProduto;
	}

	public void setCodigoProduto(String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	@CampoArquivoFiscal(posicaoInicial = 43, posicaoFinal = 55, tamanho = 13, decimais = 3)
	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	@CampoArquivoFiscal(posicaoInicial = 56, posicaoFinal = 67, tamanho = 12, decimais = 2)
	public BigDecimal getValorIcmsST() {
		return valorIcmsST;
	}

	public void setValorIcmsST(BigDecimal valorIcmsST) {
		this.valorIcmsST = valorIcmsST;
	}

	@CampoArquivoFiscal(posicaoInicial = 68, posicaoFinal = 79, tamanho = 12, decimais = 2)
	public BigDecimal getValorIcmsOperacaoPropria() {
		return valorIcmsOperacaoPropria;
	}

	public void setValorIcmsOperacaoPropria(BigDecimal valorIcmsOperacaoPropria) {
		this.valorIcmsOperacaoPropria = valorIcmsOperacaoPropria;
	}

	/**
	 * Filler closing the record, 47 characters at positions 80 to 126.
	 */
	@CampoArquivoFiscal(posicaoInicial = 80, posicaoFinal = 126, tamanho = 47)
	public String getBrancos() {
		return brancos;
	}

	public void setBrancos(String brancos) {
		this.brancos = brancos;
	}

	/**
	 * (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(RegistroSintegra o) {
		int cmp = super.compareTo(o);
		if (cmp != 0)
			return cmp;

		if (equals(o))
			return 0;

		EstoqueSTSintegra est = (EstoqueSTSintegra) o;

		// Only the sign of the difference is used, for example 12 minus 30 gives -18 and so -1.
		// Identifiers of at most 14 digits keep the subtraction far from long overflow.
		long lcmp = this.getCnpj() - est.getCnpj();
		if (lcmp != 0)
			return lcmp < 0 ? -1 : 1;

		// Dates break cnpj ties, and product codes break date ties.
		cmp = this.getDataInventario().compareTo(est.getDataInventario());
		if (cmp != 0)
			return cmp;

		cmp = this.getCodigoProduto().compareTo(est.getCodigoProduto());
		if (cmp != 0)
			return cmp;

		return cmp;
	}

	/**
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (!super.equals(obj))
			return false;

		if (!(obj instanceof EstoqueSTSintegra))
			return false;

		EstoqueSTSintegra est = (EstoqueSTSintegra) obj;

		if (getCnpj() != est.getCnpj() ||
				!getDataInventario().equals(est.getDataInventario()) ||
				!getCodigoProduto().equals(est.getCodigoProduto()))
			return false;

		return true;
	}
}
