package com.ats.framework.service.menuV2;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Per-user menu settings, sent and received as JSON through MenuRestFacade. Any field may be null.
 * A null or empty acaoInicio, or "menuPrin", means no home item.
 */
public class MenuConfig implements Serializable {
	private static final long serialVersionUID = 8435371659519809563L;
	
	private String acaoInicio;
	private List<String> acoesFavoritos;
	private Map<String, String> acoesSubmenus;

	/**
	 * @return A view ATS correspondente à tela inicial do menu.
	 */
	public String getAcaoInicio() {
		return acaoInicio;
	}
	/**
	 * @param acaoInicio A view ATS correspondente à tela inicial do menu.
	 */
	public void setAcaoInicio(String acaoInicio) {
		this.acaoInicio = acaoInicio;
	}
	
	/**
	 * @return As ações correspondentes aos menus favoritos dos usuários.
	 */
	public List<String> getAcoesFavoritos() {
		return acoesFavoritos;
	}
	/**
	 * @param acoesFavoritos As ações correspondentes aos menus favoritos dos
	 * usuários.
	 */
	public void setAcoesFavoritos(List<String> acoesFavoritos) {
		this.acoesFavoritos = acoesFavoritos;
	}
	
	/**
	 * @return Um mapa simples entre o nome do grupo do submenu e a sua ação
	 * correspondente.
	 */
	public Map<String, String> getAcoesSubmenus() {
		return acoesSubmenus;
	}
	/**
	 * @param acoesSubmenus Um mapa simples entre o nome do grupo do submenu e
	 * a sua ação correspondente.
	 */
	public void setAcoesSubmenus(Map<String, String> acoesSubmenus) {
		this.acoesSubmenus = acoesSubmenus;
	}

}
