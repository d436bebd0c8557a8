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
 * TDadosNFe bean class
 */
public class TDadosNFe  implements Serializable {
    /** Field serialVersionUID */
    private static final long serialVersionUID = 2549226273917894054L;

    /** Field TipoAmbiente */
    private TTipoAmbienteNFe tipoAmbiente;

    /** Field TipoNFe */
    private TTipoNFe tipoNFe;

    /** Field TipoSincNFe */
    private TTipoSincNFe tipoSincNFe;

    /** Field CodEmpresa */
    private String codEmpresa;

    /** Field NumNF */
    private String numNF;

    /** Field Serie */
    private String serie;

    /** Field DataEmissao */
    private Calendar dataEmissao;

    /** Field NumeroNFSe */
    private String numeroNFSe;

    /** Field Chave */
    private String chave;

    /** Field XML */
    private String XML;

    /** Field XML_CANCELAMENTO */
    private String XML_CANCELAMENTO;

    /**
     * Get Method for the TipoAmbiente property.
     * @return TTipoAmbienteNFe
     */
    public TTipoAmbienteNFe getTipoAmbiente() {
        return tipoAmbiente;
    }

    /**
     * Set Method for the TipoAmbiente property.
     * @param tipoAmbiente
     */
    public void setTipoAmbiente(TTipoAmbienteNFe tipoAmbiente) {
        this.tipoAmbiente = tipoAmbiente;
    }

    /**
     * Get Method for the TipoNFe property.
     * @return TTipoNFe
     */
    public TTipoNFe getTipoNFe() {
        return tipoNFe;
    }

    /**
     * Set Method for the TipoNFe property.
     * @param tipoNFe
     */
    public void setTipoNFe(TTipoNFe tipoNFe) {
        this.tipoNFe = tipoNFe;
    }

    /**
     * Get Method for the TipoSincNFe property.
     * @return TTipoSincNFe
     */
    public TTipoSincNFe getTipoSincNFe() {
        return tipoSincNFe;
    }

    /**
     * Set Method for the TipoSincNFe property.
     * @param tipoSincNFe
     */
    public void setTipoSincNFe(TTipoSincNFe tipoSincNFe) {
        this.tipoSincNFe = tipoSincNFe;
    }

    /**
     * Get Method for the CodEmpresa property.
     * @return String
     */
    public String getCodEmpresa() {
        return codEmpresa;
    }

    /**
     * Set Method for the CodEmpresa property.
     * @param codEmpresa
     */
    public void setCodEmpresa(String codEmpresa) {
        this.codEmpresa = codEmpresa;
    }


    /**
     * Get Method for the NumNF property.
     * @return String
     */
    public String getNumNF() {
        return numNF;
    }

    /**
     * Set Method for the NumNF property.
     * @param numNF
     */
    public void setNumNF(String numNF) {
        this.numNF = numNF;
    }


    /**
     * Get Method for the Serie property.
     * @return String
     */
    public String getSerie() {
        return serie;
    }

    /**
     * Set Method for the Serie property.
     * @param serie
     */
    public void setSerie(String serie) {
        this.serie = serie;
    }


    /**
     * Get Method for the DataEmissao property.
     * @return Calendar
     */
    public Calendar getDataEmissao() {
        return dataEmissao;
    }

    /**
     * Set Method for the DataEmissao property.
     * @param dataEmissao
     */
    public void setDataEmissao(Calendar dataEmissao) {
        this.dataEmissao = dataEmissao;
    }


    /**
     * Get Method for the NumeroNFSe property.
     * @return String
     */
    public String getNumeroNFSe() {
        return numeroNFSe;
    }

    /**
     * Set Method for the NumeroNFSe property.
     * @param numeroNFSe
     */
    public void setNumeroNFSe(String numeroNFSe) {
        this.numeroNFSe = numeroNFSe;
    }


    /**
     * Get Method for the Chave property.
     * @return String
     */
    public String getChave() {
        return chave;
    }

    /**
     * Set Method for the Chave property.
     * @param chave
     */
    public void setChave(String chave) {
        this.chave = chave;
    }


    /**
     * Get Method for the XML property.
     * @return String
     */
    public String getXML() {
        return XML;
    }

    /**
     * Set Method for the XML property.
     * @param XML
     */
    public void setXML(String XML) {
        this.XML = XML;
    }

    /**
     * Get Method for the XML_CANCELAMENTO property.
     * @return String
     */
    public String getXML_CANCELAMENTO() {
        return XML_CANCELAMENTO;
    }

    /**
     * Set Method for the XML_CANCELAMENTO property.
     * @param XML_CANCELAMENTO
     */
    public void setXML_CANCELAMENTO(String XML_CANCELAMENTO) {
        this.XML_CANCELAMENTO = XML_CANCELAMENTO;
    }



    private Object __equalsCalc = null;
    /** @return true if equivalent */
    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof TDadosNFe)) return false;
        TDadosNFe other = (TDadosNFe) obj;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;       

        boolean _equals = true
                        && ((this.tipoAmbiente==null && other.getTipoAmbiente()==null) || 
                            (this.tipoAmbiente!=null &&
                            this.tipoAmbiente.equals(other.getTipoAmbiente())))
                        
                        && ((this.tipoNFe==null && other.getTipoNFe()==null) || 
                            (this.tipoNFe!=null &&
                            this.tipoNFe.equals(other.getTipoNFe())))
                        
                        && ((this.tipoSincNFe==null && other.getTipoSincNFe()==null) || 
                            (this.tipoSincNFe!=null &&
                            this.tipoSincNFe.equals(other.getTipoSincNFe())))
                        
                        && ((this.codEmpresa==null && other.getCodEmpresa()==null) || 
                            (this.codEmpresa!=null &&
                            this.codEmpresa.equals(other.getCodEmpresa())))
                        
                        && ((this.numNF==null && other.getNumNF()==null) || 
                            (this.numNF!=null &&
                            this.numNF.equals(other.getNumNF())))
                        
                        && ((this.serie==null && other.getSerie()==null) || 
                            (this.serie!=null &&
                            this.serie.equals(other.getSerie())))
                        
                        && ((this.dataEmissao==null && other.getDataEmissao()==null) || 
                            (this.dataEmissao!=null &&
                            this.dataEmissao.equals(other.getDataEmissao())))

                        && ((this.numeroNFSe==null && other.getNumeroNFSe()==null) || 
                            (this.numeroNFSe!=null &&
                            this.numeroNFSe.equals(other.getNumeroNFSe())))

                        && ((this.chave==null && other.getChave()==null) || 
                            (this.chave!=null &&
                            this.chave.equals(other.getChave())))

                        && ((this.XML==null && other.getXML()==null) || 
                            (this.XML!=null &&
                            this.XML.equals(other.getXML())))

                        && ((this.XML_CANCELAMENTO==null && other.getXML_CANCELAMENTO()==null) || 
                            (this.XML_CANCELAMENTO!=null &&
                            this.XML_CANCELAMENTO.equals(other.getXML_CANCELAMENTO())));

        __equalsCalc = null;
        return _equals;	
    }

    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = 1;
        if (getTipoAmbiente() != null) {
            _hashCode += getTipoAmbiente().hashCode();
        } 
        if (getTipoNFe() != null) {
            _hashCode += getTipoNFe().hashCode();
        }
        if (getTipoSincNFe() != null) {
            _hashCode += getTipoSincNFe().hashCode();
        }
        if (getCodEmpresa() != null) {
            _hashCode += getCodEmpresa().hashCode();
        }
        if (getNumNF() != null) {
            _hashCode += getNumNF().hashCode();
        }
        if (getSerie() != null) {
            _hashCode += getSerie().hashCode();
        }
        if (getDataEmissao() != null) {
            _hashCode += getDataEmissao().hashCode();
        }
        if (getNumeroNFSe() != null) {
            _hashCode += getNumeroNFSe().hashCode();
        }
        if (getChave() != null) {
            _hashCode += getChave().hashCode();
        }
        if (getXML() != null) {
            _hashCode += getXML().hashCode();
        }
        if (getXML_CANCELAMENTO() != null) {
            _hashCode += getXML_CANCELAMENTO().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static TypeDesc typeDesc = new TypeDesc(TDadosNFe.class);

    static {
        FieldDesc field = new ElementDesc();
        field.setFieldName("tipoAmbiente");
        field.setXmlName(new QName("", "TipoAmbiente"));
        field.setXmlType(new QName("urn:ClassesDisponibilizaNFe", "TTipoAmbienteNFe"));
        typeDesc.addFieldDesc(field);

        field = new ElementDesc();
        field.setFieldName("tipoNFe");
        field.setXmlName(new QName("", "TipoNFe"));
        field.setXmlType(new QName("urn:ClassesDisponibilizaNFe", "TTipoNFe"));
        typeDesc.addFieldDesc(field);

        field = new ElementDesc();
        field.setFieldName("tipoSincNFe");
        field.setXmlName(new QName("", "TipoSincNFe"));
        field.setXmlType(new QName("urn:ClassesDisponibilizaNFe", "TTipoSincNFe"));
        typeDesc.addFieldDesc(field);

        field = new ElementDesc();
        field.setFieldName("codEmpresa");
        field.setXmlName(new QName("", "CodEmpresa"));
        field.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(field);

        field = new ElementDesc();
        field.setFieldName("numNF");
        field.setXmlName(new QName("", "NumNF"));
        field.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(field);

        field = new ElementDesc();
        field.setFieldName("serie");
        field.setXmlName(new QName("", "Serie"));
        field.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(field);

        field = new ElementDesc();
        field.setFieldName("dataEmissao");
        field.setXmlName(new QName("", "DataEmissao"));
        field.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "dateTime"));
        typeDesc.addFieldDesc(field);

        field = new ElementDesc();
        field.setFieldName("numeroNFSe");
        field.setXmlName(new QName("", "NumeroNFSe"));
        field.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
        // left null by the caller when the note has none (NF-e: NumeroNFSe; no XML yet; not cancelled)
        ((ElementDesc) field).setNillable(true);
        typeDesc.addFieldDesc(field);

        field = new ElementDesc();
        field.setFieldName("chave");
        field.setXmlName(new QName("", "Chave"));
        field.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(field);

        field = new ElementDesc();
        field.setFieldName("XML");
        field.setXmlName(new QName("", "XML"));
        field.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
        // left null by the caller when the note has none (NF-e: NumeroNFSe; no XML yet; not cancelled)
        ((ElementDesc) field).setNillable(true);
        typeDesc.addFieldDesc(field);
        
        field = new ElementDesc();
        field.setFieldName("XML_CANCELAMENTO");
        field.setXmlName(new QName("", "XML_CANCELAMENTO"));
        field.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
        // left null by the caller when the note has none (NF-e: NumeroNFSe; no XML yet; not cancelled)
        ((ElementDesc) field).setNillable(true);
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
