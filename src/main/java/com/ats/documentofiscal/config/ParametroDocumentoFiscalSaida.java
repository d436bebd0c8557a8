/*
 * Declares the DocumentoFiscalSaida settings of one Filial: the operation and two series for
 * NotaPedido, the encerramento SubCaixa and ContaCaixa, the receivable TipoDocumento and
 * ContaCaixa, and the geraCaixa flag. Each getter holds the @ParameterProperty metadata, and each
 * setter takes the value plus the same Filial.
 */
package com.ats.documentofiscal.config;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "notaSaida")
public interface ParametroDocumentoFiscalSaida
{

	@Transactional
	@ParameterProperty(nome = "operacaoNotaPedido", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "operacaoSaidaBO")
	OperacaoSaida getOperacaoNotaPedido(Filial escopo);

	@Transactional
	void setOperacaoNotaPedido(OperacaoSaida operacao, Filial escopo);

	/**
	 * Series are STRING properties, so the defaults "001" and "900" keep their leading zeros; as a
	 * number, "001" would become 1.
	 */
	@Transactional
	@ParameterProperty(nome = "serieNotaPedido", local = true, tipo = ParameterPropertyType.STRING, valorDefault = "001")
	String getSerieNotaPedido(Filial escopo);

	@Transactional
	void setSerieNotaPedido(String serie, Filial escopo);

	/**
	 * The Scan series is a separate key with its own default, so changing one series leaves the
	 * other untouched.
	 */
	@Transactional
	@ParameterProperty(nome = "serieNotaPedidoScan", local = true, tipo = ParameterPropertyType.STRING, valorDefault = "900")
	String getSerieNotaPedidoScan(Filial escopo);

	@Transactional
	void setSerieNotaPedidoScan(String serieScan, Filial escopo);

	/**
	 * subCaixaEnc and contaCaixaEnc are independent keys; setting one never sets the other.
	 */
	@Transactional
	@ParameterProperty(nome = "subCaixaEnc", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "subCaixaBO")
	SubCaixa getSubCaixaEncerramento(Filial escopo);

	@Transactional
	void setSubCaixaEncerramento(SubCaixa subCaixa, Filial escopo);

	@Transactional
	@ParameterProperty(nome = "contaCaixaEnc", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
	ContaCaixa getContaCaixaEncerramento(Filial escopo);

	@Transactional
	void setContaCaixaEncerramento(ContaCaixa contaCaixa, Filial escopo);

	@Transactional
	@ParameterProperty(nome = "tipoDocumentoReceber", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "tipoDocumentoBO")
	TipoDocumento getTipoDocumentoReceber(Filial escopo);

	@Transactional
	void setTipoDocumentoReceber(TipoDocumento tipoDocumento, Filial escopo);

	@Transactional
	@ParameterProperty(nome = "contaCaixaReceber", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
	ContaCaixa getContaCaixaReceber(Filial escopo);

	@Transactional
	void setContaCaixaReceber(ContaCaixa contaCaixa, Filial escopo);

	/**
	 * The only BOOLEAN here. Unlike every BOOLEAN in the other Filial-scoped interfaces, which
	 * default to "false", it defaults to "true".
	 */
	@Transactional
	@ParameterProperty(nome = "geraCaixa", local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "true")
	Boolean getGeraCaixa(Filial escopo);

	@Transactional
	void setGeraCaixa(Boolean geraCaixa, Filial escopo);

}
