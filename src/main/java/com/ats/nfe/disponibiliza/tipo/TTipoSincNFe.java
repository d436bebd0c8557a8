/*
 * Type-safe enumeration of tsEMISSAO and tsCANCELAMENTO built as a class. Each constructor call
 * records the instance in a static table under its string. fromString delegates to fromValue,
 * which returns the recorded instance.
 */
package com.ats.nfe.disponibiliza.tipo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TTipoSincNFe implements Serializable {

	private static final long serialVersionUID = -8237747775803638248L;

	private String _value_;
	private static Map<String, TTipoSincNFe> _table_ = new HashMap<String, TTipoSincNFe>();

	//the value-types
	public static final String _tsEMISSAO = "tsEMISSAO";
	public static final String _tsCANCELAMENTO = "tsCANCELAMENTO";

	//the constructor
	protected TTipoSincNFe(String value) {
		_value_ = value;
		// Without this put, fromValue could not find the constant; it works only because _table_
		// is initialised above the constants.
		_table_.put(_value_,this);
	}

	public static final TTipoSincNFe tsEMISSAO = new TTipoSincNFe(_tsEMISSAO);
	public static final TTipoSincNFe tsCANCELAMENTO = new TTipoSincNFe(_tsCANCELAMENTO);

	public String getValue() { return _value_;}

	public static TTipoSincNFe fromValue(String value) throws IllegalStateException { 
		TTipoSincNFe enumeration = 
		_table_.get(value);
		// Example: fromValue("tsEMISSAO") returns tsEMISSAO, while "EMISSAO" or null throws
		// IllegalStateException.
		if (enumeration == null) throw new IllegalStateException();
		return enumeration;
	}

	public static TTipoSincNFe fromString(String value) 
		  throws IllegalStateException {
		return fromValue(value);
	}

	/**
	 * Equality compares references, not strings.
	 */
	public boolean equals(Object obj) {return (obj == this);}
	public int hashCode() { return toString().hashCode();}
	public String toString() { return _value_;}

}
