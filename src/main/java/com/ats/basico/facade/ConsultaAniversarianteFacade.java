package com.ats.basico.facade;

import com.ats.basico.model.pojo.filtro.ConsultaAniversarianteFilter;
import com.ats.framework.model.pojo.impl.PersistentImpl;

/**
 * Classe responsável por funcionalidades de consulta a aniversariantes
 */
public interface ConsultaAniversarianteFacade<Pojo extends PersistentImpl, Filtro extends ConsultaAniversarianteFilter> {

}
