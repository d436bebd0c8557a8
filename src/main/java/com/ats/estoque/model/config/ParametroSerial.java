/*
 * Declares the settings under the group name serial as annotated getter/setter pairs, none of
 * which takes a Filial or sets local. Their roles are read from the names only: a caption for the
 * serial, and for each of three numbered attributes a caption, a required flag and a unique flag.
 * Eight more flags control where the serial and each attribute appear, split into a Nota group and
 * a PDV group. Each getter carries @Transactional and the property annotation, while each setter
 * carries neither. ParametroSerialPojo holds the same eighteen values as plain fields.
 */
package com.ats.estoque.model.config;

import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;

import java.io.Serializable;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "serial")
public interface ParametroSerial extends Serializable {

	/**
	 * Only this caption has a default ("Série"); the three attribute captions that follow declare
	 * none.
	 */
	@ParameterProperty(nome = "legendaSerial", tipo = ParameterProperty.ParameterPropertyType.STRING, valorDefault = "Série")
	@Transactional
	public String getLegendaSerial();
	public void setLegendaSerial(String legendaSerial);

	/**
	 * The three attribute captions differ only in their numeric suffix, and the suffix must match
	 * across legenda, obriga, unico and mostra keys for the same attribute.
	 */
	@ParameterProperty(nome = "legendaAtributo1", tipo = ParameterProperty.ParameterPropertyType.STRING)
	@Transactional
	public String getLegendaAtributo1();
	public void setLegendaAtributo1(String legendaAtributo1);

	@ParameterProperty(nome = "legendaAtributo2", tipo = ParameterProperty.ParameterPropertyType.STRING)
	@Transactional
	public String getLegendaAtributo2();
	public void setLegendaAtributo2(String legendaAtributo2);

	@ParameterProperty(nome = "legendaAtributo3", tipo = ParameterProperty.ParameterPropertyType.STRING)
	@Transactional
	public String getLegendaAtributo3();
	public void setLegendaAtributo3(String legendaAtributo3);
	
	/**
	 * Boolean defaults are written as the string "false" and paired with tipo BOOLEAN; the same
	 * pattern holds for every flag below.
	 */
	@ParameterProperty(nome = "obrigaAtributo1", tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	public Boolean getObrigaAtributo1();
	public void setObrigaAtributo1(Boolean obrigaAtributo1);
	
	@ParameterProperty(nome = "obrigaAtributo2", tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	public Boolean getObrigaAtributo2();
	public void setObrigaAtributo2(Boolean obrigaAtributo2);
	
	@ParameterProperty(nome = "obrigaAtributo3", tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	public Boolean getObrigaAtributo3();
	public void setObrigaAtributo3(Boolean obrigaAtributo3);
	
	/**
	 * The unico flags repeat the obriga pattern one key per attribute, each defaulting to "false".
	 */
	@ParameterProperty(nome = "unicoAtributo1", tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	public Boolean getUnicoAtributo1();
	public void setUnicoAtributo1(Boolean unicoAtributo1);
	
	@ParameterProperty(nome = "unicoAtributo2", tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	public Boolean getUnicoAtributo2();
	public void setUnicoAtributo2(Boolean unicoAtributo2);
	
	@ParameterProperty(nome = "unicoAtributo3", tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	public Boolean getUnicoAtributo3();
	public void setUnicoAtributo3(Boolean unicoAtributo3);

	/**
	 * The only flag whose default is "true": the serial shows in the Nota group unless changed,
	 * while the three attribute flags below default to hidden.
	 */
	@ParameterProperty(nome = "mostraSerialNota", tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "true")
	@Transactional
	public Boolean getMostraSerialNota();
	public void setMostraSerialNota(Boolean mostraSerialNota);
	
	@ParameterProperty(nome = "mostraAtr1Nota", tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	public Boolean getMostraAtr1Nota();
	public void setMostraAtr1Nota(Boolean mostraAtr1Nota);
	
	@ParameterProperty(nome = "mostraAtr2Nota", tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	public Boolean getMostraAtr2Nota();
	public void setMostraAtr2Nota(Boolean mostraAtr2Nota);
	
	@ParameterProperty(nome = "mostraAtr3Nota", tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	public Boolean getMostraAtr3Nota();
	public void setMostraAtr3Nota(Boolean mostraAtr3Nota);

	/**
	 * In the PDV group all four flags default to "false", including the serial itself, unlike
	 * mostraSerialNota.
	 */
	@ParameterProperty(nome = "mostraSerialPDV", tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	public Boolean getMostraSerialPDV();
	public void setMostraSerialPDV(Boolean mostraSerialPDV);
	
	@ParameterProperty(nome = "mostraAtr1PDV", tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	public Boolean getMostraAtr1PDV();
	public void setMostraAtr1PDV(Boolean mostraAtr1PDV);
	
	@ParameterProperty(nome = "mostraAtr2PDV", tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	public Boolean getMostraAtr2PDV();
	public void setMostraAtr2PDV(Boolean mostraAtr2PDV);
	
	@ParameterProperty(nome = "mostraAtr3PDV", tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	public Boolean getMostraAtr3PDV();
	public void setMostraAtr3PDV(Boolean mostraAtr3PDV);
}
