/*
 * Stock line record: one product's stock position for a company, in fixed columns 1 to 96 after
 * the inherited 2-character type. Fields run from the CNPJ and product code through the
 * description, unit and measurement kind to the quantity, and each annotation gives the width and
 * column range with no gaps.
 */
package com.ats.arquivofiscal.estoque.pojo.auxiliar;

import com.ats.arquivofiscal.estoque.pojo.enumeration.TipoMensuracaoArquivoEstoque;
import com.ats.arquivofiscal.estoque.pojo.enumeration.TipoRegistroArquivoEstoque;
import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;

public class EstoqueArquivoEstoque extends AbstractRegistroArquivoEstoque {

	private static final long serialVersionUID = 8284958558519739699L;

	private long cnpj;
	private String codigoProduto;
	private String descricao;
	private String unidade;
	private TipoMensuracaoArquivoEstoque mensuracao;
	private double quantidadeEstoque;

	@Override
	public TipoRegistroArquivoEstoque tipoRegistro() {
		return TipoRegistroArquivoEstoque.ESTOQUE;
	}

	/**
	 * Uses the same 14-column CNPJ slot, columns 3-16, as the header and footer records.
	 */
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 3, posicaoFinal = 16)
	public long getCnpj() {
		return cnpj;
	}

	public void setCnpj(long cnpj) {
		this.cnpj = cnpj;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 17, posicaoFinal = 30)
	public String getCodigoProduto() {
		return codigoProduto;
	}

	public void setCodigoProduto(String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	@CampoArquivoFiscal(tamanho = 50, posicaoInicial = 31, posicaoFinal = 80)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 81, posicaoFinal = 86)
	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	/**
	 * The enum value must fit in a single column.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 87, posicaoFinal = 87)
	public TipoMensuracaoArquivoEstoque getMensuracao() {
		return mensuracao;
	}

	public void setMensuracao(TipoMensuracaoArquivoEstoque mensuracao) {
		this.mensuracao = mensuracao;
	}

	/**
	 * Quantity takes columns 88-96: 9 columns, with 3 decimal places declared in the annotation.
	 * The setter stores the double as given, without rounding.
	 */
	@CampoArquivoFiscal(tamanho = 9, decimais = 3, posicaoInicial = 88, posicaoFinal = 96)
	public double getQuantidadeEstoque() {
		return quantidadeEstoque;
	}

	public void setQuantidadeEstoque(double quantidadeEstoque) {
		this.quantidadeEstoque = quantidadeEstoque;
	}

}
