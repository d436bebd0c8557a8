/*
 * Lets a JAXB context for this package find and create TcCancelamento.
 */
package com.ats.neogrid.binding.v2.cancelamento;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public TcCancelamento createTcCancelamento() {
        return new TcCancelamento();
    }

}
