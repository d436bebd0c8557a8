package com.ats.sintegra.facade;

import com.ats.arquivofiscal.facade.GeraArquivoFiscalFacade;
import com.ats.framework.util.ListaMensagens;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.io.Writer;

/**
 * Define os métodos da fachada para geração do Sintegra.
 *
 */
public interface GeracaoSintegraFacade extends GeraArquivoFiscalFacade<SintegraFilter> {
	
	/**
	 * Gera um arquivo do periodo selecionado em um local informado.
	 * 
	 * @param filtro Filtro com as informações da geração do Sintegra.
	 * @param mensagens Erros e avisos obtidos durante a geração do Sintegra. Essa referência só
	 * 		terá as mensagens preenchidas após a geração. Se for nulo, as mensagens serão ignoradas.
	 * @param saida O local de destino para geração do arquivo.
	 */
	public void geraSintegra(SintegraFilter filtro, ListaMensagens mensagens, Writer saida);
}
