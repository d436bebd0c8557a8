/*
 * Carries an overall MD5 string together with a list of per-file entries; it only stores what
 * callers set and computes nothing itself.
 */
package com.ats.ecf.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.List;

public class ECFArquivoAutenticacao implements Serializable {

	private static final long serialVersionUID = 6608942905008442227L;

	private String md5geral;

	private List<ECFArquivoAutenticacaoItem> arquivos;


	
	public String getMd5geral() {
		return md5geral;
	}

	public void setMd5geral(String md5geral) {
		this.md5geral = md5geral;
	}

	public List<ECFArquivoAutenticacaoItem> getArquivos() {
		return arquivos;
	}

	public void setArquivos(List<ECFArquivoAutenticacaoItem> arquivos) {
		this.arquivos = arquivos;
	}
}
