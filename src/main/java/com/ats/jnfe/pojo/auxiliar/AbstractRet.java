/*
 * Base holder for the fields shared by NFe return messages: version, emitter, environment, key,
 * application version, status code and reason, receipt time and received XML. The no-argument
 * constructor sets defaults, and the Pessoa and Emitente constructors reuse them by chaining
 * through this(). The state code is not stored but derived from the emitter on every call to
 * getCUF.
 */
package com.ats.jnfe.pojo.auxiliar;

import br.com.jnfe.base.CStat;
import br.com.jnfe.base.TpAmb;

import com.ats.basico.model.pojo.Pessoa;

import java.io.Serializable;
import java.util.Date;

public abstract class AbstractRet implements Serializable, Retorno
{
	private static final long serialVersionUID = 1L;
	
	private String versao;
	private Emitente emitente;
	/**
	 * Holds the one-character environment code; both setTpAmb overloads write here, and the enum
	 * overload stores TpAmb.getValue.
	 */
	private char tpAmb;
	private String nChave;
	private String verAplic;
	private String cStat;
	private String xMotivo;
	private Date dhRecbto;
	private String xmlRecebido;

	/**
	 * Defaults to the homologation environment, version 1.00, empty verAplic, xMotivo and nChave,
	 * and the current time as receipt time; cStat, emitente and xmlRecebido stay null.
	 */
	public AbstractRet()
	{
		setTpAmb(TpAmb.HOMOLOGACAO);
		setVersao("1.00");
		setVerAplic("");
		setXMotivo("");
		setNChave("");
		setDhRecbto(new Date());
	}

	public AbstractRet(Pessoa pessoa)
	{
		// Wraps the Pessoa in a new Emitente, then runs the Emitente constructor, so both paths
		// get the same defaults.
		this(new Emitente(pessoa));
	}

	public AbstractRet(Emitente emitente)
	{
		// Runs this() first so the defaults are in place before the emitente is attached.
		this();
		setEmitente(emitente);
	}

	public String getVersao()
	{
		return versao;
	}

	public void setVersao(String versao)
	{
		this.versao = versao;
	}

	public Emitente getEmitente()
	{
		return emitente;
	}

	public void setEmitente(Emitente emitente)
	{
		this.emitente = emitente;
	}

	public char getTpAmb()
	{
		return tpAmb;
	}

	public void setTpAmb(char tpAmb)
	{
		this.tpAmb = tpAmb;
	}
	
	public void setTpAmb(TpAmb tpAmb)
	{
		this.tpAmb = tpAmb.getValue();
	}
	
	public String getTpAmbAsString()
	{
		return String.valueOf(tpAmb);
	}

	/**
	 * Returns an empty string when no emitente is set; otherwise it asks Emitente.getCUf, which
	 * maps the emitter's state sigla to its code.
	 */
	public String getCUF()
	{
		if(getEmitente() != null)
		{
			return getEmitente().getCUf();
		}
		return "";
	}
	
	/**
	 * Compares against getCUF, so with no emitente only an empty string matches, and a null
	 * argument always gives false.
	 */
	public boolean validaCUF(String cUF)
	{
		if(getCUF().equals(cUF))
		{
			return true;
		}
		return false;
	}

	public String getNChave()
	{
		return nChave;
	}

	public void setNChave(String chave)
	{
		this.nChave = chave;
	}

	public String getVerAplic()
	{
		return verAplic;
	}

	public void setVerAplic(String verAplic)
	{
		this.verAplic = verAplic;
	}

	@Override
    public String getCStat()
	{
		return cStat;
	}

	public void setCStat(String cstat)
	{
		this.cStat = cstat;
	}
	
	/**
	 * Stores the enum's toString form, so the String and CStat overloads fill the same field.
	 */
	public void setCStat(CStat cstat)
	{
		this.cStat = cstat.toString();
	}

	@Override
    public String getXMotivo()
	{
		return xMotivo;
	}

	public void setXMotivo(String motivo)
	{
		this.xMotivo = motivo;
	}

	public Date getDhRecbto()
	{
		return dhRecbto;
	}

	public void setDhRecbto(Date dhRecbto)
	{
		this.dhRecbto = dhRecbto;
	}

	public String getXmlRecebido()
	{
		return xmlRecebido;
	}

	public void setXmlRecebido(String xmlRecebido)
	{
		this.xmlRecebido = xmlRecebido;
	}

	/**
	 * Builds a debug string of class name, hash code and every field except xmlRecebido, with cUF
	 * computed through getCUF and tpAmb printed as its character.
	 */
	@Override
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();

		buffer.append(getClass().getName()).append("@").append(Integer.toHexString(hashCode())).append(" [");
		buffer.append("emitente").append("='").append(getEmitente()).append("' ");
		buffer.append("versao").append("='").append(getVersao()).append("' ");
		buffer.append("chave").append("='").append(getNChave()).append("' ");
		buffer.append("tpAmb").append("='").append(getTpAmb()).append("' ");
		buffer.append("verAplic").append("='").append(getVerAplic()).append("' ");
		buffer.append("cStat").append("='").append(getCStat()).append("' ");
		buffer.append("xMotivo").append("='").append(getXMotivo()).append("' ");
		buffer.append("cUF").append("='").append(getCUF()).append("' ");
		buffer.append("dhRecbto").append("='").append(getDhRecbto()).append("' ");
		buffer.append("]");

		return buffer.toString();
	}

}
