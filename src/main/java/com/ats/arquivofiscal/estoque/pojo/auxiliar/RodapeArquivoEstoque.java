/*
 * Footer record of the stock file, columns 1 to 36: the inherited type, the same CNPJ and
 * state-registration slots as the header, and a 6-column totalE2 count.
 */
package com.ats.arquivofiscal.estoque.pojo.auxiliar;

import com.ats.arquivofiscal.estoque.pojo.enumeration.TipoRegistroArquivoEstoque;
import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;

public class RodapeArquivoEstoque extends AbstractRegistroArquivoEstoque {

	private static final long serialVersionUID = -9138421483363624983L;

	private long cnpj;
	private String inscricaoEstadual;
	private int totalE2;

	@Override
	public TipoRegistroArquivoEstoque tipoRegistro() {
		return TipoRegistroArquivoEstoque.RODAPE;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 3, posicaoFinal = 16)
	public long getCnpj() {
		return cnpj;
	}

	public void setCnpj(long cnpj) {
		this.cnpj = cnpj;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 17, posicaoFinal = 30)
	public String getInscricaoEstadual() {
		return inscricaoEstadual;
	}

	public void setInscricaoEstadual(String inscricaoEstadual) {
		this.inscricaoEstadual = inscricaoEstadual;
	}

	/**
	 * An int in 6 columns. This class neither computes nor checks the value, so the caller must
	 * set it.
	 */
	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 31, posicaoFinal = 36)
	public int getTotalE2() {
		return totalE2;
	}

	public void setTotalE2(int totalE2) {
		this.totalE2 = totalE2;
	}

}
