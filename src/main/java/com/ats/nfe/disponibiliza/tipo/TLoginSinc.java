/*
 * Axis bean holding sync login data: CNPJ, movement date and access password. Its static TypeDesc
 * lists each property with its unqualified XML element name and schema type, and every serializer
 * and deserializer it creates shares that TypeDesc. equals and hashCode compare all three fields
 * and are synchronized, so they use per-instance flags to guard against re-entrant calls.
 */
package com.ats.nfe.disponibiliza.tipo;

import java.io.Serializable;
import java.util.Calendar;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.FieldDesc;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;

/**
 * TLoginSinc bean class
 */
public class TLoginSinc  implements Serializable {
    /** Field serialVersionUID */
    private static final long serialVersionUID = 6193296987954654918L;

    /** Field CNPJ */
    private String CNPJ;

    /** Field DataMov */
    private Calendar dataMov;

    /** Field SenhaAcesso */
    private String senhaAcesso;

    /**
     * Get Method for the CNPJ property.
     * @return String
     */
    public String getCNPJ() {
        return CNPJ;
    }

    /**
     * Set Method for the CNPJ property.
     * @param CNPJ
     */
    public void setCNPJ(String CNPJ) {
        this.CNPJ = CNPJ;
    }


    /**
     * Get Method for the DataMov property.
     * @return Calendar
     */
    public Calendar getDataMov() {
        return dataMov;
    }

    /**
     * Set Method for the DataMov property.
     * @param dataMov
     */
    public void setDataMov(Calendar dataMov) {
        this.dataMov = dataMov;
    }


    /**
     * Get Method for the SenhaAcesso property.
     * @return String
     */
    public String getSenhaAcesso() {
        return senhaAcesso;
    }

    /**
     * Set Method for the SenhaAcesso property.
     * @param senhaAcesso
     */
    public void setSenhaAcesso(String senhaAcesso) {
        this.senhaAcesso = senhaAcesso;
    }



    /**
     * Holds the object currently being compared while equals runs. A nested equals on this same
     * instance answers by identity instead of comparing fields again.
     */
    private Object __equalsCalc = null;
    /** @return true if equivalent */
    public synchronized boolean equals(Object obj) {
        // A null argument fails instanceof, so equals(null) is false.
        if (!(obj instanceof TLoginSinc)) return false;
        TLoginSinc other = (TLoginSinc) obj;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;       

        // Null-safe comparison field by field: two nulls match, and null against a value does not.
        // The password takes part, so two logins that differ only in password are not equal.
        boolean _equals = true
                        && ((this.CNPJ==null && other.getCNPJ()==null) || 
                            (this.CNPJ!=null &&
                            this.CNPJ.equals(other.getCNPJ())))

                        && ((this.dataMov==null && other.getDataMov()==null) || 
                            (this.dataMov!=null &&
                            this.dataMov.equals(other.getDataMov())))

                        && ((this.senhaAcesso==null && other.getSenhaAcesso()==null) || 
                            (this.senhaAcesso!=null &&
                            this.senhaAcesso.equals(other.getSenhaAcesso())));

        // Cleared before returning so that the next top-level comparison runs in full.
        __equalsCalc = null;
        return _equals;	
    }

    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        // A re-entrant call during the computation contributes 0 instead of recursing.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Sums the field hashes starting from 1, so an all-null instance hashes to 1. Swapping the
        // values of two String fields gives the same hash.
        int _hashCode = 1;
        if (getCNPJ() != null) {
            _hashCode += getCNPJ().hashCode();
        }
        if (getDataMov() != null) {
            _hashCode += getDataMov().hashCode();
        }
        if (getSenhaAcesso() != null) {
            _hashCode += getSenhaAcesso().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static TypeDesc typeDesc = new TypeDesc(TLoginSinc.class);

    static {
        // Axis uses the order of these entries for the element sequence. The field name must match
        // the bean property name used by getCNPJ and setCNPJ.
        FieldDesc field = new ElementDesc();
        field.setFieldName("CNPJ");
        field.setXmlName(new QName("", "CNPJ"));
        field.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(field);

        field = new ElementDesc();
        field.setFieldName("dataMov");
        field.setXmlName(new QName("", "DataMov"));
        // The Calendar property is mapped to xsd:dateTime.
        field.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "dateTime"));
        typeDesc.addFieldDesc(field);

        field = new ElementDesc();
        field.setFieldName("senhaAcesso");
        field.setXmlName(new QName("", "SenhaAcesso"));
        field.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(field);
    }

    /**
     * Return type metadata object
     */
    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static Serializer getSerializer(
           String mechType, 
           Class<?> _javaType,  
           QName _xmlType) {
        // Each call creates a new serializer, but all of them share the same static typeDesc.
        return 
          new  BeanSerializer(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static Deserializer getDeserializer(
           String mechType, 
           Class<?> _javaType,  
           QName _xmlType) {
        return 
          new  BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }
}
