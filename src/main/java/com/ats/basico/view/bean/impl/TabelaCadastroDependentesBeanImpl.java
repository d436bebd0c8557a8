/*
 * Backs a paged sub-form table of dependents. One Dependente is held as the record being edited,
 * alongside the inherited row list exposed as getDependentes and setDependentes. The edited record
 * is created blank on first access. Name and relationship are never handed out or stored as null,
 * and the birth date is exchanged as day/month/year text.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.Dependente;
import com.ats.basico.view.bean.TabelaCadastroDependentesBean;
import com.ats.framework.view.bean.impl.PagedTableSubFormBeanImpl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Implementa a interface TabelaCadastroDependentesBean.
 * 
 */
public class TabelaCadastroDependentesBeanImpl<Pojo extends Dependente> extends
		PagedTableSubFormBeanImpl<Pojo, Collection<Pojo>> implements
		TabelaCadastroDependentesBean<Pojo>
{
	private static final Logger	logger	= Logger
												.getLogger(TabelaCadastroDependentesBeanImpl.class);

	private Pojo				pojo;

	/**
	 * The unchecked cast always yields a plain Dependente, with id 0, an empty name and
	 * relationship, and today's date as birth date.
	 */
	@SuppressWarnings("unchecked")
	private Pojo novoPojo()
	{
		logger.debug("CRIANDO NOVO POJO DO TIPO DEPENDENTE.");

		Pojo novoPojo = (Pojo) new Dependente();

		novoPojo.setId(Long.parseLong("0"));
		novoPojo.setNome("");
		novoPojo.setParentesco("");
		novoPojo.setDataNascimento(new Date());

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
		// A null argument is replaced by a new blank dependent, so getPojo never returns null.
		if (pojo == null)
		{
			pojo = novoPojo();
		}

		this.pojo = pojo;
	}

	@Override
	public Collection<Dependente> getDependentes()
	{
		return (Collection) getListaPojos();
	}

	@Override
	public void setDependentes(Collection<Dependente> Dependentes)
	{
		setListaPojos((Collection) Dependentes);
	}

	public String getDataNascimento()
	{
		String dataNascimento = "";
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		if (getPojo().getDataNascimento() != null)
		{
			dataNascimento = df.format(getPojo().getDataNascimento());
		}
		return dataNascimento;
	}

	/**
	 * A null name is written back into the record as an empty string before it is returned.
	 */
	public String getNome()
	{
		if (getPojo().getNome() == null)
		{
			getPojo().setNome("");
		}
		return getPojo().getNome();
	}

	public String getParentesco()
	{
		if (getPojo().getParentesco() == null)
		{
			getPojo().setParentesco("");
		}
		return getPojo().getParentesco();
	}

	/**
	 * Null or blank text sets the birth date to now. Text that fails to parse as day/month/year is
	 * logged, and the old date stays.
	 */
	public void setDataNascimento(String dataNascimento)
	{
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

		try
		{
			if (dataNascimento != null && !"".equals(dataNascimento.trim()))
			{
				getPojo().setDataNascimento(df.parse(dataNascimento));
			}
			else
			{
				getPojo().setDataNascimento(new Date());
			}
		}
		catch (ParseException e)
		{
			logger.error(e.getMessage(),e);
		}
	}

	public void setNome(String nome)
	{
		if (nome == null)
		{
			nome = "";
		}

		getPojo().setNome(nome);
	}

	public void setParentesco(String parentesco)
	{
		if (parentesco == null)
		{
			parentesco = "";
		}

		getPojo().setParentesco(parentesco);
	}
}
