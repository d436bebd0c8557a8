package com.ats.ecf.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.ecf.model.pojo.sintegra.SintegraMes;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;

import java.util.Collection;

/**
 * Business contract for monthly Sintegra data per printer. The first grava builds the record from
 * month, serial and registros; the second stores a prepared record. buscaNaoEnviados lists what
 * the consumer has not yet received.
 */
public interface SintegraMesBO<Pojo extends SintegraMes> extends BO<Pojo> {

	/**
	 * Grava o sintegra à partir do mês, serial da impressora e os registros do arquivo
	 * 
	 * @param anoMes Ano e mês do conteúdo do SintegraMes
	 * @param serialImpressoraFiscal Número de serial da impressora fiscal associada ao Sintegra
	 * @param registros Registros do Sintegra
	 */
	void grava(AnoMes anoMes, String serialImpressoraFiscal, Collection<RegistroSintegra> registros);

	/**
	 * Grava um registro de SintegraMês
	 * 
	 * @param sintegraMes Registro de SintegraMês para persistir
	 */
	void grava(Pojo sintegraMes);

	/**
	 * Busca todos os registros de SintegraMês que não foram enviados para o consumer
	 * @return Lista de SintegraMes não enviados
	 */
	Collection<Pojo> buscaNaoEnviados();
	
	/**
	 * Busca os registros de SintegraMês de uma determinada filial em um determinado mês
	 * 
	 * @param filial Filial para pesquisa de SintegraMes
	 * @param anoMes Ano e mês para pesquisa
	 * @return Lista de SintegraMes encontrados
	 */
	Collection<Pojo> buscaDoMes(Filial filial, AnoMes anoMes);
}
