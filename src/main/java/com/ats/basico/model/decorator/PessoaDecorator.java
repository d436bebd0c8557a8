/*
 * Wraps a Pessoa to turn its data into display values: address lines at several levels of detail,
 * city/UF, phones, CPF/CNPJ and other registration fields, and the origin/destination class
 * between two people. The address texts nest, each level building on the one below and cleaning
 * its result with EnderecoUtil. The delivery-address versions repeat the chain for Cliente targets
 * and give an empty string for any other Pessoa. City, state and person lookups use the three BO
 * fields when present, and the BO getters throw ConfigurationException when a needed one was never
 * supplied.
 */
package com.ats.basico.model.decorator;

import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.EstadoBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.ClassificacaoCliente;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pais;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.basico.model.util.EnderecoUtil;
import com.ats.basico.model.util.TelefoneUtil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentWrapperImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.map.MapBuilder;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class PessoaDecorator extends PersistentWrapperImpl<Pessoa>
{
	private static final long serialVersionUID = -6641745283409614569L;

	/**
	 * All three BOs stay null when the one-argument constructor is used. Where a BO is optional
	 * the code checks the field first; where it is required the code goes through the throwing
	 * getters.
	 */
	private PessoaBO<Pessoa> pessoaBO;
	private CidadeBO<Cidade> cidadeBO;
	private EstadoBO<Estado> estadoBO;

	public PessoaDecorator(Pessoa target) 
	{
		super(target);
	}

	public PessoaDecorator(Pessoa target, PessoaBO<Pessoa> pessoaBO, CidadeBO<Cidade> cidadeBO, EstadoBO<Estado> estadoBO) 
	{
		super(target);
		this.pessoaBO = pessoaBO;
		this.cidadeBO = cidadeBO;
		this.estadoBO = estadoBO;
	}

	public String getBairro() 
	{
		Endereco end = getTarget().getEndereco();
		// Never returns null: a missing address or a missing bairro both yield an empty string.
		return end==null?"":NullUtil.stringNotNull(end.getBairro());
	}

	public String getTextoLogradouro() 
	{
		StringBuilder sb = new StringBuilder();
		Endereco end = getTarget().getEndereco();
		// With no address the builder stays empty, and only the cleanup of an empty string is
		// returned.
		if(end != null)
			sb.append(NullUtil.stringNotNull(end.getTipo()))
			.append(' ').append(NullUtil.stringNotNull(end.getLogradouro()))
			.append(' ');
		return EnderecoUtil.limpaStringLogradouroCompleto(sb.toString());
	}	

	public String getTextoLogradouroEnderecoEntrega()
	{
		if (!(getTarget() instanceof Cliente))
			return "";
		
		StringBuilder sb = new StringBuilder();
		Endereco end = ((Cliente)getTarget()).getEnderecoEntrega();
		if(end != null)
			sb.append(NullUtil.stringNotNull(end.getTipo()))
			.append(' ').append(NullUtil.stringNotNull(end.getLogradouro()))
			.append(' ');
		// Collapses a leading word that is repeated, ignoring case, so a tipo that is also the
		// first word of the logradouro appears once: "Rua Rua Flores " becomes "Rua Flores ".
		return limpaStringEndereco(sb.toString()).replaceAll("^(?i)(\\w+)\\s+(\\1)\\s+", "$1 ");
	}	
	
	public String getTextoLogradouroNumero()
	{
		StringBuilder sb = new StringBuilder();
		Endereco end = getTarget().getEndereco();
		if(end != null){
			sb.append(getTextoLogradouro()).append(' ');
			// The number follows the logradouro after a " - " separator, unlike the complement
			// variant below, which uses a plain space. An empty number adds nothing.
			if(!NullUtil.isEmpty(end.getNumero()))
				sb.append(" - ").append(end.getNumero());
		}
		return limpaStringEndereco(sb.toString());
	}	

	public String getTextoLogradouroNumeroComplemento()
	{
		StringBuilder sb = new StringBuilder();
		Endereco end = getTarget().getEndereco();
		if(end != null){
			// Builds the logradouro, then the number after a space, then ", " and the complement.
			// Each optional part is skipped together with its separator when it is empty.
			sb.append(getTextoLogradouro()).append(' ');
			if(!NullUtil.isEmpty(end.getNumero()))
				sb.append(" ").append(end.getNumero());
			if(!NullUtil.isEmpty(end.getComplemento()))
				sb.append(", ").append(end.getComplemento());
		}
		return limpaStringEndereco(sb.toString());
	}	
	
	public String getTextoLogradouroNumeroComplementoEndEntrega() 
	{
		if (!(getTarget() instanceof Cliente))
			return "";
		
		StringBuilder sb = new StringBuilder();
		Endereco end = ((Cliente)getTarget()).getEnderecoEntrega();
		if(end != null){
			// Reuses the delivery logradouro text, so the repeated-word collapse above applies
			// here too.
			sb.append(getTextoLogradouroEnderecoEntrega()).append(' ');
			if(!NullUtil.isEmpty(end.getNumero()))
				sb.append(" ").append(end.getNumero());
			if(!NullUtil.isEmpty(end.getComplemento()))
				sb.append(", ").append(end.getComplemento());
		}
		return limpaStringEndereco(sb.toString());
	}	

	public String getTextoEnderecoParcial()
	{
		StringBuilder sb = new StringBuilder();
		Endereco end = getTarget().getEndereco();
		if(end != null){
			sb.append(getTextoLogradouroNumeroComplemento())
			.append(' ');
			// Bairro follows after a ", " separator only when it is present.
			if(!NullUtil.isEmpty(end.getBairro()))
				sb.append(", ").append(end.getBairro());
		}
		return limpaStringEndereco(sb.toString());
	}	

	public String getTextoEnderecoEntregaParcial()
	{
		if (!(getTarget() instanceof Cliente))
			return "";
		
		StringBuilder sb = new StringBuilder();
		Endereco end = ((Cliente) getTarget()).getEnderecoEntrega();
		if(end != null){
			sb.append(getTextoLogradouroNumeroComplementoEndEntrega())
			.append(' ');
			if(!NullUtil.isEmpty(end.getBairro()))
				sb.append(", ").append(end.getBairro());
		}
		return limpaStringEndereco(sb.toString());
	}	

	public String getTextoEndereco()
	{
		StringBuilder sb = new StringBuilder();

		sb.append(getTextoEnderecoParcial());

		// City/UF, when known, is added after ", ", for example "..., Campinas/SP".
		String cidadeUF = getCidadeUF();
		if(!NullUtil.isEmpty(cidadeUF))
			sb.append(", ").append(cidadeUF);

		return limpaStringEndereco(sb.toString());
	}

	public String getTextoEnderecoEntrega() 
	{
		if (!(getTarget() instanceof Cliente))
			return "";
		
		StringBuilder sb = new StringBuilder();

		sb.append(getTextoEnderecoEntregaParcial());

		String cidadeUF = getCidadeUFEnderecoEntrega();
		if(!NullUtil.isEmpty(cidadeUF))
			sb.append(", ").append(cidadeUF);

		return limpaStringEndereco(sb.toString());
	}

	public String getTextoBairro()
	{
		StringBuilder sb = new StringBuilder();
		Endereco end = getTarget().getEndereco();
		// Passes the bairro through the same cleanup as the other address texts, unlike getBairro,
		// which returns it raw.
		if(end != null && !NullUtil.isEmpty(end.getBairro()))
			sb.append(end.getBairro());

		return limpaStringEndereco(sb.toString());
	}

	private String limpaStringEndereco(final String str)
	{
		return EnderecoUtil.limpaStringEndereco(str);	
	}

	public String getNomeCidade()
	{
		Cidade cidade = getCidade(); 
		return cidade!=null?
				cidade.getNome():"";
	}
	
	public String getNomeEstado(){		
		Estado estado = getEstado();		
		return estado!=null ?
				estado.getNome() : "";
	}
	
	public String getUf(){		
		Estado estado = getEstado();		
		return estado!=null?
				estado.getUf() : "";		
	}
	
	public String getCidadeUF()
	{
		String cidade = ""; 
		if(getTarget().getEndereco() != null){
			Cidade cid = getTarget().getEndereco().getCidade();
			if(cid != null){
				// The BO reload runs only when a CidadeBO was supplied. Checking the field first
				// avoids the ConfigurationException that getCidadeBO throws, so this also works on
				// a decorator built without BOs.
				if(cidadeBO != null)
					cid = getCidadeBO().recarrega(cid);
				// Name and state are read from the deproxied objects. For example, city Campinas
				// with state SP gives "Campinas/SP", while a city without a state gives just its
				// name.
				cid = PersistentUtil.deproxy(cid, Cidade.class);
				cidade = cid.getNome();
				if(cid.getEstado() != null){
					Estado estado = cid.getEstado();
					if(estadoBO != null)
						estado = getEstadoBO().recarrega(estado);
					estado = PersistentUtil.deproxy(estado, Estado.class);
					cidade += "/" + estado.getUf();
				}
			}
		}
		return cidade;
	}

	public String getCidadeUFEnderecoEntrega()
	{
		if (!(getTarget() instanceof Cliente))
			return "";
		
		String cidade = ""; 
		// Same steps as getCidadeUF, applied to the Cliente delivery address.
		if(((Cliente) getTarget()).getEnderecoEntrega() != null){
			Cidade cid = ((Cliente) getTarget()).getEnderecoEntrega().getCidade();
			if(cid != null){
				if(cidadeBO != null)
					cid = getCidadeBO().recarrega(cid);
				cid = PersistentUtil.deproxy(cid, Cidade.class);
				cidade = cid.getNome();
				if(cid.getEstado() != null){
					Estado estado = cid.getEstado();
					if(estadoBO != null)
						estado = getEstadoBO().recarrega(estado);
					estado = PersistentUtil.deproxy(estado, Estado.class);
					cidade += "/" + estado.getUf();
				}
			}
		}
		return cidade;
	}
	
	public String getTelefones()
	{
		StringBuilder fones = new StringBuilder();
		// The LinkedHashMap keeps the order Telefone, Celular, Fax. Each non-empty number is
		// written as the number, its label in parentheses and a newline, and the final trim drops
		// the last newline; a phone plus a fax gives two lines ending "(Telefone)" and "(Fax)".
		for(Map.Entry<String, String> entry : new MapBuilder<String, String>(new LinkedHashMap<String, String>())
				.put("Telefone", getTelefone())
				.put("Celular", getCelular())
				.put("Fax", getFax())
				.getMap().entrySet()){
			if(!NullUtil.isEmpty(entry.getValue()))
				fones.append(entry.getValue())
				.append('(')
				.append(entry.getKey())
				.append(")\n");
		}

		return fones.toString().trim();
	}

	public String getTelefone(){
		return TelefoneUtil.toString((getTarget().getTelefone()));
	}

	public String getCelular(){
		return TelefoneUtil.toString((getTarget().getCelular()));
	}

	public String getFax(){
		return TelefoneUtil.toString((getTarget().getFax()));
	}
	
	public String getNomeFantasia() {
		// Only a Juridica type carries a trade name; a Fisica type or no type gives null.
		if (getTarget().getTipoPessoa() != null && getTarget().getTipoPessoa() instanceof Juridica)
			return ((Juridica) getTarget().getTipoPessoa()).getNomeFantasia();
		
		return null;
	}

	public String getCpfCnpj() {
		String cpfCnpj = null;
		if (getTarget() == null || getTarget().getTipoPessoa() == null)
			return null;
		
		// Any type that is not Juridica is read as Fisica and its CPF is formatted. A missing
		// person or missing type returns null before any cast.
		if (getTarget().getTipoPessoa() instanceof Juridica) {
			cpfCnpj = ((Juridica) getTarget().getTipoPessoa()).getCnpj();
			return CNPJCPFUtil.formataCnpj(cpfCnpj);
		}
		cpfCnpj = ((Fisica) getTarget().getTipoPessoa()).getCpf();
		return CNPJCPFUtil.formataCpf(cpfCnpj);
	}

	public String getInscricaoEstadual() {
		if (getTarget() == null)
			return null;
		
		TipoPessoa tipoPessoa = getTarget().getTipoPessoa();
		// Inscrição estadual is returned for a Juridica, or for a Fisica only when its
		// produtor-rural flag is true after NullUtil.booleanNotNull. Every other case gives null.
		if (tipoPessoa != null
				&& (tipoPessoa instanceof Juridica
						|| (tipoPessoa instanceof Fisica
								&& NullUtil.booleanNotNull(((Fisica) tipoPessoa).getProdutorRural()))))
			return tipoPessoa.getInscricaoEstadual();

		return null;
	}

	public String getInscricaoMunicipal() {
		TipoPessoa tipoPessoa = getTarget().getTipoPessoa();
		if (tipoPessoa != null
				&& (tipoPessoa instanceof Juridica))
			return ((Juridica) tipoPessoa).getInscricaoMunicipal();

		return null;
	}

	public String getTipoPessoa(){
		// Gives a display label, not the TipoPessoa object; the result is null when no type is
		// set.
		if(getTarget().getTipoPessoa() != null){
			if(getTarget().getTipoPessoa() instanceof Juridica)
				return "Jurídica";
			return "Física";
		}
		return null;
	}

	public boolean isFisica(){
		return (getTarget().getTipoPessoa() instanceof Fisica);
	}

	public boolean isJuridica(){
		return (getTarget().getTipoPessoa() instanceof Juridica);
	}

	public boolean isConsumidorFinal(){
		// Needs the PessoaBO, so on a decorator built without BOs this throws
		// ConfigurationException.
		return getPessoaBO().isConsumidorFinal(getTarget());
	}

	public Cidade getCidade(){
		Endereco endereco = getTarget().getEndereco();
		Cidade cidade = null;
		if(endereco != null){
			cidade = getTarget().getEndereco().getCidade();
			// Only a proxied city is replaced. With a CidadeBO it is fetched again by id,
			// otherwise it is deproxied; a city that is already loaded is returned as is.
			if(cidade != null && isProxy(cidade)){
				if(cidadeBO != null)
					cidade = getCidadeBO().buscaPeloId(cidade.getId());
				else
					cidade = PersistentUtil.deproxy(cidade, Cidade.class);
			}
		}
		return cidade;
	}

	public Estado getEstado(){
		Cidade cidade = getCidade();
		Estado estado = null;
		if(cidade != null){
			estado = cidade.getEstado();
			// The state goes through the same proxy check, using EstadoBO.buscaPeloId when that BO
			// was supplied.
			if(isProxy(estado)){
				if(estadoBO != null)
					estado = getEstadoBO().buscaPeloId(estado.getId());
				else
					estado = PersistentUtil.deproxy(estado, Estado.class);
			}
		}
		return (estado == null?null:estado);
	}

	public Pais getPais(){
		Cidade cidade = getCidade();
		return (cidade == null?null:cidade.getPais());
	}

	public String getCEP(){
		Endereco endereco = getTarget().getEndereco();
		return (endereco != null && endereco.getCep() != null?
				endereco.getCep().getNumero():null);
	}

	public String getCEPFormatado(){
		// Applies the mask "##.###-###" to the raw CEP number from getCEP, which is null when
		// there is no address or no CEP.
		return StringUtil.formataCampo("##.###-###", getCEP());
	}

	public String getEmail() {
		if (!NullUtil.isEmpty(getTarget().getEmail()))
			return getTarget().getEmail().trim();

		// se não há e-mail no cadastro da pessoa, procura nos contatos

		Pessoa pessoa = getPessoaBO().busca(getTarget());

		// This fallback needs the PessoaBO, through which the person is fetched again. The first
		// contact with a non-empty e-mail wins and is returned trimmed; with none, the result is
		// an empty string.
		for (Contato contato : pessoa.getContatos()) {
			if (!NullUtil.isEmpty(contato.getEmail()))
				return contato.getEmail().trim();
		}

		return "";
	}

	public ClassificacaoCliente getClassificacaoCliente()
	{
		Pessoa pessoa = getTarget();
		// Classification exists only on Cliente; any other Pessoa type gives null.
		return (pessoa instanceof Cliente?((Cliente)pessoa).getClassificacaoCliente():null);
	}

	public Date getDataNascimento() 
	{
		TipoPessoa tipoPessoa = getTarget().getTipoPessoa();

		if(tipoPessoa instanceof Fisica)
			return ((Fisica)tipoPessoa).getDataNascimento();

		return null;
	}

	public String getDocumentoId() 
	{
		TipoPessoa tipoPessoa = getTarget().getTipoPessoa();

		if(tipoPessoa instanceof Fisica)
			return ((Fisica)tipoPessoa).getDocumentoid();

		return null;
	}

	public String getHomePage() 
	{
		TipoPessoa tipoPessoa = getTarget().getTipoPessoa();

		if(tipoPessoa instanceof Juridica)
			return ((Juridica)tipoPessoa).getHomePage();

		return null;
	}
	
	public ProcedenciaDestino procedenciaDestino(PessoaDecorator destino) {
		if (destino == null)
			return null;
		
		// Country is checked first: if this person has a country the destination does not share,
		// including a destination with no country, the result is EXTERIOR. Otherwise, with both
		// states known, equal states give NAMESMAUF and different ones INTERESTADUAL, as in SP to
		// SP versus SP to RJ. A missing state on either side, or a null destination, gives null.
		if (getPais() != null && !getPais().equals(destino.getPais()))
			return ProcedenciaDestino.EXTERIOR;

		if (getEstado() != null && destino.getEstado() != null)
			return getEstado().equals(destino.getEstado()) ? 
					ProcedenciaDestino.NAMESMAUF :
						ProcedenciaDestino.INTERESTADUAL;

		return null;
	}
	
	// tenta inicializar os objetos lazy da pessoa (país e estado),
	// deixando-os disponíveis mesmo sem uma session aberta
	public void lazyInit(){
		Pais pais = getPais();
		if(pais != null)
			pais.getNome();
		
		Estado estado = getEstado();
		if(estado != null)
			estado.getNome();
	}
	
	private boolean isProxy(Persistent obj)
	{
		return PersistentUtil.isProxy(obj);
	}

	/**
	 * Unlike the city and state getters, this one is protected. It throws ConfigurationException
	 * when the decorator was built without a PessoaBO, which is always the case with the
	 * one-argument constructor.
	 */
	protected PessoaBO<Pessoa> getPessoaBO(){
		if(pessoaBO == null)
			throw new ConfigurationException("BO de pessoa não informado.");

		return pessoaBO;
	}

	/**
	 * Public so callers can reach the BO, but it throws ConfigurationException when none was
	 * supplied. Internal uses check the field first wherever this BO is optional.
	 */
	public CidadeBO<Cidade> getCidadeBO() {
		if(cidadeBO == null)
			throw new ConfigurationException("BO de cidade não foi configurado.");
		return cidadeBO;
	}

	public EstadoBO<Estado> getEstadoBO() {
		if(estadoBO == null)
			throw new ConfigurationException("BO de estado não foi configurado.");
		return estadoBO;
	}
}
