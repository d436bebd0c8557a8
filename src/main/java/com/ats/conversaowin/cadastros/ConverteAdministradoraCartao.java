/*
 * Converts card administrators from the Delphi database into AdmCartaoFinanceira records of the
 * Java system. A query reads CartCon rows of Tipo '1', joined to the client and to the
 * ConversorJava key tables, and preencheDados builds one entity from each row. valida and
 * converterDados include each row whose accent-free name is not yet registered, and record the
 * Delphi-to-Java code mapping for new and already registered rows alike. Lookup maps of cities,
 * segments, cash accounts and existing administrators are loaded once in the constructor and
 * shared by all rows. Both loops empty the mapping tables first, so each run rebuilds the
 * mappings.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.dao.PessoaDAO;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Segmento;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.pojo.enumeration.TipoLogradouro;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.ConfigConversor;
import com.ats.conversaowin.util.LogUtil;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoCartaoFinanceira;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.awt.TextArea;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

public class ConverteAdministradoraCartao extends ConverteGeneric {

	/**
	 * Helper converters, created lazily by their getters; the constructor uses them only to load
	 * the lookup maps below.
	 */
	private ConverteCidade converteCidade;
	private ConverteSegmento converteSegmento;
	private ConverteContaCaixa converteContaCaixa;
	
	/**
	 * Used only to ask whether a legal person's CNPJ is already registered; a repeat is logged,
	 * not rejected.
	 */
	private PessoaDAO<AdmCartaoFinanceira> pessoaDAO;
	
	/**
	 * Java cities, segments and cash accounts keyed by Java id, filled once in the constructor;
	 * rows reach them through the Java ids the Delphi query maps via ConversorJava.
	 */
	protected HashMap<Long, Cidade> cidadesJavaChaveId;
	protected HashMap<Long, Segmento> segmentosJavaChaveId;
	protected HashMap<Long, ContaCaixa> contasCaixaJavaChaveId;
	protected HashMap<String, AdmCartaoFinanceira> admCartaoJavaChaveNome;
	
	public ConverteAdministradoraCartao(
			ApplicationContext applicationContext,
			String caminhoBDDelphi,
			String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
		this.setNomeBeanBO("admCartaoFinanceiraBO");
		// Assigned before the maps are loaded, because the name map at the end of this constructor
		// lists existing records through getGenericBO().
		this.genericBO = (BO<AdmCartaoFinanceira>) this.getApplicationContext().getBean(this.getNomeBeanBO());
		// Each call goes through a lazy getter, so the helper converters are created here with
		// this converter's Delphi database path.
		cidadesJavaChaveId = getConverteCidade().buscaCidadesJavaChaveId();
		segmentosJavaChaveId = getConverteSegmento().buscaSegmentosJavaChaveId();
		contasCaixaJavaChaveId = getConverteContaCaixa().buscaContasCaixaJavaChaveId();
		// Loaded once, with accents removed from the keys. Administrators inserted later in the
		// run are added to it as they are inserted, so they also count as already registered.
		admCartaoJavaChaveNome = this.buscaAdmCartaoJavaChaveNome(true);
		pessoaDAO = (PessoaDAO<AdmCartaoFinanceira>) this.getApplicationContext().getBean("admCartaoFinanceiraDAO");
	}

	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {
			// Stores the pair of Delphi codigo and Java codigo under this converter's Delphi table
			// name.
			getRepoGravaId().GravaIdJava(getNomeTabelaDelphi(),
					((AdmCartaoFinanceira) pojo).getCodigo(),
					rs.getString("codigo"));
			// Also maps the Delphi client code to the new card administrator
			getRepoGravaId().GravaIdJava("CLIADMCARTAO",
					((AdmCartaoFinanceira) pojo).getCodigo(),
					rs.getString("codCliente"));
		} catch (SQLException e) {
			// A column read failure is rewrapped as ValidationException, so valida counts it as
			// one failed row and keeps going.
			throw new ValidationException("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
		}
	}

	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {
		// rs is null when the query failed; rs.next() below then throws, and the outer catch
		// counts a single error.
		ResultSet rs = this.buscaRegistrosDelphi();
		int totalErros = 0;
		barraProgresso.setValue(0);
		// The maximum is the count of Tipo '1' CartCon rows, the same rows the query returns; it
		// is -1 when counting failed.
		barraProgresso.setMaximum(this.totalRegistrosDelphi(this.getNomeTabelaDelphi()));
		// The mapping table is ensured and both mapping sets are emptied before the loop, so a
		// rerun rebuilds the mappings rather than adding to the old ones.
		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());
		getRepoGravaId().apagarRegistrosTabela("CLIADMCARTAO");
		try {
			while (rs.next()) {
				try {
					String nomeAdmCartao = this.getFuncoesUtil().retornaStringNotNull(rs
							.getString("nome")).trim();
					// Names are compared without accents, so for example 'CARTÃO X' matches a
					// stored 'CARTAO X'.
					if (!admCartaoJavaChaveNome.containsKey(this.getFuncoesUtil()
							.removeAcentos(nomeAdmCartao))) {
						PersistentImpl pojoGeneric = null;
						// Validacao only changes the debug message; the entity is still built
						// fully and included through the BO on the next line.
						pojoGeneric = this.preencheDados(rs, memoHistorico, pojoGeneric, ConverteGeneric.TOperacao.Validacao);
						genericBO.inclui(pojoGeneric);
						this.gravarNovoCodigo(pojoGeneric, rs);
						// The key comes from the name preencheDados set, which for a blank Delphi
						// name is the generated 'ADM CARTÃO <codigo>', not the blank name looked
						// up above.
						admCartaoJavaChaveNome.put(this.getFuncoesUtil().removeAcentos(
								((AdmCartaoFinanceira) pojoGeneric).getNome()), (AdmCartaoFinanceira) pojoGeneric);
					} else {
						// An administrator already registered is not updated; only its code
						// mapping is written for this Delphi row.
						PersistentImpl pojoGeneric = null;
						if (admCartaoJavaChaveNome.containsKey(this.getFuncoesUtil()
								.removeAcentos(nomeAdmCartao))) {
							pojoGeneric = admCartaoJavaChaveNome.get(this.getFuncoesUtil()
									.removeAcentos(nomeAdmCartao));
						}
						if (pojoGeneric != null) {
							this.gravarNovoCodigo(pojoGeneric, rs);
						}
					}
				} catch (ValidationException e) {
					// A ValidationException fails only this row: it is counted, its alerts and
					// errors are logged, and the loop moves on.
					totalErros++;
					LogUtil.addLog(
							"Administradora Cartão: " +
									rs.getString("codigo") + " - " +
									rs.getString("nome") + "\n");
					if (e.getMensagens().contemAlertas()) {
						for (String mensagem : e.getMensagens().getAlertas()) {
							LogUtil.addLog("Alerta: " + mensagem + "\n");
						}
					}
					if (e.getMensagens().contemErros()) {
						for (String mensagem : e.getMensagens().getErros()) {
							LogUtil.addLog("Erro: " + mensagem + "\n");
						}
					}
					LogUtil.salvaTxtHistorico();
				}
				// Advanced for every row, failed ones included, so the bar reaches the count once
				// all rows are read.
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		} catch (Exception e) {
			// Any other exception ends the loop, skips the remaining rows and counts as one error.
			totalErros++;
			LogUtil.addLog("Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi() + "\n"
					+ " Motivo: " + e.getMessage() + ".\n");
			LogUtil.salvaTxtHistorico();
			this.getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi() + "\r\n"
					+ " Motivo: " + e.getMessage() + ".\r\n");
		} finally {
			try {
				this.fechaConexao(rs);
			} catch (Exception e) {
				LogUtil.addLog("Erro ao fechar conexão delphi. Tabela: " +
						this.getNomeTabelaDelphi() + ".");
				this.getLogger().debug("Erro ao fechar conexão delphi. Tabela: " +
						this.getNomeTabelaDelphi() + ".");
			}
		}
		LogUtil.salvaTxtHistorico();
		// Failed rows, plus one if the loop itself aborted; zero means every row was handled.
		return totalErros;
	}

	@Override
	protected PersistentImpl preencheDados(
			ResultSet rs,
			TextArea memoHistorico,
			PersistentImpl pojo,
			ConverteGeneric.TOperacao operacao) throws Exception {
		// The operation only selects the debug message; the fields filled below are the same for
		// every operation.
		switch (operacao) {
		case Validacao:
			this.getLogger().debug(
					"Validando administradora cartão: " +
							rs.getString("codigo") + " - " +
							rs.getString("nome")
			);
			break;
		case Inclusao:
			this.getLogger().debug(
					"Incluindo administradora cartão: " +
							rs.getString("codigo") + " - " +
							rs.getString("nome")
			);
			break;
		case Alteracao:
			this.getLogger().debug(
					"Alterando administradora cartão: " +
							rs.getString("codigo") + " - " +
							rs.getString("nome")
			);
			break;
		}
		AdmCartaoFinanceira retorno;
		// A passed pojo is filled in place; null starts a new administrator.
		if (pojo == null) {
			retorno = new AdmCartaoFinanceira();
		} else {
			retorno = (AdmCartaoFinanceira) pojo;
		}
		String nomeAdmCartao = this.getFuncoesUtil().retornaStringNotNull(rs.getString("nome")).trim();
		// Every converted administrator is active, unblocked, an active intermediary and of the
		// CARTAO type, whatever the Delphi row holds.
		retorno.setAtivo(true);
		retorno.setBloqueado(false);
		retorno.setIntermediadorAtivo(true);
		retorno.setTipoCartaoFinanceira(TipoCartaoFinanceira.CARTAO);
		// Contact, address, segment, cash-account and legal-person data come from the joined
		// client, so they are filled only when the card row has a client code; without one only
		// the flags, name, apelido and observation are set.
		if (!this.getFuncoesUtil().Empty(rs.getString("codCliente"))) {
			if (!this.getFuncoesUtil().Empty(rs.getString("fone"))) {
				Telefone telefone = new Telefone();
				telefone.setDdi("55");
				// Only digits are kept. Ten digits are read as a two-digit DDD plus an eight-digit
				// number: '(51) 3333-4444' gives '5133334444', DDD '51', number '33334444'. Any
				// other length keeps only the last eight digits and sets no DDD, so '051
				// 3333-4444' also gives number '33334444'.
				String telefoneFilial = this.getFuncoesUtil().retornaSomenteNumeros(rs.getString("fone"));
				if (telefoneFilial.length() == 10) {
					telefone.setDdd(this.getFuncoesUtil().copy(telefoneFilial, 1, 2));
					telefone.setFone(this.getFuncoesUtil().copy(telefoneFilial, 3, 8));
				} else {
					telefone.setFone(this.getFuncoesUtil().retornaUltimosCaracteres(telefoneFilial, 8));
				}
				retorno.setTelefone(telefone);
			}
			if (!this.getFuncoesUtil().Empty(rs.getString("celular"))) {
				Telefone celular = new Telefone();
				celular.setDdi("55");
				// Same rule as the phone above: the eleven digits of '(51) 98765-4321' are not
				// ten, so only '87654321' is kept and no DDD is set.
				String celularFornecedor = this.getFuncoesUtil().retornaSomenteNumeros(rs.getString("celular"));
				if (celularFornecedor.length() == 10) {
					celular.setDdd(this.getFuncoesUtil().copy(celularFornecedor, 1, 2));
					celular.setFone(this.getFuncoesUtil().copy(celularFornecedor, 3, 8));
				} else {
					celular.setFone(this.getFuncoesUtil().retornaUltimosCaracteres(celularFornecedor, 8));
				}
				retorno.setCelular(celular);
			}
			if (!this.getFuncoesUtil().Empty(rs.getString("fax"))) {
				Telefone fax = new Telefone();
				fax.setDdi("55");
				// Same ten-digit rule as the phone and mobile numbers.
				String faxFornecedor = this.getFuncoesUtil().retornaSomenteNumeros(rs.getString("fax"));
				if (faxFornecedor.length() == 10) {
					fax.setDdd(this.getFuncoesUtil().copy(faxFornecedor, 1, 2));
					fax.setFone(this.getFuncoesUtil().copy(faxFornecedor, 3, 8));
				} else {
					fax.setFone(this.getFuncoesUtil().retornaUltimosCaracteres(faxFornecedor, 8));
				}
				retorno.setFax(fax);
			}
			// The address is created whenever a client code exists, even if every address field is
			// empty; its number is blank and its type is fixed to RUA.
			Endereco endereco = new Endereco();
			if (!this.getFuncoesUtil().Empty(rs.getString("endereco"))) {
				endereco.setLogradouro(rs.getString("endereco"));
			}
			if (!this.getFuncoesUtil().Empty(rs.getString("bairro"))) {
				endereco.setBairro(rs.getString("bairro"));
			}
			if (!this.getFuncoesUtil().Empty(rs.getString("CodCidade"))) {
				// The Java id comes from the CIDADES join; with no mapping the column is SQL NULL,
				// getLong returns 0, and the lookup below misses, which is only logged.
				Long codCidadeJava = rs.getLong("codCidadeJava");
				if (cidadesJavaChaveId.containsKey(codCidadeJava)) {
					endereco.setCidade(cidadesJavaChaveId.get(codCidadeJava));
				} else {
					this.getLogger().debug("Cidade: " + rs.getString("codCidadeJava") + " não localizado no sistema Java.");
				}
			}
			endereco.setVersion(new Date());
			endereco.setNumero("");
			endereco.setTipo(TipoLogradouro.RUA.toString());
			// The Cep carries just the number as stored in Delphi.
			if (!this.getFuncoesUtil().Empty(rs.getString("CEP"))) {
				Cep cep = new Cep();
				cep.setNumero(rs.getString("CEP"));
				cep.setVersion(new Date());
				endereco.setCep(cep);
			}
			retorno.setEndereco(endereco);
			if (!this.getFuncoesUtil().Empty(rs.getString("email"))) {
				retorno.setEmail(rs.getString("email"));
			}
			// Resolved like the city, through the CADSEGM mapping; a missing segment is only
			// logged.
			if (!this.getFuncoesUtil().Empty(rs.getString("codSegmento"))) {
				Long codSegmentoJava = rs.getLong("codSegmentoJava");
				if (segmentosJavaChaveId.containsKey(codSegmentoJava)) {
					Segmento segmento = new Segmento();
					segmento = segmentosJavaChaveId.get(codSegmentoJava);
					retorno.setSegmento(segmento);
				} else {
					this.getLogger().debug("Segmento: " + rs.getString("codSegmentoJava") + " não localizado no sistema Java.");
				}
			}
			// The revenue cash account comes from the converter configuration, not from the row,
			// so every administrator gets the same one; it is skipped when the configured id is
			// zero or less.
			if (ConfigConversor.getIdContaCaixaReceitaOpCartaoJava() > 0) {
				if (contasCaixaJavaChaveId.containsKey(ConfigConversor.getIdContaCaixaReceitaOpCartaoJava())) {
					ContaCaixa contaCaixaReceita = new ContaCaixa();
					contaCaixaReceita = contasCaixaJavaChaveId.get(ConfigConversor.getIdContaCaixaReceitaOpCartaoJava());
					retorno.setContaCaixaReceita(contaCaixaReceita);
				} else {
					this.getLogger().debug("Conta caixa de receita: "
							+ this.getFuncoesUtil().intToStr(ConfigConversor.getIdContaCaixaReceitaOpCartaoJava())
							+ " não localizado no sistema Java.");
				}
			}
			// The expense account is the row's own ContaCxa, mapped through the PCONTAS join.
			if (!this.getFuncoesUtil().Empty(rs.getString("codContaCaixaDespesa"))) {
				Long codContaCaixaDepJava = rs.getLong("codContaCaixaDespesaJava");
				if (contasCaixaJavaChaveId.containsKey(codContaCaixaDepJava)) {
					ContaCaixa contaCaixaDespesa = new ContaCaixa();
					contaCaixaDespesa = contasCaixaJavaChaveId.get(codContaCaixaDepJava);
					retorno.setContaCaixaDespesa(contaCaixaDespesa);
				} else {
					this.getLogger().debug("Conta caixa de despesa: " + rs.getString("codContaCaixaDespesaJava") +
							" não localizado no sistema Java.");
				}
			}
			// Only a 'J' client gets a legal-person record; any other value leaves the person type
			// unset.
			if (this.getFuncoesUtil().retornaStringNotNull(rs.getString("PESSOA_FJ")).equals("J")) {
				Juridica juridica = new Juridica();
				if (!this.getFuncoesUtil().Empty(rs.getString("CGCCPF"))) {
					juridica.setCnpj(rs.getString("CGCCPF"));
					// An invalid CNPJ is still stored and only logged.
					if (!this.getValidacaoUtil().CNPJValido(rs.getString("CGCCPF"))) {
						this.getLogger().debug("CNPJ: " + rs.getString("CGCCPF") + " não é válido.");
					}
				}
				if (!this.getFuncoesUtil().Empty(rs.getString("homePage"))) {
					juridica.setHomePage(rs.getString("homePage"));
				}
				if (!this.getFuncoesUtil().Empty(rs.getString("INSCEST"))) {
					juridica.setInscricaoEstadual(rs.getString("INSCEST").trim());
				}
				if (!this.getFuncoesUtil().Empty(rs.getString("INSCMUNICIPAL"))) {
					juridica.setInscricaoMunicipal(rs.getString("INSCMUNICIPAL").trim());
				}
				if (!this.getFuncoesUtil().Empty(rs.getString("NOMEFANTASIA"))) {
					juridica.setNomeFantasia(rs.getString("NOMEFANTASIA"));
				}
				juridica.setVersion(new Date());
				retorno.setTipoPessoa(juridica);
				// Runs after setTipoPessoa, so the administrator passed to the DAO already carries
				// the CNPJ; a repeat is logged and the row is still included.
				if (!this.getFuncoesUtil().Empty(rs.getString("CGCCPF"))) {
					if (pessoaDAO.isCNPJRepetido(retorno)) {
						this.getLogger().debug("CNPJ: " + rs.getString("CGCCPF") + " repetido.");
					}
				}
			}
		}
		// A blank name falls back to 'ADM CARTÃO' plus the Delphi code, so code 7 gives 'ADM
		// CARTÃO 7'.
		if (this.getFuncoesUtil().Empty(nomeAdmCartao)) {
			nomeAdmCartao = "ADM CARTÃO " + rs.getString("codigo");
		}
		// apelido holds at most the first 30 characters of the name.
		retorno.setApelido(this.getFuncoesUtil().copy(nomeAdmCartao, 1, 30));
		retorno.setObservacao(rs.getString("observacao"));
		retorno.setNome(nomeAdmCartao);
		retorno.setVersion(new Date());
		return retorno;
	}

	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
		// Same flow as valida, but with no per-row error handling: an exception from any row stops
		// the conversion and propagates once the result set is closed.
		ResultSet rs = this.buscaRegistrosDelphi();
		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());
		getRepoGravaId().apagarRegistrosTabela("CLIADMCARTAO");
		try {
		while (rs.next()) {
			String nomeAdmCartao = this.getFuncoesUtil().retornaStringNotNull(rs.getString("nome")).trim();
			if (!admCartaoJavaChaveNome.containsKey(this.getFuncoesUtil().removeAcentos(nomeAdmCartao))) {
				// Calls the inherited two-argument overload, not the four-argument Validacao call
				// used by valida.
				AdmCartaoFinanceira admCartao = (AdmCartaoFinanceira) this.preencheDados(rs, memoHistorico);
				this.getGenericBO().inclui(admCartao);
				this.gravarNovoCodigo(admCartao, rs);
				admCartaoJavaChaveNome.put(this.getFuncoesUtil().removeAcentos(admCartao.getNome()), admCartao);
			} else {
				this.getLogger().debug("Administradora cartão: " +
						rs.getString("codigo") + " - " +
						rs.getString("nome") + " já cadastrado.");
				// Already registered: only the code mapping is written and the Java record is left
				// unchanged.
				AdmCartaoFinanceira admCartao = admCartaoJavaChaveNome.get(this.getFuncoesUtil().removeAcentos(nomeAdmCartao));
				if (admCartao != null) {
					this.gravarNovoCodigo(admCartao, rs);
				}
			}
			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}
		} finally {
		try {
			this.fechaConexao(rs);
		} catch (Exception e) {
			this.getLogger().debug("Erro ao fechar conexão delphi. Tabela: " +
					this.getNomeTabelaDelphi() + ".");
		}
		}

	}

	@Override
	protected ResultSet buscaRegistrosDelphi() {
		try {
			// Reads the Delphi database at this converter's path; the statement stays open for the
			// returned result set, which callers close through fechaConexao.
			GenericRepository repoBusca = GenericRepository.getInstance(this.getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();
			// Left joins keep card rows that lack a client or a key mapping; their client and
			// Java-id columns then come back NULL. ConversorJava maps Delphi keys to Java ids per
			// table: PCONTAS for cash accounts, CIDADES for cities and CADSEGM for segments.
			ResultSet rs = sql.executeQuery(
					"Select								\n" +
							"  CartCon.Codigo,\n" +
							"  CartCon.Tipo,\n" +
							"  CartCon.Nome,\n" +
							"  CartCon.CodCliente,\n" +
							"  Cliente.NomeFantasia,\n" +
							"  Cliente.Pessoa_FJ,\n" +
							"  Cliente.CGCCPF,\n" +
							"  CartCon.ContaCxa            As CodContaCaixaDespesa,\n" +
							"  ContaCaixaJava.ChaveJava01  As CodContaCaixaDespesaJava,\n" +
							"  Cliente.InscEst,\n" +
							"  Cliente.InscMunicipal,\n" +
							"  Cliente.HomePage,\n" +
							"  Cliente.CodCidade,\n" +
							"  CidadeJava.ChaveJava01  	   As CodCidadeJava,\n" +
							"  Cliente.CodSegmento,\n" +
							"  SegmentoJava.ChaveJava01    As CodSegmentoJava,\n" +
							"  Cliente.Endereco,\n" +
							"  Cliente.Email,    		\n" +
							"  Cliente.Bairro,\n" +
							"  Cliente.Cep,\n" +
							"  Cliente.Fone,\n" +
							"  Cliente.Fax,\n" +
							"  Cliente.Celular,\n" +
							"  Cliente.Observacao			\n" +
							"From CartCon\n" +
							"Left Outer Join Cliente on Cliente.CodCliente = CartCon.CodCliente						\n" +
							"Left Outer Join ConversorJava ContaCaixaJava On ContaCaixaJava.Tabela = 'PCONTAS'		\n" +
							"                                            And ContaCaixaJava.ChaveDelphi01 = CartCon.ContaCxa	\n" +
							"Left Outer Join ConversorJava CidadeJava On CidadeJava.Tabela = 'CIDADES' 			 	\n" +
							"                                        And CidadeJava.ChaveDelphi01 = Cliente.CodCidade			\n" +
							"Left Outer Join ConversorJava SegmentoJava On SegmentoJava.Tabela = 'CADSEGM'			\n" +
									"                                          And SegmentoJava.ChaveDelphi01 = Cliente.CodSegmento		\n" +
							"Where CartCon.Tipo = '1'											\n");
			return rs;
		} catch (Exception ex) {
			this.getLogger().debug(
					"Erro ao buscar dados na tabela \"" +
							this.getNomeTabelaDelphi() + "\" do delphi: " + ex.getMessage());
			// After logging, null is the only failure signal to callers.
			return null;
		}
	}

	@Override
	protected int totalRegistrosDelphi(String nomeTabela) {
		int totalRegistros = -1;
		Statement sql = null;
		try {
			GenericRepository repoBusca = GenericRepository.getInstance(this.getCaminhoBDDelphi());
			sql = repoBusca.createStatement();
			// The WHERE clause names CartCon, so nomeTabela must expose that name for the count to
			// run; otherwise the exception path returns -1.
			ResultSet rs = sql.executeQuery("Select count(*) as Total From " + nomeTabela + " Where CartCon.Tipo = '1'");
			if (rs.next()) {
				totalRegistros = rs.getInt("TOTAL");
			}
			this.fechaConexao(rs);
			return totalRegistros;
		} catch (Exception ex) {
			this.getLogger().debug("Erro ao buscar a quantidade de registros na tabela '" + this.getNomeTabelaDelphi()
					+ "' do delphi: " + ex.getMessage());
			return -1;
		} finally {
			this.fechaConexao(sql);
		}
	}

	/**
	 * Keys are the names exactly as stored, accents included.
	 */
	public HashMap<String, AdmCartaoFinanceira> buscaAdmCartaoJavaChaveNome() {
		return buscaAdmCartaoJavaChaveNome(false);
	}

	/**
	 * Loads every administrator through the BO. For duplicate keys the later one from buscaTodos
	 * replaces the earlier, and with removeAcentos set, names that differ only by accents share
	 * one entry.
	 */
	public HashMap<String, AdmCartaoFinanceira> buscaAdmCartaoJavaChaveNome(Boolean removeAcentos) {
		HashMap<String, AdmCartaoFinanceira> admCartoes = new HashMap<String, AdmCartaoFinanceira>();
		Collection<Persistent> arrayAdmCartao = new ArrayList<>();
		arrayAdmCartao = this.getGenericBO().buscaTodos();
		for (Persistent admCartao : arrayAdmCartao) {
			String nomeAdmCartao = (removeAcentos ? this.getFuncoesUtil().removeAcentos(((AdmCartaoFinanceira) admCartao).getNome()) : ((AdmCartaoFinanceira) admCartao).getNome());
			admCartoes.put(nomeAdmCartao, (AdmCartaoFinanceira) admCartao);
		}
		return admCartoes;
	}

	/**
	 * Keys each administrator by person type plus the digits of its CNPJ or CPF, so CNPJ
	 * '12.345.678/0001-90' gives 'JURÍDICA_12345678000190'; among records sharing a key, including
	 * the empty one, the last read wins.
	 */
	public HashMap<String, AdmCartaoFinanceira> buscaAdmCartaoJavaChaveCNPJ() {
		HashMap<String, AdmCartaoFinanceira> admCartoes = new HashMap<String, AdmCartaoFinanceira>();
		Collection<Persistent> arrayAdmCartao = new ArrayList<>();
		arrayAdmCartao = this.getGenericBO().buscaTodos();
		for (Persistent admCartao : arrayAdmCartao) {
			String tipoPessoaCGC = "";
			if (((AdmCartaoFinanceira) admCartao).getTipoPessoa() instanceof Juridica) {
				Juridica juridica = (Juridica) ((AdmCartaoFinanceira) admCartao).getTipoPessoa();
				// The JURÍDICA_ and FÍSICA_ prefixes keep a CNPJ and a CPF with the same digits
				// under different keys. Only a Fisica is read as a CPF; any other type keeps an empty key.
				tipoPessoaCGC = "JURÍDICA_" + this.getFuncoesUtil().retornaSomenteNumeros(juridica.getCnpj());
			} else if (((AdmCartaoFinanceira) admCartao).getTipoPessoa() instanceof Fisica) {
				Fisica fisica = (Fisica) ((AdmCartaoFinanceira) admCartao).getTipoPessoa();
				tipoPessoaCGC = "FÍSICA_" + this.getFuncoesUtil().retornaSomenteNumeros(fisica.getCpf());
			}
			admCartoes.put(tipoPessoaCGC, (AdmCartaoFinanceira) admCartao);
		}
		return admCartoes;
	}

	/**
	 * Keyed by the Java codigo, the same value gravarNovoCodigo records against the Delphi codes.
	 */
	public HashMap<String, AdmCartaoFinanceira> buscaAdmCartaoJavaChaveCodigo() {
		HashMap<String, AdmCartaoFinanceira> admCartoes = new HashMap<String, AdmCartaoFinanceira>();
		Collection<Persistent> arrayAdmCartao = new ArrayList<>();
		arrayAdmCartao = this.getGenericBO().buscaTodos();
		for (Persistent admCartao : arrayAdmCartao) {
			admCartoes.put(((AdmCartaoFinanceira) admCartao).getCodigo(), (AdmCartaoFinanceira) admCartao);
		}
		return admCartoes;
	}

	/**
	 * Created on first use against the CIDADES table. Replacing it through the setter does not
	 * reload cidadesJavaChaveId, which the constructor already filled.
	 */
	public ConverteCidade getConverteCidade() {
		if (converteCidade == null) {
			converteCidade = new ConverteCidade(this.getApplicationContext(), getCaminhoBDDelphi(), "CIDADES");
		}
		return converteCidade;
	}

	public void setConverteCidade(ConverteCidade converteCidade) {
		this.converteCidade = converteCidade;
	}

	/**
	 * Created on first use against the CLIENTE table; the setter does not reload
	 * segmentosJavaChaveId.
	 */
	public ConverteSegmento getConverteSegmento() {
		if (converteSegmento == null) {
			converteSegmento = new ConverteSegmento(this.getApplicationContext(), getCaminhoBDDelphi(), "CLIENTE");
		}
		return converteSegmento;
	}

	public void setConverteSegmento(ConverteSegmento converteSegmento) {
		this.converteSegmento = converteSegmento;
	}

	/**
	 * Created on first use against the PCONTAS table; the setter does not reload
	 * contasCaixaJavaChaveId.
	 */
	public ConverteContaCaixa getConverteContaCaixa() {
		if (converteContaCaixa == null) {
			converteContaCaixa = new ConverteContaCaixa(this.getApplicationContext(), getCaminhoBDDelphi(), "PCONTAS");
		}
		return converteContaCaixa;
	}

	public void setConverteContaCaixa(ConverteContaCaixa converteContaCaixa) {
		this.converteContaCaixa = converteContaCaixa;
	}
	
}
