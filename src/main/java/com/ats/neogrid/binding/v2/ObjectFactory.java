/*
 * Registers the G2KA type with JAXB through a factory it scans.
 */
package com.ats.neogrid.binding.v2;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public G2KA createG2KA() {
        return new G2KA();
    }
    
}
