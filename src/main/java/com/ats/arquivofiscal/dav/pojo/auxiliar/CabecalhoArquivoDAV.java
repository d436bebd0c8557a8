package com.ats.arquivofiscal.dav.pojo.auxiliar;

import com.ats.arquivofiscal.dav.pojo.enumeration.TipoRegistroArquivoDAV;
import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;

/**
 * Cabeçalho do arquivo de DAV (registro do estabelecimento)
 * 
 */
public class CabecalhoArquivoDAV extends AbstractRegistroArquivoDAV {

	/** Serial Version UID */
	private static final long serialVersionUID = -7726531814347697412L;

	// Atributos
	private long cnpj;
	private String inscricaoEstadual;
	private String inscricaoMunicipal;
	private String razaoSocial;

	/**
	 * Construtor padrão
	 */
	public CabecalhoArquivoDAV() {
		super();
	}

	/**
	 * Retorna o Tipo do Registro
	 * 
	 * @return tipo de registro
	 */
	@Override
	public TipoRegistroArquivoDAV tipoRegistro() {
		// Fixed for this class. The inherited constructor stores it in tipo, which fills positions
		// 1 to 2.
		return TipoRegistroArquivoDAV.ESTABELECIMENTO;
	}

	/**
	 * Retorna o CNPJ
	 * 
	 * @return cnpj
	 */
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 3, posicaoFinal = 16)
	public long getCnpj() {
		// Held as a number, so a leading zero is not kept in the value. The annotation reserves 14
		// positions, 3 to 16.
		return cnpj;
	}

	/**
	 * Seta o CNPJ
	 * 
	 * @param cnpj
	 *            cnpj
	 */
	public void setCnpj(long cnpj) {
		this.cnpj = cnpj;
	}

	/**
	 * Retorna a Inscrição Estadual
	 * 
	 * @return inscrição estadual
	 */
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 17, posicaoFinal = 30)
	public String getInscricaoEstadual() {
		// Kept as text in 14 positions, 17 to 30. The footer record reserves the same slot for its
		// inscrição estadual.
		return inscricaoEstadual;
	}

	/**
	 * Seta a Inscrição Estadual
	 * 
	 * @param inscricaoEstadual
	 *            inscrição estadual
	 */
	public void setInscricaoEstadual(String inscricaoEstadual) {
		this.inscricaoEstadual = inscricaoEstadual;
	}

	/**
	 * Retorna a Inscrição Municipal
	 * 
	 * @return inscrição municipal
	 */
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 31, posicaoFinal = 44)
	public String getInscricaoMunicipal() {
		return inscricaoMunicipal;
	}

	/**
	 * Seta a Inscrição Municipal
	 * 
	 * @param inscricaoMunicipal
	 *            inscrição municipal
	 */
	public void setInscricaoMunicipal(String inscricaoMunicipal) {
		this.inscricaoMunicipal = inscricaoMunicipal;
	}

	/**
	 * Retorna a Razão Social
	 * 
	 * @return razão social
	 */
	@CampoArquivoFiscal(tamanho = 50, posicaoInicial = 45, posicaoFinal = 94)
	public String getRazaoSocial() {
		// This is the last field. Positions 45 to 94 give 94 - 45 + 1 = 50, matching tamanho, and
		// the fields run without gaps from position 1.
		return razaoSocial;
	}

	/**
	 * Seta a Razão Social
	 * 
	 * @param razaoSocial
	 *            razão social
	 */
	public void setRazaoSocial(String razaoSocial) {
		this.razaoSocial = razaoSocial;
	}

}
