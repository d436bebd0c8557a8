/*
 * Holds the line items that JAXB writes as repeated K2 elements, one per TcItem, in list order.
 */
package com.ats.neogrid.binding.v1.rps;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcItens", propOrder = {
    "k2"
})
public class TcItens {

    @XmlElement(name = "K2", required = true)
    protected List<TcItem> k2;

    // Creates the list on first call and returns the live field, so callers add items through it.
    // An empty list writes no K2 element.
    public List<TcItem> getK2() {
        if (k2 == null) {
            k2 = new ArrayList<TcItem>();
        }
        return this.k2;
    }

}
