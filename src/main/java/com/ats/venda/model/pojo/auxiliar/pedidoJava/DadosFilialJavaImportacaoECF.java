/*
 * Holds one branch's identification, contact, tax registration and address data as a flat set of
 * properties, each read and written only through its getter and setter, with no validation,
 * conversion or computed value. Every property except the Long id is text, so code-like values
 * such as cep or cpfCnpj keep whatever characters and leading zeros were set. A new instance
 * starts with every property null, and only the setters called afterwards fill it.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

/**
 * Dados trocados com o PDV pelo web service de importação de pedidos (dados filial java importacao ecf).
 */
public class DadosFilialJavaImportacaoECF {

	/**
	 * Boxed Long, so an unset id is null rather than 0, and unboxing it into a long before a null
	 * check throws NullPointerException.
	 */
	private Long idFilialJava;
	/**
	 * Kept as free text rather than a boolean; this class neither interprets nor restricts the
	 * value, so any comparison against a flag value happens in the code that reads it.
	 */
	private String ativa;
	private String codigo;
	/**
	 * codigo and codigoFilial are independent fields, and setting one never changes the other.
	 */
	private String codigoFilial;
	private String nome;
	private String email;
	private String cnae;
	private String telefone;
	private String cpfCnpj;
	private String inscricaoMunicipal;
	private String nomeFantasia;
	private String inscricaoEstadual;
	private String regimeTributario;
	private String logradouro;
	private String nro;
	private String complemento;
	private String bairro;
	private String cidade;
	private String codIBGE;
	private String uf;
	private String cep;

	public Long getIdFilialJava() {
		return idFilialJava;
	}

	public void setIdFilialJava(Long idFilialJava) {
		this.idFilialJava = idFilialJava;
	}

	public String getAtiva() {
		return ativa;
	}

	public void setAtiva(String ativa) {
		this.ativa = ativa;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigoFilial() {
		return codigoFilial;
	}

	public void setCodigoFilial(String codigoFilial) {
		this.codigoFilial = codigoFilial;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCnae() {
		return cnae;
	}

	public void setCnae(String cnae) {
		this.cnae = cnae;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	public String getInscricaoMunicipal() {
		return inscricaoMunicipal;
	}

	public void setInscricaoMunicipal(String inscricaoMunicipal) {
		this.inscricaoMunicipal = inscricaoMunicipal;
	}

	public String getNomeFantasia() {
		return nomeFantasia;
	}

	public void setNomeFantasia(String nomeFantasia) {
		this.nomeFantasia = nomeFantasia;
	}

	public String getInscricaoEstadual() {
		return inscricaoEstadual;
	}

	public void setInscricaoEstadual(String inscricaoEstadual) {
		this.inscricaoEstadual = inscricaoEstadual;
	}

	public String getRegimeTributario() {
		return regimeTributario;
	}

	public void setRegimeTributario(String regimeTributario) {
		this.regimeTributario = regimeTributario;
	}

	public String getLogradouro() {
		return logradouro;
	}

	public void setLogradouro(String logradouro) {
		this.logradouro = logradouro;
	}

	public String getNro() {
		return nro;
	}

	public void setNro(String nro) {
		this.nro = nro;
	}

	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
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

	public String getCodIBGE() {
		return codIBGE;
	}

	public void setCodIBGE(String codIBGE) {
		this.codIBGE = codIBGE;
	}

	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		// Stores the string exactly as given, with no trimming or mask removal, so a cep with or
		// without a hyphen comes back unchanged from getCep.
		this.cep = cep;
	}
}
