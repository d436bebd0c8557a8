/*
 * Wraps a list of TcDeducoesDetalhe entries, each written as its own K1 element in list order.
 */
package com.ats.neogrid.binding.v1.rps;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcDeducoes", propOrder = {
    "k1"
})
public class TcDeducoes {

    @XmlElement(name = "K1", required = true)
    protected List<TcDeducoesDetalhe> k1;

    // Creates the list on first access instead of returning null, and returns the live list.
    // Callers add entries with getK1().add(...), since there is no setter. An empty list writes no
    // K1 elements even though the field is marked required.
    public List<TcDeducoesDetalhe> getK1() {
        if (k1 == null) {
            k1 = new ArrayList<TcDeducoesDetalhe>();
        }
        return this.k1;
    }

}
