package com.ats.arquivofiscal.model.filter;

import com.ats.framework.model.pojo.impl.DynamicFilter;

/**
 * Classe base para os filtros de exportação de arquivos fiscais. Deve ser estendida e especializada por cada uma das exportações.
 */
public class ArquivoFiscalFilter extends DynamicFilter {

	private static final long serialVersionUID = -4297343081038785997L;
	
	/**
	 * Obtém a versão do layout do arquivo, se aplicável.
	 * @return Versão do layout do arquivo. Se a classe não possuir campos dinâmicos para cada versão do layout, deve retornar -1.
	 */
	public int getVersaoLayout() {
		// -1 matches the versaoLayout default in CampoArquivoFiscal. Subclasses with fields that
		// differ by layout version must override this and return the version.
		return -1;
	}

}
