/*
 * Holds one occurrence read from a bank return file as a plain mutable bean: the occurrence type,
 * the title's identifiers, its dates and amounts, and a rejection reason.
 * ProcessamentoRetornoService.gerarMovimentacoesTitulos receives a collection of these, and no
 * field is validated or defaulted here.
 */
package com.ats.cobrancaeletronica.model.pojo.auxiliar;

import com.ats.cobrancaeletronica.model.pojo.enumeration.TipoOcorrenciaRetorno;

import java.util.Date;

public class DadosRetorno
{
	/**
	 * One of the four TipoOcorrenciaRetorno values, or null until set.
	 */
	private TipoOcorrenciaRetorno tipoOcorrencia;
	private String codigoTitulo;
	private String nossoNumero;
	private Date dataOcorrencia;
	private Date dataVencimento;
	/**
	 * Amounts are boxed Doubles that start null, so code that unboxes them must check for null
	 * first.
	 */
	private Double valorTitulo;
	private Double valorPago;
	/**
	 * Free text, and nothing here ties it to REJEICAO occurrences.
	 */
	private String motivoRejeicao;

	public TipoOcorrenciaRetorno getTipoOcorrencia()
	{
		return tipoOcorrencia;
	}

	public void setTipoOcorrencia(TipoOcorrenciaRetorno tipoOcorrencia)
	{
		this.tipoOcorrencia = tipoOcorrencia;
	}

	public String getCodigoTitulo()
	{
		return codigoTitulo;
	}

	public void setCodigoTitulo(String codigoTitulo)
	{
		this.codigoTitulo = codigoTitulo;
	}

	public String getNossoNumero()
	{
		return nossoNumero;
	}

	public void setNossoNumero(String nossoNumero)
	{
		this.nossoNumero = nossoNumero;
	}

	public Date getDataOcorrencia()
	{
		return dataOcorrencia;
	}

	public void setDataOcorrencia(Date dataOcorrencia)
	{
		this.dataOcorrencia = dataOcorrencia;
	}

	public Date getDataVencimento()
	{
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento)
	{
		this.dataVencimento = dataVencimento;
	}

	public Double getValorTitulo()
	{
		return valorTitulo;
	}

	public void setValorTitulo(Double valorTitulo)
	{
		this.valorTitulo = valorTitulo;
	}

	public Double getValorPago()
	{
		return valorPago;
	}

	public void setValorPago(Double valorPago)
	{
		this.valorPago = valorPago;
	}

	public String getMotivoRejeicao()
	{
		return motivoRejeicao;
	}

	public void setMotivoRejeicao(String motivoRejeicao)
	{
		this.motivoRejeicao = motivoRejeicao;
	}
}
