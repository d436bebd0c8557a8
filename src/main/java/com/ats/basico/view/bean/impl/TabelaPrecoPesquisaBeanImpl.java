/*
 * Search screen for price tables that refuses to delete a table already in use and saves the
 * search text before each filter run. The usage check goes through the injected TabelaPrecoBO,
 * whose getter throws ConfigurationException if it was never set.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.view.bean.TabelaPrecoPesquisaBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class TabelaPrecoPesquisaBeanImpl<Pojo extends TabelaPreco> extends GenericPesquisaLuceneManutencaoBean<Pojo,SearchFilter> implements TabelaPrecoPesquisaBean<Pojo>
{
	private static final long serialVersionUID = -8686290937560632989L;
	
	private TabelaPrecoBO<TabelaPreco>  tabelaPrecoBO;

	@Override
	public String excluir()
	{
		try
		{
			// Checks the row selected in the search results. If it is in use, a validation message
			// replaces the deletion; any exception is reported through the message service, and ""
			// is returned.
			if (tabelaPrecoJaUtilizada(getPojoSelecionado()))
			{
				ListaMensagens mensagens = new ListaMensagens("Esta tabela de preço está sendo utilizada no cadastro de produtos ou já foi vinculada a um ou mais clientes e portanto sua exclusão não será permitida.");
			    
			    ValidationUtil.trataMensagens(mensagens);
			}
			else
			{
			   super.excluir();
			}
		}
		catch (Exception e)
		{
			getMsgService().exception(e);
		}
		
		return "";
	}

	private boolean tabelaPrecoJaUtilizada(Pojo pedido)
	{
		try
		{
			// A null row or a query error counts as not used, letting excluir fall through to the
			// superclass deletion.
			if (pedido == null)
			{
				return false;
			}
			
			return getTabelaPrecoBO().tabelaPrecoJaUtilizada(pedido);
		}
		catch (Exception e)
		{
			getMsgService().exception(e);
			return false;
		}
	}
	
	@Override
	public String filtrar()
	{
		// Stores the current search text for this view and user before the superclass runs the
		// filter.
		getCadastroFacade().preservarFiltro(getNomeView(),getFiltro().getStringPesquisa(),getAcessoService().getIdUsuario());
		return super.filtrar();
	}
	
	public void setTabelaPrecoBO(TabelaPrecoBO<TabelaPreco> tabelaPrecoBO)
	{
		this.tabelaPrecoBO = tabelaPrecoBO;
	}
	
	public TabelaPrecoBO<TabelaPreco> getTabelaPrecoBO()
	{
		if (tabelaPrecoBO == null)
		{
			throw new ConfigurationException("BO de tabela de preço não foi configurado corretamente.");
		}
		return tabelaPrecoBO;
	}
	
}
