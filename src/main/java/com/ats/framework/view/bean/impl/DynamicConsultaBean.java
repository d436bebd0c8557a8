package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.impl.DynamicFilter;
import com.ats.framework.service.util.HttpParameterService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.ConsultaBean;
import com.ats.framework.view.helper.SearchHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Essa classe cria as propriedade do filtro numa classe dinamica que pode crescer ou enxugar
 * conforme a necessidade tanto do negócio quanto da tela renderizada.
 * <p>
 * Além disso verifica se exite parameters HTTP pra configurar o comportamento da tela.
 * <br>Ou seja os parametros cuja chave tem o mesmo nome que alguma chave do filtro,
 *  terá seus valores colocados como início da consulta padrão.
 * <br>Nesse caso também é possível usar a aplicação por sub-filtro 
 * 
 */
public class DynamicConsultaBean<
	Filtro extends DynamicFilter, 
	Campo extends ModeloCampo, 
	Helper extends SearchHelper<ConsultaBean<Filtro, Campo>, Filtro, Campo>
	> 
	extends GenericConsultaBean<Filtro, Campo, Helper> {
	private static final long serialVersionUID = -3749967042273413313L;
	
	private HttpParameterService parameterService;
	private Boolean inicializado;

	@Override
	public Filtro getFiltro() {
		Filtro fil = super.getFiltro();
		// The map is created on first access, so the parameter loop and the views can use it
		// without a null check.
		if (fil.getDados() == null) fil.setDados(new HashMap<String, Object>());
		confereInicializacao();
		return fil;
	}

	@Override
	public void setFiltro(Filtro filtro) {
		super.setFiltro(filtro);
	}

	public Boolean getInicializado() {
		return inicializado;
	}

	public void setInicializado(Boolean inicializado) {
		this.inicializado = inicializado;
	}
	
	protected void confereInicializacao() {
		// Runs once per bean instance, unless inicializado is reset through its setter.
		if (NullUtil.booleanNotNull(getInicializado())) return;
		// This must be set before any getFiltro() call below. Each such call re-enters this
		// method, and it stops at the check above instead of recursing.
		setInicializado(true);
		Map<String, String> parameters = getParameterService().getParameters();
		for (Map.Entry<String,String> param : parameters.entrySet()) {
			// A parameter whose full key is already a filter key overwrites that value.
			if (getFiltro().getDados().containsKey(param.getKey())) {
				getFiltro().getDados().put(param.getKey(), param.getValue());
			}
			// For keys containing ':' the text after the last colon is used, e.g. "form:sub:nome"
			// gives "nome". It only sets keys that already exist in the filter, like the full key above.
			String chaveAbrev = param.getKey();
			int idx = chaveAbrev.lastIndexOf(":");
			if (idx != -1) {
				chaveAbrev = chaveAbrev.substring(idx + 1);
				if (getFiltro().getDados().containsKey(chaveAbrev)) {
					getFiltro().getDados().put(chaveAbrev, param.getValue());
				}
			}
		}
		// The type from "tipoFiltro" is used only when the filter has none of its own.
		if (NullUtil.isEmpty(getFiltro().getTipo())) {
			getFiltro().setTipo(getParameterService().getParameter("tipoFiltro"));
		}
	}

	public HttpParameterService getParameterService() {
		if (parameterService == null) throw new ConfigurationException("Serviço de parâmetros HTTP não informado.");
		return parameterService;
	}

	public void setParameterService(HttpParameterService parameterService) {
		this.parameterService = parameterService;
	}
}
