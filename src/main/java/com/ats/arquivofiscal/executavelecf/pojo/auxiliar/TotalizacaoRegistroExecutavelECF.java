/*
 * Describes one TOTALIZACAO-type executable ECF record as a fixed-width line with cnpj,
 * inscricaoEstadual and totalN3 after the two-column type; unlike the other record types here, its
 * text field carries no MaiusculasSemAcento.
 */
package com.ats.arquivofiscal.executavelecf.pojo.auxiliar;

import com.ats.arquivofiscal.executavelecf.pojo.enumeration.TipoRegistroExecutavelECF;
import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;

public class TotalizacaoRegistroExecutavelECF extends AbstractRegistroArquivoExecutavelECF
{
	private static final long serialVersionUID = -1684174332381407555L;

	private long cnpj;
	private String inscricaoEstadual;
	private int totalN3;
	
	@Override
	public TipoRegistroExecutavelECF tipoRegistro()
	{
		return TipoRegistroExecutavelECF.TOTALIZACAO;
	}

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
	 * Columns 17 to 30, the same span as inscricaoEstadual in the DESENVOLVEDOR record.
	 */
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 17, posicaoFinal = 30)
	public String getInscricaoEstadual()
	{
		return inscricaoEstadual;
	}

	public void setInscricaoEstadual(String inscricaoEstadual)
	{
		this.inscricaoEstadual = inscricaoEstadual;
	}

	/**
	 * Columns 31 to 36: six columns, 36 - 31 + 1, the last field of the line.
	 */
	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 31, posicaoFinal = 36)
	public int getTotalN3()
	{
		return totalN3;
	}

	public void setTotalN3(int totalN3)
	{
		this.totalN3 = totalN3;
	}
}
