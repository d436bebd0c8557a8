/*
 * Maintenance dialog for price tables that adds usage checks, branch selection and a promotion
 * visibility flag to the generic dialog. Both deletion and loading ask the facade, cast to
 * TabelaPrecoFacade, whether the table is already in use; loading stores the answer in
 * tabelaJaUtilizada for the view. Branch choices come from FilialBO and the logged-in branch from
 * the access service. Both must be injected before use, or their getters throw.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.facade.TabelaPrecoFacade;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.view.bean.TabelaPrecoDialogoManutencaoBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class TabelaPrecoDialogoManutencaoBeanImpl<Pojo extends TabelaPreco>
	extends
	GenericDialogoManutencaoBean<Pojo,CadastroFacade<Pojo>,FormHelper<StandardDialogoManutencaoBean,Pojo>>
	implements TabelaPrecoDialogoManutencaoBean<Pojo>
{
	
	private static final long	serialVersionUID	= 7345363798903174110L;
	
	private FilialBO<Filial>	filialBO;
	private AcessoService<Permissao> acessoServ;
	
	private boolean tabelaJaUtilizada;
	
	
	@Override
	public String excluir()
	{
		try
		{
			// A table in use produces a validation message instead of a deletion. Any exception,
			// including one from the usage check or the superclass deletion, is reported through
			// the message service, and the method still returns "".
			if (tabelaPrecoJaUtilizada(getPojo()))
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
	
	@Override
	protected void consulta()
	{
		super.consulta();
		
		// Records with id 0 skip the usage query.
		if((getPojo() != null) && (NullUtil.longNotNull(getPojo().getId())!=0))
		{
		     setTabelaJaUtilizada(tabelaPrecoJaUtilizada(getPojo()));
		}
	}
	
	public Filial[] getSelecaoFiliais()
	{
		// Array form of the record's branches for a multi-select; a null collection yields null
		// rather than an empty array.
		Collection<Filial> colecao = getPojo().getFiliais();
		
		if (colecao == null)
		{
			return null;
		}
		
		return colecao.toArray(new Filial[colecao.size()]);
	}
		
	public void setSelecaoFiliais(Filial[] selecaoFiliais)
	{
		if (selecaoFiliais == null)
		{
			getPojo().setFiliais(null);
			return;
		}
		
		// The chosen branches are stored as the set that CollectionUtil.setOf builds, replacing
		// the previous collection.
		getPojo().setFiliais(CollectionUtil.setOf(selecaoFiliais));
	}
	
	public Collection<SelectItem> getFiliais()
	{
		Collection<Filial> filiais = getFilialBO().buscaTodos();
		
		Collection<SelectItem> itens = new ArrayList<SelectItem>();
		
		// Only active branches are offered. The item value is the codigo, and the label prefers
		// codigoFilial. For codigo 7, an empty codigoFilial and name "Centro", the item has value
		// "7" and label "7 - Centro". Items are then sorted by label; the List cast holds because
		// itens is an ArrayList.
		for (Filial filial : NullUtil.collectionNotNull(filiais))
		{
			if (NullUtil.booleanNotNull(filial.getAtivo()))
			{
				itens.add(new SelectItem(filial.getCodigo().toString(),
										 new StringBuilder(String.valueOf(NullUtil.isEmpty(filial.getCodigoFilial()) ? filial.getCodigo() : filial.getCodigoFilial()))
										 .append(" - ").append(filial.getNome()).toString()));
			}
		}
		
	  	return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List<SelectItem>)itens);
	}
	
	private boolean tabelaPrecoJaUtilizada(Pojo tabela)
	{
		try
		{
			// A null table or a failed query counts as not used, so excluir then goes on to the
			// superclass deletion.
			if (tabela == null)
			{
				return false;
			}
			
			return ((TabelaPrecoFacade) getFacade()).tabelaPrecoJaUtilizada(tabela);
		}
		catch (Exception e)
		{
			getMsgService().exception(e);
			return false;
		}
	}
	
	public Boolean getExibePromocao()
	{
		// Promotion fields are shown for every logged-in branch that is not flagged as telephony.
		boolean isTelefonia = getFilialTelefonia();
		
		return !isTelefonia;
	}
	
	private Boolean getFilialTelefonia()
	{
		Filial fil = getFilialLogada();
		return NullUtil.booleanNotNull(fil.getTelefonia());
	}
	
	private Filial getFilialLogada()
	{
		return getAcessoServ().getFilial();
	}
	
	public FilialBO<Filial> getFilialBO()
	{
		if (filialBO == null)
		{
			throw new ValidationException("BO de filial não foi configurado corretamente.");
		}
		return filialBO;
	}
	
	public void setFilialBO(FilialBO<Filial> filialBO)
	{
		this.filialBO = filialBO;
	}
	
	public void setTabelaJaUtilizada(boolean tabelaJaUtilizada) 
	{
		this.tabelaJaUtilizada = tabelaJaUtilizada;
	}
	
	public boolean getTabelaJaUtilizada() 
	{
		return tabelaJaUtilizada;
	}
	
	public AcessoService<Permissao> getAcessoServ()
	{
		if (acessoServ == null)
		{
			throw new ConfigurationException("Serviço de acesso não configurado.");
		}
		
		return acessoServ;
	}
	
	public void setAcessoServ(AcessoService<Permissao> acessoServ)
	{
		this.acessoServ = acessoServ;
	}
}
