/*
 * Moves a client record between its maintenance dialog and the view. It builds on the person-form
 * behaviour it extends. Before display it fills in blank billing and delivery addresses, resets
 * the two tax-retention flags in "inclusao" mode, and in "consulta" mode hands the client to the
 * credit-bureau consumer helper. It then runs the parent's display step and the free-field helper.
 * The getters for the address-selection helpers and the city-filter beans push the current pojo's
 * addresses into those shared collaborators on every read, so the view works on the record now on
 * the bean. Collaborators are injected through setters, and several getters throw
 * ConfigurationException when theirs is missing.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.ClassificacaoClienteBO;
import com.ats.basico.model.bo.ParametroPorFilialSPCSerasaBO;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.ClassificacaoCliente;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.ParametroPorFilialSPCSerasa;
import com.ats.basico.model.pojo.enumeration.TipoContato;
import com.ats.basico.view.bean.FiltragemCidadeBean;
import com.ats.basico.view.helper.CadastroClienteHelper;
import com.ats.basico.view.helper.DadosConsumidorSPCSerasaHelper;
import com.ats.basico.view.helper.SelecaoEnderecoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.CampoLivreHelper;
import com.ats.framework.view.helper.FormHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

/**
 * Bean is bound to a form helper over the same Pojo type, so the inherited getBean() and getPojo()
 * refer to the dialog's current client.
 */
public class CadastroClienteHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<?, Pojo>>,
		Pojo extends Cliente> extends CadastroPessoaHelperImpl<Bean, Pojo> implements CadastroClienteHelper<Bean, Pojo> {
	private static final Logger logger = Logger.getLogger(CadastroClienteHelperImpl.class);
	private ClassificacaoClienteBO<ClassificacaoCliente> classificacaoClienteBO;
	private FiltragemCidadeBean filtragemCidadeCobranca;
	private FiltragemCidadeBean filtragemCidadeEntrega;
	private SelecaoEnderecoHelper selecaoEnderecoCobrancaHelper;
	private SelecaoEnderecoHelper selecaoEnderecoEntregaHelper;
	private CampoLivreHelper<Pojo> campoLivreHelper;
	private AcessoService<Permissao> acessoService;
	/**
	 * Filled on the first call to getListaClassificacaoCliente and kept for the life of this
	 * helper, so classifications changed afterwards do not appear until a new instance is made.
	 */
	private Collection<SelectItem> listaClassificacaoCliente;
	private ParametroPorFilialSPCSerasaBO<ParametroPorFilialSPCSerasa> parametroPorFilialSPCBO;
	private DadosConsumidorSPCSerasaHelper dadosConsumidorSerasaHelper;

	@Override
	public void processaParaExibicao() {
		// With no pojo, the address and mode handling is skipped, but the parent and free-field
		// display steps below still run.
		if (getPojo() != null) {
			if (getPojo().getEnderecoCobranca() == null) {
				preparaEnderecoCobranca();
			}
			if (getPojo().getEnderecoEntrega() == null) {
				preparaEnderecoEntrega();
			}
			// getModo turns a null mode into a non-null string through NullUtil, so the
			// comparisons below cannot throw on a missing mode.
			if (getModo() != null) {
				if (getModo().equalsIgnoreCase("inclusao")) {
					// A new client always starts with both retention flags false, whatever the
					// pojo carried before.
					getPojo().setRetemISS(false);
					getPojo().setRetemPisCofinsCsll(false);
				}else if(getModo().equalsIgnoreCase("consulta")){
					// The client must be set before the consumer helper's display step so that it
					// reads this record.
					getDadosConsumidorSerasaHelper().setCliente(getPojo());
					getDadosConsumidorSerasaHelper().processaParaExibicao();
				}
			}
		}
		// The parent runs after the addresses exist, so whatever it does with the pojo sees
		// non-null billing and delivery addresses.
		super.processaParaExibicao();
		// getCampoLivreHelper first binds the current pojo to the free-field helper, so its
		// display step works on this record.
		getCampoLivreHelper().processaParaExibicao();
	}

	private String getModo() {
		return NullUtil.stringNotNull(getBean().getModo());
	}

	/**
	 * Replaces the delivery address with a new Endereco whose text fields and CEP number are empty
	 * strings instead of null. Any exception is logged and swallowed, which can leave the address
	 * partly built.
	 */
	private void preparaEnderecoEntrega() {
		logger.debug("Executando a Preparação de Exibição de Endereço Entrega.");
		try {
			getPojo().setEnderecoEntrega(new Endereco());
			getPojo().getEnderecoEntrega().setTipo("");
			getPojo().getEnderecoEntrega().setLogradouro("");
			getPojo().getEnderecoEntrega().setNumero("");
			getPojo().getEnderecoEntrega().setComplemento("");
			getPojo().getEnderecoEntrega().setBairro("");
			getPojo().getEnderecoEntrega().setCep(new Cep());
			getPojo().getEnderecoEntrega().getCep().setNumero("");
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Same preparation as preparaEnderecoEntrega, applied to the billing address.
	 */
	private void preparaEnderecoCobranca() {
		logger.debug("Executando a Preparação de Exibição de Endereço Cobranca.");
		try {
			getPojo().setEnderecoCobranca(new Endereco());
			getPojo().getEnderecoCobranca().setTipo("");
			getPojo().getEnderecoCobranca().setLogradouro("");
			getPojo().getEnderecoCobranca().setNumero("");
			getPojo().getEnderecoCobranca().setComplemento("");
			getPojo().getEnderecoCobranca().setBairro("");
			getPojo().getEnderecoCobranca().setCep(new Cep());
			getPojo().getEnderecoCobranca().getCep().setNumero("");
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

	/**
	 * Returns the pojo's billing address and attaches a new, unfilled Endereco when there is none,
	 * so later bindings write into the pojo. It returns null only when there is no pojo. If an
	 * exception occurs, it returns the detached Endereco created on the first line.
	 */
	@Override
	public Endereco getAtributoEnderecoCobranca() {
		Endereco endereco = new Endereco();
		try {
			if (getPojo() != null) {
				if (getPojo().getEnderecoCobranca() == null) {
					getPojo().setEnderecoCobranca(new Endereco());
					endereco = getPojo().getEnderecoCobranca();
				} else {
					endereco = getPojo().getEnderecoCobranca();
				}
			} else {
				endereco = null;
			}
		} catch (Exception e) {
			logger.error(e.getMessage() + " - Ocorreu um erro no metodo getAtributoEnderecoCobranca()", e);
		}
		return endereco;
	}

	/**
	 * Mirrors getAtributoEnderecoCobranca for the delivery address: it attaches an empty Endereco
	 * if needed and returns null without a pojo.
	 */
	@Override
	public Endereco getAtributoEnderecoEntrega() {
		Endereco endereco = new Endereco();
		try {
			if (getPojo() != null) {
				if (getPojo().getEnderecoEntrega() == null) {
					getPojo().setEnderecoEntrega(new Endereco());
					endereco = getPojo().getEnderecoEntrega();
				} else {
					endereco = getPojo().getEnderecoEntrega();
				}
			} else {
				endereco = null;
			}
		} catch (Exception e) {
			logger.error(e.getMessage() + " - Ocorreu um erro no metodo getAtributoEnderecoEntrega()", e);
		}
		return endereco;
	}

	@Override
	public Collection<SelectItem> getListaClassificacaoCliente() {
		if (listaClassificacaoCliente == null) {
			Collection<SelectItem> itens = new ArrayList<SelectItem>();
			SelectItem item = null;
			Collection<ClassificacaoCliente> classificacoes = null;
			logger.debug("EXECUTANDO Collection<SelectItem> getListaClassificacaoCliente();");
			classificacoes = getClassificacaoClienteBO().buscaTodos();
			if (classificacoes != null && !classificacoes.isEmpty()) {
				for (ClassificacaoCliente classificacao : classificacoes) {
					if (classificacao.getAtivo() != null && !classificacao.getAtivo()) {
						continue;
					}
					item = new SelectItem();
					item.setValue(classificacao.getId().toString());
					item.setLabel(classificacao.getNome());
					item.setDisabled(false);
					itens.add(item);
				}
			}
			listaClassificacaoCliente = SelectItemUtil.normalizaOrdemDescricao(itens);
		}
		return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List<SelectItem>) listaClassificacaoCliente);
	}

	@Override
	public Collection<SelectItem> getTipoContato() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		retorno.add(new SelectItem(TipoContato.CONTAS_PAGAR, EnumUtil.descreve(TipoContato.CONTAS_PAGAR)));
		retorno.add(new SelectItem(TipoContato.FATURAMENTO, EnumUtil.descreve(TipoContato.FATURAMENTO)));
		retorno.add(
				new SelectItem(TipoContato.REPRESENTANTE_COMERCIAL, EnumUtil.descreve(TipoContato.REPRESENTANTE_COMERCIAL)));
		retorno.add(new SelectItem(TipoContato.OUTROS, EnumUtil.descreve(TipoContato.OUTROS)));
		return retorno;
	}

	/**
	 * A null flag on the pojo is shown as true, so an unset client appears as an ICMS contributor.
	 */
	public Boolean getContribuinteICMS() {
		return NullUtil.booleanNotNull(getPojo().getContribuinteICMS(), true);
	}

	/**
	 * A null from the view is stored as true, so this setter never writes null into the pojo.
	 */
	public void setContribuinteICMS(Boolean contribuinte) {
		getPojo().setContribuinteICMS(NullUtil.booleanNotNull(contribuinte, true));
	}

	@Override
	public Boolean exibeAbaSPC() {
		Boolean exibeAba = false;
		String modo = getBean().getModo();
		if (NullUtil.stringNotNull(modo).equalsIgnoreCase("consulta")){
			Boolean utilizaIntegracao = getParametroPorFilialSPCBO().utilizaIntegracao(getAcessoService().getFilial());
			exibeAba = NullUtil.booleanNotNull(utilizaIntegracao);
		}
		return exibeAba;
	}

	public ClassificacaoClienteBO<ClassificacaoCliente> getClassificacaoClienteBO() {
		return classificacaoClienteBO;
	}

	public void setClassificacaoClienteBO(ClassificacaoClienteBO<ClassificacaoCliente> classificacaoClienteBO) {
		this.classificacaoClienteBO = classificacaoClienteBO;
	}

	@Override
	public void processaParaGravacao() {
		logger.debug("EXECUTANDO processaParaGravacao() da Classe CadastroClienteHelperImpl.class");
		getCampoLivreHelper().processaParaGravacao();
		super.processaParaGravacao();
	}

	@Override
	public FiltragemCidadeBean getFiltragemCidadeCobranca() {
		this.filtragemCidadeCobranca.setCidade(getPojo().getEnderecoCobranca().getCidade());
		return filtragemCidadeCobranca;
	}

	public void setFiltragemCidadeCobranca(FiltragemCidadeBean filtragemCidadeCobranca) {
		this.filtragemCidadeCobranca = filtragemCidadeCobranca;
	}

	@Override
	public FiltragemCidadeBean getFiltragemCidadeEntrega() {
		this.filtragemCidadeEntrega.setCidade(getPojo().getEnderecoEntrega().getCidade());
		return filtragemCidadeEntrega;
	}

	public void setFiltragemCidadeEntrega(FiltragemCidadeBean filtragemCidadeEntrada) {
		this.filtragemCidadeEntrega = filtragemCidadeEntrada;
	}

	@Override
	public SelecaoEnderecoHelper getSelecaoEnderecoCobrancaHelper() {
		if (this.selecaoEnderecoCobrancaHelper == null) {
			throw new ConfigurationException("Helper de seleção de endereço de cobrança não configurado.");
		}
		this.selecaoEnderecoCobrancaHelper.setEndereco(getAtributoEnderecoCobranca());
		return selecaoEnderecoCobrancaHelper;
	}

	public void setSelecaoEnderecoCobrancaHelper(SelecaoEnderecoHelper selecaoEnderecoCobrancaHelper) {
		this.selecaoEnderecoCobrancaHelper = selecaoEnderecoCobrancaHelper;
	}

	@Override
	public SelecaoEnderecoHelper getSelecaoEnderecoEntregaHelper() {
		if (this.selecaoEnderecoEntregaHelper == null) {
			throw new ConfigurationException("Helper de seleção de endereço de entrega não configurado.");
		}
		this.selecaoEnderecoEntregaHelper.setEndereco(getAtributoEnderecoEntrega());
		return selecaoEnderecoEntregaHelper;
	}

	public void setSelecaoEnderecoEntregaHelper(SelecaoEnderecoHelper selecaoEnderecoEntregaHelper) {
		this.selecaoEnderecoEntregaHelper = selecaoEnderecoEntregaHelper;
	}

	/**
	 * Rebinds the current pojo on every read, so callers never see the free-field helper pointing
	 * at an earlier record.
	 */
	public CampoLivreHelper<Pojo> getCampoLivreHelper() {
		if (this.campoLivreHelper == null) {
			throw new ConfigurationException("Helper de campos livres não informado.");
		}
		this.campoLivreHelper.setPojo(getPojo());
		return campoLivreHelper;
	}

	public void setCampoLivreHelper(CampoLivreHelper<Pojo> campoLivreHelper) {
		this.campoLivreHelper = campoLivreHelper;
	}

	@Override
	public AcessoService<Permissao> getAcessoService() {
		if (this.acessoService == null) {
			throw new ConfigurationException("O Acesso service não está configurado corretamente");
		}
		return acessoService;
	}

	@Override
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	/**
	 * Throws on a missing BO, so exibeAbaSPC fails with a configuration error in "consulta" mode
	 * if it was never injected.
	 */
	public ParametroPorFilialSPCSerasaBO<ParametroPorFilialSPCSerasa> getParametroPorFilialSPCBO() {
		if (parametroPorFilialSPCBO == null){
			throw new ConfigurationException("Bo de parâmetro do SPC não configurado corretamente.");
		}
		return parametroPorFilialSPCBO;
	}

	public void setParametroPorFilialSPCBO(ParametroPorFilialSPCSerasaBO<ParametroPorFilialSPCSerasa> parametroPorFilialSPCBO) {
		this.parametroPorFilialSPCBO = parametroPorFilialSPCBO;
	}

	public DadosConsumidorSPCSerasaHelper getDadosConsumidorSerasaHelper() {
		if (dadosConsumidorSerasaHelper == null){
			throw new ConfigurationException("Helper dos dados do consumidor serasa não foi configurado corretamente.");
		}
		return dadosConsumidorSerasaHelper;
	}

	public void setDadosConsumidorSerasaHelper(DadosConsumidorSPCSerasaHelper dadosConsumidorSerasaHelper) {
		this.dadosConsumidorSerasaHelper = dadosConsumidorSerasaHelper;
	}

}
