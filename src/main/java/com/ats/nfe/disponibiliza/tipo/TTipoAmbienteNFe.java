/*
 * Type-safe enumeration of two ambient constants, taHOMOLOGACAO and taPRODUCAO, each registered in
 * a static map under its string so that fromValue and fromString can return the shared instance
 * for a string.
 */
package com.ats.nfe.disponibiliza.tipo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TTipoAmbienteNFe implements Serializable {

	private static final long serialVersionUID = 4742927730303142290L;

	private String _value_;
	/**
	 * This map must be initialised before the constants at the lines below are built, which holds
	 * because static fields initialise in declaration order.
	 */
	private static Map<String, TTipoAmbienteNFe> _table_ = new HashMap<String, TTipoAmbienteNFe>();

	//the value-types
	public static final String _taHOMOLOGACAO = "taHOMOLOGACAO";
	public static final String _taPRODUCAO = "taPRODUCAO";

	//the constructor
	protected TTipoAmbienteNFe(String value) {
		_value_ = value;
		_table_.put(_value_,this);
	}

	public static final TTipoAmbienteNFe taHOMOLOGACAO = new TTipoAmbienteNFe(_taHOMOLOGACAO);
	public static final TTipoAmbienteNFe taPRODUCAO = new TTipoAmbienteNFe(_taPRODUCAO);

	public String getValue() { return _value_;}

	public static TTipoAmbienteNFe fromValue(String value) throws IllegalStateException { 
		TTipoAmbienteNFe enumeration = 
		_table_.get(value);
		// Any string with no entry, null included, throws IllegalStateException with no message.
		if (enumeration == null) throw new IllegalStateException();
		return enumeration;
	}

	public static TTipoAmbienteNFe fromString(String value) 
		  throws IllegalStateException {
		return fromValue(value);
	}

	/**
	 * Equality is by identity, and the hash comes from the stored string.
	 */
	public boolean equals(Object obj) {return (obj == this);}
	public int hashCode() { return toString().hashCode();}
	public String toString() { return _value_;}

}
