/*
 * Serializable holder for one XML document kept both as text and as a javax.xml.transform Source,
 * plus a numeric internal id. The three fields are independent, so setting the text does not
 * update the Source or the id.
 */
package com.ats.jnfe.pojo.auxiliar;

import java.io.Serializable;

import javax.xml.transform.Source;

public class AbstractXml implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private long internalNumber;

    private String comoXml;

    private Source source;

    public long getInternalNumber() {
        return internalNumber;
    }

    public void setInternalNumber(long internalNumber) {
        this.internalNumber = internalNumber;
    }

    public String getComoXml() {
        return comoXml;
    }

    public void setComoXml(String comoXml) {
        this.comoXml = comoXml;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }
}
