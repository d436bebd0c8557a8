/*
 * A hidden-input JSF component holding three string attributes, editName, botao and url, set and
 * read through plain accessors. Its family is the same string as its component type. saveState
 * stores the inherited state at index 0 and the three attributes at 1 to 3. restoreState reads
 * them back by the same positions, so the two methods must stay aligned.
 */
package com.ats.framework.faces.component.html;

import javax.faces.component.html.HtmlInputHidden;
import javax.faces.context.FacesContext;

public class HtmlTabelaSelect extends HtmlInputHidden{
	//Tipo que relaciona ao Faces Config
	public static final String COMPONENT_TYPE = "ats.faces.TabelaSelect";

	//Associa ao renderKits do faces.config
	private static final String HTML_SUB_FORM_FAMILY = COMPONENT_TYPE;	
	
	//Atributos
	private String editName = null;
	private String botao = null;
	private String url = null;
	
	//----------------------------------------------------------
	public String getFamily(){
		// Returns COMPONENT_TYPE, "ats.faces.TabelaSelect", so a renderer must be registered with
		// that string as the family.
		return (HTML_SUB_FORM_FAMILY);
	}
	//----------------------------------------------------------
	public void setEditName(String editName){
		this.editName = editName;
	}

	public String getEditName(){
		return editName;
	}
	//----------------------------------------------------------
	public void setBotao(String botao){
		this.botao = botao;
	}

	public String getBotao(){
		return botao;
	}
	//----------------------------------------------------------
	public void setUrl(String url){
		this.url = url;
	}

	public String getUrl(){
		return url;
	}
	//----------------------------------------------------------
	//Restaura o estado das informações dos atributos
	
	@Override
	public void restoreState(FacesContext ctx, Object state){
		// Expects the four-element array from saveState. Each string slot is cast back, and index
		// 0 goes to the superclass.
		Object[] values = (Object[])state;
		setEditName((String)values[1]);
		setBotao((String)values[2]);
		setUrl((String)values[3]);
		super.restoreState(ctx, values[0]);
	}
	//----------------------------------------------------------
	//Salva o estado das informações dos atributos
	
	@Override
	public Object saveState(FacesContext ctx){
		// Four slots: the inherited state, then editName, botao and url. A new attribute needs a
		// larger array and a matching read at the same index.
		Object values[] = new Object[4];
		values[0] = super.saveState(ctx);
		values[1] = getEditName();
		values[2] = getBotao();
		values[3] = getUrl();
		return (values);
	}

}
