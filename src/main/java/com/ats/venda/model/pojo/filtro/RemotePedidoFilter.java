/*
 * Carries a branch, an order code, a period and a customer as a Filter. JAXB adapters sit on the
 * branch and customer getters, so those entities are converted through FilialXmlAdapter and
 * ClienteXmlAdapter when the filter is bound to or from XML, while the other properties are bound
 * directly.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.service.impl.ClienteXmlAdapter;
import com.ats.basico.service.impl.FilialXmlAdapter;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public class RemotePedidoFilter implements Filter {
    private static final long serialVersionUID = 1333908283137203507L;
    private Filial filial;
    private Integer codPedido;
    private Periodo periodo;
    private Cliente cliente;

    @XmlJavaTypeAdapter(value = FilialXmlAdapter.class)
    public Filial getFilial() {
        return filial;
    }

    public void setFilial(Filial filial) {
        this.filial = filial;
    }

    public Integer getCodPedido() {
        return codPedido;
    }

    public void setCodPedido(Integer codPedido) {
        this.codPedido = codPedido;
    }

    public Periodo getPeriodo() {
        // Creates an empty Periodo on first read, so this getter never returns null, though the
        // dates inside are neither filled nor checked here; setPeriodo(null) just leads to a new
        // empty one on the next read.
        if (periodo == null) {
            this.periodo = new Periodo();
        }
        return periodo;
    }

    public void setPeriodo(Periodo periodo) {
        this.periodo = periodo;
    }

    @XmlJavaTypeAdapter(value = ClienteXmlAdapter.class)
    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }
}
