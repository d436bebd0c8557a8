/*
 * JAXB binding for batch-level return messages; unlike ListaMensagemRetorno it is not a root
 * element, and it holds TcMensagemRetornoLote entries.
 */
package com.ats.nfse.binding.abrasf2_02;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Lista de mensagens de retorno do lote.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "listaMensagemRetornoLote", propOrder = {"mensagemRetorno"})
public class ListaMensagemRetornoLote {

    @XmlElement(name = "MensagemRetorno")
    protected List<TcMensagemRetornoLote> mensagemRetorno;

    // Follows the same lazy pattern: the first call creates an empty list, and later calls return
    // that instance for in-place changes.
    public List<TcMensagemRetornoLote> getMensagemRetorno() {
        if (mensagemRetorno == null) {
            mensagemRetorno = new ArrayList<TcMensagemRetornoLote>();
        }
        return this.mensagemRetorno;
    }
}
