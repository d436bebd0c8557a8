/*
 * Generic type bound to birthday report data that declares no methods and does not extend DAO.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.auxiliar.DadosRelatorioAniversariante;

public interface ConsultaAniversarianteDAO<Pojo extends DadosRelatorioAniversariante> {

 

}
