package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.ConsultaAniversarianteBO;
import com.ats.basico.model.pojo.auxiliar.DadosRelatorioAniversariante;
import com.ats.framework.model.bo.impl.GenericBO;

/**
 * Classe de implementacao da interface de BO do POJO DadosRelatorioAniversariante
 * 
 * @see com.ats.basico.model.bo.ConsultaAniversarianteBO;
 * 
 */
public class ConsultaAniversarianteBOImpl<Pojo extends DadosRelatorioAniversariante> extends GenericBO<Pojo, Long>
implements ConsultaAniversarianteBO<Pojo> {

}
