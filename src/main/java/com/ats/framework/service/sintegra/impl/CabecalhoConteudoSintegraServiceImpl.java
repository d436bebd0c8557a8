/*
 * Builds the two header records of a Sintegra file for the filter's filial, a master-establishment
 * record and a complementary informant record, and appends them to the content's register list,
 * master first. The CNPJ/CPF and state registration come from the filial's person type.
 * Validation, name, city, state, fax, period and finality come from the filial, its address and
 * the filter. Street, number, district, CEP, contact and phone are trimmed or reduced to digits to
 * fit the record fields. numeroSequencia returns the fixed value 10.
 */
package com.ats.framework.service.sintegra.impl;

import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.util.TelefoneUtil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.DadoComplementarInformanteSintegra;
import com.ats.sintegra.model.pojo.auxiliar.MestreEstabelecimentoSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoEstruturaSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoNaturezaOperacaoSintegra;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;
import com.ats.sintegra.model.service.ConteudoSintegraService;

public class CabecalhoConteudoSintegraServiceImpl implements ConteudoSintegraService{
	private AcessoService<Permissao> acessoService;

	public int numeroSequencia() {
		return 10;
	}

	@Override
	public void geraConteudo(ConteudoSintegra conteudo) {
		SintegraFilter filtro = conteudo.getFiltro();
		Filial filial = filtro.getFilial();
		Endereco endereco = filial.getEndereco();
		// Both records are filled separately and added only after all three fill steps return, so
		// a validation failure adds neither.
		MestreEstabelecimentoSintegra mestre = new MestreEstabelecimentoSintegra();
		DadoComplementarInformanteSintegra complemento = new DadoComplementarInformanteSintegra();
		preencheDadosFJ(filial, mestre);
		preencheMestre(filial, filtro, endereco, mestre);
		preencheComplemento(filial, filtro, endereco, complemento);
		conteudo.getRegistros().add(mestre);
		conteudo.getRegistros().add(complemento);
	}

	private void preencheComplemento(Filial filial, SintegraFilter filtro, Endereco endereco, DadoComplementarInformanteSintegra complemento) {
		// Type and street are joined with a space and trimmed, so a missing part leaves no stray
		// blank; "Rua" and "das Flores" give "Rua das Flores", then anything past 34 characters is
		// cut.
		complemento.setLogradouro(new StringBuilder(NullUtil.stringNotNull(endereco.getTipo())).append(" ").append(NullUtil.stringNotNull(endereco.getLogradouro())).toString().trim());
		if (complemento.getLogradouro().length() > 34) {
			complemento.setLogradouro(complemento.getLogradouro().substring(0, 34));
		}
		else {
			complemento.setLogradouro(complemento.getLogradouro());
		}
		// Non-digits are stripped and an empty result becomes 0. A null number becomes "" first,
		// because paraInteiro calls trim on it.
		complemento.setNumero(paraInteiro(NullUtil.stringNotNull(endereco.getNumero())));
		complemento.setComplemento(NullUtil.stringNotNull(endereco.getComplemento()));
		// The district is cut to 15 characters; the length check implies it is non-null before
		// substring runs.
		if (NullUtil.stringNotNull(endereco.getBairro()).length() > 15) {
			complemento.setBairro(NullUtil.stringNotNull(endereco.getBairro().substring(0, 15)));
		}
		else {
			complemento.setBairro(NullUtil.stringNotNull(endereco.getBairro()));
		}
		// A null CEP yields 0; otherwise its number is reduced to digits and parsed.
		complemento.setCep(paraInteiro(endereco.getCep()));
		complemento.setNomeContato(NullUtil.stringNotNull(filtro.getContato()));
		// The filter's phone is used unless TelefoneUtil reports it empty, in which case the
		// filial's phone is taken instead.
		complemento.setTelefone(paraLong(TelefoneUtil.isEmpty(filtro.getTelefone())?filial.getTelefone():filtro.getTelefone()));
	}
	
	private void preencheMestre(Filial filial, SintegraFilter filtro, Endereco endereco, MestreEstabelecimentoSintegra mestre) {
		// valida is called between levels, so each level of the address chain is checked before
		// the next naoNulo argument reads through it.
		new ValidationDSL()
			.naoNulo("Filial", filial)
			.naoNulo("Endereço", endereco)
			.valida()
			.naoNulo("Cidade", endereco.getCidade())
			.valida()
			.naoNulo("Estado", endereco.getCidade().getEstado())
			.valida()
			.naoNulo("UF do Estado", endereco.getCidade().getEstado().getUf())
			.valida();
		// Names longer than 35 characters are cut; stringNotNull only guards the length check, so
		// a null name is passed on as null.
		mestre.setNomeContribuinte(
			NullUtil.stringNotNull(filial.getNome()).length() > 35?
			filial.getNome().substring(0, 35):filial.getNome()
		);
		mestre.setMunicipio(endereco.getCidade().getNome());
		mestre.setUf(endereco.getCidade().getEstado().getUf());
		mestre.setFax(paraLong(filtro.getFax()));
		mestre.setDataInicial(filtro.getPeriodo().getDataInicio());
		mestre.setDataFinal(filtro.getPeriodo().getDataFinal());
		// Convention and operation nature are fixed for every file; only the finality varies with
		// the filter.
		mestre.setCodigoConvenio(TipoEstruturaSintegra.ICMS_76_03);
		mestre.setNaturezaOperacao(TipoNaturezaOperacaoSintegra.TODAS);
		mestre.setFinalidade(filtro.getFinalidade());
	}

	private void preencheDadosFJ(Filial filial, MestreEstabelecimentoSintegra mestre) {
		// A physical person gives its CPF and the literal "ISENTO"; every other person type is
		// cast to Juridica and must have a CNPJ and a non-empty state registration.
		if (filial.getTipoPessoa() instanceof Fisica) {
			Fisica fisica = (Fisica)filial.getTipoPessoa();
			mestre.setCnpjCpf(CNPJCPFUtil.toLong(fisica.getCpf()));
			mestre.setInscricaoEstadual("ISENTO");
		}
		else {
			Juridica juridica = (Juridica)filial.getTipoPessoa();
			new ValidationDSL()
				.naoNulo("CNPJ", juridica.getCnpj())
				.naoVazio("Inscrição Estadual", juridica.getInscricaoEstadual())
				.valida();
			mestre.setCnpjCpf(CNPJCPFUtil.toLong(juridica.getCnpj()));
			mestre.setInscricaoEstadual(NullUtil.stringNotNull(juridica.getInscricaoEstadual()));
		}
	}
	
	/**
	 * A null CEP maps to 0 without reaching the String overload.
	 */
	private int paraInteiro(Cep cep) {
		return cep==null?0:paraInteiro(cep.getNumero());
	}
	
	/**
	 * s must be non-null because trim runs first; " 12-3 " becomes "123" and returns 123, an
	 * all-non-digit string returns 0, and digit runs beyond int range make parseInt throw
	 * NumberFormatException.
	 */
	private int paraInteiro(String s) {
		s = StringUtil.somenteDigitos(s.trim());
		return NullUtil.isEmpty(s)?0:Integer.parseInt(s);
	}
	
	/**
	 * The phone is formatted by TelefoneUtil and stripped to digits, e.g. "(11) 3333-4444" gives
	 * 1133334444, and an empty result gives 0.
	 */
	private long paraLong(Telefone tel) {
		String s = StringUtil.somenteDigitos(TelefoneUtil.toString(tel));
		return (NullUtil.isEmpty(s))?0:Long.parseLong(s);
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
