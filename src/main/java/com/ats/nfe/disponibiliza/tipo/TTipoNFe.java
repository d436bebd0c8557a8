/*
 * Type-safe enumeration of tpNFe and tpNFSe: the constructor stores each instance in a static map
 * keyed by its string, and fromValue or fromString look the string up to return that same
 * instance.
 */
package com.ats.nfe.disponibiliza.tipo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TTipoNFe implements Serializable {

	private static final long serialVersionUID = -5163119138592977362L;

	private String _value_;
	private static Map<String, TTipoNFe> _table_ = new HashMap<String, TTipoNFe>();

	//the value-types
	public static final String _tpNFe = "tpNFe";
	public static final String _tpNFSe = "tpNFSe";

	//the constructor
	protected TTipoNFe(String value) {
		_value_ = value;
		// Registration depends on _table_ being declared above the constants, so it already exists
		// when they are created.
		_table_.put(_value_,this);
	}

	public static final TTipoNFe tpNFe = new TTipoNFe(_tpNFe);
	public static final TTipoNFe tpNFSe = new TTipoNFe(_tpNFSe);

	public String getValue() { return _value_;}

	public static TTipoNFe fromValue(String value) throws IllegalStateException { 
		TTipoNFe enumeration = 
		_table_.get(value);
		// Unknown strings and null both miss the map and raise IllegalStateException.
		if (enumeration == null) throw new IllegalStateException();
		return enumeration;
	}

	public static TTipoNFe fromString(String value) 
		  throws IllegalStateException {
		return fromValue(value);
	}

	public boolean equals(Object obj) {return (obj == this);}
	public int hashCode() { return toString().hashCode();}
	public String toString() { return _value_;}

}
