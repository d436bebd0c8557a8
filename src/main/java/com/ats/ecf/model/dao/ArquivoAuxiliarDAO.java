/*
 * Contract for reading, caching and writing the auxiliary ECF data file; descartaCache forces the
 * next read back to disk.
 */
package com.ats.ecf.model.dao;

import com.ats.ecf.model.pojo.auxiliar.ECFArquivoAuxiliar;

public interface ArquivoAuxiliarDAO {
	
	public void criaArquivoSeNaoExistir();
	
	public void descartaCache();
	
	public ECFArquivoAuxiliar carregaArquivoAuxiliar();
	
	public void salvaArquivoAuxiliar(ECFArquivoAuxiliar dados);
}
