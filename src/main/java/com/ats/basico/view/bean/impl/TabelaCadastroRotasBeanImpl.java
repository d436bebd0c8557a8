/*
 * Backs a sub-form table of routes in which a route is added by id. executaInclusao looks the id
 * up through the configured RotaFacade, makes the found route the current record and appends it to
 * the inherited list. The edited record is created blank on demand and never stays null.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.facade.RotaFacade;
import com.ats.basico.model.pojo.Rota;
import com.ats.basico.view.bean.TabelaCadastroRotasBean;
import com.ats.framework.view.bean.impl.PagedTableSubFormBeanImpl;

import java.util.Collection;

import org.apache.log4j.Logger;

public class TabelaCadastroRotasBeanImpl<Pojo extends Rota> extends
	PagedTableSubFormBeanImpl<Pojo, Collection<Pojo>> implements
	TabelaCadastroRotasBean<Pojo>
{
	private static final Logger	logger = Logger
												.getLogger(TabelaCadastroRotasBeanImpl.class);

	private Pojo				pojo;
	private RotaFacade<Pojo>	rotaFacade;
	
	/**
	 * Text field kept apart from the record's own name; executaInclusao clears it after each
	 * inclusion.
	 */
	private String 				nome;

	@SuppressWarnings("unchecked")
	private Pojo novoPojo()
	{
		logger.debug("EXECUTANDO UM NOVO POJO.");
		
		Pojo novoPojo = (Pojo) new Rota();

		novoPojo.setId(Long.parseLong("0"));
		novoPojo.setNome("");

		return novoPojo;
	}

	@Override
	public Pojo getPojo()
	{
		if (pojo == null)
		{
			pojo = novoPojo();
		}

		return pojo;
	}

	@Override
	public void setPojo(Pojo pojo)
	{
		if (pojo == null)
		{
			pojo = novoPojo();
		}

		this.pojo = pojo;
	}

	@Override
	public Collection<Rota> getRotas()
	{
		return (Collection) getListaPojos();
	}

	@Override
	public void setRotas(Collection<Rota> Rotas)
	{
		setListaPojos((Collection) Rotas);
	}

	@Override
	protected boolean executaInclusao()
	{
		// getId must hold a decimal number, or Long.parseLong throws NumberFormatException. When
		// the facade finds nothing the list is unchanged, but the method still returns true.
		Pojo pj = novoPojo();

		// Busca a rota pelo id informado e a inclui na lista
		pj.setId(Long.parseLong(getId()));

		pj = getRotaFacade().busca(pj);

		if (pj != null)
		{
			setPojo(pj);
			super.getListaPojos().add(pj);
		}

		setNome("");

		return true;
	}

	public String getNome()
	{
		if (nome == null)
		{
			nome = "";
		}

		return nome;
	}

	public void setNome(String nome)
	{
		this.nome = nome;
	}

	public RotaFacade<Pojo> getRotaFacade()
	{
		return rotaFacade;
	}

	public void setRotaFacade(RotaFacade<Pojo> rotaFacade)
	{
		this.rotaFacade = rotaFacade;
	}
}
