package com.ats.neogrid.binding.v1;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.ats.neogrid.binding.v1 package. 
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
     * The empty namespace URI makes cco, anexo and apelido unqualified names. A document that puts
     * them in a namespace will not match these declarations.
     */
    private final static QName _G2KAExtendedInfoEmailCco_QNAME = new QName("", "cco");
    private final static QName _G2KAExtendedInfoEmailAnexo_QNAME = new QName("", "anexo");
    private final static QName _G2KAExtendedInfoEmailApelido_QNAME = new QName("", "apelido");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.ats.neogrid.binding.v1
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link G2KA }
     * 
     */
    public G2KA createG2KA() {
        return new G2KA();
    }

    /**
     * Create an instance of {@link G2KA.ExtendedInfo }
     * 
     */
    public G2KA.ExtendedInfo createG2KAExtendedInfo() {
        return new G2KA.ExtendedInfo();
    }

    /**
     * Create an instance of {@link G2KA.ExtendedInfo.Email }
     * 
     */
    public G2KA.ExtendedInfo.Email createG2KAExtendedInfoEmail() {
        return new G2KA.ExtendedInfo.Email();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "cco", scope = G2KA.ExtendedInfo.Email.class)
    public JAXBElement<String> createG2KAExtendedInfoEmailCco(String value) {
        // The JAXBElement carries the element name alongside the value, so a bare String can be
        // identified as cco rather than anexo or apelido. The scope limits this declaration to
        // content inside Email.
        return new JAXBElement<String>(_G2KAExtendedInfoEmailCco_QNAME, String.class, G2KA.ExtendedInfo.Email.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "anexo", scope = G2KA.ExtendedInfo.Email.class)
    public JAXBElement<String> createG2KAExtendedInfoEmailAnexo(String value) {
        // This follows the same pattern as cco and differs only in the QName. The QName constant
        // and the name in the annotation must stay equal.
        return new JAXBElement<String>(_G2KAExtendedInfoEmailAnexo_QNAME, String.class, G2KA.ExtendedInfo.Email.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "apelido", scope = G2KA.ExtendedInfo.Email.class)
    public JAXBElement<String> createG2KAExtendedInfoEmailApelido(String value) {
        return new JAXBElement<String>(_G2KAExtendedInfoEmailApelido_QNAME, String.class, G2KA.ExtendedInfo.Email.class, value);
    }

}
