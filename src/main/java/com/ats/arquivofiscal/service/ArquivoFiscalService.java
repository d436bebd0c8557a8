package com.ats.arquivofiscal.service;

import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;

import java.io.Writer;
import java.util.Collection;

/**
 * Padrão de serviço para gravação de arquivo fiscal, seja ele qual for.
 * 
 * @param <Dado> Tipo do dado contido no {@link AbstractConteudoArquivoFiscal}.
 */
public interface ArquivoFiscalService<Dado extends RegistroArquivoFiscal<?>> {

	/**
	 * Gera o arquivo para exportação, com os resgistros devidamente validados. O arquivo é gerado no padrão de layout de beans.
	 * @param registros Todos os registros para exportação do arquivo.
	 * @param writer Objeto de escrita no arquivo. Normalmente construído através de componentes que extendem Writer, conforme definido.
	 */
	void geraArquivo(Collection<Dado> registros, Writer writer);
	
	/**
	 * Gera o arquivo para exportação, com os resgistros devidamente validados. O arquivo é gerado no padrão de layout de beans.
	 * Deve informar sempre a versão do layout que deve ser utilizada, caso existam diversos layouts para o mesmo tipo de arquivo (como o caso do SPED Fiscal, por exemplo).
	 * @param registros Todos os registros para exportação do arquivo.
	 * @param versaoLayout Número da versão do layout que deve ser gerado o arquivo.
	 * @param writer Objeto de escrita no arquivo. Normalmente construído através de componentes que extendem Writer, conforme definido.
	 */
	void geraArquivo(Collection<Dado> registros, int versaoLayout, Writer writer);
	
}
