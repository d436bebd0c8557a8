package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;
import com.ats.sintegra.model.service.impl.ItemTotalizacaoSintegraEncoder;

import java.util.List;

/**
 * Totalizacao.
 */
@com.ats.sintegra.model.pojo.annotation.RegistroSintegra(TipoRegistroSintegra.TOTALIZACAO)
public class TotalizacaoSintegra extends RegistroSintegra {

	private static final long serialVersionUID = 8381654084308623794L;

	private long cnpj;
	private String inscricaoEstadual;
	/**
	 * The whole list is written as a single block of 95 positions (31 to 125) by
	 * ItemTotalizacaoSintegraEncoder, not field by field. Its encoded items must fit that width.
	 */
	private List<ItemTotalizacaoSintegra> totais;
	/**
	 * Only position 126 holds this count, so it must fit in one digit, 0 to 9.
	 */
	private int quantidadeRegistros90;

	/**
	 * Construtor padrao.
	 */
	public TotalizacaoSintegra() {
		// Sets the same type that the class annotation names.
		setTipo(TipoRegistroSintegra.TOTALIZACAO);
	}

	/**
	 * @return Valor de cnpj.
	 */
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 3, posicaoFinal = 16)
	public long getCnpj() {
		return cnpj;
	}

	/**
	 * @param cnpj
	 *            O valor para cnpj.
	 */
	public void setCnpj(final long cnpj) {
		this.cnpj = cnpj;
	}

	/**
	 * @return Valor de inscricaoEstadual.
	 */
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 17, posicaoFinal = 30)
	public String getInscricaoEstadual() {
		return inscricaoEstadual;
	}

	/**
	 * @param inscricaoEstadual
	 *            O valor para inscricaoEstadual.
	 */
	public void setInscricaoEstadual(final String inscricaoEstadual) {
		this.inscricaoEstadual = inscricaoEstadual;
	}

	/**
	 * @return Valor de totais.
	 */
	@CampoArquivoFiscal(tamanho = 95, posicaoInicial = 31, posicaoFinal = 125, encoder = ItemTotalizacaoSintegraEncoder.class)
	public List<ItemTotalizacaoSintegra> getTotais() {
		return totais;
	}

	/**
	 * @param totais
	 *            O valor para totais.
	 */
	public void setTotais(final List<ItemTotalizacaoSintegra> totais) {
		this.totais = totais;
	}

	/**
	 * @return Valor de quantidadeRegistros90.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 126, posicaoFinal = 126)
	public int getQuantidadeRegistros90() {
		return quantidadeRegistros90;
	}

	/**
	 * @param quantidadeRegistros90
	 *            O valor para quantidadeRegistros90.
	 */
	public void setQuantidadeRegistros90(final int quantidadeRegistros90) {
		this.quantidadeRegistros90 = quantidadeRegistros90;
	}
	
}
