/*
 * Holds the criteria of a proposal-selection search together with the rows to print. Besides the
 * filter values (branch, validity date, quotation, buyers, period, item and a flag), it carries
 * dadosImpressao. That is the already-built list that
 * SelecaoPropostaImpressaoServiceImpl.montaDataSource hands to the report as its bean collection.
 * The filter does no querying or checking of its own.
 */
package com.ats.compra.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.documentofiscal.model.pojo.Comprador;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

import java.util.Date;
import java.util.List;

public class SelecaoPropostaFilter extends SearchFilterImpl
{
	private static final long serialVersionUID = 481879686187722651L;
	
	private Filial filial;
	private Date validade;
	private CotacaoCompra cotacaoCompra;
	/**
	 * Several buyers can be selected; the setter stores the array as given and the getter returns
	 * that same array.
	 */
	private Comprador[] compradores;
	private Periodo periodo;
	private Item item;
	/**
	 * Boxed, so besides true and false it may also be null.
	 */
	private Boolean considerarComOCs;
	private List<?> dadosImpressao;

	public Filial getFilial()
	{
		return filial;
	}

	public void setFilial(Filial filial)
	{
		this.filial = filial;
	}

	public Date getValidade()
	{
		return validade;
	}

	public void setValidade(Date validade)
	{
		this.validade = validade;
	}

	public CotacaoCompra getCotacaoCompra()
	{
		return cotacaoCompra;
	}

	public void setCotacaoCompra(CotacaoCompra cotacaoCompra)
	{
		this.cotacaoCompra = cotacaoCompra;
	}

	public Comprador[] getCompradores()
	{
		return compradores;
	}

	public void setCompradores(Comprador[] compradores)
	{
		this.compradores = compradores;
	}

	public Periodo getPeriodo()
	{
		return periodo;
	}

	public void setPeriodo(Periodo periodo)
	{
		this.periodo = periodo;
	}

	public Item getItem()
	{
		return item;
	}

	public void setItem(Item item)
	{
		this.item = item;
	}

	public Boolean getConsiderarComOCs()
	{
		return considerarComOCs;
	}

	public void setConsiderarComOCs(Boolean considerarComOCs)
	{
		this.considerarComOCs = considerarComOCs;
	}

	public List<?> getDadosImpressao()
	{
		return dadosImpressao;
	}

	public void setDadosImpressao(List<?> dadosImpressao)
	{
		this.dadosImpressao = dadosImpressao;
	}

	
}
