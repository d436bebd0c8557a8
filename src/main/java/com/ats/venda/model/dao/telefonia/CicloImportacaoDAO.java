/*
 * Declares a single lookup that finds the import cycle matching an extract type, sales agent code,
 * fortnight, month and year, on top of the generic Long-keyed DAO.
 */
package com.ats.venda.model.dao.telefonia;

import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.enumeration.Quinzena;
import com.ats.framework.util.enumeration.Meses;
import com.ats.telefoniapojo.enumeration.TipoExtrato;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;

public interface CicloImportacaoDAO<Pojo extends CicloImportacao> extends DAO<Pojo, Long> {

	public Pojo buscaPorCamposCiclo(TipoExtrato tipoExtrato, String codigoAgenteVenda, Quinzena quinzena, Meses mes, Integer ano);
}
