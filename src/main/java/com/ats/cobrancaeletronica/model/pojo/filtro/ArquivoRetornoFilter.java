/*
 * Input for processing one return file: the bank, the file's raw bytes and its declared layout.
 * ProcessamentoRetornoService takes this class, or a subclass of it, as its Filtro type.
 */
package com.ats.cobrancaeletronica.model.pojo.filtro;

import com.ats.basico.model.pojo.Banco;
import com.ats.cobrancaeletronica.model.pojo.enumeration.ModeloArquivoRetorno;
import com.ats.framework.model.pojo.Filter;

public class ArquivoRetornoFilter implements Filter {

	private static final long serialVersionUID = -975734530249846177L;

	private Banco banco;
	/**
	 * The byte array is stored and returned by reference, not copied.
	 */
	private byte[] arquivoRetorno;
	private ModeloArquivoRetorno modeloArquivo;

	public Banco getBanco() {
		return banco;
	}

	public void setBanco(Banco banco) {
		this.banco = banco;
	}

	public byte[] getArquivoRetorno() {
		return arquivoRetorno;
	}

	public void setArquivoRetorno(byte[] arquivoRetorno) {
		this.arquivoRetorno = arquivoRetorno;
	}

	public void setModeloArquivo(ModeloArquivoRetorno modeloArquivo) {
		this.modeloArquivo = modeloArquivo;
	}

	public ModeloArquivoRetorno getModeloArquivo() {
		return modeloArquivo;
	}
}
