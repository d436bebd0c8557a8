package com.ats.efd.model.pojo.auxiliar.inventario;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.auxiliar.RegistroItem;
import com.ats.efd.model.pojo.auxiliar.RegistroUnidade;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

import java.math.BigDecimal;

/**
 * 
 * 3.5.1.4 Registro REGISTRO_H010 : IDENTIFICAÇÃO DOS ITENS DO INVENTÁRIO
 *
 */
public class RegistroH010RegistroEFD extends AbstractRegistroEFD 
	implements RegistroItem, RegistroUnidade {

	/**
	 * Keep fixed: serialized instances are matched against this value.
	 */
	private static final long serialVersionUID = -1917319341321443500L;
	
	/**
	 * codigoItem and unidade back the getters overridden from RegistroItem and RegistroUnidade, so
	 * renaming those accessors stops the class implementing them.
	 */
	private String codigoItem;
	private String unidade;
	/**
	 * Written with three decimals: 1000 becomes "1000,000".
	 */
	private double quantidade;
	/**
	 * Written with six decimals: 1.5 becomes "1,500000".
	 */
	private double valorUnitario;
	/**
	 * Stored as set and written with two decimals. It is never computed from quantidade and
	 * valorUnitario here, so any match with their product is up to the caller.
	 */
	private double totalItem;
	/**
	 * A String of fixed length 1 (tamanho rather than tamanhoMaximo), so the code "0", "1" or "2"
	 * is held as text; nothing here checks the value.
	 */
	private String indicadorPosse;
	/**
	 * Written as given; the class does not clear it when indicadorPosse is "0".
	 */
	private String codigoParticipante;
	/**
	 * This field and codigoContaContabil declare no tamanho or tamanhoMaximo, unlike the other
	 * text fields.
	 */
	private String descricaoComplementar;
	private String codigoContaContabil;
	/**
	 * The only BigDecimal field, yet it is still written with two decimals, so zero becomes
	 * "0,00".
	 */
	private BigDecimal valorItemIR;
	
	/**
	 * @see com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD#tipoRegistro()
	 */
	@Override
	public TipoRegistroEFD tipoRegistro() {
		// Positions 2 to 11 follow this code in the line, in posicaoInicial order.
		return TipoRegistroEFD.REGISTRO_H010;
	}

	/**
	 * Campo 02 - COD_ITEM - C - N/E O - Código do item (campo 02 do Registro 0200)
	 * 
	 * @return codigoItem
	 */
	@Override
	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 2)
	public String getCodigoItem() {
		return codigoItem;
	}

	/** 
	 * Campo 02 - COD_ITEM - C - N/E O - Código do item (campo 02 do Registro 0200)
	 * @param valor the codigoItem to set
	 */
	public void setCodigoItem(String valor) {
		this.codigoItem = valor;
	}

	/**
	 * Campo 03 - UNID - C 006 - O - Unidade do item (Campo 02 do Registro 0190)
	 * 
	 * @return unidade
	 */
	@Override
	@CampoArquivoFiscal(tamanhoMaximo = 6, posicaoInicial = 3)
	public String getUnidade() {
		return unidade;
	}

	/** 
	 * Campo 03 - UNID - C 006 - O - Unidade do item (Campo 02 do Registro 0190)
	 * @param valor the unidade to set
	 */
	public void setUnidade(String valor) {
		this.unidade = valor;
	}

	/**
	 * Campo 04 - QTD - N - - O - Quantidade do item
	 * 
	 * @return quantidade
	 */
	@CampoArquivoFiscal(decimais = 3, posicaoInicial = 4)
	public double getQuantidade() {
		return quantidade;
	}

	/** 
	 * Campo 04 - QTD - N - - O - Quantidade do item
	 * @param valor the quantidade to set
	 */
	public void setQuantidade(double valor) {
		this.quantidade = valor;
	}

	/**
	 * Campo 05 - VL_UNIT - N - - O - Valor unitário do item
	 * 
	 * @return valorUnitario
	 */
	@CampoArquivoFiscal(decimais = 6, posicaoInicial = 5)
	public double getValorUnitario() {
		return valorUnitario;
	}

	/** 
	 * Campo 05 - VL_UNIT - N - - O - Valor unitário do item
	 * @param valor the valorUnitario to set
	 */
	public void setValorUnitario(double valor) {
		this.valorUnitario = valor;
	}

	/**
	 * Campo 06 - VL_ITEM - N - - O - Valor do item (quantidade x valor unitário)
	 * 
	 * @return totalItem
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 6)
	public double getTotalItem() {
		return totalItem;
	}

	/** 
	 * Campo 06 - VL_ITEM - N - - O - Valor do item (quantidade x valor unitário)
	 * @param valor the totalItem to set
	 */
	public void setTotalItem(double valor) {
		this.totalItem = valor;
	}

	/**
	 * Campo 07 - IND_PROP - C – 1 - O - Indicador de propriedade/posse do item:
	 * 
	 * 0 – Item de propriedade do informante e em seu poder;
	 * 
	 * 1 – Item de propriedade do informante em pose de terceiros;
	 * 
	 * 2 – Item de propriedade de terceiros em posse do informante.
	 * 
	 * @return indicadorPosse
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 7)
	public String getIndicadorPosse() {
		return indicadorPosse;
	}

	/** 
	 * Campo 07 - IND_PROP - C – 1 - O - Indicador de propriedade/posse do item:
	 * 
	 * 0 – Item de propriedade do informante e em seu poder;
	 * 
	 * 1 – Item de propriedade do informante em pose de terceiros;
	 * 
	 * @param valor the indicadorPosse to set
	 */
	public void setIndicadorPosse(String valor) {
		this.indicadorPosse = valor;
	}

	/**
	 * Campo 08 - COD_PART - C - - N - Código do participante (campo 02 do Registro 0150):
	 * 
	 * Preencher informando o código de participante proprietário ou detentor da
	 * propriedade do item; Caso o item seja de propriedade d o informante e em seu
	 * poder ou o detentor não seja cadastrado como participante, o campo não será
	 * preenchido.
	 * 
	 * @return codigoParticipante
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 8)
	public String getCodigoParticipante() {
		return codigoParticipante;
	}

	/** 
	 * Campo 08 - COD_PART - C - - N - Código do participante (campo 02 do Registro 0150):
	 * @param valor the codigoParticipante to set
	 */
	public void setCodigoParticipante(String valor) {
		this.codigoParticipante = valor;
	}

	/**
	 * Campo 09 - TXT_COMPL - C - - N - Descrição complementar do item como adotado no inventário
	 * 
	 * @return descricaoComplementar
	 */
	@CampoArquivoFiscal(posicaoInicial = 9)
	public String getDescricaoComplementar() {
		return descricaoComplementar;
	}

	/** 
	 * Campo 09 - TXT_COMPL - C - - N - Descrição complementar do item como adotado no inventário
	 * @param valor the descricaoComplementar to set
	 */
	public void setDescricaoComplementar(String valor) {
		this.descricaoComplementar = valor;
	}

	/**
	 * Campo 10 - COD_CTA - C - - N - Código da conta analítica contábil debitada/creditada
	 * 
	 * @return codigoContaContabil
	 */
	@CampoArquivoFiscal(posicaoInicial = 10)
	public String getCodigoContaContabil() {
		return codigoContaContabil;
	}

	/** 
	 * Campo 10 - COD_CTA - C - - N - Código da conta analítica contábil debitada/creditada
	 * @param valor the codigoContaContabil to set
	 */
	public void setCodigoContaContabil(String valor) {
		this.codigoContaContabil = valor;
	}

	/**
	 * Campo 11 - VL_ITEM_IR - N - - N - Valor do item conforme valores de referência da RFB
	 * 
	 * @return valorItemIR
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 11)
	public BigDecimal getValorItemIR() {
		return valorItemIR;
	}

	/** 
	 * Campo 11 - VL_ITEM_IR - N - - N - Valor do item conforme valores de referência da RFB
	 * @param valorItemIR the valorItemIR to set
	 */
	public void setValorItemIR(BigDecimal valorItemIR) {
		this.valorItemIR = valorItemIR;
	}
	
}
