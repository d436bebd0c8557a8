/*
 * Edits finished-product parameters together with the list of users allowed to print labels. The
 * parameter, the label-access facade and the helper are injected through setters, and their
 * getters throw ConfigurationException while still null, so they must be set before any other
 * method runs. carregaControleAcessoEtiqueta copies the facade's user list into the helper for the
 * form to edit. confirmar writes the helper's list back through the facade and then runs the
 * inherited confirmation.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.config.parameter.ParametroAcabado;
import com.ats.basico.view.helper.impl.AcessoEtiquetaHelperImpl;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.acesso.ControleAcessoEtiquetaFacade;
import com.ats.framework.model.pojo.acesso.ControleAcessoEtiqueta;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.view.bean.impl.ParametroDialogoBeanImpl;

import java.util.List;

/**
 * Classe formulário de alteração de parâmetros de produtos acabados.
 */
public class ParametroAcabadoDialogoBean extends ParametroDialogoBeanImpl {

	private static final long serialVersionUID = -5514126989318594318L;

	private ParametroAcabado parametroAcabado;
	
	private ControleAcessoEtiqueta controleAcessoEtiqueta;
	
	private ControleAcessoEtiquetaFacade<ControleAcessoEtiqueta> controleAcessoEtiquetaFacade;
 
	private AcessoEtiquetaHelperImpl acessoEtiquetaHelper;

	/**
	 * Reads straight through to the injected parameter object, so it fails with
	 * ConfigurationException if that parameter was never set.
	 */
	public Boolean getObrigarRefFabrEfornec() {
		return getParametroAcabado().getObrigarRefFabrEfornec();
	}

	public void setObrigarRefFabrEfornec(Boolean obrigarRefFabrEfornec) {
		getParametroAcabado().setObrigarRefFabrEfornec(obrigarRefFabrEfornec);
	}
	
	@Override
	public String confirmar() {
		// The user list is saved before the parent confirmation. If this save throws,
		// super.confirmar is never reached. If the list was never loaded, the helper saves
		// whatever list it already holds.
		getControleAcessoEtiquetaFacade().salvaControleAcessoEtiqueta(getAcessoEtiquetaHelper().getUsuariosAcessoEtiqueta());
		
		return super.confirmar();
	}
	
	/**
	 * Método usado para recarregar a lista de usuários com acesso a Impressão de Etiquetas.
	 */
	public void carregaControleAcessoEtiqueta() {
		// Replaces the helper's list outright, so any edits not yet confirmed are discarded when
		// this reloads.
		List<Usuario> usuariosAcesso = getControleAcessoEtiquetaFacade().retornaListaUsuariosAcesso();
		getAcessoEtiquetaHelper().setUsuariosAcessoEtiqueta(usuariosAcesso);
	}

	/**
	 * @return Parâmetro de produtos acabados
	 */
	public ParametroAcabado getParametroAcabado() {
		// Failing fast here gives a configuration message instead of a NullPointerException in the
		// property accessors above.
		if (parametroAcabado == null) {
			throw new ConfigurationException("O parâmetro de produto acabado não foi configurado corretamente.");
		}
		return parametroAcabado;
	}

	/**
	 * @param parametroAcabado the parametroAcabado to set
	 */
	public void setParametroAcabado(ParametroAcabado parametroAcabado) {
		this.parametroAcabado = parametroAcabado;
	}

	/**
	 * @return the controleAcessoEtiqueta
	 */
	public ControleAcessoEtiqueta getControleAcessoEtiqueta() {
		return controleAcessoEtiqueta;
	}

	/**
	 * @param controleAcessoEtiqueta the controleAcessoEtiqueta to set
	 */
	public void setControleAcessoEtiqueta(ControleAcessoEtiqueta controleAcessoEtiqueta) {
		this.controleAcessoEtiqueta = controleAcessoEtiqueta;
	}

	/**
	 * @return the controleAcessoEtiquetaFacade
	 */
	public ControleAcessoEtiquetaFacade<ControleAcessoEtiqueta> getControleAcessoEtiquetaFacade() {
		// Both confirmar and carregaControleAcessoEtiqueta depend on this facade, so a missing
		// injection stops either one here.
		if (controleAcessoEtiquetaFacade == null) {
			throw new ConfigurationException("A fachada de Controle de Acesso da Etiqueta não foi configurado corretamente.");
		}
		return controleAcessoEtiquetaFacade;
	}

	/**
	 * @param controleAcessoEtiquetaFacade the controleAcessoEtiquetaFacade to set
	 */
	public void setControleAcessoEtiquetaFacade(
			ControleAcessoEtiquetaFacade<ControleAcessoEtiqueta> controleAcessoEtiquetaFacade) {
		this.controleAcessoEtiquetaFacade = controleAcessoEtiquetaFacade;
	}

	/**
	 * @return the acessoEtiquetaHelper
	 */
	public AcessoEtiquetaHelperImpl getAcessoEtiquetaHelper() {
		if (acessoEtiquetaHelper == null) {
			throw new ConfigurationException("O Helper de Acesso Etiqueta não foi configurado corretamente.");
		}
		return acessoEtiquetaHelper;
	}

	/**
	 * @param acessoEtiquetaHelper the acessoEtiquetaHelper to set
	 */
	public void setAcessoEtiquetaHelper(AcessoEtiquetaHelperImpl acessoEtiquetaHelper) {
		this.acessoEtiquetaHelper = acessoEtiquetaHelper;
	}
	
}
