package com.ats.framework.service.util;

import com.ats.framework.model.pojo.AnoMes;

import java.util.Collection;
import java.util.Map;

/**
 * Um componente para a construção de um arranjo bidimensional de calendário
 * mensal, contendo todos os dias de um mês, e fatorado em semanas.
 */
public interface CalendarService<T> {

	/**
	 * Cria um calendário de um mês, organizado em semanas.
	 * 
	 * @param mesAno
	 *            o mês e ano ao qual o calendário se refere
	 * @return um calendário do mês e ano referidos
	 * 
	 */
	public T[][] criaCalendarioMes(AnoMes mesAno);

	/**
	 * Monta um {@link Map} de calendários, separados por mês e ano, o calendário
	 * devidamente armazenado em um arranjo bidimensional.
	 * 
	 * @param objetos
	 *            a coleção de objetos referidos possivelmente espalhados datas
	 * @return um {@link Map} com um calendário por mês e ano para cada mês e
	 *         ano a serem referidos pela coleção
	 */
	public Map<AnoMes, T[][]> montaCalendario(Collection<T> objetos);
}
