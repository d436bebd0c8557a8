package com.ats.neogrid.binding.v1.cancelamento;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.ats.neogrid.binding.v1.cancelamento package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.ats.neogrid.binding.v1.cancelamento
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link TcCancelamento }
     * 
     */
    public TcCancelamento createTcCancelamento() {
        // No element is declared in this package and TcCancelamento has no @XmlRootElement. To
        // marshal one as a document root, first wrap it in a JAXBElement with the element name the
        // receiver expects.
        return new TcCancelamento();
    }

}
