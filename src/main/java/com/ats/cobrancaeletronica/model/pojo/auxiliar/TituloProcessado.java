/*
 * One line of the processed-titles report: the title's situation after processing, its branch,
 * document and nossoNumero, its client, its dates and four amounts. Instances are placed in the
 * collections of RelatorioTitulosProcessadosFilter and are serialized with it. All fields start
 * null and are set one by one.
 */
package com.ats.cobrancaeletronica.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.cobrancaeletronica.model.pojo.enumeration.SituacaoTituloProcessado;

import java.io.Serializable;
import java.util.Date;

public class TituloProcessado implements Serializable
{
	/**
	 * Should name the same outcome as the RelatorioTitulosProcessadosFilter bucket holding this
	 * title, but the two are set independently.
	 */
	private SituacaoTituloProcessado situacaoTitulo;
	private Filial filial;
	/**
	 * A String here, unlike EmissaoBoleto, which holds the DocumentoReceber itself.
	 */
	private String documento;
	private String nossoNumero;
	private Cliente cliente;
	private Date dataVencimento;
	private Date dataOcorrencia;
	/**
	 * The four amounts are independent boxed Doubles, and any of them may be null. No sum or
	 * difference between paid, settled, discount and additions is computed or checked here.
	 */
	private Double valorPago;
	private Double valorLiquidado;
	private Double desconto;
	private Double acrescimos;

	public void setSituacaoTitulo(SituacaoTituloProcessado situacaoTitulo)
	{
		this.situacaoTitulo = situacaoTitulo;
	}

	public SituacaoTituloProcessado getSituacaoTitulo()
	{
		return situacaoTitulo;
	}

	public Filial getFilial()
	{
		return filial;
	}

	public void setFilial(Filial filial)
	{
		this.filial = filial;
	}

	public String getDocumento()
	{
		return documento;
	}

	public void setDocumento(String documento)
	{
		this.documento = documento;
	}

	public String getNossoNumero()
	{
		return nossoNumero;
	}

	public void setNossoNumero(String nossoNumero)
	{
		this.nossoNumero = nossoNumero;
	}

	public Cliente getCliente()
	{
		return cliente;
	}

	public void setCliente(Cliente cliente)
	{
		this.cliente = cliente;
	}

	public Date getDataVencimento()
	{
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento)
	{
		this.dataVencimento = dataVencimento;
	}

	public Date getDataOcorrencia()
	{
		return dataOcorrencia;
	}

	public void setDataOcorrencia(Date dataOcorrencia)
	{
		this.dataOcorrencia = dataOcorrencia;
	}

	public Double getValorPago()
	{
		return valorPago;
	}

	public void setValorPago(Double valorPago)
	{
		this.valorPago = valorPago;
	}

	public Double getValorLiquidado()
	{
		return valorLiquidado;
	}

	public void setValorLiquidado(Double valorLiquidado)
	{
		this.valorLiquidado = valorLiquidado;
	}

	public Double getDesconto()
	{
		return desconto;
	}

	public void setDesconto(Double desconto)
	{
		this.desconto = desconto;
	}

	public Double getAcrescimos()
	{
		return acrescimos;
	}

	public void setAcrescimos(Double acrescimos)
	{
		this.acrescimos = acrescimos;
	}

}
