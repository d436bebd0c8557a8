package com.ats.arquivofiscal.dav.pojo.auxiliar;

import com.ats.arquivofiscal.dav.pojo.enumeration.TipoRegistroArquivoDAV;
import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;

/**
 * Rodapé do arquivo de DAV (registro de totalização)
 * 
 */
public class RodapeArquivoDAV extends AbstractRegistroArquivoDAV {

	/** Serial Version UID */
	private static final long serialVersionUID = 7468154891501471456L;

	// Atributos
	private long cnpj;
	private String inscricaoEstadual;
	private int quantidadeDAV;
	private int quantidadeDetalheDAV;
	
	/**
	 * Construtor padrão
	 */
	public RodapeArquivoDAV() {
		super();
	}

	/**
	 * Retorna o Tipo do Registro
	 * 
	 * @return tipo de registro
	 */
	@Override
	public TipoRegistroArquivoDAV tipoRegistro() {
		// Fixed for this class. The footer's fields run from position 1 to 42.
		return TipoRegistroArquivoDAV.TOTALIZACAO;
	}

	/**
	 * Retorna o CNPJ
	 * 
	 * @return cnpj
	 */
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 3, posicaoFinal = 16)
	public long getCnpj() {
		// Held as a number, so a leading zero is not kept in the value. It uses the same 3 to 16
		// slot as the header.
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
	 * Retorna a inscrição estadual
	 * 
	 * @return inscrição estadual
	 */
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 17, posicaoFinal = 30)
	public String getInscricaoEstadual() {
		return inscricaoEstadual;
	}

	/**
	 * Seta a inscrição estadual
	 * 
	 * @param inscricaoEstadual
	 *            inscrição estadual
	 */
	public void setInscricaoEstadual(String inscricaoEstadual) {
		this.inscricaoEstadual = inscricaoEstadual;
	}

	/**
	 * Retorna a quantidade de Documentos
	 * 
	 * @return quantidade
	 */
	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 31, posicaoFinal = 36)
	public int getQuantidadeDAV() {
		// Six positions, up to 999999 documents. This class only stores the count and does not
		// derive it from other records.
		return quantidadeDAV;
	}

	/**
	 * Seta a quantidade de Documentos
	 * 
	 * @param quantidadeDAV
	 *            quantidade
	 */
	public void setQuantidadeDAV(int quantidadeDAV) {
		this.quantidadeDAV = quantidadeDAV;
	}

	/**
	 * Retorna a quantidade de Itens
	 * 
	 * @return quantidade de Itens
	 */
	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 37, posicaoFinal = 42)
	public int getQuantidadeDetalheDAV() {
		// Count of detail records, with the same six-position limit. It is also only stored here,
		// never computed.
		return quantidadeDetalheDAV;
	}

	/**
	 * Seta a quantidade de Itens
	 * 
	 * @param quantidadeItens
	 *            quantidade de Itens
	 */
	public void setQuantidadeDetalheDAV(int quantidadeItens) {
		this.quantidadeDetalheDAV = quantidadeItens;
	}

}
