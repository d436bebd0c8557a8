/*
 * Declares, under the group name contasPagar, getter and setter pairs for payable settings. These
 * are four BOOLEAN entry flags defaulting to true, two default OperacaoDocumentoPagar entries, a
 * grouping TipoDocumento, two ContaCaixa entries and a requerAutLiquid flag. Every property here
 * is marked local = false, and no getter or setter takes a Filial. Each getter holds the
 * @ParameterProperty metadata and its setter, matched by name, carries none.
 */
package com.ats.financeiro.config;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.model.pojo.OperacaoDocumentoPagar;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "contasPagar")
public interface ParametroContasPagar {

	/**
	 * The key informarFilial also appears in contasReceber, but there it defaults to false, so
	 * both interfaces must be read to know the effective default.
	 */
	@ParameterProperty(nome = "informarFilial", tipo = ParameterPropertyType.BOOLEAN, local = false, valorDefault = "true")
	@Transactional
	Boolean getInformarFilial();

	@Transactional
	void setInformarFilial(Boolean informarFilial);
	
	@ParameterProperty(nome = "informarBanco", tipo = ParameterPropertyType.BOOLEAN, local = false, valorDefault = "true")
	@Transactional
	Boolean getInformarBanco();
	
	@Transactional
	void setInformarBanco(Boolean informarBanco);
	
	@ParameterProperty(nome = "escolherMoeda", tipo = ParameterPropertyType.BOOLEAN, local = false, valorDefault = "true")
	@Transactional
	Boolean getEscolherMoeda();

	@Transactional
	void setEscolherMoeda(Boolean escolherMoeda);
	
	@ParameterProperty(nome = "informarCarteira", tipo = ParameterPropertyType.BOOLEAN, local = false, valorDefault = "true")
	@Transactional
	Boolean getInformarCarteira();

	@Transactional
	void setInformarCarteira(Boolean informarCarteira);
	
	/**
	 * The keys operacaoDocumento and operDocEntSimples both go through operacaoDocumentoPagarBO
	 * but stay separate keys. Each can therefore point at a different OperacaoDocumentoPagar, and
	 * neither declares a valorDefault.
	 */
	@ParameterProperty(nome = "operacaoDocumento", local = false, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "operacaoDocumentoPagarBO")
	@Transactional
	OperacaoDocumentoPagar getOperacaoDefault();
	
	@Transactional
	void setOperacaoDefault(OperacaoDocumentoPagar operacao);
	
	/**
	 * The method name reads DocEntSimples while the declared key is shortened to
	 * operDocEntSimples. Search by the nome string when tracing stored values.
	 */
	@ParameterProperty(nome = "operDocEntSimples", local = false, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "operacaoDocumentoPagarBO")
	@Transactional
	OperacaoDocumentoPagar getOperacaoDocEntSimples();

	@Transactional
	void setOperacaoDocEntSimples(OperacaoDocumentoPagar operacao);
	
	@ParameterProperty(nome = "tipoDocAgrupPagar", local = false, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "tipoDocumentoBO")
	@Transactional
	TipoDocumento getTipoDocAgrupPagar();

	@Transactional
	void setTipoDocAgrupPagar(TipoDocumento tipoDocumento);

    /**
     * The two ContaCaixa keys below share contaCaixaBO yet are independent. contaCxJurosMulta is
     * also declared in contasReceber under that interface's own group name.
     */
    @ParameterProperty(nome = "contaCxAgrupPagar", local = false, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
    @Transactional
    ContaCaixa getContaCxAgrupPagar();
	
	@Transactional
	void setContaCxAgrupPagar(ContaCaixa contaCaixa);
	
	@ParameterProperty(nome = "contaCxJurosMulta", local = false, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
	@Transactional
	ContaCaixa getContaCxJurosMulta();
	
	@Transactional
	void setContaCxJurosMulta(ContaCaixa contaCaixa);

	/**
	 * Unlike the four entry flags above, requerAutLiquid defaults to false. The setter's parameter
	 * is named obrigarLiqAut, but it writes this same property.
	 */
	@ParameterProperty(nome = "requerAutLiquid", tipo = ParameterPropertyType.BOOLEAN, local = false, valorDefault = "false")
	@Transactional
	Boolean getRequerAutLiquid();

	@Transactional
	void setRequerAutLiquid(Boolean obrigarLiqAut);

}
