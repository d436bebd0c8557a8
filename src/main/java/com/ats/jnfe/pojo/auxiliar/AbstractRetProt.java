/*
 * Adds protocol data to AbstractRet: the protocol number is kept in the inherited nChave field,
 * and getInfId derives its value as "ID" followed by that field, so protocol 123 gives ID123.
 */
package com.ats.jnfe.pojo.auxiliar;

public abstract class AbstractRetProt extends AbstractRet
{
	private static final long serialVersionUID = 7741807106755845707L;
	
	private String infId;
	private byte[] xmlRec;
	
	public AbstractRetProt()
	{
		setInfId("");
	}
	
	public String getNProt()
	{
		return getNChave();
	}
	
	public void setNProt(String prot)
	{
		setNChave(prot);
	}
	
	public String getInfId()
	{
		return (new StringBuilder("ID").append(getNChave())).toString();
	}
	
	public void setInfId(String infId)
	{
		this.infId = infId;
	}
		
	public byte[] getXmlRec()
	{
		return xmlRec;
	}
	
	public void setXmlRec(byte[] xmlRec)
	{
		this.xmlRec = xmlRec;
	}
}
