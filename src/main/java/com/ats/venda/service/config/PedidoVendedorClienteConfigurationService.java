/*
 * Declares the settings for who sells and who buys on an order: prompts for the main and a
 * secondary seller, how each seller's commission is shown, and default avulso customer and seller
 * records. Keys share the pedido.cliente. prefix, and the settings are typed as enums, Boolean
 * flags or whole entities.
 */
package com.ats.venda.service.config;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.service.config.PojoConfigurationService;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcionalUsuario;
import com.ats.framework.service.config.enumeration.OcultaExibeAltera;
import com.ats.venda.service.config.impl.PedidoVendedorClienteConfiguration;

/**
 * The generic Pojo is handed on to PojoConfigurationService, tying the inherited methods to the
 * same PedidoVendedorClienteConfiguration subtype.
 */
public interface PedidoVendedorClienteConfigurationService<Pojo extends PedidoVendedorClienteConfiguration> extends PojoConfigurationService<Pojo> {

	public static final String PREFIXO_CHAVE = "pedido.cliente.";
	public static final String CHAVE_PEDIR_VENDEDOR_AO_ENTRAR      		= PREFIXO_CHAVE+"pedirVendEntrar";
	public static final String CHAVE_COMISSAO_VENDEDOR_PRINCIPAL   		= PREFIXO_CHAVE+"comissaoVendedor";
	public static final String CHAVE_PEDIR_VENDEDOR_SECUNDARIO    	 	= PREFIXO_CHAVE+"pedirVendedor2";
	public static final String CHAVE_COMISSAO_VENDEDOR_SECUNDARIO  		= PREFIXO_CHAVE+"comissaoVendedor2";
	public static final String CHAVE_CLIENTE_AVULSO                		= PREFIXO_CHAVE+"clienteAvulso";
	public static final String CHAVE_INFORMA_CLIENTE               		= PREFIXO_CHAVE+"informaCliente";
	public static final String CHAVE_DEFAULT_AVULSO                		= PREFIXO_CHAVE+"defaultAvulso";
	public static final String CHAVE_SOLICITA_SEGUNDO_CLIENTE          	= PREFIXO_CHAVE+"segundoCliente";
	public static final String CHAVE_EXIBE_INFORMACOES_CLIENTE_DEVEDOR 	= PREFIXO_CHAVE+"exibeDevedor";
	public static final String CHAVE_VENDEDOR_AVULSO                		= PREFIXO_CHAVE+"vendedorAvulso";

	/**
	 * The NuncaSempreOpcionalUsuario enum replaces a Boolean here, so this prompt has more states
	 * than on and off.
	 */
	public NuncaSempreOpcionalUsuario getPedirVendedorAoEntrar();
	public void setPedirVendedorAoEntrar(NuncaSempreOpcionalUsuario pedirVendedorAoEntrar);

    /**
     * Both commission settings use the same OcultaExibeAltera enum, so the main and the secondary
     * seller are offered the same set of choices.
     */
    public OcultaExibeAltera getComissaoVendedorPrincipal();
    public void setComissaoVendedorPrincipal(OcultaExibeAltera comissaoVendedorPrincipal);

    public Boolean getPedirVendedorSecundario();
    public void setPedirVendedorSecundario(Boolean pedirVendedorSecundario);

    public OcultaExibeAltera getComissaoVendedorSecundario();
	public void setComissaoVendedorSecundario(OcultaExibeAltera comissaoVendedorSecundario);

	/**
	 * This returns a whole Cliente entity instead of a flag, so the setting points at a stored
	 * customer record and may be null when none is set.
	 */
	public Cliente getClienteAvulso();
	public void setClienteAvulso(Cliente clienteAvulso);
	
	public Boolean getInformaCliente();
	public void setInformaCliente(Boolean informaCliente);
	
	public Boolean getDefaultAvulso();
	public void setDefaultAvulso(Boolean defaultAvulso);

	public Boolean getSolicitaSegundoCliente();
	public void setSolicitaSegundoCliente(Boolean solicitaSegundoCliente);
	
	public Boolean getExibeInformacoesClienteDevedor();
	public void setExibeInformacoesClienteDevedor(Boolean exibeInformacoesClienteDevedor);

	/**
	 * Like the avulso customer, this holds a Vendedor entity rather than an id, and a caller must
	 * handle null.
	 */
	public Vendedor getVendedorAvulso();
	public void setVendedorAvulso(Vendedor vendedorAvulso);

}
