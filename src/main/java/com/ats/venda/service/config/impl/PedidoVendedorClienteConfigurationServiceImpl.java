/*
 * Reads and writes the salesperson and customer order settings as named parameters through the
 * inherited getBo(), and most getters apply a fixed default when a key is unset. The walk-in
 * customer and walk-in salesperson are stored as entity references and loaded back through the
 * injected Cliente and Vendedor BOs. Those BO getters throw ConfigurationException if injection
 * was skipped. getPedirVendedorSecundario also reads the pedirVendEntrar setting, so the
 * secondary-salesperson prompt is off whenever the main salesperson prompt resolves to NUNCA.
 */
package com.ats.venda.service.config.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcionalUsuario;
import com.ats.framework.service.config.enumeration.OcultaExibeAltera;
import com.ats.framework.service.config.impl.SimplePojoConfigurationService;
import com.ats.framework.util.NullUtil;
import com.ats.venda.service.config.PedidoVendedorClienteConfigurationService;

/**
 * Covers the unchecked (Pojo) cast in criaPojo.
 */
@SuppressWarnings("unchecked")
public class PedidoVendedorClienteConfigurationServiceImpl<Pojo extends PedidoVendedorClienteConfiguration> extends SimplePojoConfigurationService<Pojo> implements PedidoVendedorClienteConfigurationService<Pojo> {

    /**
     * Used only to resolve clienteAvulso from its stored parameter; null until setClienteBO is
     * called.
     */
    private BO<Cliente> clienteBO;
    /**
     * Used only to resolve vendedorAvulso; null until setVendedorBO is called.
     */
    private BO<Vendedor> vendedorBO;

    @Override
    protected Pojo criaPojo() {
        // Because of erasure the cast is unchecked, so a subclass that binds Pojo to a subtype
        // must override this method.
        return (Pojo) new PedidoVendedorClienteConfiguration();
    }

    @Override
    public Cliente getClienteAvulso() {
        // getClienteBO() is evaluated before getParametroPersistent runs, so an unset clienteBO
        // throws even when no customer is stored.
        return getBo().getParametroPersistent("pedido.cliente.clienteAvulso", Cliente.class, getClienteBO());
    }

    @Override
    public OcultaExibeAltera getComissaoVendedorPrincipal() {
        OcultaExibeAltera retorno = getBo().getParametroEnumerado("pedido.cliente.comissaoVendedor", OcultaExibeAltera.class);
        if (retorno == null) {
            // An unset commission mode falls back to OCULTA.
            retorno = OcultaExibeAltera.OCULTA;
        }
        return retorno;
    }

    @Override
    public OcultaExibeAltera getComissaoVendedorSecundario() {
        OcultaExibeAltera retorno = getBo().getParametroEnumerado("pedido.cliente.comissaoVendedor2", OcultaExibeAltera.class);
        if (retorno == null) {
            // Uses the same OCULTA fallback as the principal salesperson, but reads its own
            // separate key.
            retorno = OcultaExibeAltera.OCULTA;
        }
        return retorno;
    }

    @Override
    public Boolean getDefaultAvulso() {
        Boolean retorno = getBo().getParametroLogico("pedido.cliente.defaultAvulso");
        if (retorno == null) {
            // Defaults to true when unset.
            retorno = true;
        }
        return retorno;
    }

    @Override
    public Boolean getExibeInformacoesClienteDevedor() {
        // No explicit true default; the null case is left to NullUtil.booleanNotNull.
        return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.cliente.exibeDevedor"));
    }

    @Override
    public Boolean getInformaCliente() {
        Boolean retorno = getBo().getParametroLogico("pedido.cliente.informaCliente");
        if (retorno == null) {
            // Defaults to true when unset.
            retorno = true;
        }
        return retorno;
    }

    @Override
    public NuncaSempreOpcionalUsuario getPedirVendedorAoEntrar() {
        NuncaSempreOpcionalUsuario retorno = getBo().getParametroEnumerado("pedido.cliente.pedirVendEntrar", NuncaSempreOpcionalUsuario.class);
        if (retorno == null) {
            // This NUNCA fallback also feeds getPedirVendedorSecundario, so an unset
            // pedirVendEntrar disables the secondary prompt too.
            retorno = NuncaSempreOpcionalUsuario.NUNCA;
        }
        return retorno;
    }

    @Override
    public Boolean getPedirVendedorSecundario() {
        Boolean retorno = getBo().getParametroLogico("pedido.cliente.pedirVendedor2");
        // If pedirVendedor2 is stored as true but pedirVendEntrar is unset, the main prompt
        // resolves to NUNCA and the result is false. A stored true is returned only when
        // pedirVendEntrar holds some value other than NUNCA.
        if ((retorno == null) || getPedirVendedorAoEntrar().equals(NuncaSempreOpcionalUsuario.NUNCA)) {
            retorno = false;
        }
        return retorno;
    }

    @Override
    public Boolean getSolicitaSegundoCliente() {
        return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.cliente.segundoCliente"));
    }

    @Override
    public void setClienteAvulso(Cliente clienteAvulso) {
        // Stores the entity itself; it is read back through getParametroPersistent with clienteBO.
        getBo().setParametro("pedido.cliente.clienteAvulso", clienteAvulso);
    }

    @Override
    public void setComissaoVendedorPrincipal(OcultaExibeAltera comissaoVendedorPrincipal) {
        getBo().setParametro("pedido.cliente.comissaoVendedor", comissaoVendedorPrincipal);
    }

    @Override
    public void setComissaoVendedorSecundario(OcultaExibeAltera comissaoVendedorSecundario) {
        getBo().setParametro("pedido.cliente.comissaoVendedor2", comissaoVendedorSecundario);
    }

    @Override
    public void setDefaultAvulso(Boolean defaultAvulso) {
        getBo().setParametro("pedido.cliente.defaultAvulso", defaultAvulso);
    }

    @Override
    public void setExibeInformacoesClienteDevedor(Boolean exibeInformacoesClienteDevedor) {
        getBo().setParametro("pedido.cliente.exibeDevedor", exibeInformacoesClienteDevedor);
    }

    @Override
    public void setInformaCliente(Boolean informaCliente) {
        getBo().setParametro("pedido.cliente.informaCliente", informaCliente);
    }

    @Override
    public void setPedirVendedorAoEntrar(NuncaSempreOpcionalUsuario pedirVendedorAoEntrar) {
        getBo().setParametro("pedido.cliente.pedirVendEntrar", pedirVendedorAoEntrar);
    }

    @Override
    public void setPedirVendedorSecundario(Boolean pedirVendedorSecundario) {
        // Stored as given, but getPedirVendedorSecundario may still report false depending on
        // pedirVendEntrar.
        getBo().setParametro("pedido.cliente.pedirVendedor2", pedirVendedorSecundario);
    }

    @Override
    public void setSolicitaSegundoCliente(Boolean solicitaSegundoCliente) {
        getBo().setParametro("pedido.cliente.segundoCliente", solicitaSegundoCliente);
    }

    @Override
    public Vendedor getVendedorAvulso() {
        // getVendedorBO() is evaluated first, so a missing vendedorBO throws even when no
        // salesperson is stored.
        return getBo().getParametroPersistent("pedido.cliente.vendedorAvulso", Vendedor.class, getVendedorBO());
    }

    @Override
    public void setVendedorAvulso(Vendedor vendedorAvulso) {
        // Read back through getParametroPersistent with vendedorBO.
        getBo().setParametro("pedido.cliente.vendedorAvulso", vendedorAvulso);
    }

    // // SETTERS / GETTERS

    public BO<Cliente> getClienteBO() {
        // Fails fast with ConfigurationException so getClienteAvulso cannot proceed without a BO.
        if (clienteBO == null) {
            throw new ConfigurationException("BO de cliente não configurado.");
        }
        return clienteBO;
    }

    public void setClienteBO(BO<Cliente> clienteBO) {
        this.clienteBO = clienteBO;
    }

    public BO<Vendedor> getVendedorBO() {
        // Same fail-fast rule for getVendedorAvulso.
        if (vendedorBO == null) {
            throw new ConfigurationException("BO de vendedor não configurado.");
        }
        return vendedorBO;
    }

    public void setVendedorBO(BO<Vendedor> vendedorBO) {
        this.vendedorBO = vendedorBO;
    }

}
