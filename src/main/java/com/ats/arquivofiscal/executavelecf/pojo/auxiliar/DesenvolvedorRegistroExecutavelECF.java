/*
 * Describes one DESENVOLVEDOR-type executable ECF record as a fixed-width line: cnpj,
 * inscricaoEstadual, inscricaoMunicipal and razaoSocial follow the two-column type, each placed by
 * its CampoArquivoFiscal annotation at a start and end column. The three text fields also carry
 * MaiusculasSemAcento.
 */
package com.ats.arquivofiscal.executavelecf.pojo.auxiliar;

import com.ats.arquivofiscal.executavelecf.pojo.enumeration.TipoRegistroExecutavelECF;
import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.framework.service.validation.annotations.MaiusculasSemAcento;

public class DesenvolvedorRegistroExecutavelECF extends AbstractRegistroArquivoExecutavelECF
{
	private static final long serialVersionUID = 7338564156988883556L;

	private long cnpj;
	private String inscricaoEstadual;
	private String inscricaoMunicipal;
	private String razaoSocial;

	@Override
	public TipoRegistroExecutavelECF tipoRegistro()
	{
		return TipoRegistroExecutavelECF.DESENVOLVEDOR;
	}

	/**
	 * Columns 3 to 16, width 14 = 16 - 3 + 1; as a long the value holds no leading zeros of its
	 * own.
	 */
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 3, posicaoFinal = 16)
	public long getCnpj()
	{
		return cnpj;
	}

	public void setCnpj(long cnpj)
	{
		this.cnpj = cnpj;
	}

	/**
	 * Columns 17 to 30, 14 wide, starting right after cnpj ends at column 16.
	 */
	@MaiusculasSemAcento
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 17, posicaoFinal = 30)
	public String getInscricaoEstadual()
	{
		return inscricaoEstadual;
	}

	public void setInscricaoEstadual(String inscricaoEstadual)
	{
		this.inscricaoEstadual = inscricaoEstadual;
	}

	@MaiusculasSemAcento
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 31, posicaoFinal = 44)
	public String getInscricaoMunicipal()
	{
		return inscricaoMunicipal;
	}

	public void setInscricaoMunicipal(String inscricaoMunicipal)
	{
		this.inscricaoMunicipal = inscricaoMunicipal;
	}

	/**
	 * Widest field: 50 columns, 45 to 94, so the record ends at column 94.
	 */
	@MaiusculasSemAcento
	@CampoArquivoFiscal(tamanho = 50, posicaoInicial = 45, posicaoFinal = 94)
	public String getRazaoSocial()
	{
		return razaoSocial;
	}

	public void setRazaoSocial(String razaoSocial)
	{
		this.razaoSocial = razaoSocial;
	}
}
