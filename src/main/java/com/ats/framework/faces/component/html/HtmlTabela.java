/*
 * A hidden-input JSF component that carries a table's configuration as bean properties: names, div
 * sizes, JavaScript snippets, style hooks, Boolean render flags and the data sources. Most getters
 * return their field as set. dados, engine and filtro instead fall back to a value binding of the
 * same name when their field is null. saveState packs the inherited state and 26 attributes into a
 * fixed-position array, and restoreState unpacks it by the same indices, so the two must change
 * together. engine and filtro never enter the saved state, so after a restore they are null and
 * their bindings supply them.
 */
package com.ats.framework.faces.component.html;

import javax.faces.component.html.HtmlInputHidden;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

public class HtmlTabela extends HtmlInputHidden {
	// Tipo que relaciona ao Faces Config
	public static final String COMPONENT_TYPE = "ats.faces.Tabela";

	// Associa ao renderKits do faces.config
	private static final String HTML_SUB_FORM_FAMILY = COMPONENT_TYPE;

	// Atributos
	private String nomeTabela = null;
	private Object dados = null;
	/**
	 * An Integer rather than an int, so an unset mark stays null through saveState and
	 * restoreState instead of becoming zero.
	 */
	private Integer mark = null;
	private String tamanhoDivTabela = null;
	private String alturaDivTabela = null;
	private String estiloAdicional = null;
	private String javascriptApaga = null;
	private String javascriptAltera = null;
	private String javascriptConsulta = null;
	private String javascriptEstiloLinha = null;
	private String javascriptClasseLinha = null;
	/**
	 * The Boolean flags are wrappers, so null (not set) is kept apart from false and survives a
	 * save and restore unchanged.
	 */
	private Boolean renderizaApaga = null;
	private Boolean renderizaAltera = null;
	private Boolean renderizaConsulta = null;
	private Boolean estica = null;
	private Boolean tamanhoDinamico = null;
	/**
	 * Not written by saveState, so this is null after a restore and getEngine then reads the
	 * "engine" binding.
	 */
	private Object engine = null;
	/**
	 * Not written by saveState, so this is null after a restore and getFiltro then reads the
	 * "filtro" binding.
	 */
	private Object filtro = null;
	private String fachada = null;
	private String tituloTabela = null;
	private String javascriptCheckBox = null;
	private String pojo = null;
	private String trataTotalizadores = null;
	private String nomeView = null;
	private String nomeMetodoRefresh = null;
	private String nomeFachadaRefresh = null;
	private String nomeParametroRefresh = null;
	private String onCreate = null;
	
	public String getNomeParametroRefresh() {
		return nomeParametroRefresh;
	}

	public void setNomeParametroRefresh(String nomeParametroRefresh) {
		this.nomeParametroRefresh = nomeParametroRefresh;
	}

	public String getNomeFachadaRefresh() {
		return nomeFachadaRefresh;
	}

	public void setNomeFachadaRefresh(String nomeFachadaRefresh) {
		this.nomeFachadaRefresh = nomeFachadaRefresh;
	}

	public String getNomeMetodoRefresh() {
		return nomeMetodoRefresh;
	}

	public void setNomeMetodoRefresh(String nomeMetodomRefresh) {
		this.nomeMetodoRefresh = nomeMetodomRefresh;
	}

	public String getNomeView() {
		return nomeView;
	}

	public void setNomeView(String nomeView) {
		this.nomeView = nomeView;
	}

	public String getTrataTotalizadores() {
		return trataTotalizadores;
	}

	public void setTrataTotalizadores(String trataTotalizadores) {
		this.trataTotalizadores = trataTotalizadores;
	}

	public String getPojo() {
		return pojo;
	}

	public void setPojo(String pojo) {
		this.pojo = pojo;
	}

	public String getTituloTabela() {
		return tituloTabela;
	}

	public void setTituloTabela(String tituloTabela) {
		this.tituloTabela = tituloTabela;
	}

	public String getFachada() {
		return fachada;
	}

	public void setFachada(String fachada) {
		this.fachada = fachada;
	}

	public String getJavascriptCheckBox() {
		return javascriptCheckBox;
	}

	public void setJavascriptCheckBox(String javascriptCheckBox) {
		this.javascriptCheckBox = javascriptCheckBox;
	}

	// define o filtro
	public Object getFiltro() {
		// A non-null field wins. Otherwise a binding named "filtro" must exist, since vb is used
		// without a null check.
		if (filtro != null) {
			return filtro;
		}
		ValueBinding vb = getValueBinding("filtro");
		// The binding is evaluated on every call and the result is not stored in the field, so
		// each call sees the expression's current value.
		return vb.getValue(getFacesContext());
	}

	public void setFiltro(Object filtro) {
		this.filtro = filtro;
	}

	// define a engine
	public Object getEngine() {
		// Same precedence as getFiltro: an explicit engine first, else the "engine" binding, which
		// must then be present.
		if (engine != null) {
			return engine;
		}
		ValueBinding vb = getValueBinding("engine");
		// Evaluated anew each time and not cached, so the field stays null and later calls keep
		// going to the binding.
		return vb.getValue(getFacesContext());
	}

	public void setEngine(Object engine) {
		this.engine = engine;
	}

	// ----------------------------------------------------------
	// Entrada: Mark
	public Integer getMark() {
		return mark;
	}

	public void setMark(Integer mark) {
		this.mark = mark;
	}

	// ----------------------------------------------------------
	// Entrada: altura da divistoria
	public String getAlturaDivTabela() {
		return alturaDivTabela;
	}

	public void setAlturaDivTabela(String alturaDivTabela) {
		this.alturaDivTabela = alturaDivTabela;
	}

	// ----------------------------------------------------------
	// Entrada tamanho da divistoria
	public String getTamanhoDivTabela() {
		return tamanhoDivTabela;
	}

	public void setTamanhoDivTabela(String tamanhoDivTabela) {
		this.tamanhoDivTabela = tamanhoDivTabela;
	}

	// ----------------------------------------------------------
	// Entrada: dados da tabela.
	public Object getDados() {
		// An explicitly set dados takes precedence over the binding. If none was set, a binding
		// named "dados" must exist. saveState stores only the field, so the binding is read again
		// after a restore.
		if (dados != null) {
			return dados;
		}
		ValueBinding vb = getValueBinding("dados");
		return vb.getValue(getFacesContext());
	}

	public void setDados(Object dados) {
		this.dados = dados;
	}

	// ----------------------------------------------------------
	// Entrada: nome da tabela.
	public String getNomeTabela() {
		return nomeTabela;
	}

	public void setNomeTabela(String nomeTabela) {
		this.nomeTabela = nomeTabela;
	}

	// ----------------------------------------------------------
	public String getFamily() {
		// The family is the same string as COMPONENT_TYPE, "ats.faces.Tabela", so a renderer must
		// be registered under that string as the family.
		return (HTML_SUB_FORM_FAMILY);
	}

	// ----------------------------------------------------------
	// Restaura o estado das informações dos atributos

	@Override
	public void restoreState(FacesContext ctx, Object state) {
		// state must be the 27-element array built by saveState. Each slot is cast back to the
		// type stored there, so a slot that moves in one method but not the other throws
		// ClassCastException or sets the wrong property.
		Object[] values = (Object[]) state;
		setNomeTabela((String) values[1]);
		// The restored dados is the explicitly set value, or null when the binding supplies the
		// data, so later calls to getDados still consult the binding.
		setDados(values[2]);
		setJavascriptCheckBox((String) values[3]);
		// Index 4 holds an Integer or null, matching values[4] = getMark() in saveState.
		setMark((Integer) values[4]);
		setRenderizaApaga((Boolean) values[5]);
		setRenderizaAltera((Boolean) values[6]);
		setRenderizaConsulta((Boolean) values[7]);
		setFachada((String) values[8]);
		setJavascriptApaga((String) values[9]);
		setJavascriptAltera((String) values[10]);
		setJavascriptConsulta((String) values[11]);
		setJavascriptEstiloLinha((String) values[12]);
		setPojo((String) values[13]);
		setTamanhoDivTabela((String) values[14]);
		setAlturaDivTabela((String) values[15]);
		setEstiloAdicional((String) values[16]);
		setTituloTabela((String) values[17]);
		setTrataTotalizadores((String) values[18]);
		setNomeView((String) values[19]);
		setNomeFachadaRefresh((String) values[20]);
		setNomeMetodoRefresh((String) values[21]);
		setNomeParametroRefresh((String) values[22]);
		// Indices 23 to 26 were appended after the refresh attributes and must keep this order to
		// match saveState.
		setEstica((Boolean)values[23]);
		setOnCreate((String)values[24]);
		setTamanhoDinamico((Boolean)values[25]);
		setJavascriptClasseLinha((String) values[26]);
		// Slot 0 holds what HtmlInputHidden.saveState returned. Passing it back unchanged restores
		// the inherited value, bindings and attributes.
		super.restoreState(ctx, values[0]);
	}

	// ----------------------------------------------------------
	// Salva o estado das informações dos atributos

	@Override
	public Object saveState(FacesContext ctx) {
		// Slot 0 is the superclass state and slots 1 to 26 are this class's attributes. Adding
		// one, say at index 27, means new Object[28] here and a matching values[27] read in
		// restoreState.
		Object values[] = new Object[27];
		// The inherited state is nested as one object rather than merged, so restoreState can hand
		// it back as a whole.
		values[0] = super.saveState(ctx);
		// These values come from the getters, which for these fields return the raw field, so null
		// attributes are saved as null.
		values[1] = getNomeTabela();
		// Only an explicitly set dados is saved. With a binding, the field only holds the value
		// that associateBindings copied at render time, so it is not saved and the binding stays
		// in effect after a restore.
		values[2] = getValueBinding("dados") == null ? dados : null;
		values[3] = getJavascriptCheckBox();
		// Null stays null here and is restored as null, since the wrapper types are stored
		// directly.
		values[4] = getMark();
		values[5] = getRenderizaApaga();
		values[6] = getRenderizaAltera();
		values[7] = getRenderizaConsulta();
		values[8] = getFachada();
		values[9] = getJavascriptApaga();
		values[10] = getJavascriptAltera();
		values[11] = getJavascriptConsulta();
		values[12] = getJavascriptEstiloLinha();
		values[13] = getPojo();
		values[14] = getTamanhoDivTabela();
		values[15] = getAlturaDivTabela();
		values[16] = getEstiloAdicional();
		values[17] = getTituloTabela();
		values[18] = getTrataTotalizadores();
		values[19] = getNomeView();
		values[20] = getNomeFachadaRefresh();
		values[21] = getNomeMetodoRefresh();
		values[22] = getNomeParametroRefresh();
		values[23] = getEstica();
		values[24] = getOnCreate();
		values[25] = getTamanhoDinamico();
		// The last slot, 26, pairs with setJavascriptClasseLinha((String) values[26]) in
		// restoreState.
		values[26] = getJavascriptClasseLinha();
		return (values);
	}

	// ----------------------------------------------------------
	public String getJavascriptAltera() {
		return javascriptAltera;
	}

	public void setJavascriptAltera(String javascriptAltera) {
		this.javascriptAltera = javascriptAltera;
	}

	// ----------------------------------------------------------
	public String getJavascriptApaga() {
		return javascriptApaga;
	}

	public void setJavascriptApaga(String javascriptApaga) {
		this.javascriptApaga = javascriptApaga;
	}

	// ----------------------------------------------------------
	public String getJavascriptConsulta() {
		return javascriptConsulta;
	}

	public void setJavascriptConsulta(String javascriptConsulta) {
		this.javascriptConsulta = javascriptConsulta;
	}

	// ----------------------------------------------------------
	public String getJavascriptEstiloLinha() {
		return javascriptEstiloLinha;
	}

	public void setJavascriptEstiloLinha(String javascriptCorLinha) {
		this.javascriptEstiloLinha = javascriptCorLinha;
	}
	
	// -----------------------------------------------------------
	public String getJavascriptClasseLinha() {
		return javascriptClasseLinha;
	}
	
	public void setJavascriptClasseLinha(String javascriptClasseLinha) {
		this.javascriptClasseLinha = javascriptClasseLinha;
	}
	
	// ---------------------------------------------------------
	public Boolean getRenderizaAltera() {
		return renderizaAltera;
	}

	public void setRenderizaAltera(Boolean renderizaAltera) {
		this.renderizaAltera = renderizaAltera;
	}

	// ----------------------------------------------------------
	public Boolean getRenderizaApaga() {
		return renderizaApaga;
	}

	public void setRenderizaApaga(Boolean renderizaApaga) {
		this.renderizaApaga = renderizaApaga;
	}

	// ----------------------------------------------------------
	public Boolean getRenderizaConsulta() {
		return renderizaConsulta;
	}

	public void setRenderizaConsulta(Boolean renderizaConsulta) {
		this.renderizaConsulta = renderizaConsulta;
	}

	public void setEstiloAdicional(String estiloAdicional) {
		this.estiloAdicional = estiloAdicional;
	}

	public String getEstiloAdicional() {
		return estiloAdicional;
	}

	public Boolean getEstica() {
		return estica;
	}

	public void setEstica(Boolean estica) {
		this.estica = estica;
	}

	public String getOnCreate() {
		return onCreate;
	}

	public void setOnCreate(String onCreate) {
		this.onCreate = onCreate;
	}

	public Boolean getTamanhoDinamico() {
		return tamanhoDinamico;
	}

	public void setTamanhoDinamico(Boolean tamanhoDinamico) {
		this.tamanhoDinamico = tamanhoDinamico;
	}
	
}
