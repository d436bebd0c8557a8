/*
 * Declares persistence for monthly Sintegra records per printer factory number, keyed by Long:
 * lookup and listing by month, bulk deletion for a month, pending-send listing and removal of a
 * record's child rows.
 */
package com.ats.ecf.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.ecf.model.pojo.sintegra.SintegraMes;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.AnoMes;

import java.util.List;

public interface SintegraMesDAO<Pojo extends SintegraMes> extends DAO<Pojo, Long> {

	public Pojo busca(AnoMes mesAno, String numeroFabricacao);
	
	public List<Pojo> listaDoMes(Filial filial, AnoMes mesAno);
	
	public void excluiDoPeriodo(AnoMes mesAno, String numeroFabricacao);
	
	public List<Pojo> listaNaoEnviados();
	
	public void excluiRegistrosFilhos(Pojo sintegra);
}
