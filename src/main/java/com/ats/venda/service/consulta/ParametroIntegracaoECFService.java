/*
 * Declares the service contract for ECF integration parameter queries: listing results, exposing a
 * sortable table, initialising it, and checking a Filial for differing parameters.
 */
package com.ats.venda.service.consulta;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.venda.model.pojo.ParametroIntegracaoECF;

import java.util.List;

public interface ParametroIntegracaoECFService<Pojo extends ParametroIntegracaoECF> {

	public List<Pojo> getDadosPesquisa();

	public TabelaOrdenavelHelper<Pojo> getTabelaOrdenavel();

	public boolean existeParametrosECFDiferentes(Filial filial);

	public void inicializaTabela();

}
