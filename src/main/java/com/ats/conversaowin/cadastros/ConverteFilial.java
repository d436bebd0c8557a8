/*
 * Reads branch rows from the Delphi Filiais table, joined with city mappings and ParaNFE tax
 * settings, and turns each row into a Filial with address, phones, person type, tax regime and
 * CNAE, saving it through the filialBO bean. The constructor preloads lookup maps of Java cities,
 * CNAEs and existing filiais, and picks the Delphi row that stands for the head office; valida and
 * converterDados both depend on that state. Both passes key existing filiais by upper-cased person
 * type plus CPF/CNPJ digits and skip inclusion when the key already exists. Both passes record
 * each Delphi codEmpresa against the Java codigo through gravarNovoCodigo. ultimoCodFilial is a
 * shared counter, advanced before each new filial so preencheDados can assign the next branch
 * number.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cnae;
import com.ats.basico.model.pojo.ConfigEnvioEmail;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.pojo.enumeration.RegimeEspecialTributario;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.AlertUtil;
import com.ats.conversaowin.util.LogUtil;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.StringUtil;

import java.awt.TextArea;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

public class ConverteFilial extends ConverteGeneric{

	/**
	 * Delphi codEmpresa of the row mapped onto the existing Java head office; if
	 * defineFilialDelphiQueSeraGravadaNaMatrizPadraoJava fails it stays null, and then no row
	 * matches it.
	 */
	private String filialDelphiPadrao;
	private ConverteEstado converteEstado;
	private ConverteCidade converteCidade;
	private ConverteCNAE converteCNAE;
	/**
	 * Highest numeric codigoFilial among the Java filiais. It is set by
	 * buscaFiliaisJavaChaveTipoPessoaCGC, which must run before any increment, because an unset
	 * Integer fails on unboxing.
	 */
	private Integer ultimoCodFilial;
	
	protected HashMap<Long, Cidade> cidadesJavaChaveId; //chave é o id da cidade no Java (codCidadeJava)	
	protected HashMap<String, Cnae> cnaeJavaChaveCodigo; // chave é o código do cnae
	protected HashMap<String, Filial> filiaisJavaChaveTipoPessoaCGC; // chave é TIPO DA PESSOA_CPF OU TIPO DA PESSOA_CGC (é em maisculas)
	
	/**
	 * Per-row flag: preencheDados sets it when the state registration is blanked, and valida
	 * resets it before each row and adds to the global alert total after it.
	 */
	private Boolean contemAlerta = false;
	
	public ConverteFilial(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi,  nomeTabelaDelphi);
		setNomeBeanBO("filialBO");
		genericBO =  (BO)getApplicationContext().getBean(getNomeBeanBO());
		setDecoratorFactory((DecoratorFactory)applicationContext.getBean("smartDecoratorFactory"));
		setGeradorCodigoPessoa((GeradorNumerico)getApplicationContext().getBean("geradorCodigoPessoa"));
		// These lookup maps are built once here and are not refreshed while a pass runs.
		cidadesJavaChaveId = getConverteCidade().buscaCidadesJavaChaveId();
		cnaeJavaChaveCodigo = getConverteCNAE().buscaCNAEJavaChaveCodigo();
		// Besides building the map, this call resets ultimoCodFilial to the current maximum, which
		// preencheDados relies on when numbering new branches.
		filiaisJavaChaveTipoPessoaCGC = buscaFiliaisJavaChaveTipoPessoaCGC();
		defineFilialDelphiQueSeraGravadaNaMatrizPadraoJava();
	}
	
	
	
	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {
			// Stores the pair of Delphi codEmpresa and Java codigo under this table's name. An
			// SQLException while reading the row is only logged, so the caller goes on with the
			// next row.
			getRepoGravaId().GravaIdJava(getNomeTabelaDelphi(),  ((Filial)pojo).getCodigo(), rs.getString("codEmpresa")); //CodEmpresa é o id da filial no delphi
		} catch (SQLException e) {
			getLogger().debug("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
		}
	}
	
	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {
		// A failed query returns null here. rs.next() then throws, and the outer catch logs it
		// and counts one error.
		ResultSet rs = buscaRegistrosDelphi();
		Integer totalErros = 0;
		barraProgresso.setValue(0);		
		barraProgresso.setMaximum(totalRegistrosDelphi(getNomeTabelaDelphi()));
		
		// The mapping table is created when needed and this table's old entries are cleared, so
		// the mappings are rebuilt from scratch on every pass.
		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
		
		try {
			while (rs.next()) {
				contemAlerta = false;
				
				try {				
					// Only digits are kept; 11 digits means a CPF, and any other length, including
					// an empty CGC, is treated as a CNPJ. Example: "123.456.789-01" becomes
					// "12345678901" and the key "FÍSICA_12345678901".
					String cnpjCPF = getFuncoesUtil().retornaSomenteNumeros(rs.getString("CGC"));
					
					String tipoPessoa;
					
					if (cnpjCPF.length() == 11) {
						tipoPessoa = "Física";						
					} else {
						tipoPessoa = "Jurídica";						
					}
					
					// The key must be built the same way as in buscaFiliaisJavaChaveTipoPessoaCGC,
					// or an existing filial would not be found and would be included again.
					if (!filiaisJavaChaveTipoPessoaCGC.containsKey(tipoPessoa.toUpperCase() + "_" + cnpjCPF)) { //se a filial não existe
						PersistentImpl pojoGeneric = null;
						// The counter is advanced before preencheDados so that the new filial gets
						// the next branch number.
						ultimoCodFilial++;
						pojoGeneric = preencheDados(rs, memoHistorico, pojoGeneric, TOperacao.Validacao);
						genericBO.inclui(pojoGeneric);
						gravarNovoCodigo(pojoGeneric, rs);
					} else {
						// For an existing filial nothing is saved; only the code mapping is
						// recorded.
						PersistentImpl pojoGeneric = filiaisJavaChaveTipoPessoaCGC.get(tipoPessoa.toUpperCase() + "_" + cnpjCPF);
						if (pojoGeneric != null) {
							gravarNovoCodigo(pojoGeneric, rs);
						}
						
						LogUtil.addLog(getFuncoesUtil().retornaDataHoraAtual() + " | " + "Validando filial: " + rs.getString("codEmpresa") + "-" + rs.getString("nomeEmpresa") + "\r\n");
						getLogger().debug("Validando filial: " + rs.getString("codEmpresa")+ " - "	+ rs.getString("nomeEmpresa"));
					}				
				} catch (ValidationException e) {
					totalErros++;	

					LogUtil.addLog(getFuncoesUtil().retornaDataHoraAtual() + " | " + "Filial, erro no registro: " + rs.getString("codEmpresa") + "-" + rs.getString("nomeEmpresa") + "\r\n");					
					getLogger().debug("Filial, erro no registro: " + rs.getString("codEmpresa")	+ " - " + rs.getString("nomeEmpresa"));
					
					if (e.getMensagens().contemAlertas()){
						for (String mensagem : e.getMensagens().getAlertas()){
							LogUtil.addLog("Alerta: " + mensagem + "\r\n");
						}						
					}
					if (e.getMensagens().contemErros()){
						for (String mensagem : e.getMensagens().getErros()){
							LogUtil.addLog("Erro: " + mensagem + "\r\n");
						}
					}
					
					LogUtil.addLog("\r\n");
					LogUtil.salvaTxtHistorico();
				}
				
				if (contemAlerta) {
					AlertUtil.incTotalAlertas();
				}	
		
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		}catch (Exception e) {
			totalErros++;
			LogUtil.addLog("Ocorreu um erro ao tentar validar a tabela: "	+ getNomeTabelaDelphi() + "\r\n Motivo: " + e.getMessage() + ".\r\n");
			getLogger().debug("Ocorreu um erro ao tentar validar a tabela: "+ getNomeTabelaDelphi() + "\r\n Motivo: " + e.getMessage() + ".\r\n");
			LogUtil.salvaTxtHistorico();
		}finally{
			try {
				fechaConexao(rs);
			}catch (Exception e) {
				getLogger().debug("Erro ao fechar conexão delphi. Tabela: "	+ getNomeTabelaDelphi() + ".");
			}
		}
		
		LogUtil.salvaTxtHistorico();
		
		return totalErros;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception 
	{
		// All operations share one branch; operacao only decides whether nested objects are
		// created new or, for Alteracao, taken from the passed pojo.
		switch (operacao){
		case Alteracao:		
		case Inclusao:
		case Validacao:
		default:			
			Filial retorno = null;
			if (pojo == null) {
				retorno = new Filial();
			} else {
				retorno = (Filial)pojo;
			}
			
			String cnpjCPF = getFuncoesUtil().retornaSomenteNumeros(rs.getString("CGC"));
			
			retorno.setNome(rs.getString("nomeEmpresa").trim());
			retorno.setAtivo(true);
			retorno.setVersion(new Date());
			retorno.setBloqueado(false);
			
			if (operacao != TOperacao.Alteracao) {
				// The branch number is ultimoCodFilial formatted by strZero with width 3 and
				// stripped to digits. Alteracao keeps the stored number.
				retorno.setCodigoFilial(getFuncoesUtil().retornaSomenteNumeros(getFuncoesUtil().strZero(ultimoCodFilial, 3)));
			}			
			
			Endereco endereco;
			if (operacao != TOperacao.Alteracao) {
				endereco = new Endereco();
			} else {
				endereco = retorno.getEndereco();
			}
			
			endereco.setLogradouro(rs.getString("endereco"));
			endereco.setBairro(rs.getString("bairro"));
			endereco.setNumero(rs.getString("numero"));
			endereco.setComplemento(rs.getString("complemento"));
			
			// rs.getLong returns 0 for SQL NULL, so a city with no mapping row looks up key 0;
			// when the key is absent, the address city is left as it was.
			if (!getFuncoesUtil().Empty(rs.getString("codCidade"))){			
				Long codCidadeJava = getFuncoesUtil().retornaLongNotNull(rs.getLong("codCidadeJava"));
				
				if (cidadesJavaChaveId.containsKey(codCidadeJava)) {
					Cidade cidade = cidadesJavaChaveId.get(codCidadeJava);
					endereco.setCidade(cidade);
				}
			}
			
			// The CEP is reduced to digits and then to its last eight through
			// retornaUltimosCaracteres.
			if (!getFuncoesUtil().Empty(getFuncoesUtil().retornaSomenteNumeros(rs.getString("cep")))) {
				String cepFilial = getFuncoesUtil().retornaSomenteNumeros(rs.getString("cep"));
				
				Cep cep;
				if (operacao != TOperacao.Alteracao) {
					cep = new Cep();
				} else {
					cep = endereco.getCep();
				}
				
				cep.setVersion(new Date());
				cep.setNumero(getFuncoesUtil().retornaUltimosCaracteres(cepFilial, 8));
				
				endereco.setCep(cep);
			}
			
			// The type must be read from the full street text before the next line strips it out.
			endereco.setTipo(getFuncoesUtil().retornaTipoEndereco(endereco.getLogradouro()));
			endereco.setLogradouro(getFuncoesUtil().retornaEnderecoSemTipo(endereco.getLogradouro()));
			endereco.setVersion(new Date());
			
			retorno.setEndereco(endereco);
			retorno.setEmail(getFuncoesUtil().retornaStringNotNull(rs.getString("email")).toLowerCase());
						
			// With an empty CGC the filial gets a bare Juridica with no CNPJ.
			if (!getFuncoesUtil().Empty(rs.getString("CGC"))) {
				if (cnpjCPF.length() == 11) {
					Fisica fisica;
					if (operacao != TOperacao.Alteracao) {
						fisica = new Fisica();
					} else {
						fisica = (Fisica)retorno.getTipoPessoa();
					}
					
					fisica.setCpf(cnpjCPF);	
					fisica.setVersion(new Date());
					retorno.setTipoPessoa(fisica);
				} else {
					Juridica juridica;
					
					if (operacao != TOperacao.Alteracao) {
						juridica = new Juridica();
					} else {
						juridica = (Juridica)retorno.getTipoPessoa();
					}
					
					juridica.setCnpj(cnpjCPF);
					
					// An invalid state registration does not fail the row: it is stored blank,
					// logged as an alert and flagged in contemAlerta.
					if (getValidacaoUtil().inscricaoEstadualValida(rs.getString("inscEst"), retorno))
					{
						juridica.setInscricaoEstadual(getFuncoesUtil().retornaStringNotNull(rs.getString("inscEst")).trim());
					} else {
						LogUtil.addLog("Alerta: Inscrição estadual inválida para a filial: " + rs.getString("codEmpresa") + "-" + rs.getString("nomeEmpresa") +  ". A inscrição estadual será preenchida em branco.\r\n");
						getLogger().debug("Alerta: Inscrição estadual inválida para a filial: " + rs.getString("codEmpresa") + "-" + rs.getString("nomeEmpresa") +  ". A inscrição estadual será preenchida em branco.\r\n");
						juridica.setInscricaoEstadual("");
						
						contemAlerta = true;
					}
					
					// The municipal registration keeps only its digits.
					juridica.setInscricaoMunicipal(getFuncoesUtil().retornaSomenteNumeros(rs.getString("INSCMUNICIPAL")));
					juridica.setVersion(new Date());
					retorno.setTipoPessoa(juridica);
				}
			} else {
				retorno.setTipoPessoa(new Juridica());
			}
			
			if (!getFuncoesUtil().Empty(rs.getString("telefone"))) {
				Telefone telefone;
				if (operacao != TOperacao.Alteracao) {
					telefone = new Telefone();
				} else {
					telefone = retorno.getTelefone();
				}
				
				// Only the phone gets this fixed DDI; the fax below leaves its DDI untouched.
				telefone.setDdi("55");
				
				String telefoneFilial = getFuncoesUtil().retornaSomenteNumeros(rs.getString("telefone"));
				
				// Ten digits are split by copy from position 1 for two characters and from
				// position 3 for eight. For example, "(11) 3333-4444" gives DDD "11" and
				// "33334444". Other lengths keep only the last eight digits and set no DDD.
				if (telefoneFilial.length() == 10) {
					telefone.setDdd(getFuncoesUtil().copy(telefoneFilial, 1, 2));
					telefone.setFone(getFuncoesUtil().copy(telefoneFilial, 3, 8));
				} else {
					telefone.setFone(getFuncoesUtil().retornaUltimosCaracteres(telefoneFilial, 8));
				}
				
				retorno.setTelefone(telefone);
			}
			
			if (!getFuncoesUtil().Empty(rs.getString("fax"))) {
				Telefone fax;
				if (operacao != TOperacao.Alteracao) {
					fax = new Telefone();
				} else {
					fax = retorno.getFax();
				}
				
				String faxFilial = getFuncoesUtil().retornaSomenteNumeros(rs.getString("fax"));
				
				if (faxFilial.length() == 10) {					
					fax.setDdd(getFuncoesUtil().copy(faxFilial, 1, 2));
					fax.setFone(getFuncoesUtil().copy(faxFilial, 3, 8));
				} else {
					fax.setFone(getFuncoesUtil().retornaUltimosCaracteres(faxFilial, 8));
				}
				
				retorno.setFax(fax);
			}
					
			retorno.setTelefonia(false);
			retorno.setIncentivoCultural(false);
			// Only "S" enables credit. The rate keeps its decimal places, and a NULL rate falls to
			// a zero rate.
			retorno.setAproveitaCredito("S".equals(rs.getString("PermCredito"))); 
			
			BigDecimal aliquotaCredito = rs.getBigDecimal("AliqCredito");
			// Example: PermCredito "S" with 1.25 keeps 1.25, while "N" with 3.00, or "S" with 0,
			// stores 0.
			if (retorno.getAproveitaCredito() && aliquotaCredito != null && aliquotaCredito.signum() > 0) {
				retorno.setAliquotaCredito(aliquotaCredito);
			} else {
				retorno.setAliquotaCredito(new BigDecimal(0));
			}
			
			// A regimeTributario of "S" overrides CodRegTribut. Otherwise "P" gives presumed
			// profit, and "R", any other value or a NULL from the outer join gives real profit.
			if ("S".equals(rs.getString("regimeTributario"))) {
				retorno.setRegimeTributario(RegimeTributario.SIMPLES_NACIONAL);
				retorno.setRegimeEspecTribut(RegimeEspecialTributario.MICROEMPRESA_MUNICIPAL);
				
			} else {
				if ("P".equals(rs.getString("CodRegTribut"))) {
					retorno.setRegimeTributario(RegimeTributario.LUCRO_PRESUMIDO);
				} else if ("R".equals(rs.getString("CodRegTribut"))) {
					retorno.setRegimeTributario(RegimeTributario.LUCRO_REAL);
				} else {
					retorno.setRegimeTributario(RegimeTributario.LUCRO_REAL);
				}					
			}	
			
			if (!getFuncoesUtil().Empty(rs.getString("codCNAE") )) {
				// A code that is not in the CNAE map sets the filial's CNAE to null.
				Cnae cnae = cnaeJavaChaveCodigo.get(rs.getString("codCNAE").trim());
				retorno.setCnae(cnae);
			}
			
			ConfigEnvioEmail configEnvioEmail;
			if (operacao != TOperacao.Alteracao) {
				configEnvioEmail = new ConfigEnvioEmail();
			} else {
				configEnvioEmail = retorno.getConfigEnvioEmail();
			}
			// E-mail sending is filled with fixed placeholder values and port 0, to be set up
			// later in the Java system.
			configEnvioEmail.setPorta(0);
			configEnvioEmail.setSenha("a definir");
			configEnvioEmail.setServidorEnvio("a definir");
			configEnvioEmail.setServidorRequerAutentificacao(false);
			configEnvioEmail.setUsuario("a definir");
			
			retorno.setConfigEnvioEmail(configEnvioEmail);
							
			return retorno;
		}
	}

	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
		// Unlike valida, exceptions here propagate to the caller once the finally block has closed
		// the result set.
		ResultSet r = buscaRegistrosDelphi();				
		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
		try {
		while (r.next()) { 
			
			String cnpjCPF = getFuncoesUtil().retornaSomenteNumeros(r.getString("CGC"));
			
			String tipoPessoa;
			if (cnpjCPF.length() == 11) {
				tipoPessoa = "Física";						
			} else {
				tipoPessoa = "Jurídica";						
			}
			
			// The head-office row is not inserted; it is mapped onto the Java filial found by code
			// "00000001".
			if (r.getString("codEmpresa").equals(filialDelphiPadrao)) // matriz
			{
				FilialBO<Filial> filialBO = (FilialBO<Filial>)getApplicationContext().getBean("filialBO"); 
				Filial filial = filialBO.buscaPeloCodigo("00000001");
				gravarNovoCodigo(filial, r);
			} else {
				if (!filiaisJavaChaveTipoPessoaCGC.containsKey(tipoPessoa.toUpperCase() + "_" + cnpjCPF)) {
					ultimoCodFilial++;
					// The row is built through the two-argument preencheDados overload, after the
					// counter is advanced.
					Filial filial = (Filial)preencheDados(r, memoHistorico);
					getGenericBO().inclui(filial);
					gravarNovoCodigo(filial, r);
				} else {				
					LogUtil.addLog(getFuncoesUtil().retornaDataHoraAtual() + " | " + "Filial: " + r.getString("codEmpresa") + "-" + r.getString("nomeEmpresa") + " já cadastrado.\r\n");
					getLogger().debug("Filial: " + r.getString("codEmpresa") + "-" + r.getString("nomeEmpresa") + " já cadastrado.");
					
					Filial filial = filiaisJavaChaveTipoPessoaCGC.get(tipoPessoa.toUpperCase() + "_" + cnpjCPF);
					if (filial != null) {
						gravarNovoCodigo(filial, r);
					}
				}
			}
		}
		} finally {
		try {
			fechaConexao(r);
		} catch (Exception e) {
			getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + "."); 
		}
		}
	}

	@Override
	protected ResultSet buscaRegistrosDelphi() {
		try {
			GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();
			// Both joins are outer, so a filial with no city mapping or no ParaNFE row still comes
			// back, with NULL in CodCidadeJava or the tax columns; the tabs and newlines are only
			// whitespace in the SQL.
			return sql.executeQuery("Select\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" + 
											"  Filiais.*,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" + 
											"  CidadeJava.ChaveJava01 As CodCidadeJava,\t\t\t\t\t\t\t\t\t\t\t\t\n" + 
											"  ParaNFE.TributISSQN,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" + 
											"  ParaNFE.PermCredito,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" + 
											"  ParaNFE.AliqCredito,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" + 
											"  ParaNFE.CodRegTribut\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" + 
											"From Filiais\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" + 
											"Left Outer Join\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" + 
											"  ConversorJava CidadeJava On CidadeJava.Tabela        = 'CIDADES'\t\t\t\t\t\t\n" + 
											"                          And CidadeJava.ChaveDelphi01 = Filiais.CodCidade\t\t\t\t\n" + 
											"Left Outer Join ParaNFE On ParaNFE.Codempresa = Filiais.CodEmpresa\t\t\t\t\t\t\n");
		} catch (Exception ex) {
			getLogger().debug("Erro ao buscar dados na tabela \"" + getNomeTabelaDelphi() + "\" do delphi: " + ex.getMessage());
			// A null result tells callers that the query failed.
			return null;
		}
	}	
	
	@SuppressWarnings("unchecked")
	public HashMap<String, Filial> buscaFiliaisJavaChaveTipoPessoaCGC() {
		Collection<Persistent> arrayFiliais = new ArrayList<>();
		HashMap<String, Filial> filiais = new HashMap<String, Filial>();
		
		// The count starts at 0, so with no filiais, or only non-numeric codes (read as -1), the
		// first new branch gets number 1.
		ultimoCodFilial = 0;
		
		arrayFiliais = getGenericBO().buscaTodos();
		
		for (Persistent filial : arrayFiliais) {
			// Example: codes "001", "005" and "X1" leave ultimoCodFilial at 5.
			if (getFuncoesUtil().strToIntDef(((Filial)filial).getCodigoFilial(), -1) > ultimoCodFilial) {
				ultimoCodFilial = getFuncoesUtil().strToIntDef(((Filial)filial).getCodigoFilial(), -1);
			}
			
			PessoaDecorator pessoaDec = (PessoaDecorator)decora(filial);
			// Filiais with the same type and document share a key, and the later one replaces the
			// earlier.
			filiais.put(pessoaDec.getTipoPessoa().toUpperCase() + "_" + getFuncoesUtil().retornaSomenteNumeros(pessoaDec.getCpfCnpj()), ((Filial)filial));
		}
		
		return filiais;
	}			
	
	@SuppressWarnings("unchecked")
	public HashMap<String, Filial> buscaFiliaisJavaChaveCodigo() {
		Collection<Persistent> arrayFiliais = new ArrayList<>();
		HashMap<String, Filial> filiais = new HashMap<String, Filial>();
		
		arrayFiliais = getGenericBO().buscaTodos();
		
		for (Persistent filial : arrayFiliais) {
			// Keyed by codigo; on a duplicate code the last filial returned wins.
			filiais.put(((Filial)filial).getCodigo(), ((Filial)filial));
		}
		
		return filiais;
	}	
	
	@SuppressWarnings("unchecked")
	public Map<String, Filial> buscaFiliaisJavaChaveCodigoFilial() {
		Collection<Persistent> arrayFiliais = new ArrayList<>();
		HashMap<String, Filial> filiais = new HashMap<String, Filial>();
		
		arrayFiliais = getGenericBO().buscaTodos();
		
		for (Persistent filial : arrayFiliais) {
			// Keyed by codigoFilial; on a duplicate branch number the last filial returned wins.
			filiais.put(((Filial)filial).getCodigoFilial(), ((Filial)filial));
		}
		
		return filiais;
	}	
	
	@SuppressWarnings("unchecked")
	public Collection<Filial> retornaTodasFiliais() {
		Collection<Persistent> filiais = new ArrayList<>();
		
		filiais = getGenericBO().buscaTodos();
		Collection<Filial> retorno = new ArrayList<>();
		
		for (Persistent filial : filiais) {
			// Each persistent returned by buscaTodos is cast to Filial.
			retorno.add(((Filial)filial));
		}		
		
		return retorno;
	}

	public ConverteEstado getConverteEstado() {
		// Created lazily on first use against the same Delphi database; the setter can replace it
		// beforehand.
		if (converteEstado == null) {
			converteEstado = new ConverteEstado(getApplicationContext(), getCaminhoBDDelphi(), "ESTADOS");
		}
		
		return converteEstado;
	}

	public void setConverteEstado(ConverteEstado converteEstado) {
		this.converteEstado = converteEstado;
	}

	public ConverteCidade getConverteCidade() {
		// Created lazily; the constructor calls this getter to build the city map.
		if (converteCidade == null) {		
			converteCidade = new ConverteCidade(getApplicationContext(), getCaminhoBDDelphi(), "CIDADES");
		}
		
		return converteCidade;
	}

	public void setConverteCidade(ConverteCidade converteCidade) {
		this.converteCidade = converteCidade;
	}



	
	public ConverteCNAE getConverteCNAE() {
		// Created lazily; the constructor calls this getter to build the CNAE map.
		if (converteCNAE == null) {
			converteCNAE = new ConverteCNAE(getApplicationContext(), getCaminhoBDDelphi(), "CNAE");
		}
		
		return converteCNAE;
	}

	public void setConverteCNAE(ConverteCNAE converteCNAE) {
		this.converteCNAE = converteCNAE;
	}
	
	//a matriz é a filial do delphi cujo CGC tem ordem 0001; se não houver nenhuma, usa a de menor código
	public void defineFilialDelphiQueSeraGravadaNaMatrizPadraoJava() {
		Statement sql = null;
		try {
			GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
			sql = repoBusca.createStatement();
			ResultSet rs = sql.executeQuery("SELECT CODEMPRESA, CGC FROM FILIAIS ORDER BY CODEMPRESA");

			String codEmpresa = "";
			while (rs.next()) {
				// Rows come ordered by CODEMPRESA, so the first code read is kept as the fallback.
				if (codEmpresa.equals("")) {
					codEmpresa = rs.getString("codEmpresa");
				}

				String cgc = getFuncoesUtil().retornaSomenteNumeros(rs.getString("cgc"));

				// Only documents with at least 12 digits are checked. The four characters at
				// indexes 8 to 11 are compared with "0001", and a later match replaces an earlier
				// one, so the last matching row wins. Example: code 1 with an 11-digit CPF and
				// code 2 matching gives 2.
				if (StringUtil.tamanho(cgc) >= 12) {
					cgc = cgc.substring(8, 12);
					if (cgc.equals("0001")) {
						codEmpresa = rs.getString("codEmpresa");
					}
				}
			}
			
			filialDelphiPadrao = codEmpresa;
			
		} catch (Exception ex) {
			getLogger().debug("Erro ao na gambi", ex);
		} finally {
			fechaConexao(sql);
		}
	}	
}
