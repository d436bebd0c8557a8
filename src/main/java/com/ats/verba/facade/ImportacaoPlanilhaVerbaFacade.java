package com.ats.verba.facade;

import com.ats.operadora.model.pojo.ConfigPlanilhaVerbasTelefonia;
import com.ats.verba.model.pojo.auxiliar.DadoImportacaoPlanilhaVerba;

import java.util.Collection;

import org.springframework.transaction.annotation.Transactional;

/**
 * Classe de fachada de importação de planilha de valores de verbas de telefonia
 */
public interface ImportacaoPlanilhaVerbaFacade {

	/**
	 * Processa os dados da planilha de verbas
	 *
	 * @param config
	 *            Configuração do modelo da planilha de verbas de telefonia
	 * @param celulas
	 *            Dados da planilha de verbas
	 * @return Coleção com os dados processados da planilha de verbas
	 */
	public Collection<DadoImportacaoPlanilhaVerba> processaDadosPlanilha(ConfigPlanilhaVerbasTelefonia config,
			String[][] celulas);

	/**
	 * Salva os dados processados da planilha de verbas de telefonia
	 *
	 * @param dados
	 *            Coleção de dados processados
	 */
	@Transactional(readOnly = false)
	public void salvaDadosPlanilha(Collection<DadoImportacaoPlanilhaVerba> dados);

}
