/*
 * Fixed-width product-code record with validity dates, NCM code, description, unit and tax
 * figures. The constructor sets tipo to CODIGO_PRODUTO, and the getters' layout slots fill
 * positions 3 through 126 without gaps. Ordering and equality defer to the parent and then break
 * ties by product code alone, so records that differ only in dates or rates count as equal.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;

import java.util.Date;

@com.ats.sintegra.model.pojo.annotation.RegistroSintegra(TipoRegistroSintegra.CODIGO_PRODUTO)
public class CodigoProdutoSintegra extends RegistroSintegra {

	private static final long serialVersionUID = -5181091980389458733L;

	private Date dataInicial;
	private Date dataFinal;
	private String codigoProduto;
	private String codigoNCM;
	private String descricao;
	private String unidade;
	/**
	 * The three rates and the substitution base are primitives, so an unset value reads as 0.0
	 * rather than null.
	 */
	private double aliquotaIpi;
	private double aliquotaIcms;
	private double reducaoBaseICMS;
	private double baseSubstituicaoTributaria;

	public CodigoProdutoSintegra() {
		setTipo(TipoRegistroSintegra.CODIGO_PRODUTO);
	}

	/**
	 * The two date slots span positions 3 to 10 and 11 to 18, eight positions each (10 - 3 + 1 =
	 * 8).
	 */
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 3, posicaoFinal = 10)
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 11, posicaoFinal = 18)
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 19, posicaoFinal = 32)
	public String getCodigoProduto() {
		return codigoProduto;
	}

	public void setCodigoProduto(String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 33, posicaoFinal = 40)
	public String getCodigoNCM() {
		return codigoNCM;
	}

	public void setCodigoNCM(String codigoNCM) {
		this.codigoNCM = codigoNCM;
	}

	@CampoArquivoFiscal(tamanho = 53, posicaoInicial = 41, posicaoFinal = 93)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 94, posicaoFinal = 99)
	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	/**
	 * The numeric slots are narrow: the IPI rate gets 5 positions, ICMS 4, the reduction 5 and the
	 * substitution base 13, all between positions 100 and 126.
	 */
	@CampoArquivoFiscal(tamanho = 5, posicaoInicial = 100, posicaoFinal = 104)
	public double getAliquotaIpi() {
		return aliquotaIpi;
	}

	public void setAliquotaIpi(double aliquotaIpi) {
		this.aliquotaIpi = aliquotaIpi;
	}

	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 105, posicaoFinal = 108)
	public double getAliquotaIcms() {
		return aliquotaIcms;
	}

	public void setAliquotaIcms(double aliquotaIcms) {
		this.aliquotaIcms = aliquotaIcms;
	}

	@CampoArquivoFiscal(tamanho = 5, posicaoInicial = 109, posicaoFinal = 113)
	public double getReducaoBaseICMS() {
		return reducaoBaseICMS;
	}

	public void setReducaoBaseICMS(double reducaoBaseICMS) {
		this.reducaoBaseICMS = reducaoBaseICMS;
	}

	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 114, posicaoFinal = 126)
	public double getBaseSubstituicaoTributaria() {
		return baseSubstituicaoTributaria;
	}

	public void setBaseSubstituicaoTributaria(double baseSubstituicaoTributaria) {
		this.baseSubstituicaoTributaria = baseSubstituicaoTributaria;
	}

	@Override
	public int compareTo(RegistroSintegra o) {
		int comp = super.compareTo(o);
		if (comp != 0) {
			return comp;
		}

		// The cast assumes a parent tie means o is also a product-code record, and both codes must
		// be non-null.
		return getCodigoProduto().compareTo(((CodigoProdutoSintegra) o).getCodigoProduto());
	}

	@Override
	public boolean equals(Object obj) {
		// Dates, description, unit and tax fields play no part in equality.
		if (super.equals(obj) && obj instanceof CodigoProdutoSintegra
				&& ((CodigoProdutoSintegra) obj).getCodigoProduto().equals(getCodigoProduto())) {
			return true;
		}

		return false;
	}
}
