/*
 * Builds the read-only point-of-sale configuration object by merging five parameter sets
 * (document, pre-sale, printing, validation and sale) with the card-payment settings, the default
 * price table and the printer tax rates. Each injected dependency is reached through a getter that
 * fails fast with ConfigurationException when it was never set, except the item and
 * outgoing-operation collaborators, which are returned as they are. The assembled object is also
 * used to choose the product code printed on receipts.
 */
package com.ats.ecf.service.impl;

import com.ats.basico.model.bo.ClienteBO;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.ecf.config.pojo.ParametroECFDAVPojo;
import com.ats.ecf.config.pojo.ParametroECFImpressaoPojo;
import com.ats.ecf.config.pojo.ParametroECFPreVendaPojo;
import com.ats.ecf.config.pojo.ParametroECFValidacaoPojo;
import com.ats.ecf.config.pojo.ParametroECFVendaPojo;
import com.ats.ecf.model.pojo.auxiliar.ECFConfig;
import com.ats.ecf.service.ECFConfigurationService;
import com.ats.ecf.service.ECFInformacoesVersaoService;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.service.config.PojoConfigurationService;
import com.ats.framework.util.NullUtil;
import com.ats.tef.model.ConfigTEF;

public class ECFConfigurationServiceImpl implements ECFConfigurationService {

	private static final long serialVersionUID = 8777717877853699975L;

	private ECFInformacoesVersaoService ecfInformacoesVersaoService;

	private BO<OperacaoSaida> operacaoSaidaBO;
	
	private ItemBO<Item> itemBO;

	private FilialBO<Filial> filialBO;

	private ClienteBO<Cliente> clienteBO;

	/**
	 * Each configuration service below supplies one parameter object through getAsPojo; they are
	 * all read together when the combined configuration is built.
	 */
	private PojoConfigurationService<ParametroECFDAVPojo> davECFConfiguration;

	private PojoConfigurationService<ParametroECFPreVendaPojo> preVendaECFConfiguration;

	private PojoConfigurationService<ParametroECFImpressaoPojo> impressaoECFConfiguration;

	private PojoConfigurationService<ParametroECFValidacaoPojo> validacaoECFConfiguration;

	private PojoConfigurationService<ParametroECFVendaPojo> vendaECFConfiguration;
	
	private PojoConfigurationService<ConfigTEF> tefConfiguration;
	
	
	@Override
	public ECFConfig getAsPojo() {
		// A new object is built on every call, so callers never share state through the returned
		// configuration.
		ECFConfig ecfConfig = new ECFConfig();
		
		// The validation and sale parameter objects must be set before the steps further down,
		// which read several flags and the branch from them.
		ecfConfig.setParametroDAV(getDavECFConfiguration().getAsPojo());
		ecfConfig.setParametroPreVenda(getPreVendaECFConfiguration().getAsPojo());
		ecfConfig.setParametroImpressao(getImpressaoECFConfiguration().getAsPojo());
		ecfConfig.setValidacao(getValidacaoECFConfiguration().getAsPojo());
		ecfConfig.setParametroVenda(getVendaECFConfiguration().getAsPojo());
		
		// Set to -1 here; the terminal number is not taken from any of the parameter sets.
		ecfConfig.setNumeroPDV(-1);
			
		ecfConfig.setTabelaPreco(getItemBO().getTabelaPadrao());
		
		// Optional Boolean settings pass through NullUtil.booleanNotNull so that the config fields
		// never carry a null into later checks.
		ecfConfig.setFocoInicialNaQuantidade(NullUtil.booleanNotNull(ecfConfig.getParametroVenda().getPosicionarCursorQuantidade()));
		
		ecfConfig.setPedeDescontoItem(NullUtil.booleanNotNull(ecfConfig.getValidacao().getPermitirDescontoItem()));
		ecfConfig.setCat52(NullUtil.booleanNotNull(ecfConfig.getParametroVenda().getUsarCat52()));
		
		ecfConfig.setAliquotas(getEcfInformacoesVersaoService().listaAliquotas());
		
		ecfConfig.setDecimaisValor(NullUtil.integerNotNull(ecfConfig.getParametroVenda().getDecimaisValor()));
		
		// The branch comes from the sale parameters, so it must be non-null for the step below,
		// which dereferences it without a check.
		ecfConfig.setFilial(ecfConfig.getParametroVenda().getFilial());

		// Runs after the branch is assigned and walks its address graph before the configuration
		// is returned to the caller.
		inicializa(ecfConfig.getFilial());
		
		ecfConfig.setClienteAvulso(ecfConfig.getValidacao().getClienteAvulso());
		
		ecfConfig.setConfigTEF(getTefConfiguration().getAsPojo());
		
		return ecfConfig;
	}
	
	/**
	 * Touches the branch's city name, state code and country name, guarding each link against
	 * null, and discards every returned value, so its only effect is whatever those getters do
	 * themselves; the filial argument itself must not be null.
	 */
	private void inicializa(Filial filial) {
		Endereco endereco = filial.getEndereco();
		if(endereco != null && endereco.getCidade() != null) {
			endereco.getCidade().getNome();
			if(endereco.getCidade().getEstado() != null) {
				endereco.getCidade().getEstado().getUf();
			}
			if(endereco.getCidade().getPais() != null) {
				endereco.getCidade().getPais().getNome();
			}
		}
	}

	@Override
	public void setAsPojo(ECFConfig pojo) {
		throw new UnsupportedOperationException("ECFConfigurationServiceImpl.setAsPojo(pojo) não implementado.");
	}

	@Override
	public String determinaCodigoProduto(ECFConfig config, Item produto) {
		String codigo = getItemBO().obtemCodigoReferencia(config.getParametroImpressao()
				.getImprimeReferenciaProdutoCupomFiscal(), produto);

		// An empty or null reference falls back to the product's own code, and either result is
		// trimmed; for example a reference of " ABC " is returned as "ABC".
		return (NullUtil.isEmpty(codigo) ? produto.getCodigo() : codigo).trim();
	}

	public ItemBO<Item> getItemBO() {
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public BO<OperacaoSaida> getOperacaoSaidaBO() {
		return operacaoSaidaBO;
	}

	public void setOperacaoSaidaBO(BO<OperacaoSaida> operacaoSaidaBo) {
		this.operacaoSaidaBO = operacaoSaidaBo;
	}

	/**
	 * Fails fast with a descriptive message rather than letting a missing injection surface later
	 * as a NullPointerException; the other checked getters below follow the same rule.
	 */
	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("BO de filiais não informado.");
		}

		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	public ClienteBO<Cliente> getClienteBO() {
		if (clienteBO == null) {
			throw new ConfigurationException("BO de clientes não informado.");
		}

		return clienteBO;
	}

	public void setClienteBO(ClienteBO<Cliente> clienteBO) {
		this.clienteBO = clienteBO;
	}

	public ECFInformacoesVersaoService getEcfInformacoesVersaoService() {
		if (ecfInformacoesVersaoService == null) {
			throw new ConfigurationException("Serviço de informações de versão do ECF não informado.");
		}

		return ecfInformacoesVersaoService;
	}

	public void setEcfInformacoesVersaoService(ECFInformacoesVersaoService ecfInformacoesVersaoService) {
		this.ecfInformacoesVersaoService = ecfInformacoesVersaoService;
	}

	public PojoConfigurationService<ParametroECFValidacaoPojo> getValidacaoECFConfiguration() {
		if (validacaoECFConfiguration == null) {
			throw new ConfigurationException("Serviço de configuração de validação não informado.");
		}

		return validacaoECFConfiguration;
	}

	public void setValidacaoECFConfiguration(
			PojoConfigurationService<ParametroECFValidacaoPojo> validacaoECFConfiguration) {
		this.validacaoECFConfiguration = validacaoECFConfiguration;
	}

	public PojoConfigurationService<ParametroECFDAVPojo> getDavECFConfiguration() {
		if (davECFConfiguration == null) {
			throw new ConfigurationException("Serviço de configuração de DAV não informado.");
		}

		return davECFConfiguration;
	}

	public void setDavECFConfiguration(PojoConfigurationService<ParametroECFDAVPojo> davECFConfiguration) {
		this.davECFConfiguration = davECFConfiguration;
	}

	public PojoConfigurationService<ParametroECFPreVendaPojo> getPreVendaECFConfiguration() {
		if (preVendaECFConfiguration == null) {
			throw new ConfigurationException("Serviço de configuração de pré-venda não informado.");
		}

		return preVendaECFConfiguration;
	}

	public void setPreVendaECFConfiguration(
			PojoConfigurationService<ParametroECFPreVendaPojo> preVendaECFConfiguration) {
		this.preVendaECFConfiguration = preVendaECFConfiguration;
	}

	public PojoConfigurationService<ParametroECFImpressaoPojo> getImpressaoECFConfiguration() {
		if (impressaoECFConfiguration == null) {
			throw new ConfigurationException("Serviço de configuração de impressão não informado.");
		}

		return impressaoECFConfiguration;
	}

	public void setImpressaoECFConfiguration(
			PojoConfigurationService<ParametroECFImpressaoPojo> davImpressaoConfiguration) {
		this.impressaoECFConfiguration = davImpressaoConfiguration;
	}

	public PojoConfigurationService<ParametroECFVendaPojo> getVendaECFConfiguration() {
		if (vendaECFConfiguration == null) {
			throw new ConfigurationException("Serviço de configuração de venda não informado.");
		}

		return vendaECFConfiguration;
	}

	public void setVendaECFConfiguration(PojoConfigurationService<ParametroECFVendaPojo> vendaECFConfiguration) {
		this.vendaECFConfiguration = vendaECFConfiguration;
	}

	public PojoConfigurationService<ConfigTEF> getTefConfiguration() {
		if(tefConfiguration == null) {
			throw new ConfigurationException("Serviço de configuração de TEF não informado.");
		}
		
		return tefConfiguration;
	}

	public void setTefConfiguration(PojoConfigurationService<ConfigTEF> tefConfiguration) {
		this.tefConfiguration = tefConfiguration;
	}

}
