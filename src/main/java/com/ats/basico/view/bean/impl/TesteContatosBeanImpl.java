/*
 * Backs a paged contact sub-form and exposes one Contato as flat text properties for the view.
 * getPojo() creates a blank contact on first use, with empty Telefone objects and today's date, so
 * the phone accessors have objects to work on. The DDI, DDD and number getters and setters go
 * straight through to the matching Telefone. The birth date is stored as a Date but read and
 * written as "dd/MM/yyyy" text.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.view.bean.TesteContatosBean;
import com.ats.framework.view.bean.impl.PagedTableSubFormBeanImpl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Teste de Sub Formulário de Contatos com Paginação
 */
public class TesteContatosBeanImpl<Pojo extends Contato> extends PagedTableSubFormBeanImpl<Pojo, Collection<Pojo>> implements TesteContatosBean<Pojo> {
	private static final Logger logger = Logger.getLogger(TesteContatosBeanImpl.class);
	
	private Pojo pojo;
	
	/**
	 * Builds the default contact: id 0, empty name and email, fresh Telefone objects for telefone,
	 * fax and celular, and the current date as birth date.
	 */
	private Pojo novoPojo() {
		Pojo pojo = (Pojo) new Contato();
		pojo.setId(Long.parseLong("0"));
		pojo.setNome("");
		pojo.setTelefone(new Telefone());
		pojo.setFax(new Telefone());
		pojo.setCelular(new Telefone());
		pojo.setFax(new Telefone());
		pojo.setEmail("");
		pojo.setDataNascimento(new Date());
		return pojo;
	}
	
	/**
	 * @return the pojo
	 */
	@Override
	public Pojo getPojo() {
		// Lazy creation means any accessor below can run before setPojo without a null pojo.
		if (this.pojo == null) {
			pojo = novoPojo();
		} 
		return pojo;
	}

	/**
	 * @param pojo the pojo to set
	 */
	@Override
	public void setPojo(Pojo pojo) {
		this.pojo = pojo;
	}

	/**
	 * Expects the pojo to carry a non-null celular, as novoPojo provides; unlike getCelular(), it
	 * does not create one.
	 */
	public String getCelularDdi() {
		return getPojo().getCelular().getDdi();
	}

	public String getCelularDdd() {
		return getPojo().getCelular().getDdd();
	}

	public String getCelularFone() {
		return getPojo().getCelular().getFone();
	}
	
	public String getDataNascimento() {
		String dataNascimento = "";
		// A new formatter is made on each call, so no SimpleDateFormat instance is shared between
		// calls.
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		// With no birth date set, the view gets an empty string; otherwise, for example, 5 March
		// 1990 becomes "05/03/1990".
		if (getPojo().getDataNascimento() != null) {
			dataNascimento = df.format(getPojo().getDataNascimento());
		}
		return dataNascimento;
	}

	public String getEmail() {
		return getPojo().getEmail();
	}

	public String getFaxDdi() {
		return getPojo().getFax().getDdi();
	}

	public String getFaxDdd() {
		return getPojo().getFax().getDdd();
	}

	public String getFaxFone() {
		return getPojo().getFax().getFone();
	}

	public String getNome() {
		return getPojo().getNome();
	}

	public String getTelefoneDdi() {
		return getPojo().getTelefone().getDdi();
	}

	public String getTelefoneDdd() {
		return getPojo().getTelefone().getDdd();
	}

	public String getTelefoneFone() {
		return getPojo().getTelefone().getFone();
	}

	public void setCelularDdi(String celularDdi) {
		getPojo().getCelular().setDdi(celularDdi);
	}

	public void setCelularDdd(String celularDdd) {
		getPojo().getCelular().setDdd(celularDdd);
	}

	public void setCelularFone(String celularFone) {
		getPojo().getCelular().setFone(celularFone);
	}

	public void setDataNascimento(String dataNascimento) {
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		try {
			// não deveria estar aqui... ou deveria ser feito por converter
			if (dataNascimento != null && !"".equals(dataNascimento.trim())) {
				getPojo().setDataNascimento(df.parse(dataNascimento));
			} else {
				getPojo().setDataNascimento(new Date());
			}
		} catch (ParseException e) {
			// On a parse failure such as "31-12-1990", the error is only logged and the previous
			// birth date stays on the pojo.
			logger.error(e.getMessage(), e);
		}
	}

	public void setEmail(String email) {
		getPojo().setEmail(email);
	}

	/**
	 * Unlike the flat phone getters, this replaces a missing celular with an empty Telefone before
	 * returning it; getFax and getTelefone do the same for their fields.
	 */
	public Telefone getCelular() {
		if(getPojo().getCelular() == null) {
			getPojo().setCelular(new Telefone());
		}
		return getPojo().getCelular();
	}

	public Telefone getFax() {
		if(getPojo().getFax() == null) {
			getPojo().setFax(new Telefone());
		}
		return getPojo().getFax();
	}

	public Telefone getTelefone() {
		if(getPojo().getTelefone() == null) {
			getPojo().setTelefone(new Telefone());
		}
		return getPojo().getTelefone();
	}

	public void setFaxDdi(String faxDdi) {
		getPojo().getFax().setDdi(faxDdi);
	}

	public void setFaxDdd(String faxDdd) {
		getPojo().getFax().setDdd(faxDdd);
	}

	public void setFaxFone(String faxFone) {
		getPojo().getFax().setFone(faxFone);
	}

	public void setNome(String nome) {
		getPojo().setNome(nome);
	}

	/**
	 * Replaces the whole Telefone object, so later setTelefoneDdi/Ddd/Fone calls write into the
	 * object passed here.
	 */
	public void setTelefone(Telefone telefone) {
		getPojo().setTelefone(telefone);
	}

	public void setTelefoneDdi(String telefoneDdi) {
		getPojo().getTelefone().setDdi(telefoneDdi);
	}

	public void setTelefoneDdd(String telefoneDdd) {
		getPojo().getTelefone().setDdd(telefoneDdd);
	}

	public void setTelefoneFone(String telefoneFone) {
		getPojo().getTelefone().setFone(telefoneFone);
	}
	
	
}
