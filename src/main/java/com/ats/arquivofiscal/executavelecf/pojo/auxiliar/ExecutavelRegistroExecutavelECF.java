/*
 * Describes one EXECUTAVEL-type executable ECF record as a fixed-width line holding nomeExecutavel
 * and codigoAutenticacao after the two-column type, both marked MaiusculasSemAcento.
 */
package com.ats.arquivofiscal.executavelecf.pojo.auxiliar;

import com.ats.arquivofiscal.executavelecf.pojo.enumeration.TipoRegistroExecutavelECF;
import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.framework.service.validation.annotations.MaiusculasSemAcento;

public class ExecutavelRegistroExecutavelECF extends AbstractRegistroArquivoExecutavelECF
{
	private static final long serialVersionUID = -5028151341738326570L;

	private String nomeExecutavel;
	private String codigoAutenticacao;
	
	@Override
	public TipoRegistroExecutavelECF tipoRegistro()
	{
		return TipoRegistroExecutavelECF.EXECUTAVEL;
	}

	/**
	 * Columns 3 to 52: 50 wide, following the type in columns 1 to 2.
	 */
	@MaiusculasSemAcento
	@CampoArquivoFiscal(tamanho = 50, posicaoInicial = 3, posicaoFinal = 52)
	public String getNomeExecutavel()
	{
		return nomeExecutavel;
	}

	public void setNomeExecutavel(String nomeExecutavel)
	{
		this.nomeExecutavel = nomeExecutavel;
	}

	/**
	 * Columns 53 to 84: 32 wide, so the line ends at column 84.
	 */
	@MaiusculasSemAcento
	@CampoArquivoFiscal(tamanho = 32, posicaoInicial = 53, posicaoFinal = 84)
	public String getCodigoAutenticacao()
	{
		return codigoAutenticacao;
	}

	public void setCodigoAutenticacao(String codigoAutenticacao)
	{
		this.codigoAutenticacao = codigoAutenticacao;
	}
}
