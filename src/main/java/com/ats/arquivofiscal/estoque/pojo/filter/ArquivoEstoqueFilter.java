/*
 * Extends the fiscal file filter with a Filial and a list of Persistent items; the accessors store
 * and return the same references with no copying or null checks.
 */
package com.ats.arquivofiscal.estoque.pojo.filter;

import com.ats.arquivofiscal.model.filter.ArquivoFiscalFilter;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Persistent;

import java.util.List;

public class ArquivoEstoqueFilter extends ArquivoFiscalFilter
{
	private static final long serialVersionUID = 5438281399273934581L;
	
	private Filial filial;
	private List<Persistent> itens;

	public Filial getFilial()
	{
		return filial;
	}

	public void setFilial(Filial filial)
	{
		this.filial = filial;
	}

	public List<Persistent> getItens()
	{
		return itens;
	}

	public void setItens(List<Persistent> itens)
	{
		this.itens = itens;
	}
}
