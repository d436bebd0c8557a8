/*
 * Backs a paged sub-form table of contacts. One Contato is kept as the record being edited, and
 * the table rows live in the inherited list exposed through getContatos and setContatos. The
 * edited record is created on first access and is never null. Its phone, mobile and fax objects
 * are created on demand, so the flat DDI, DDD and number string properties can bind directly to
 * form fields. Getters turn null into an empty string, setters store an empty string instead of
 * null, and birth dates travel as day/month/year text.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.view.bean.TabelaCadastroContatosBean;
import com.ats.framework.view.bean.impl.PagedTableSubFormBeanImpl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * 
 * Implementa a interface TabelaCadastroContatosBean.
 * 
 */
public class TabelaCadastroContatosBeanImpl<Pojo extends Contato> extends
		PagedTableSubFormBeanImpl<Pojo, Collection<Pojo>> implements
		TabelaCadastroContatosBean<Pojo>
{
	private static final Logger	logger	= Logger
												.getLogger(TabelaCadastroContatosBeanImpl.class);

	/**
	 * Record currently being edited; null only until getPojo or setPojo first runs.
	 */
	private Pojo				pojo;

	/**
	 * The cast is unchecked because of type erasure, so the result is always a plain Contato even
	 * when Pojo names a subclass. It starts with id 0, an empty name and e-mail, three empty
	 * Telefone objects and today's date as birth date.
	 */
	@SuppressWarnings("unchecked")
	private Pojo novoPojo()
	{
		Pojo novoPojo = (Pojo) new Contato();

		novoPojo.setId(Long.parseLong("0"));
		novoPojo.setNome("");
		novoPojo.setTelefone(new Telefone());
		novoPojo.setCelular(new Telefone());
		novoPojo.setFax(new Telefone());
		novoPojo.setEmail("");
		novoPojo.setDataNascimento(new Date());

		return novoPojo;
	}

	@Override
	public Pojo getPojo()
	{
		// Lazy creation lets a form read fields before any record was selected without hitting
		// null.
		if (pojo == null)
		{
			pojo = novoPojo();
		}

		return pojo;
	}

	@Override
	public void setPojo(Pojo pojo)
	{
		// Passing null resets the form to a fresh blank contact rather than leaving the field
		// empty.
		if (pojo == null)
		{
			pojo = novoPojo();
		}

		this.pojo = pojo;
	}

	/**
	 * Goes through getCelular, which creates the mobile Telefone if it is missing, so this read
	 * can add an empty Telefone to the record.
	 */
	public String getCelularDdi()
	{
		String celularDDI = "";
		celularDDI = getCelular().getDdi();
		if (celularDDI == null)
		{
			celularDDI = "";
		}
		return celularDDI;
	}

	public String getCelularDdd()
	{
		String celularDDD = "";
		celularDDD = getCelular().getDdd();
		if (celularDDD == null)
		{
			celularDDD = "";
		}
		return celularDDD;
	}

	public String getCelularFone()
	{
		String celularFONE = "";
		celularFONE = getCelular().getFone();
		if (celularFONE == null)
		{
			celularFONE = "";
		}
		return celularFONE;
	}

	/**
	 * A new formatter is built on each call. A birth date of 5 March 1990 returns "05/03/1990",
	 * and a null date returns "".
	 */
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

	public String getEmail()
	{
		String email = "";
		if (getPojo().getEmail() != null)
		{
			email = getPojo().getEmail();
		}
		return email;
	}

	public String getFaxDdi()
	{
		String faxDDI = "";
		faxDDI = getFax().getDdi();
		if (faxDDI == null)
		{
			faxDDI = "";
		}
		return faxDDI;
	}

	public String getFaxDdd()
	{
		String faxDDD = "";
		faxDDD = getFax().getDdd();
		if (faxDDD == null)
		{
			faxDDD = "";
		}
		return faxDDD;
	}

	public String getFaxFone()
	{
		String faxFONE = "";
		faxFONE = getFax().getFone();
		if (faxFONE == null)
		{
			faxFONE = "";
		}
		return faxFONE;
	}

	public String getNome()
	{
		String nome = "";
		if (getPojo().getNome() != null)
		{
			nome = getPojo().getNome();
		}
		return nome;
	}

	public String getTelefoneDdi()
	{
		String telefoneDDI = "";
		telefoneDDI = getTelefone().getDdi();
		if (telefoneDDI == null)
		{
			telefoneDDI = "";
		}
		return telefoneDDI;
	}

	public String getTelefoneDdd()
	{
		String telefoneDDD = "";
		telefoneDDD = getTelefone().getDdd();
		if (telefoneDDD == null)
		{
			telefoneDDD = "";
		}
		return telefoneDDD;
	}

	public String getTelefoneFone()
	{
		String telefoneFONE = "";
		telefoneFONE = getTelefone().getFone();
		if (telefoneFONE == null)
		{
			telefoneFONE = "";
		}
		return telefoneFONE;
	}

	public void setCelularDdi(String celularDdi)
	{
		if (celularDdi == null)
		{
			celularDdi = "";
		}
		getCelular().setDdi(celularDdi);
	}

	public void setCelularDdd(String celularDdd)
	{
		if (celularDdd == null)
		{
			celularDdd = "";
		}
		getCelular().setDdd(celularDdd);
	}

	public void setCelularFone(String celularFone)
	{
		if (celularFone == null)
		{
			celularFone = "";
		}
		getCelular().setFone(celularFone);
	}

	/**
	 * Text such as "05/03/1990" is parsed as day/month/year. Null, empty or blank text sets the
	 * birth date to now. Text that fails to parse is only logged, and the previous date stays in
	 * place.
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
			logger.error(e.getMessage(), e);
		}
	}

	public void setEmail(String email)
	{
		if (email == null)
		{
			email = "";
		}
		getPojo().setEmail(email);
	}

	/**
	 * Reading creates and stores an empty Telefone when the record has none; the mobile DDI, DDD
	 * and number accessors rely on this.
	 */
	public Telefone getCelular()
	{
		if (getPojo().getCelular() == null)
		{
			getPojo().setCelular(new Telefone());
		}
		return getPojo().getCelular();
	}

	public Telefone getFax()
	{
		if (getPojo().getFax() == null)
		{
			getPojo().setFax(new Telefone());
		}
		return getPojo().getFax();
	}

	public Telefone getTelefone()
	{
		if (getPojo().getTelefone() == null)
		{
			getPojo().setTelefone(new Telefone());
		}
		return getPojo().getTelefone();
	}

	public void setFaxDdi(String faxDdi)
	{
		if (faxDdi == null)
		{
			faxDdi = "";
		}
		getFax().setDdi(faxDdi);
	}

	public void setFaxDdd(String faxDdd)
	{
		if (faxDdd == null)
		{
			faxDdd = "";
		}
		getFax().setDdd(faxDdd);
	}

	public void setFaxFone(String faxFone)
	{
		if (faxFone == null)
		{
			faxFone = "";
		}
		getFax().setFone(faxFone);
	}

	public void setNome(String nome)
	{
		if (nome == null)
		{
			nome = "";
		}
		getPojo().setNome(nome);
	}

	/**
	 * Stores the argument as given, including null; the next getTelefone call then puts a new
	 * empty Telefone in its place.
	 */
	public void setTelefone(Telefone telefone)
	{
		getPojo().setTelefone(telefone);
	}

	public void setCelular(Telefone celular)
	{
		getPojo().setCelular(celular);
	}

	public void setFax(Telefone fax)
	{
		getPojo().setFax(fax);
	}

	public void setTelefoneDdi(String telefoneDdi)
	{
		if (telefoneDdi == null)
		{
			telefoneDdi = "";
		}
		getTelefone().setDdi(telefoneDdi);
	}

	public void setTelefoneDdd(String telefoneDdd)
	{
		if (telefoneDdd == null)
		{
			telefoneDdd = "";
		}
		getTelefone().setDdd(telefoneDdd);
	}

	public void setTelefoneFone(String telefoneFone)
	{
		if (telefoneFone == null)
		{
			telefoneFone = "";
		}
		getTelefone().setFone(telefoneFone);
	}

	/**
	 * The raw cast presents the inherited list of Pojo as a collection of Contato without checking
	 * element types.
	 */
	@Override
	public Collection<Contato> getContatos()
	{
		return (Collection) getListaPojos();
	}

	@Override
	public void setContatos(Collection<Contato> contatos)
	{
		setListaPojos((Collection) contatos);
	}
}
