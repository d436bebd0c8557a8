/*
 * A fixed set of two string-backed values, trENCONTRADO and trNAOENCONTRADO, in the type-safe enum
 * style. Each constant registers itself in a static map when it is built, and fromValue or
 * fromString looks a string up there to return the shared instance.
 */
package com.ats.senha.webservice.tipo;

import java.io.Serializable;
import java.util.HashMap;

public class TpRetornoWS implements Serializable {
    private String _value_;
    /**
     * This must stay declared before the constants below, because static fields initialise in
     * order and the constructor writes into this map.
     */
    private static HashMap _table_ = new HashMap();
    public static final String _trNAOENCONTRADO = "trNAOENCONTRADO";
    public static final String _trENCONTRADO = "trENCONTRADO";

    // Constructor
    protected TpRetornoWS(String value) {
        _value_ = value;
        _table_.put(_value_,this);
    }

    public static final TpRetornoWS trNAOENCONTRADO = new TpRetornoWS("trNAOENCONTRADO");
    public static final TpRetornoWS trENCONTRADO = new TpRetornoWS("trENCONTRADO");

    public String getValue() { return _value_;}
    public static TpRetornoWS fromValue(String value)
          throws IllegalStateException {
        TpRetornoWS enumeration = (TpRetornoWS)
            _table_.get(value);
        // Unknown strings, and null, have no entry in the map and end here.
        if (enumeration==null) throw new IllegalStateException();
        return enumeration;
    }
    public static TpRetornoWS fromString(String value)
          throws IllegalStateException {
        return fromValue(value);
    }
    public boolean equals(Object obj) {return (obj == this);}
    public int hashCode() { return toString().hashCode();}
    public String toString() { return _value_;}
}
