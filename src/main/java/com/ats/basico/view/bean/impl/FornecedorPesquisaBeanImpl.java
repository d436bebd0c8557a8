/*
 * Search bean for suppliers that runs the inherited filter and tracks whether a search has been
 * done. filtrar first stores the current search text for this view and user, then delegates.
 * executaConsulta sets consultou only after filtrar succeeds, and reiniciaConsulta clears it.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

/**
 * Bean responsável para nortear as consultas em Fornecedor
 * 
 * @param <Pojo>
 */
public class FornecedorPesquisaBeanImpl<Pojo extends Fornecedor> extends 
	GenericPesquisaLuceneManutencaoBean<Pojo,SearchFilter> implements PesquisaFiltravelBean
{
	private static final long serialVersionUID = 2603290293780145472L;
	
	private boolean consultou;	
		
	public Boolean getConsultou()
	{		
		return consultou;	  
	}

	public String executaConsulta()
	{		
	   try
	    {
			filtrar();    				
			// Left unchanged when filtrar throws; the error goes to the message service.
			consultou = true;		    
		}
		catch (Exception e)
		{
			this.getMsgService().exception(e);
		}
		
		return null;		
	}

	public String reiniciaConsulta()
	{		
		try
		{
			consultou = false;
		}
		catch (Exception e)
		{
			this.getMsgService().exception(e);
		}	
		
		return null;		
	}

	@Override
	public String filtrar()
	{
		getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(), 
				getAcessoService().getIdUsuario());
		
		return super.filtrar();
	}
		
}
