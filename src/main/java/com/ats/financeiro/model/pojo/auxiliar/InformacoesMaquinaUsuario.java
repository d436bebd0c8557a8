/*
 * Carries an array of MAC address strings as a JAXB root element, and its toString prints the
 * class name followed by the array contents.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Arrays;

import javax.xml.bind.annotation.XmlRootElement;

// the body the machine's client posts to ControleAcessoRestFacade (JAXB reads it)
@XmlRootElement
public class InformacoesMaquinaUsuario implements Serializable {
	private static final long serialVersionUID = 7354655593559241578L;
	
	private String[] macAddresses;

	public String[] getMacAddresses() { return this.macAddresses; }
	public void setMacAddresses(String[] value) { this.macAddresses = value; }
	
	@Override
	public String toString() {
        // Arrays.toString yields null text for a null array, so this does not throw while the
        // addresses are unset.
        return MessageFormat.format("{0}({1})", this.getClass().getName(), Arrays.toString(this.macAddresses));
	}

}
