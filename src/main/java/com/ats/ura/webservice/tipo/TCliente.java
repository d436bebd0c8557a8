/*
 * Bean that Axis fills from and writes to the TCliente XML type of the URA service. A static block
 * builds one shared type description, pairing each Java property with its XML element name and
 * schema type through adicionaCampo, and getTypeDesc hands it to Axis. The stub's TIPO_CLIENTE
 * QName is built from NAMESPACE and the name TCliente, so both ends agree on the type. Each
 * element name is the property name with a capital first letter. The five int fields, codCliente,
 * codResponsavel, codClientePai, statusCliente and atendAbertos, are the only non-string ones.
 */
package com.ats.ura.webservice.tipo;

import java.io.Serializable;

/**
 * Axis bean of the URA service (IDadosCliente): the customer's registration data. The yes/no
 * fields come as text starting with S or N.
 */
public class TCliente implements Serializable {

	private static final long serialVersionUID = 1L;

	private int codCliente;
	private String CNPJCPF;
	private String nomeCliente;
	private String fantasia;
	private String endereco;
	private String bairro;
	private String cidade;
	private String UF;
	private String CEP;
	private String fone;
	private String contato;
	private String fax;
	private String email;
	private String clienteVip;
	private int codResponsavel;
	private String grupoEconomico;
	private String possuiContrato;
	private String emImplantacao;
	private int codClientePai;
	private int statusCliente;
	private int atendAbertos;
	private String codSegmento;

	public int getCodCliente() {
		return codCliente;
	}

	public void setCodCliente(int codCliente) {
		this.codCliente = codCliente;
	}

	/**
	 * The property name is CNPJCPF as written. JavaBeans introspection keeps a name whose first
	 * two letters are capitals, which is why adicionaCampo registers it as CNPJCPF and not
	 * cNPJCPF.
	 */
	public String getCNPJCPF() {
		return CNPJCPF;
	}

	public void setCNPJCPF(String CNPJCPF) {
		this.CNPJCPF = CNPJCPF;
	}

	public String getNomeCliente() {
		return nomeCliente;
	}

	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}

	/**
	 * Maps to the element Fantasia. ClienteURA holds the same value as nomeFantasia.
	 */
	public String getFantasia() {
		return fantasia;
	}

	public void setFantasia(String fantasia) {
		this.fantasia = fantasia;
	}

	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public String getUF() {
		return UF;
	}

	public void setUF(String UF) {
		this.UF = UF;
	}

	public String getCEP() {
		return CEP;
	}

	public void setCEP(String CEP) {
		this.CEP = CEP;
	}

	public String getFone() {
		return fone;
	}

	public void setFone(String fone) {
		this.fone = fone;
	}

	public String getContato() {
		return contato;
	}

	public void setContato(String contato) {
		this.contato = contato;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Returned exactly as received, with no conversion to boolean in this class.
	 */
	public String getClienteVip() {
		return clienteVip;
	}

	public void setClienteVip(String clienteVip) {
		this.clienteVip = clienteVip;
	}

	public int getCodResponsavel() {
		return codResponsavel;
	}

	public void setCodResponsavel(int codResponsavel) {
		this.codResponsavel = codResponsavel;
	}

	public String getGrupoEconomico() {
		return grupoEconomico;
	}

	public void setGrupoEconomico(String grupoEconomico) {
		this.grupoEconomico = grupoEconomico;
	}

	public String getPossuiContrato() {
		return possuiContrato;
	}

	public void setPossuiContrato(String possuiContrato) {
		this.possuiContrato = possuiContrato;
	}

	public String getEmImplantacao() {
		return emImplantacao;
	}

	public void setEmImplantacao(String emImplantacao) {
		this.emImplantacao = emImplantacao;
	}

	public int getCodClientePai() {
		return codClientePai;
	}

	public void setCodClientePai(int codClientePai) {
		this.codClientePai = codClientePai;
	}

	public int getStatusCliente() {
		return statusCliente;
	}

	public void setStatusCliente(int statusCliente) {
		this.statusCliente = statusCliente;
	}

	public int getAtendAbertos() {
		return atendAbertos;
	}

	public void setAtendAbertos(int atendAbertos) {
		this.atendAbertos = atendAbertos;
	}

	public String getCodSegmento() {
		return codSegmento;
	}

	public void setCodSegmento(String codSegmento) {
		this.codSegmento = codSegmento;
	}

	/**
	 * The stub builds its QName for this type from this same constant, so a change here moves
	 * both.
	 */
	public static final String NAMESPACE = "http://tempuri.org/";

	/**
	 * One description per class, shared by all instances. adicionaCampo adds to it while the class
	 * initialises.
	 */
	private static org.apache.axis.description.TypeDesc typeDesc = new org.apache.axis.description.TypeDesc(TCliente.class, true);

	static {
		// Static initialisers run in order of appearance, so typeDesc, declared above, already
		// exists when this block adds fields to it.
		typeDesc.setXmlType(new javax.xml.namespace.QName(NAMESPACE, "TCliente"));
		// The first argument must equal the bean property name, or Axis cannot reach the getter
		// and setter. The second is the element name in the XML, here CodCliente.
		adicionaCampo("codCliente", "CodCliente", new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
		adicionaCampo("CNPJCPF", "CNPJCPF", new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
		adicionaCampo("nomeCliente", "NomeCliente", new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
		adicionaCampo("fantasia", "Fantasia", new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
		adicionaCampo("endereco", "Endereco", new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
		adicionaCampo("bairro", "Bairro", new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
		adicionaCampo("cidade", "Cidade", new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
		// UF and CEP keep their capitals in both property and element name, for the same reason as
		// CNPJCPF.
		adicionaCampo("UF", "UF", new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
		adicionaCampo("CEP", "CEP", new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
		adicionaCampo("fone", "Fone", new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
		adicionaCampo("contato", "Contato", new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
		adicionaCampo("fax", "Fax", new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
		adicionaCampo("email", "Email", new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
		// Declared xsd:string so the value fits the String field that holds the flag text.
		adicionaCampo("clienteVip", "ClienteVip", new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
		adicionaCampo("codResponsavel", "CodResponsavel", new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
		adicionaCampo("grupoEconomico", "GrupoEconomico", new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
		adicionaCampo("possuiContrato", "PossuiContrato", new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
		adicionaCampo("emImplantacao", "EmImplantacao", new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
		adicionaCampo("codClientePai", "CodClientePai", new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
		adicionaCampo("statusCliente", "StatusCliente", new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
		adicionaCampo("atendAbertos", "AtendAbertos", new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
		adicionaCampo("codSegmento", "CodSegmento", new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
	}

	/**
	 * Every element is optional (minOccurs 0) and nillable, so a reply may leave any of them out.
	 * An absent element leaves its field at the Java default: 0 for int and null for String.
	 */
	private static void adicionaCampo(String campo, String elemento, javax.xml.namespace.QName tipo) {
		org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
		elemField.setFieldName(campo);
		elemField.setXmlName(new javax.xml.namespace.QName("", elemento));
		elemField.setXmlType(tipo);
		elemField.setMinOccurs(0);
		elemField.setNillable(true);
		typeDesc.addFieldDesc(elemField);
	}

	/**
	 * Read by Axis' bean serializer and deserializer.
	 */
	public static org.apache.axis.description.TypeDesc getTypeDesc() {
		return typeDesc;
	}
}
