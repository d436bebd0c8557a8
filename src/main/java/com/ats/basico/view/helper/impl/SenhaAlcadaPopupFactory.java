package com.ats.basico.view.helper.impl;

import com.ats.basico.config.ParametroPorFilialFatura;
import com.ats.basico.facade.LiberacaoFacade;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Resource;

/**
 * Classe de fábrica de {@link GenericSenhaAlcadaPopupHelper}. Mantém uma única instância de popup por chave de mensagem
 * de confirmação, criando-a quando for preciso.
 */
public class SenhaAlcadaPopupFactory {

	private MessageService msgService;
	private AcessoService<Permissao> acessoService;
	private ParametroPorFilialFatura parametroPorFilialFatura;
	private UsuarioBO<Usuario> usuarioBO;
	private LiberacaoFacade liberacaoFacade;
	
	/**
	 * Keyed by chaveId and kept in insertion order. Entries are never removed, so each popup lives
	 * as long as the factory.
	 */
	private Map<String, GenericSenhaAlcadaPopupHelper> popups = new LinkedHashMap<String, GenericSenhaAlcadaPopupHelper>();
	
	/**
	 * Exibe uma instância de {@link GenericSenhaAlcadaPopupHelper} (a mesma instância será utilizada, caso seja solicitada mais de uma para uma mesma chave).
	 * @param confirmacoes Confirmações de objeto atual.
	 * @param descricaoMensagem Descrição da mensagem de confirmação.
	 * @return {@link GenericSenhaAlcadaPopupHelper} exibido.
	 */
	public GenericSenhaAlcadaPopupHelper exibePopup(final MensagensConfirmacao confirmacoes, MensagensConfirmacao.DescricaoMensagem descricaoMensagem) {
		// The map is keyed by chaveId, while confirmations are recorded under getChave.
		String chaveId = descricaoMensagem.getChaveId();
		
		// Pesquisa o popup reservado para a chave atual.
		GenericSenhaAlcadaPopupHelper popup = this.popups.get(chaveId);
		
		// Se o popup ainda não foi criado para esta chave, então cria.
		if (popup == null) {
			// Only the first call for a key creates the popup. Later calls reuse it with their own
			// confirmacoes and descricaoMensagem and a new request time.
			popup = new GenericSenhaAlcadaPopupHelper(confirmacoes, descricaoMensagem);
			
			this.popups.put(chaveId, popup);
		} else {
			popup.confirmacoes = confirmacoes;
			popup.descricaoMensagem = descricaoMensagem;
			popup.dataHoraSolicitacao = new Date();
		}
		
		// Manda o popup exibir.
		popup.exibir();
		
		// Retornar o popup, o qual o invocador irá utilizar.
		return popup;
	}
	
	/**
	 * Pop-ups reservados para cada chave.
	 * @return Pop-ups reservados para cada chave.
	 */
	public Map<String, GenericSenhaAlcadaPopupHelper> getPopups() {
		return this.popups;
	}

	/**
	 * Serviço de mensagens.
	 * @return Serviço de mensagens.
	 */
	public MessageService getMsgService() {
		if (this.msgService == null) {
			throw new ConfigurationException("Serviço de mensagens não informado.");
		}
		return this.msgService;
	}

	/**
	 * Configura o serviço de mensagens.
	 * @param msgService Serviço de mensagens.
	 */
	@Resource(name = "messageService")
	public void setMsgService(MessageService msgService) {
		this.msgService = msgService;
	}

	/**
	 * Serviço de controle de acesso.
	 * @return Serviço de controle de acesso.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (this.acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return this.acessoService;
	}

	/**
	 * Configura o serviço de controle de acesso.
	 * @param acessoService Serviço de controle de acesso.
	 */
	@Resource(name = "acessoService")
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	/**
	 * Parâmetro por filial do Fatura.
	 * @return Parâmetro por filial do Fatura.
	 */
	public ParametroPorFilialFatura getParametroPorFilialFatura() {
		if (this.parametroPorFilialFatura == null) {
			throw new ConfigurationException("Parâmetro por filial do fatura não informado");
		}
		return this.parametroPorFilialFatura;
	}

	/**
	 * Configura o parâmetro por filial do fatura.
	 * @param parametroPorFilialFatura Parâmetro por filial do fatura.
	 */
	@Resource(name = "parametroPorFilialFatura")
	public void setParametroPorFilialFatura(ParametroPorFilialFatura parametroPorFilialFatura) {
		this.parametroPorFilialFatura = parametroPorFilialFatura;
	}

	/**
	 * BO de usuário.
	 * @return BO de usuário.
	 */
	public UsuarioBO<Usuario> getUsuarioBO() {
		if (this.usuarioBO == null) {
			throw new ConfigurationException("BO de usuário não informado.");
		}
		return this.usuarioBO;
	}

	/**
	 * Configura o BO de usuário.
	 * @param usuarioBO BO de usuário.
	 */
	@Resource(name = "usuarioBO")
	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}

	/**
	 * Fachada de liberação.
	 * @return fachada de liberação.
	 */
	public LiberacaoFacade getLiberacaoFacade() {
		if (this.liberacaoFacade == null) {
			throw new ConfigurationException("Fachada de liberação não informada.");
		}
		return this.liberacaoFacade;
	}

	/**
	 * Configura a fachada de liberação.
	 * @param liberacaoFacade fachada de liberação.
	 */
	@Resource(name = "liberacaoFacade")
	public void setLiberacaoFacade(LiberacaoFacade liberacaoFacade) {
		this.liberacaoFacade = liberacaoFacade;
	}
	
	/**
	 * Popup de senha de alçada genérico.
	 */
	public class GenericSenhaAlcadaPopupHelper extends AbstractSenhaAlcadaPopupHelper {

		private MensagensConfirmacao confirmacoes;
		private MensagensConfirmacao.DescricaoMensagem descricaoMensagem;
		private Date dataHoraSolicitacao;
		private RequestReference<Boolean> acabouDeConfirmar;
		
		private GenericSenhaAlcadaPopupHelper(MensagensConfirmacao confirmacoes, MensagensConfirmacao.DescricaoMensagem descricaoMensagem) {
			this.confirmacoes = confirmacoes;
			this.descricaoMensagem = descricaoMensagem;
			
			// The request time is set at creation and renewed each time the popup is requested
			// again.
			this.dataHoraSolicitacao = new Date();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String efetuaLiberacao(Liberacao liberacao) {
			// The liberation is saved with the time of the latest request for this popup, not the
			// time of approval.
			liberacao.setDataHoraSolicitacao(this.dataHoraSolicitacao);
			
			SenhaAlcadaPopupFactory.this.getLiberacaoFacade().salvaLiberacao(liberacao, this.descricaoMensagem);
			
			// The key must be confirmed before ocultar runs, otherwise ocultar would record it as
			// not confirmed.
			this.confirmacoes.confirma(this.descricaoMensagem.getChave());
			
			// Set only after a successful save. It is read back through isAcabouDeConfirmar.
			this.acabouDeConfirmar = new RequestReference<Boolean>(true);
			
			// Quando a liberação for solicitada, o popup deve ser ocultado.
			this.ocultar();
			
			return null;
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public String ocultar() {
			// Hiding without a prior confirmation records the key as not confirmed. An already
			// confirmed key is left untouched.
			if (!this.confirmacoes.isConfirmado(this.descricaoMensagem.getChave())) {
				this.confirmacoes.naoConfirma(this.descricaoMensagem.getChave());
			}
			
			return super.ocultar();
		}
		
		/**
		 * Acabou de confirmar.
		 * @return Acabou de confirmar.
		 */
		public boolean isAcabouDeConfirmar() {
			// Returns false when nothing was confirmed yet or the reference holds null.
			return (this.acabouDeConfirmar == null ? false : NullUtil.booleanNotNull(this.acabouDeConfirmar.get()));
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public MessageService getMsgService() {
			// These getters delegate to the enclosing factory's services, so a missing service
			// throws ConfigurationException only when first used.
			return SenhaAlcadaPopupFactory.this.getMsgService();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public AcessoService<Permissao> getAcessoService() {
			return SenhaAlcadaPopupFactory.this.getAcessoService();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public ParametroPorFilialFatura getParametroPorFilialFatura() {
			return SenhaAlcadaPopupFactory.this.getParametroPorFilialFatura();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public UsuarioBO<Usuario> getUsuarioBO() {
			return SenhaAlcadaPopupFactory.this.getUsuarioBO();
		}
		
	}
	
}
