package com.ats.relatorio.service;

import com.ats.relatorio.model.pojo.ExibicaoFiltro;

import java.util.List;
import java.util.Map;

/**
 * Loads filter display settings by key, or by key plus parameters.
 */
public interface ExibicaoFiltroService {

	List<ExibicaoFiltro> carregaConfiguracoes(String chave);

	List<ExibicaoFiltro> carregaConfiguracoes(String chave, Map<String, Object> parametros);

}
