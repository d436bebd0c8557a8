/*
 * Holds the salesperson and customer order settings as a plain serializable bean;
 * PedidoVendedorClienteConfigurationServiceImpl.criaPojo creates instances of it. Every field is a
 * wrapper or reference type that stays null until set. None of the defaults the service getters
 * apply (true, NUNCA, OCULTA) exist here, so a fresh instance reads null from every getter.
 */
package com.ats.venda.service.config.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcionalUsuario;
import com.ats.framework.service.config.enumeration.OcultaExibeAltera;

import java.io.Serializable;

/**
 * Serialization succeeds at runtime only if the Vendedor and Cliente instances held in the fields
 * are themselves serializable.
 */
public class PedidoVendedorClienteConfiguration implements Serializable {

    /**
     * Mirrors pedido.cliente.pedirVendEntrar; the service reads NUNCA when that key is unset, but
     * this field stays null.
     */
    private NuncaSempreOpcionalUsuario pedirVendedorAoEntrar;
    private OcultaExibeAltera comissaoVendedorPrincipal;
    /**
     * A plain stored flag; the service's getter also forces false when pedirVendedorAoEntrar is
     * NUNCA, a rule this bean does not apply.
     */
    private Boolean pedirVendedorSecundario;
    private OcultaExibeAltera comissaoVendedorSecundario;
    /**
     * Holds the entity object itself, whereas the service stores it as a parameter and reloads it
     * through a Vendedor BO.
     */
    private Vendedor vendedorAvulso;
    private Cliente clienteAvulso;
    private Boolean informaCliente;
    /**
     * Null until set; the service reads true for an unset key.
     */
    private Boolean defaultAvulso;
    private Boolean solicitaSegundoCliente;
    private Boolean exibeInformacoesClienteDevedor;

    public NuncaSempreOpcionalUsuario getPedirVendedorAoEntrar() {
        return pedirVendedorAoEntrar;
    }

    public void setPedirVendedorAoEntrar(NuncaSempreOpcionalUsuario pedirVendedorAoEntrar) {
        this.pedirVendedorAoEntrar = pedirVendedorAoEntrar;
    }

    public OcultaExibeAltera getComissaoVendedorPrincipal() {
        return comissaoVendedorPrincipal;
    }

    public void setComissaoVendedorPrincipal(OcultaExibeAltera comissaoVendedorPrincipal) {
        this.comissaoVendedorPrincipal = comissaoVendedorPrincipal;
    }

    public Boolean getPedirVendedorSecundario() {
        return pedirVendedorSecundario;
    }

    public void setPedirVendedorSecundario(Boolean pedirVendedorSecundario) {
        this.pedirVendedorSecundario = pedirVendedorSecundario;
    }

    public OcultaExibeAltera getComissaoVendedorSecundario() {
        return comissaoVendedorSecundario;
    }

    public void setComissaoVendedorSecundario(OcultaExibeAltera comissaoVendedorSecundario) {
        this.comissaoVendedorSecundario = comissaoVendedorSecundario;
    }

    public Cliente getClienteAvulso() {
        return clienteAvulso;
    }

    public void setClienteAvulso(Cliente clienteAvulso) {
        this.clienteAvulso = clienteAvulso;
    }

    public Boolean getInformaCliente() {
        return informaCliente;
    }

    public void setInformaCliente(Boolean informaCliente) {
        this.informaCliente = informaCliente;
    }

    public Boolean getDefaultAvulso() {
        return defaultAvulso;
    }

    public void setDefaultAvulso(Boolean defaultAvulso) {
        this.defaultAvulso = defaultAvulso;
    }

    public Boolean getSolicitaSegundoCliente() {
        return solicitaSegundoCliente;
    }

    public void setSolicitaSegundoCliente(Boolean solicitaSegundoCliente) {
        this.solicitaSegundoCliente = solicitaSegundoCliente;
    }

    public Boolean getExibeInformacoesClienteDevedor() {
        return exibeInformacoesClienteDevedor;
    }

    public void setExibeInformacoesClienteDevedor(Boolean exibeInformacoesClienteDevedor) {
        this.exibeInformacoesClienteDevedor = exibeInformacoesClienteDevedor;
    }

    public Vendedor getVendedorAvulso() {
        return vendedorAvulso;
    }

    public void setVendedorAvulso(Vendedor vendedorAvulso) {
        this.vendedorAvulso = vendedorAvulso;
    }

}
