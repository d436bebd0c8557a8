/*
 * Backs a customer maintenance dialog with SPC consumer lookups and a switch that blocks or
 * unblocks credit sales, on top of the generic dialog bean. A lookup goes through the injected
 * web-service facade, and its result is stored on the current customer and saved through the
 * facade. When the facade's auto-block setting is on, the lookup can also block or unblock credit
 * sales. Unblocking an already blocked customer is gated: the action only sets requerLiberacao to
 * ENVIAR, the view then shows the authorization-password popup, and that popup's efetuaLiberacao
 * callback records a release, clears the block and resets requerLiberacao to NAO. Collaborators
 * are injected through setters.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.config.ParametroPorFilialFatura;
import com.ats.basico.facade.ClienteCadastroFacade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.liberacao.DadosLiberacao;
import com.ats.basico.model.pojo.liberacao.EnviaLiberacao;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.basico.model.pojo.liberacao.LiberacaoClienteVendaChequeReceber;
import com.ats.basico.model.pojo.liberacao.LiberacaoImpressao;
import com.ats.basico.model.pojo.liberacao.SenhaAlcada;
import com.ats.basico.model.pojo.liberacao.TipoLiberacao;
import com.ats.basico.view.helper.CadastroClienteHelper;
import com.ats.basico.view.helper.PopupDadosChequeConsultaSPCHelper;
import com.ats.basico.view.helper.impl.AbstractSenhaAlcadaPopupHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.enumeration.MotivoLiberacao;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.integracaospc.model.facade.ConsultaSPCWSFacade;
import com.ats.integracaospc.model.pojo.ConsumidorSerasa;
import com.ats.integracaospc.model.pojo.DadosChequeConsultaSPC;

import java.text.MessageFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Although it is generic, the facade is cast to ClienteCadastroFacade and the helper to
 * CadastroClienteHelper at runtime, so the injected instances must be of those types or the SPC
 * and release methods fail with a cast error.
 */
public class ClienteDialogoManutencaoBeanImpl<Pojo extends Cliente, Facade extends CadastroFacade<Pojo>, Helper extends FormHelper<StandardDialogoManutencaoBean, Pojo>>
	extends GenericDialogoManutencaoBean<Pojo, Facade, Helper> {

	private static final long serialVersionUID = 8868962110189305179L;

	private static final Logger logger = LoggerFactory.getLogger(ClienteDialogoManutencaoBeanImpl.class);

	private ConsultaSPCWSFacade consultaSPCWebserviceFacade;

	private Boolean exibeMsgSucessoConsultaSPC;
	
	private PopupDadosChequeConsultaSPCHelper popupDadosChequeSPCHelper;
	
	/**
	 * Built lazily by its getter and set back to null by fechaPopupSenhaAlcada, so each release
	 * flow gets a fresh popup helper.
	 */
	private AbstractSenhaAlcadaPopupHelper senhaAlcadaPopupHelper;
	
	private ParametroPorFilialFatura parametroPorFilialFatura;
	
	private UsuarioBO<Usuario> usuarioBO;
	
	/**
	 * Drives the password popup: ENVIAR asks the view to open it, NAO means no release is pending.
	 */
	private EnviaLiberacao requerLiberacao;

	/**
	 * A null key clears the form and returns without calling the superclass lookup.
	 */
	@Override
	protected void consulta(String chave) {
		if (chave == null) {
			logger.warn("Foi informada uma chave nula.");
			limpa();
			return;
		}

		super.consulta(chave);
	}

	/**
	 * Returns false whenever the SPC tab is hidden; otherwise a null block flag also counts as
	 * false.
	 */
	public boolean getVendasACreditoBloqueada() {
		boolean bloqueada = false;
		if (NullUtil.booleanNotNull(getCadastroClienteHelper().exibeAbaSPC())) {
			@SuppressWarnings("unchecked")
			Pojo pojo = getPojo();
			bloqueada = NullUtil.booleanNotNull(pojo.getBloqueiaVendaChequeReceber());
		}
		return bloqueada;
	}

	/**
	 * For example, with the tab shown and a blocked customer this yields "Desbloquear vendas a
	 * crédito". A null pojo yields the "Bloquear" text, and a hidden tab yields an empty string.
	 */
	public String getValueBtnBloqueiaDesbloqueiaCliente() {
		String value = "";
		if (NullUtil.booleanNotNull(getCadastroClienteHelper().exibeAbaSPC())) {
			@SuppressWarnings("unchecked")
			Pojo pojo = getPojo();
			value = (pojo != null) && NullUtil.booleanNotNull(pojo.getBloqueiaVendaChequeReceber()) ? "Desbloquear"
				: "Bloquear";
			value += " vendas a crédito";
		}
		return value;
	}

	/**
	 * A blocked customer can always start an unblock. An unblocked customer can be blocked by hand
	 * only when automatic blocking is off, because otherwise lookups control the flag.
	 */
	public boolean getBtnBloqueiaDesbloqueiaClienteSPCEnabled() {
		boolean retorno = false;
		if (exibeAbaSPC()) {
			boolean bloqueado = getClienteBloqueadoVendaChequeReceber();
			if (bloqueado) {
				retorno = true;
			} else {
				if (bloqueiaClienteComRestricaoAutomaticamente()) {
					retorno = false;
				} else {
					retorno = true;
				}
			}
		}
		return retorno;
	}
	
	public boolean getBtnCreditoBloqueiaDesbloqueiaClienteEnabled() {
		return NullUtil.booleanNotNull(exibeAbaSPC());
	}
	
	private boolean getClienteBloqueadoVendaChequeReceber() {
		return NullUtil.booleanNotNull(((Cliente) getPojo()).getBloqueiaVendaChequeReceber());
	}

	/**
	 * Blocking happens at once, while unblocking only requests a release and waits for the
	 * password popup's callback to do the work. Any exception is shown through the message
	 * service.
	 */
	public void realizaBloqueioDesbloqueioCliente() {
		try {
			if (getPojo() != null) {
				@SuppressWarnings("unchecked")
				Pojo pojo = getPojo();
				boolean bloqueado = getClienteBloqueadoVendaChequeReceber();
	
				if (bloqueado) {
					setRequerLiberacao(EnviaLiberacao.ENVIAR);
				} 
				else {
					// Clears any pending popup state before blocking. The message receives false,
					// so it reads "bloqueada".
					fechaPopupSenhaAlcada();
					realizaBloqueioVendasACredito(true);
					exibeMsgBloqueioCliente(bloqueado);
				}
			}
		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}

	public void realizaConsultaSerasa() {
		try {
			ConsumidorSerasa dadosConsumidor = getConsultaSPCWebserviceFacade().consultar((Pessoa) getPojo());

			gravaDadosConsultaSPC(dadosConsumidor);
		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}

	public void realizaConsultaSerasa(DadosChequeConsultaSPC dadosCheque) {
		try {
			ConsumidorSerasa dadosConsumidor = getConsultaSPCWebserviceFacade().consultar((Pessoa) getPojo(),
				dadosCheque);
			gravaDadosConsultaSPC(dadosConsumidor);
		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}

	/**
	 * A null lookup result leaves the customer unchanged and shows no message. Otherwise the data
	 * is saved before the auto-block step, so that step persists a pojo that already holds the
	 * result.
	 */
	private void gravaDadosConsultaSPC(ConsumidorSerasa dadosConsumidor) {
		try {
			if (dadosConsumidor != null) {
				@SuppressWarnings("unchecked")
				Pojo pojo = getPojo();
				pojo.setDadosConsumidorSerasa(dadosConsumidor);
				getFacade().altera(pojo);
				getHelper().processaParaExibicao();

				exibeMsgSPC();

				// A null restriction flag is treated as no restriction.
				realizaBloqueioVendasACreditoSeNecessario(NullUtil.booleanNotNull(dadosConsumidor.getRestricao()));
			}
		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}

	/**
	 * Only acts when automatic blocking is enabled. With a restriction, true blocks the customer
	 * and the message receives false, so it reads "bloqueada". Without one, false unblocks and the
	 * message reads "desbloqueada".
	 */
	private void realizaBloqueioVendasACreditoSeNecessario(boolean comRestricao) {
		try {
			boolean bloqueiaAutomaticamente = bloqueiaClienteComRestricaoAutomaticamente();
			if (bloqueiaAutomaticamente) {
				realizaBloqueioVendasACredito(comRestricao);
				exibeMsgBloqueioCliente(!comRestricao);
			}
		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}
	
	/**
	 * Persists the change through the facade at once and then refreshes the helper's display data.
	 */
	private void realizaBloqueioVendasACredito(boolean bloqueia) {
		@SuppressWarnings("unchecked")
		Pojo pojo = getPojo();
		pojo.setBloqueiaVendaChequeReceber(bloqueia);
		
		getFacade().altera(pojo);
		getHelper().processaParaExibicao();	
	}

	private boolean bloqueiaClienteComRestricaoAutomaticamente() {
		return NullUtil.booleanNotNull(getClienteCadastroFacade().bloqueiaClienteComRestricaoAutomaticamente());
	}

	private boolean exibeAbaSPC() {
		return NullUtil.booleanNotNull(getCadastroClienteHelper().exibeAbaSPC());
	}

	/**
	 * The anonymous helper forwards its dependencies to this bean's getters, so missing
	 * configuration surfaces as ConfigurationException only when the popup uses them.
	 */
	public AbstractSenhaAlcadaPopupHelper getSenhaAlcadaPopupHelper() {
		if(senhaAlcadaPopupHelper == null) {
			senhaAlcadaPopupHelper = new AbstractSenhaAlcadaPopupHelper() {
				
				@Override
				public UsuarioBO<Usuario> getUsuarioBO() {
					return ClienteDialogoManutencaoBeanImpl.this.getUsuarioBO();
				}
				
				@Override
				public ParametroPorFilialFatura getParametroPorFilialFatura() {
					return ClienteDialogoManutencaoBeanImpl.this.getParametroPorFilialFatura();
				}
				
				@Override
				public AcessoService<Permissao> getAcessoService() {
					return (AcessoService) ClienteDialogoManutencaoBeanImpl.this.getAcessoService();
				}
				
				@Override
				public MessageService getMsgService() {
					return ClienteDialogoManutencaoBeanImpl.this.getMsgService();
				}
				
				@Override
				public String efetuaLiberacao(Liberacao liberacao) {
					// Entry point for a confirmed password; it performs the unblock on this bean.
					return processaLiberacaoSenhaAlcada(liberacao);
				}
			};
		}
		
		return senhaAlcadaPopupHelper;
	}

	public void setSenhaAlcadaPopupHelper(AbstractSenhaAlcadaPopupHelper senhaAlcadaPopupHelper) {
		this.senhaAlcadaPopupHelper = senhaAlcadaPopupHelper;
	}
	
	/**
	 * When PersistentUtil reports no current pojo, the last pojo is used, records a release for
	 * it, makes it current in view mode, clears the block and closes the popup. Errors are
	 * reported through the message service and not rethrown.
	 */
	@SuppressWarnings("unchecked")
	private String processaLiberacaoSenhaAlcada(Liberacao liberacao) {
		try {
			Pojo pedido = PersistentUtil.isNull(getPojo()) ? getUltimoPojo() : getPojo();

			SenhaAlcada senha = new SenhaAlcada();
			senha.setMotivo(MotivoLiberacao.DESBLOQUEIO_VENDA_CREDITO_CLIENTE);
	
			geraNovaLiberacao(pedido, liberacao, senha);

			setPojo(pedido);
			
			setModo("consulta");
			
			realizaBloqueioVendasACredito(false);
			exibeMsgBloqueioCliente(true);
			fechaPopupSenhaAlcada();
		} catch (Exception e) {
			getMsgService().exception(e);
		}

		// Always returns null, whether or not the release succeeded.
		return null;
	}
	
	/**
	 * Fills the release with the customer data and the requested type before the facade saves it.
	 */
	private void geraNovaLiberacao(Pojo pojo, Liberacao novaLiberacao, TipoLiberacao tipoLiberacao) {
		DadosLiberacao dados = carregaDadosLiberacao(pojo);
		
		novaLiberacao.setDadosLiberacao(dados);
		novaLiberacao.setLiberacaoSolicitada(tipoLiberacao);
		
		getClienteCadastroFacade().salvaLiberacao(novaLiberacao);
	}
		
	/**
	 * The release data holds only the customer and the current timestamp.
	 */
	private LiberacaoClienteVendaChequeReceber carregaDadosLiberacao(Pojo pojo) {
		LiberacaoImpressao impressao = new LiberacaoImpressao();
		LiberacaoClienteVendaChequeReceber lib = new LiberacaoClienteVendaChequeReceber();
		lib.setCliente(pojo);
		lib.setDataHoraSolicitacao(new Date());
		return lib;
	}

	/**
	 * Resets both the release request and the popup helper so exibeSenhaAlcada stops asking for
	 * the popup.
	 */
	private void fechaPopupSenhaAlcada() {
		setRequerLiberacao(EnviaLiberacao.NAO);
		setSenhaAlcadaPopupHelper(null);
	}
	
	/**
	 * Reads the field rather than the getter so the check does not create a helper. It returns
	 * true only when a release is pending and no visible popup exists yet.
	 */
	public boolean exibeSenhaAlcada() {
		if(getRequerLiberacao() != null && (getRequerLiberacao() == EnviaLiberacao.ENVIAR)
			&& (senhaAlcadaPopupHelper == null || !senhaAlcadaPopupHelper.isPopUpVisivel())) 
		{
			return true;
		} 
		return false;	
	}

	public void exibeMsgSPC() {
		getMsgService().info("Consulta ao SPC realizada com sucesso!");
	}

	public EnviaLiberacao getRequerLiberacao() {
		return requerLiberacao;
	}

	public void setRequerLiberacao(EnviaLiberacao requerLiberacao) {
		this.requerLiberacao = requerLiberacao;
		
	}
	
	/**
	 * String form for the view. Enum valueOf throws IllegalArgumentException for an unknown name
	 * and NullPointerException for null.
	 */
	public void setRequerLiberacao(String requerLiberacao) {
		setRequerLiberacao(EnviaLiberacao.valueOf(requerLiberacao));
		
	}

	/**
	 * The flag picks the wording: true gives "desbloqueada" and false gives "bloqueada".
	 */
	public void exibeMsgBloqueioCliente(boolean bloqueado) {
		String msg = MessageFormat.format("Vendas a crédito para o cliente foi {0} com sucesso!", bloqueado ? "desbloqueada" : "bloqueada");
		getMsgService().info(msg);
	}

	public void exibePopupDadosChequeSPC() {
		getPopupDadosChequeSPCHelper().exibir();
	}

	public ConsultaSPCWSFacade getConsultaSPCWebserviceFacade() {
		if (consultaSPCWebserviceFacade == null) {
			throw new ConfigurationException("Fachada de integração com o spc não configurada corretamente.");
		}

		return consultaSPCWebserviceFacade;
	}

	public void setConsultaSPCWebserviceFacade(ConsultaSPCWSFacade consultaSPCWebserviceFacade) {
		this.consultaSPCWebserviceFacade = consultaSPCWebserviceFacade;
	}

	/**
	 * Rebinds the helper to this bean on every access, so it always calls back into the current
	 * instance.
	 */
	public PopupDadosChequeConsultaSPCHelper getPopupDadosChequeSPCHelper() {
		if (popupDadosChequeSPCHelper == null) {
			throw new ConfigurationException("Helper da consulta de dados de cheque do SPC não configurado corretamente.");
		}
		popupDadosChequeSPCHelper.setBean(this);
		return popupDadosChequeSPCHelper;
	}

	public void setPopupDadosChequeSPCHelper(PopupDadosChequeConsultaSPCHelper popupDadosChequeSPCHelper) {
		this.popupDadosChequeSPCHelper = popupDadosChequeSPCHelper;
	}

	public Boolean getExibeMsgSucessoConsultaSPC() {
		return exibeMsgSucessoConsultaSPC;
	}

	public void setExibeMsgSucessoConsultaSPC(Boolean exibeMsgSucessoConsultaSPC) {
		this.exibeMsgSucessoConsultaSPC = exibeMsgSucessoConsultaSPC;
	}

	private ClienteCadastroFacade<Cliente> getClienteCadastroFacade() {
		return (ClienteCadastroFacade<Cliente>) getFacade();
	}
	
	@SuppressWarnings("unchecked")
	private CadastroClienteHelper<DialogoManutencaoBean, Cliente> getCadastroClienteHelper() {
		return (CadastroClienteHelper) getHelper();
	}

	/**
	 * Required by the password popup. An unset value fails with ConfigurationException.
	 */
	public ParametroPorFilialFatura getParametroPorFilialFatura() {
		if(parametroPorFilialFatura == null) {
			throw new ConfigurationException("ParametroPorFilialFatura não foi configurada.");
		}
		return parametroPorFilialFatura;
	}

	public void setParametroPorFilialFatura(ParametroPorFilialFatura parametroPorFilialFatura) {
		this.parametroPorFilialFatura = parametroPorFilialFatura;
	}

	public UsuarioBO<Usuario> getUsuarioBO() {
		if(usuarioBO == null) {
			throw new ConfigurationException("BO de usuário não informado.");
		}
		return usuarioBO;
	}

	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}

}
