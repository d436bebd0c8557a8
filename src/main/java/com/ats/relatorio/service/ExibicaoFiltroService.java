package com.ats.relatorio.service;

import com.ats.relatorio.model.pojo.ExibicaoFiltro;

import java.util.List;
import java.util.Map;

/**
 * Loads filter display settings from raw content, or from a format plus parameters.
 */
public interface ExibicaoFiltroService {

	List<ExibicaoFiltro> carregaConfiguracoes(String conteudo);

	List<ExibicaoFiltro> carregaConfiguracoes(String formato, Map<String, Object> parametros);

}
