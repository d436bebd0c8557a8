/*
 * Header record of type H for the DES file: the constructor fixes the type, and the getters
 * normalize the stored text before the annotated fields are written. Positions 2, 3 and 4 follow
 * the type's 1, counting fields rather than characters.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.ArquivoDESTipoRegistro;
import com.ats.documentofiscal.service.encoder.ArquivoDESBasicEncoder;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

public class RegistroHArquivoDES extends RegistroArquivoDES {

	private static final long serialVersionUID = 7006100491018459383L;

	private String inscricaoMunicipal;
	private String cpfCnpj;
	private String versao;

	public RegistroHArquivoDES() {
		super();
		this.setTipo(ArquivoDESTipoRegistro.H);
	}

	@CampoArquivoFiscal(tamanho = 11, tamanhoMaximo = 11, posicaoInicial = 2, encoder = ArquivoDESBasicEncoder.class)
	public String getInscricaoMunicipal() {
		// Null or empty input yields null; otherwise non-digits are dropped and the result is
		// passed to strZero with 11, the field's width.
		return NullUtil.isEmpty(inscricaoMunicipal) ? null
				: StringUtil.strZero(StringUtil.somenteDigitos(inscricaoMunicipal), 11);
	}

	@CampoArquivoFiscal(tamanho = 14, tamanhoMaximo = 14, posicaoInicial = 3, encoder = ArquivoDESBasicEncoder.class)
	public String getCpfCnpj() {
		// Unlike the municipal registration there is no empty check here, so null handling rests
		// on somenteDigitos.
		return StringUtil.somenteDigitos(cpfCnpj);
	}

	@CampoArquivoFiscal(tamanho = 9, tamanhoMaximo = 9, posicaoInicial = 4, encoder = ArquivoDESBasicEncoder.class)
	public String getVersao() {
		return versao;
	}

	public void setInscricaoMunicipal(String inscricaoMunicipal) {
		this.inscricaoMunicipal = inscricaoMunicipal;
	}

	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	public void setVersao(String versao) {
		this.versao = versao;
	}

}
