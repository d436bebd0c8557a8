/*
 * Form helper that moves a saved SQL script to and from an ExecucaoScriptHelper editor.
 * processaParaExibicao copies the script's type (CONSULTA_SQL when none is set), text and stored
 * parameters into the editor. processaParaGravacao reads the type, content and parameters in use
 * back into the script and reconciles its persistent parameter set with them. The injected editor
 * receives a rule that enables it only while the bean's data fields are enabled. An
 * ExecucaoScriptHelper must be set before either method runs.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.ParametroScriptSalvo;
import com.ats.basico.model.pojo.ScriptSalvo;
import com.ats.basico.model.pojo.auxiliar.ParametroSQL;
import com.ats.basico.model.pojo.enumeration.TipoScriptSQL;
import com.ats.basico.view.helper.ExecucaoScriptHelper;
import com.ats.basico.view.helper.ScriptSalvoHelper;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.google.common.base.Supplier;
import com.ats.framework.exception.ConfigurationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScriptSalvoHelperImpl<Bean extends DialogoManutencaoBean, Pojo extends ScriptSalvo>
	extends AbstractFormHelper<Bean, Pojo> implements ScriptSalvoHelper<Bean, Pojo> {
    private ExecucaoScriptHelper execucaoScriptHelper;
    /**
     * The editor calls this supplier on demand, so it sees the bean's getDadosEnabled value at the
     * moment it asks.
     */
    private Supplier<Boolean> regraHabilitado = new Supplier<Boolean>() {
	@Override
	@SuppressWarnings("boxing")
	public Boolean get() {
	    return getBean().getDadosEnabled();
	}
    };

    @Override
    public void processaParaExibicao() {
	Pojo pojo = getPojo();
	ExecucaoScriptHelper helper = getExecucaoScriptHelper();
	helper.setTipoScript(NullUtil.coalesce(pojo.getTipo(), TipoScriptSQL.CONSULTA_SQL));
	helper.setTextoScript(pojo.getTexto());
	carregaParametros();
    }

    @Override
    public void processaParaGravacao() {
	Pojo pojo = getPojo();
	ExecucaoScriptHelper helper = getExecucaoScriptHelper();
	pojo.setTipo(helper.getTipoScript());
	pojo.setTexto(helper.conteudoScript());
	salvaParametros();
    }

    private void carregaParametros() {
	Pojo pojo = getPojo();
	PersistentUtil.inicializa(pojo.getParametros());
	List<ParametroSQL> parametros = new ArrayList<ParametroSQL>(CollectionUtil.tamanho(pojo.getParametros()));
	// A null parameter collection yields an empty list, so the editor's parameters are still
	// replaced, just with nothing.
	for (ParametroScriptSalvo param : NullUtil.collectionNotNull(pojo.getParametros())) {
	    parametros.add(param.getParametro());
	}
	getExecucaoScriptHelper().substituiParametros(parametros);
    }

    private void salvaParametros() {
	Pojo pojo = getPojo();
	ExecucaoScriptHelper helper = getExecucaoScriptHelper();

	PersistentUtil.completaIdsTemporarios(pojo.getParametros());
	// New parameters get ids counting down from this value. If it returns n, three new parameters
	// get n, n-1 and n-2, so no two share an id.
	long proximoIdTemporario = PersistentUtil.idTemporario(pojo.getParametros());

	Map<String, ParametroScriptSalvo> paramsPojo = new HashMap<String, ParametroScriptSalvo>();
	for (ParametroScriptSalvo paramPojo : NullUtil.collectionNotNull(pojo.getParametros())) {
	    // Stored parameters are indexed by name. With duplicate names, only the last one iterated
	    // is indexed, updated or removed; the earlier ones are left as they are.
	    paramsPojo.put(paramPojo.getParametro().getParametro(), paramPojo);
	}

	Set<ParametroScriptSalvo> novos = new HashSet<ParametroScriptSalvo>();
	// Every stored parameter starts out as unused. Each one matched by name below is taken off
	// this set, leaving only those the script no longer uses.
	Set<ParametroScriptSalvo> naoUtilizados = new HashSet<ParametroScriptSalvo>(paramsPojo.values());

	for (ParametroSQL param : NullUtil.collectionNotNull(helper.getParametrosEmUso())) {
	    ParametroScriptSalvo paramPojo = paramsPojo.get(param.getParametro());
	    if (paramPojo == null) {
		paramPojo = new ParametroScriptSalvo();
		paramPojo.setId(proximoIdTemporario);
		novos.add(paramPojo);
		// Registering the new object by name means a name repeated among the parameters in use
		// reuses it instead of creating a second one.
		paramsPojo.put(param.getParametro(), paramPojo);
		proximoIdTemporario--;
	    }

	    // Copies the editor's values into the persisted parameter, whether it was just created or
	    // already stored.
	    param.copiaPara(paramPojo.getParametro());

	    naoUtilizados.remove(paramPojo);
	}

	if (pojo.getParametros() == null) {
	    pojo.setParametros(new HashSet<ParametroScriptSalvo>());
	}
	// Example: stored {a, b} and in use {b, c}. c is added with a temporary id, b is updated in
	// place, and a is removed.
	pojo.getParametros().addAll(novos);
	pojo.getParametros().removeAll(naoUtilizados);
    }

    public ExecucaoScriptHelper getExecucaoScriptHelper() {
	if (execucaoScriptHelper == null) {
	    throw new ConfigurationException("Helper de execução de scripts não informado.");
	}
	return execucaoScriptHelper;
    }

    public void setExecucaoScriptHelper(ExecucaoScriptHelper execucaoScriptHelper) {
	// The editor gets the enablement rule at injection. Passing null only clears the field, after
	// which getExecucaoScriptHelper throws.
	if (execucaoScriptHelper != null) {
	    execucaoScriptHelper.setRegraHabilitado(regraHabilitado);
	}
	this.execucaoScriptHelper = execucaoScriptHelper;
    }
}
