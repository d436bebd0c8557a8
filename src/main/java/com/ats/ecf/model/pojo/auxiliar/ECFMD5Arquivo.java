/*
 * Pairs a file name with an MD5 string under the XML element ECFMD5Arquivo; both values are stored
 * as given, and no hashing or format check happens here.
 */
package com.ats.ecf.model.pojo.auxiliar;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("ECFMD5Arquivo")
public class ECFMD5Arquivo implements Serializable {

	private static final long serialVersionUID = -6957586314499026503L;
	private String nomeArquivo;
	private String md5Arquivo;

	public String getNomeArquivo() {
		return nomeArquivo;
	}

	public void setNomeArquivo(String nomeArquivo) {
		this.nomeArquivo = nomeArquivo;
	}

	public String getMd5Arquivo() {
		return md5Arquivo;
	}

	public void setMd5Arquivo(String md5Arquivo) {
		this.md5Arquivo = md5Arquivo;
	}
}
