package com.ats.basico.facade.impl;

import com.ats.basico.facade.ConsultaAniversarianteFacade;
import com.ats.basico.model.pojo.auxiliar.DadosRelatorioAniversariante;
import com.ats.basico.model.pojo.filtro.ConsultaAniversarianteFilter;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;

/**
 * Implementação da interface de ConsultaAniversariante.
 *
 * @param Pojo
 *            DadosRelatorioAniversariante.
 * @param Filtro
 *            ConsultaAniversarianteFilter.
 */
public class ConsultaAniversarianteFacadeImpl<Pojo extends DadosRelatorioAniversariante, Filtro extends ConsultaAniversarianteFilter>
	extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro>
	implements ConsultaAniversarianteFacade<Pojo, Filtro> {
}
