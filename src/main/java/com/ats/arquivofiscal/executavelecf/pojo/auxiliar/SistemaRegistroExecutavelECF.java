/*
 * Describes one SISTEMA-type executable ECF record as a fixed-width line: laudo, nome and versao
 * follow the two-column type, each marked MaiusculasSemAcento and placed by its CampoArquivoFiscal
 * annotation.
 */
package com.ats.arquivofiscal.executavelecf.pojo.auxiliar;

import com.ats.arquivofiscal.executavelecf.pojo.enumeration.TipoRegistroExecutavelECF;
import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.framework.service.validation.annotations.MaiusculasSemAcento;

public class SistemaRegistroExecutavelECF extends AbstractRegistroArquivoExecutavelECF
{
	private static final long serialVersionUID = -6505490357639916687L;

	private String laudo;
	private String nome;
	private String versao;
	
	@Override
	public TipoRegistroExecutavelECF tipoRegistro()
	{
		return TipoRegistroExecutavelECF.SISTEMA;
	}

	/**
	 * Columns 3 to 12, 10 wide, right after the type.
	 */
	@MaiusculasSemAcento
	@CampoArquivoFiscal(tamanho = 10, posicaoInicial = 3, posicaoFinal = 12)
	public String getLaudo()
	{
		return laudo;
	}

	public void setLaudo(String laudo)
	{
		this.laudo = laudo;
	}

	/**
	 * Columns 13 to 62: 50 wide, beginning right after laudo.
	 */
	@MaiusculasSemAcento
	@CampoArquivoFiscal(tamanho = 50, posicaoInicial = 13, posicaoFinal = 62)
	public String getNome()
	{
		return nome;
	}

	public void setNome(String nome)
	{
		this.nome = nome;
	}

	/**
	 * Columns 63 to 72, 10 wide; the line ends at column 72.
	 */
	@MaiusculasSemAcento
	@CampoArquivoFiscal(tamanho = 10, posicaoInicial = 63, posicaoFinal = 72)
	public String getVersao()
	{
		return versao;
	}

	public void setVersao(String versao)
	{
		this.versao = versao;
	}
}
