/*
 * Declares loading and saving of a branch's DRE setup as a list of NivelDRE levels, so
 * carregaConfiguracao returns the same shape that salvaConfiguracao accepts.
 */
package com.ats.financeiro.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.ConfiguracaoDRE;
import com.ats.financeiro.model.pojo.auxiliar.NivelDRE;
import com.ats.framework.model.bo.BO;

import java.util.List;

public interface ConfiguracaoDreBO<Pojo extends ConfiguracaoDRE> extends BO<Pojo> {

	List<NivelDRE> carregaConfiguracao(Filial filial);

	void salvaConfiguracao(Filial filial, List<NivelDRE> configuracao);

}
