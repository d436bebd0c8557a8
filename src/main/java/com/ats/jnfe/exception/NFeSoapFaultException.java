/*
 * Unchecked NFeException for SOAP faults that can keep the fault's raw XML; only the
 * three-argument constructor sets xml, so getXml returns null for instances built any other way.
 */
package com.ats.jnfe.exception;

public class NFeSoapFaultException extends NFeException {
    private static final long serialVersionUID = -5497777453589846839L;

    private String xml;
    
    public NFeSoapFaultException() {
		super();
	}

	public NFeSoapFaultException(String msg, String xml, Throwable e) {
		super(msg, e);
		this.xml = xml;
	}

	public NFeSoapFaultException(String msg) {
		super(msg);
	}

	public NFeSoapFaultException(Throwable e) {
		super(e);
	}
	
	public String getXml() {
		return xml;
	}
}
