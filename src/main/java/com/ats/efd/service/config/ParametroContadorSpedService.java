/*
 * Declares per-branch accountant settings under the parameter name "sped.contador". They cover
 * identification (name, CPF, CNPJ, CRC), postal address, state, city and contact fields. Every
 * property is a getter and setter pair, and every method takes the Filial whose value is meant as
 * its last argument. The ParameterProperty metadata sits on the getters only; the setters are
 * bare. Every field is a String except the state and city, which are persistent entities.
 */
package com.ats.efd.service.config;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring applies this to every method of the implementing bean. Each call joins the caller's
 * transaction or opens a new one, and none is read-only, so the setters can write.
 */
@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
@ParameterInterface(nome = "sped.contador")
public interface ParametroContadorSpedService {

	/**
	 * Every String getter here uses the same settings: criarSeNaoExistir and local both true, tipo
	 * STRING, and no valorDefault.
	 */
	@ParameterProperty(criarSeNaoExistir = true, local = true, tipo = ParameterPropertyType.STRING)
	public String getNome(Filial filial);

	/**
	 * The setter takes the value first and then the Filial; every setter in this interface keeps
	 * that order.
	 */
	public void setNome(String nome, Filial filial);

	@ParameterProperty(criarSeNaoExistir = true, local = true, tipo = ParameterPropertyType.STRING)
	public String getCpf(Filial filial);

	public void setCpf(String cpf, Filial filial);

	@ParameterProperty(criarSeNaoExistir = true, local = true, tipo = ParameterPropertyType.STRING)
	public String getCnpj(Filial filial);

	public void setCnpj(String cnpj, Filial filial);

	@ParameterProperty(criarSeNaoExistir = true, local = true, tipo = ParameterPropertyType.STRING)
	public String getCrc(Filial filial);

	public void setCrc(String crc, Filial filial);

	@ParameterProperty(criarSeNaoExistir = true, local = true, tipo = ParameterPropertyType.STRING)
	public String getCep(Filial filial);

	public void setCep(String cep, Filial filial);

	@ParameterProperty(criarSeNaoExistir = true, local = true, tipo = ParameterPropertyType.STRING)
	public String getEndereco(Filial filial);

	public void setEndereco(String endereco, Filial filial);

	@ParameterProperty(criarSeNaoExistir = true, local = true, tipo = ParameterPropertyType.STRING)
	public String getNumero(Filial filial);

	public void setNumero(String numero, Filial filial);

	@ParameterProperty(criarSeNaoExistir = true, local = true, tipo = ParameterPropertyType.STRING)
	public String getComplemento(Filial filial);

	public void setComplemento(String complemento, Filial filial);

	@ParameterProperty(criarSeNaoExistir = true, local = true, tipo = ParameterPropertyType.STRING)
	public String getBairro(Filial filial);

	public void setBairro(String bairro, Filial filial);

	/**
	 * State and city are typed PERSISTENT and name a boPersistent bean, estadoBO here and cidadeBO
	 * below, instead of the STRING tipo the other properties use.
	 */
	@ParameterProperty(criarSeNaoExistir = true, local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "estadoBO")
	public Estado getEstado(Filial filial);

	public void setEstado(Estado estado, Filial filial);

	@ParameterProperty(criarSeNaoExistir = true, local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "cidadeBO")
	public Cidade getCidade(Filial filial);

	public void setCidade(Cidade cidade, Filial filial);

	@ParameterProperty(criarSeNaoExistir = true, local = true, tipo = ParameterPropertyType.STRING)
	public String getTelefone(Filial filial);

	public void setTelefone(String telefone, Filial filial);

	@ParameterProperty(criarSeNaoExistir = true, local = true, tipo = ParameterPropertyType.STRING)
	public String getFax(Filial filial);

	public void setFax(String fax, Filial filial);

	@ParameterProperty(criarSeNaoExistir = true, local = true, tipo = ParameterPropertyType.STRING)
	public String getEmail(Filial filial);

	public void setEmail(String email, Filial filial);
}
