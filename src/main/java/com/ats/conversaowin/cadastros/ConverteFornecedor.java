/*
 * Converts supplier rows from a Delphi database into Fornecedor objects and persists them through
 * the fornecedorBO bean, recording each pair of Delphi CodFornec and Java codigo. The constructor
 * preloads lookup maps for cities, cash accounts, supplier types and analytic accounting accounts.
 * preencheDados resolves each row's foreign keys against those maps, using the Java ids that the
 * joins in buscaRegistrosDelphi fetch from the ConversorJava table. valida and converterDados both
 * clear the id-mapping rows for this Delphi table first, then call preencheDados, inclui and
 * gravarNovoCodigo for each row, in that order. Invalid e-mails and registration numbers are
 * blanked and logged as alerts rather than rejecting the row.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.bo.ContaContabilBO;
import com.ats.basico.model.dao.PessoaDAO;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.pojo.TipoFornecedor;
import com.ats.basico.model.pojo.enumeration.TipoContato;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.AlertUtil;
import com.ats.conversaowin.util.LogUtil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.NullUtil;

import java.awt.TextArea;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

public class ConverteFornecedor extends ConverteGeneric {

	/**
	 * Lazily created by getConverteCidade; the constructor uses it once to load
	 * cidadesJavaChaveId.
	 */
	private ConverteCidade converteCidade;

	private ConverteTipoFornecedor converteTipoFornecedor;

	private ConverteContaCaixa converteContaCaixa;

	/**
	 * Used only for the duplicate CPF and CNPJ checks in preencheDados.
	 */
	private PessoaDAO<Fornecedor> pessoaDAO;

	private ContaContabilBO<ContaContabil> contaContabilBO;

	/**
	 * Java cities keyed by id, matched against the CodCidadeJava column of each Delphi row.
	 */
	protected HashMap<Long, Cidade> cidadesJavaChaveId;

	protected HashMap<Long, ContaCaixa> contaCaixaJavaChaveId;

	protected HashMap<Long, TipoFornecedor> tipoFornecedorJavaChaveId;

	/**
	 * Holds only analytic accounts, keyed by codigoReduzido, so a contaRedu that names a
	 * non-analytic account finds no entry.
	 */
	protected HashMap<Integer, ContaContabil> contaContabilJavaChaveCodReduzido;

	/**
	 * Per-row flag. valida resets it before each row, preencheDados sets it whenever it blanks a
	 * value, and valida then counts one alert for the row, however many values were blanked.
	 */
	private Boolean contemAlerta = false;

	/**
	 * Order matters. contaContabilBO must be assigned before
	 * buscaContaContabilJavaChaveCodReduzido runs, because getContaContabilBO throws
	 * ConfigurationException while the field is null. The three lookup maps are loaded here
	 * through the lazy getters, so a converter injected later with a setter does not change maps
	 * that are already built.
	 */
	public ConverteFornecedor(final ApplicationContext applicationContext, final String caminhoBDDelphi, final String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);

		setNomeBeanBO("fornecedorBO");
		this.genericBO = (BO) getApplicationContext().getBean(getNomeBeanBO());
		setDecoratorFactory((DecoratorFactory) applicationContext.getBean("smartDecoratorFactory"));
		setGeradorCodigoPessoa((GeradorNumerico) getApplicationContext().getBean("geradorCodigoPessoa"));

		// Each helper converter is created with the Delphi table name ("CIDADES", "TIPOFOR",
		// "PCONTAS") that the ConversorJava joins in buscaRegistrosDelphi filter on.
		this.cidadesJavaChaveId = getConverteCidade().buscaCidadesJavaChaveId();
		this.contaCaixaJavaChaveId = getConverteContaCaixa().buscaContasCaixaJavaChaveId();
		this.tipoFornecedorJavaChaveId = getConverteTipoFornecedor().buscaTipoFornecedoresJavaChaveId();

		this.pessoaDAO = (PessoaDAO<Fornecedor>) getApplicationContext().getBean("fornecedorDAO");
		this.contaContabilBO = (ContaContabilBO<ContaContabil>) getApplicationContext().getBean("contaContabilBO");

		this.contaContabilJavaChaveCodReduzido = buscaContaContabilJavaChaveCodReduzido();
	}

	@Override
	protected void gravarNovoCodigo(final PersistentImpl pojo, final ResultSet rs) {
		try {
			getRepoGravaId().GravaIdJava(getNomeTabelaDelphi(), ((Fornecedor) pojo).getCodigo(), rs.getString("CodFornec"));
		} catch (final SQLException e) {
			getLogger().debug(new StringBuilder().append("Ocorreu um erro ao gravar o novo código. Motivo: ").append(e.getMessage()).toString());
		}
	}

	@Override
	public Integer valida(final JProgressBar barraProgresso, final TextArea memoHistorico) {
		final ResultSet rs = buscaRegistrosDelphi();
		Integer totalErros = 0;

		barraProgresso.setValue(0);
		// The maximum comes from a separate count query, so the bar can end short of it if the
		// loop stops early.
		barraProgresso.setMaximum(totalRegistrosDelphi(getNomeTabelaDelphi()));

		// Creates the id-mapping table if needed and removes the old rows for this Delphi table,
		// so a rerun does not keep stale CodFornec mappings.
		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());

		try {
			while (rs.next()) {
				this.contemAlerta = false;
				try {
					PersistentImpl pojoGeneric = null;
					// A null pojo makes preencheDados build a new Fornecedor.
					pojoGeneric = preencheDados(rs, memoHistorico, pojoGeneric, TOperacao.Validacao);

					this.genericBO.inclui(pojoGeneric);
					gravarNovoCodigo(pojoGeneric, rs);

				} catch (final ValidationException e) {
					// Only failures that reach inclui as ValidationException land here. Values
					// blanked inside preencheDados only raise contemAlerta.
					totalErros++;
					LogUtil.addLog(new StringBuilder().append(getFuncoesUtil().retornaDataHoraAtual()).append(" | Fornecedor, erro no registro: ").append(rs.getString("codFornec"))
							.append("-").append(rs.getString("nome")).append("\r\n").toString());
					getLogger().debug(new StringBuilder().append("Fornecedor, erro no registro: ").append(rs.getString("codFornec")).append(" - ").append(rs.getString("nome")).toString());

					if (e.getMensagens().contemAlertas()) {
						for (final String mensagem : e.getMensagens().getAlertas()) {
							LogUtil.addLog(new StringBuilder().append("Alerta: ").append(mensagem).append("\r\n").toString());
						}
					}

					if (e.getMensagens().contemErros()) {
						for (final String mensagem : e.getMensagens().getErros()) {
							LogUtil.addLog(new StringBuilder().append("Erro: ").append(mensagem).append("\r\n").toString());
						}
					}

					LogUtil.addLog("\r\n");
					LogUtil.salvaTxtHistorico();
				}
				// Evaluated whether or not the row failed, so a row can count both as an error and
				// as an alert.
				if (this.contemAlerta) {
					AlertUtil.incTotalAlertas();
				}

				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		} catch (final Exception e) {
			totalErros++;
			LogUtil.addLog(new StringBuilder().append("Ocorreu um erro ao tentar validar a tabela: ").append(getNomeTabelaDelphi()).append("\r\n Motivo: ").append(e.getMessage())
					.append(".\r\n").toString());
			getLogger().debug(new StringBuilder().append("Ocorreu um erro ao tentar validar a tabela: ").append(getNomeTabelaDelphi()).append("\r\n Motivo: ").append(e.getMessage())
					.append(".\r\n").toString());
			LogUtil.salvaTxtHistorico();
		} finally {
			try {
				fechaConexao(rs);
			} catch (final Exception e) {
				getLogger().debug(new StringBuilder().append("Erro ao fechar conexão delphi. Tabela: ").append(getNomeTabelaDelphi()).append(".").toString());
			}
		}
		// Writes the log once more so the history file holds everything even when no row failed.
		LogUtil.salvaTxtHistorico();
		return totalErros;
	}

	@Override
	protected PersistentImpl preencheDados(final ResultSet rs, final TextArea memoHistorico, final PersistentImpl pojo, final TOperacao operacao) throws Exception {
		switch (operacao) {
		default:

			Fornecedor retorno;
			if (pojo == null) {
				retorno = new Fornecedor();
			} else {
				retorno = (Fornecedor) pojo;
			}

			// Keeps only the digits, so a formatted CNPJ such as 12.345.678/0001-90 reaches the
			// validators as 12345678000190.
			String cpfCnpj = getFuncoesUtil().retornaSomenteNumeros(rs.getString("CGCCPF")).trim();

			retorno.setNome(rs.getString("nome"));
			retorno.setVersion(new Date());

			// Only an explicit "N" marks the supplier inactive. A null, empty or any other value
			// leaves it active.
			if (getFuncoesUtil().retornaStringNotNull(rs.getString("ativo")).equals("N")) {
				retorno.setAtivo(false);
			} else {
				retorno.setAtivo(true);
			}

			retorno.setBloqueado(false);

			final Endereco endereco = new Endereco();

			if (!getFuncoesUtil().Empty(rs.getString("endereco"))) {
				endereco.setLogradouro(rs.getString("endereco"));
			} else {
				// An empty address becomes a single space, so retornaTipoEndereco and
				// retornaEnderecoSemTipo below always get a non-empty logradouro.
				endereco.setLogradouro(" ");
			}

			if (!getFuncoesUtil().Empty(rs.getString("COMPLEMENTO"))) {
				// Cuts the complement down with copy(..., 1, 20).
				endereco.setComplemento(getFuncoesUtil().copy(rs.getString("COMPLEMENTO"), 1, 20));
			}

			if (!getFuncoesUtil().Empty(rs.getString("bairro"))) {
				endereco.setBairro(rs.getString("bairro"));
			}

			// The presence check is on the Delphi code, but the lookup uses the joined Java id.
			// When the ConversorJava join finds nothing, getLong returns 0, which normally misses
			// the map and is logged below.
			if (!getFuncoesUtil().Empty(rs.getString("CodCidade"))) {
				final long codCidadeJava = rs.getLong("codCidadeJava");

				if (this.cidadesJavaChaveId.containsKey(codCidadeJava)) {
					endereco.setCidade(this.cidadesJavaChaveId.get(codCidadeJava));
				} else {
					LogUtil.addLog(new StringBuilder().append("Fornecedor: ").append(rs.getString("codFornec")).append(" - ").append(rs.getString("nome")).append(" | Cidade: ").append(rs.getString("codCidadeJava")).append(" não localizado no sistema Java.\r\n").toString());
					getLogger().debug(new StringBuilder().append("Fornecedor: ").append(rs.getString("codFornec")).append(" - ").append(rs.getString("nome")).append(" | Cidade: ").append(rs.getString("codCidadeJava")).append(" não localizado no sistema Java.").toString());
				}
			}

			endereco.setVersion(new Date());

			if (getFuncoesUtil().Empty(rs.getString("NUMERO"))) {
				endereco.setNumero("");
			} else {
				endereco.setNumero(rs.getString("NUMERO"));
			}

			// The type must be read before the next line replaces the logradouro with the text
			// stripped of its type.
			endereco.setTipo(getFuncoesUtil().retornaTipoEndereco(endereco.getLogradouro()));
			endereco.setLogradouro(getFuncoesUtil().retornaEnderecoSemTipo(endereco.getLogradouro()));

			if (!getFuncoesUtil().Empty(rs.getString("CEP"))) {
				final Cep cep = new Cep();
				cep.setNumero(rs.getString("CEP"));
				cep.setVersion(new Date());

				endereco.setCep(cep);
			}

			retorno.setEndereco(endereco);

			// Validar E-mail do Fornecedor
			if (!getFuncoesUtil().Empty(rs.getString("email"))) {
				final Pattern pat = Pattern.compile("^[\\w.%&'*+/=?^_-]+@([\\w%_-]+\\.)+[\\w%_-]+$");
				final Matcher mat = pat.matcher(NullUtil.stringNotNull(rs.getString("email")));

				if (!mat.find()) {
					LogUtil.addLog(new StringBuilder().append("Alerta: E-mail inválido para o fornecedor: ").append(rs.getString("codFornec")).append(". O e-mail será preenchido em branco.\r\n").toString());
					getLogger().debug(new StringBuilder().append("Alerta: E-mail inválido para o fornecedor: ").append(rs.getString("codFornec")).append(". O e-mail será preenchido em branco.\r\n").toString());
					retorno.setEmail("");
					this.contemAlerta = true;
				} else {
					// A valid address is cut down with copy(..., 1, 60) and lower-cased.
					retorno.setEmail(getFuncoesUtil().copy(getFuncoesUtil().retornaStringNotNull(rs.getString("email")), 1, 60).toLowerCase());
				}
			}

			// Validar CPF do Fornecedor
			if (getFuncoesUtil().retornaStringNotNull(rs.getString("PESSOA_FJ")).equals("F")) {
				// Physical person. An empty CPF is left unset, an invalid one is blanked with an
				// alert.
				final Fisica fisica = new Fisica();

				if (!getFuncoesUtil().Empty(cpfCnpj)) {
					if (getValidacaoUtil().CPFValido(cpfCnpj)) {
						fisica.setCpf(cpfCnpj);
					} else {
						LogUtil.addLog(new StringBuilder().append("Alerta: CPF inválido para o fornecedor: ").append(rs.getString("codFornec")).append(". O CPF será preenchido em branco.\r\n").toString());
						getLogger().debug(new StringBuilder().append("Alerta: CPF inválido para o fornecedor: ").append(rs.getString("codFornec")).append(". O CPF será preenchido em branco.\r\n").toString());
						fisica.setCpf("");
						this.contemAlerta = true;
					}
				}

				fisica.setVersion(new Date());
				// tipoPessoa must be attached before isCPFRepetido, because the DAO receives the
				// whole fornecedor rather than the CPF string.
				retorno.setTipoPessoa(fisica);

				// A CPF that already belongs to another stored person is blanked, so the duplicate
				// check can change a valid CPF into an empty one.
				if (this.pessoaDAO.isCPFRepetido(retorno)) {
					LogUtil.addLog(new StringBuilder().append("Alerta: CPF repetido para o fornecedor: ").append(rs.getString("codFornec")).append(". O CPF será preenchido em branco.\r\n").toString());
					getLogger().debug(new StringBuilder().append("Alerta: CPF repetido para o fornecedor: ").append(rs.getString("codFornec")).append(". O CPF será preenchido em branco.\r\n").toString());
					fisica.setCpf("");
					this.contemAlerta = true;
				}
			} else if (getFuncoesUtil().retornaStringNotNull(rs.getString("PESSOA_FJ")).equals("J")) {
				final Juridica juridica = new Juridica();

				// Validar CNPJ do Fornecedor
				if (!getFuncoesUtil().Empty(cpfCnpj)) {
					if (getValidacaoUtil().CNPJValido(cpfCnpj)) {
						// Cuts the validated CNPJ down with copy(..., 1, 14).
						juridica.setCnpj(getFuncoesUtil().copy(cpfCnpj, 1, 14));
					} else {
						LogUtil.addLog(new StringBuilder().append("Alerta: CNPJ inválido para o fornecedor: ").append(rs.getString("codFornec")).append(". O CNPJ será preenchido em branco.\r\n").toString());
						getLogger().debug(new StringBuilder().append("Alerta: CNPJ inválido para o fornecedor: ").append(rs.getString("codFornec")).append(". O CNPJ será preenchido em branco.\r\n").toString());
						juridica.setCnpj("");
						this.contemAlerta = true;
					}
				}

				// Campo Home Page
				if (!getFuncoesUtil().Empty(rs.getString("homePage"))) {
					juridica.setHomePage(rs.getString("homePage"));
				}

				// Validar campo Inscrição Estadual do Fornecedor
				if (getValidacaoUtil().inscricaoEstadualValida(rs.getString("inscEst"), retorno)) {
					juridica.setInscricaoEstadual(getFuncoesUtil().retornaStringNotNull(rs.getString("inscEst")).trim());
				} else {
					LogUtil.addLog(new StringBuilder().append("Alerta: Inscrição estadual inválida para o fornecedor: ").append(rs.getString("codFornec")).append(". A inscrição estadual será preenchida em branco.\r\n").toString());
					getLogger().debug(new StringBuilder().append("Alerta: Inscrição estadual inválida para o fornecedor: ").append(rs.getString("codFornec")).append(". A inscrição estadual será preenchida em branco.\r\n").toString());
					juridica.setInscricaoEstadual("");
					this.contemAlerta = true;
				}

				// Validar campo Inscrição Municipal do Fornecedor
				String inscMunic = getFuncoesUtil().retornaStringNotNull(rs.getString("INSCMUNICIPAL"));

				// Keeps the first 14 characters. A 16-character registration such as
				// 1234567890ABCD12 becomes 1234567890ABCD.
				if (inscMunic.length() > 14) {
					inscMunic = inscMunic.substring(0, 14);
				}

				if (!getFuncoesUtil().Empty(inscMunic)) {
					juridica.setInscricaoMunicipal(inscMunic);
				}

				if (!getFuncoesUtil().Empty(rs.getString("NOMEFANTASIA"))) {
					juridica.setNomeFantasia(rs.getString("NOMEFANTASIA"));
				}

				juridica.setVersion(new Date());
				retorno.setTipoPessoa(juridica);

				// The duplicate check only runs when a CNPJ survived validation, unlike the CPF
				// check above.
				if (!getFuncoesUtil().Empty(juridica.getCnpj())) {
					if ((this.pessoaDAO.isCNPJRepetido(retorno))) {
						LogUtil.addLog(new StringBuilder().append("Alerta: CNPJ repetido para o fornecedor: ").append(rs.getString("codFornec")).append(". O CNPJ será preenchido em branco.\r\n").toString());
						getLogger().debug(new StringBuilder().append("Alerta: CNPJ repetido para o fornecedor: ").append(rs.getString("codFornec")).append(". O CNPJ será preenchido em branco.\r\n").toString());
						juridica.setCnpj("");
						this.contemAlerta = true;
					}
				}
			} else {
				// Any PESSOA_FJ other than "F" or "J", including null, is treated as a physical
				// person with no CPF.
				final Fisica fisica = new Fisica();
				fisica.setVersion(new Date());
				retorno.setTipoPessoa(fisica);
			}

			if (!getFuncoesUtil().Empty(rs.getString("fone"))) {
				final Telefone telefone = new Telefone();
				telefone.setDdi("55");

				// Digits only. "(11) 3456-7890" becomes 1134567890.
				String telefoneFilial = getFuncoesUtil().retornaSomenteNumeros(rs.getString("fone"));

				telefoneFilial = getFuncoesUtil().retornaUltimosCaracteres(telefoneFilial, 10);

				// Exactly ten digits are split into a two-digit DDD ("11") and an eight-digit
				// number ("34567890"). Any other length stores just a number with no DDD.
				if (telefoneFilial.length() == 10) {
					telefone.setDdd(getFuncoesUtil().copy(telefoneFilial, 1, 2));
					telefone.setFone(getFuncoesUtil().copy(telefoneFilial, 3, 8));
				} else {
					telefone.setFone(getFuncoesUtil().retornaUltimosCaracteres(telefoneFilial, 8));
				}
				retorno.setTelefone(telefone);
			}

			if (!getFuncoesUtil().Empty(rs.getString("celular"))) {
				final Telefone celular = new Telefone();
				celular.setDdi("55");

				String celularFornecedor = getFuncoesUtil().retornaSomenteNumeros(rs.getString("celular"));

				// Same handling as the main phone: digits only, then split into DDD and number
				// only at exactly ten digits.
				celularFornecedor = getFuncoesUtil().retornaUltimosCaracteres(celularFornecedor, 10);

				if (celularFornecedor.length() == 10) {
					celular.setDdd(getFuncoesUtil().copy(celularFornecedor, 1, 2));
					celular.setFone(getFuncoesUtil().copy(celularFornecedor, 3, 8));
				} else {
					celular.setFone(getFuncoesUtil().retornaUltimosCaracteres(celularFornecedor, 8));
				}

				retorno.setCelular(celular);
			}

			if (!getFuncoesUtil().Empty(rs.getString("fax"))) {
				final Telefone fax = new Telefone();

				fax.setDdi("55");

				// Same handling as the main phone and celular, with DDI 55.
				String faxFornecedor = getFuncoesUtil().retornaSomenteNumeros(rs.getString("fax"));

				faxFornecedor = getFuncoesUtil().retornaUltimosCaracteres(faxFornecedor, 10);

				if (faxFornecedor.length() == 10) {
					fax.setDdd(getFuncoesUtil().copy(faxFornecedor, 1, 2));
					fax.setFone(getFuncoesUtil().copy(faxFornecedor, 3, 8));
				} else {
					fax.setFone(getFuncoesUtil().retornaUltimosCaracteres(faxFornecedor, 8));
				}

				retorno.setFax(fax);
			}

			// A null observation becomes the value of retornaStringNotNull, so the field is always
			// set.
			retorno.setObservacao(getFuncoesUtil().retornaStringNotNull(rs.getString("OBSERVACAO")));

			if (!getFuncoesUtil().Empty(rs.getString("CONTACX"))) {
				// Resolved like the city: the presence check uses the Delphi CONTACX code, and the
				// map lookup uses the Java id that the PCONTAS join supplies.
				final long codContaCaixaJava = rs.getLong("codContaCaixaJava");

				if (this.contaCaixaJavaChaveId.containsKey(codContaCaixaJava)) {
					retorno.setContaCaixa(this.contaCaixaJavaChaveId.get(codContaCaixaJava));
				} else {
					LogUtil.addLog(new StringBuilder().append("Fornecedor: ").append(rs.getString("codFornec")).append(" - ").append(rs.getString("nome")).append(" | Conta caixa: ").append(rs.getString("codContaCaixaJava")).append(" não localizado no sistema Java.\r\n").toString());
					getLogger().debug(new StringBuilder().append("Fornecedor: ").append(rs.getString("codFornec")).append(" - ").append(rs.getString("nome")).append(" | Conta caixa: ").append(rs.getString("codContaCaixaJava")).append(" não localizado no sistema Java.").toString());
				}
			}

			if (!getFuncoesUtil().Empty(rs.getString("codTipo"))) {
				// Resolved through the TIPOFOR join in the same way as the cash account.
				final long codTipoFornecedorJava = rs.getLong("codTipoFornecedorJava");

				if (this.tipoFornecedorJavaChaveId.containsKey(codTipoFornecedorJava)) {
					retorno.setTipoFornecedor(this.tipoFornecedorJavaChaveId.get(codTipoFornecedorJava));
				} else {
					LogUtil.addLog(new StringBuilder().append("Fornecedor: ").append(rs.getString("codFornec")).append(" - ").append(rs.getString("nome")).append(" | Tipo fornecedor: ").append(rs.getString("codTipoFornecedorJava")).append(" não localizado no sistema Java.\r\n").toString());
					getLogger().debug(new StringBuilder().append("Fornecedor: ").append(rs.getString("codFornec")).append(" - ").append(rs.getString("nome")).append(" | Tipo fornecedor: ").append(rs.getString("codTipoFornecedorJava")).append(" não localizado no sistema Java.").toString());
				}
			}

			if (!getFuncoesUtil().Empty(rs.getString("contaRedu"))) {
				// The reduced code is looked up directly among the analytic accounts. A missing or
				// non-analytic account leaves contaContabil unset without any log entry.
				final ContaContabil contaContabil = this.contaContabilJavaChaveCodReduzido.get(rs.getInt("contaRedu"));

				if (contaContabil != null) {
					retorno.setContaContabil(contaContabil);
				}
			}

			return retorno;

		}
	}

	@Override
	protected void converterDados(final JProgressBar barraProgresso, final TextArea memoHistorico) throws Exception {
		final ResultSet r = buscaRegistrosDelphi();

		// As in valida, the mapping rows for this table are cleared before the first insert.
		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());

		try {
			while (r.next()) {
				final Fornecedor fornecedor = (Fornecedor) preencheDados(r, memoHistorico);
				getGenericBO().inclui(fornecedor);
				gravarNovoCodigo(fornecedor, r);

				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		} finally {
			try {
				fechaConexao(r);
			} catch (final Exception e) {
				getLogger().debug(new StringBuilder().append("Erro ao fechar conexão delphi. Tabela: ").append(getNomeTabelaDelphi()).append(".").toString());
			}
		}
	}

	/**
	 * Builds one Contato of type OUTROS for each FORNECCONTATOS row of the given supplier. Returns
	 * null on an SQLException and an empty collection when there are no rows, so callers can tell
	 * the two cases apart.
	 */
	protected Collection<Contato> retornaColecaoContatos(final String codFornecedor) {

		final Collection<Contato> colecaoContatos = new ArrayList<>();
		ResultSet registros = null;

		try {
			registros = buscaContatosFornecedoresDelphi(codFornecedor);
			while (registros.next()) {

				final Contato contato = new Contato();

				if (!getFuncoesUtil().Empty(registros.getString("telefone"))) {
					final Telefone telefone = new Telefone();

					final String telefoneContanto = getFuncoesUtil().retornaSomenteNumeros(registros.getString("telefone"));

					// Unlike the supplier phones, no trailing ten-digit trim happens first, so a
					// twelve-digit value with country code goes to the else branch.
					if (telefoneContanto.length() == 10) {
						telefone.setDdd(getFuncoesUtil().copy(telefoneContanto, 1, 2));
						telefone.setFone(getFuncoesUtil().copy(telefoneContanto, 3, 8));
					} else {
						telefone.setFone(getFuncoesUtil().retornaUltimosCaracteres(telefoneContanto, 8));
					}

					contato.setTelefone(telefone);
				}

				if (!getFuncoesUtil().Empty(registros.getString("fax"))) {
					final Telefone fax = new Telefone();

					final String faxContato = getFuncoesUtil().retornaSomenteNumeros(registros.getString("fax"));

					if (faxContato.length() == 10) {
						fax.setDdd(getFuncoesUtil().copy(faxContato, 1, 2));
						fax.setFone(getFuncoesUtil().copy(faxContato, 3, 8));
					} else {
						fax.setFone(getFuncoesUtil().retornaUltimosCaracteres(faxContato, 8));
					}

					contato.setFax(fax);
				}

				contato.setNome(getFuncoesUtil().retornaStringNotNull(registros.getString("contato")).trim());
				// E-mails shorter than 60 characters are kept trimmed. Longer ones are trimmed and
				// cut with copy(..., 1, 59).
				if (getFuncoesUtil().retornaStringNotNull(registros.getString("EMAIL")).length() < 60) {
					contato.setEmail(getFuncoesUtil().retornaStringNotNull(registros.getString("EMAIL")).trim());
				} else {
					contato.setEmail(getFuncoesUtil().copy(getFuncoesUtil().retornaStringNotNull(registros.getString("EMAIL").trim()), 1, 59));
				}
				contato.setTipo(TipoContato.OUTROS);

				colecaoContatos.add(contato);
			}
		} catch (final SQLException e) {
			return null;
		} finally {
			try {
				// Runs on success and on the early null return alike.
				fechaConexao(registros);
			} catch (final Exception e) {
				getLogger().debug(new StringBuilder().append("Erro ao fechar conexão delphi. Tabela: ").append(getNomeTabelaDelphi()).append(".").toString());
			}
		}

		return colecaoContatos;

	}

	@Override
	protected ResultSet buscaRegistrosDelphi() {
		final String SQL;

		try {
			final GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());

			final Statement sql = repoBusca.createStatement();
			// All joins are LEFT joins, so suppliers without a complement or a ConversorJava
			// mapping are still returned, with null Java id columns. The Tabela literals must
			// match the names the helper converters are created with.
			SQL = " Select " + //
					"\n  Fornece.CodFornec," + //
					"\n  Fornece.Nome," + //
					"\n  Fornece.NomeFantasia," + //
					"\n  Fornece.Bairro," + //
					"\n  Fornece.Cep," + //
					"\n  Fornece.CGCCPF," + //
					"\n  Fornece.CodCidade," + //
					"\n  Cidade.ChaveJava01 As CodCidadeJava," + //
					"\n  Fornece.CodTipo," + //
					"\n  TipoFornecedor.ChaveJava01 As CodTipoFornecedorJava," + //
					"\n  Fornece.ContaCx," + //
					"\n  ContaCaixa.ChaveJava01 As CodContaCaixaJava," + //
					"\n  Fornece.Endereco," + //
					"\n  Fornece.Numero," + //
					"\n  Fornece.Complemento," + //
					"\n  Fornece.Fone," + //
					"\n  Fornece.Celular," + //
					"\n  Fornece.Fax," + //
					"\n  Fornece.Pessoa_FJ," + //
					"\n  Fornece.InscEst," + //
					"\n  Fornece.InscMunicipal," + //
					"\n  Fornece.HomePage," + //
					"\n  Fornece.Email," + //
					"\n  Fornece.Ativo," + //
					"\n  Fornece.Observacao," + //
					"\n  COMPFORNECE.CONTAREDU" + //
					"\n From Fornece" + //
					"\n " + //
					"\n Left Join COMPFORNECE" + //
					"\n   on COMPFORNECE.CODFORNEC = FORNECE.CODFORNEC" + //
					"\n " + //
					"\n Left Join ConversorJava Cidade         On Cidade.Tabela = 'CIDADES'" + //
					"\n                                             And Cidade.ChaveDelphi01 = Fornece.Codcidade" + //
					"\n " + //
					"\n Left Join ConversorJava TipoFornecedor On TipoFornecedor.Tabela = 'TIPOFOR'" + //
					"\n                                             And TipoFornecedor.ChaveDelphi01 = Fornece.CodTipo" + //
					"\n " + //
					"\n Left Join ConversorJava ContaCaixa     On ContaCaixa.Tabela = 'PCONTAS'" + //
					"\n                                             And ContaCaixa.ChaveDelphi01 = Fornece.ContaCx" + //
					"\n ";
			return sql.executeQuery(SQL);
		} catch (final Exception ex) {
			getLogger().debug(new StringBuilder().append("Erro ao buscar dados na tabela \"").append(getNomeTabelaDelphi()).append("\" do delphi: ").append(ex.getMessage()).toString());
		}
		return null;
	}

	/**
	 * Returns all contact rows for one supplier code, or null after logging an exception.
	 */
	protected ResultSet buscaContatosFornecedoresDelphi(final String codFornecedor) {
		final String SQL;

		try {
			final GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());

			final Statement sql = repoBusca.createStatement();
			// Aspas simples duplicadas para o código não sair do literal SQL
			final String codFornecedorSql = codFornecedor == null ? null : codFornecedor.replace("'", "''");
			// A null code is concatenated as the text null, so the query then looks for that
			// literal code and matches no real supplier.
			SQL = "Select * From FORNECCONTATOS " + //
					"\t\t\t\t\t            Where FORNECCONTATOS.CODFORNEC = '" + codFornecedorSql + "' ";
			return sql.executeQuery(SQL);
		} catch (final Exception ex) {
			getLogger().debug(new StringBuilder().append("Erro ao buscar dados na tabela: FORNECCONTATOS do banco de dados Delphi: ").append(ex.getMessage()).toString());
		}
		return null;
	}

	/**
	 * Maps every stored supplier by codigo. If two suppliers share a codigo, the one read last
	 * replaces the earlier one.
	 */
	public HashMap<String, Fornecedor> buscaFornecedoresJavaChaveCodigo() {
		@SuppressWarnings("unchecked")
		Collection<Persistent> arrayFornecedores = new ArrayList<>();

		final HashMap<String, Fornecedor> fornecedores = new HashMap<>();

		arrayFornecedores = getGenericBO().buscaTodos();

		for (final Persistent fornecedor : arrayFornecedores) {
			fornecedores.put(((Fornecedor) fornecedor).getCodigo(), (Fornecedor) fornecedor);
		}

		return fornecedores;
	}

	/**
	 * Loads every accounting account and keeps only those that isContaAnalitica accepts. A
	 * repeated codigoReduzido keeps the account read last.
	 */
	public HashMap<Integer, ContaContabil> buscaContaContabilJavaChaveCodReduzido() {
		Collection<ContaContabil> arrayContaContabil = new ArrayList<>();

		final HashMap<Integer, ContaContabil> contas = new HashMap<>();

		arrayContaContabil = getContaContabilBO().buscaTodos();

		for (Persistent conta : arrayContaContabil) {
			if (getContaContabilBO().isContaAnalitica((ContaContabil) conta)) {

				contas.put(((ContaContabil) conta).getCodigoReduzido(), (ContaContabil) conta);
			}
		}

		return contas;
	}

	/**
	 * Created on first call and reused afterwards. It shares the application context and Delphi
	 * path with this converter.
	 */
	public ConverteCidade getConverteCidade() {
		if (this.converteCidade == null) {
			this.converteCidade = new ConverteCidade(getApplicationContext(), getCaminhoBDDelphi(), "CIDADES");
		}
		return this.converteCidade;
	}

	public void setConverteCidade(final ConverteCidade converteCidade) {
		this.converteCidade = converteCidade;
	}

	public ConverteTipoFornecedor getConverteTipoFornecedor() {
		if (this.converteTipoFornecedor == null) {
			this.converteTipoFornecedor = new ConverteTipoFornecedor(getApplicationContext(), getCaminhoBDDelphi(), "TIPOFOR");
		}
		return this.converteTipoFornecedor;
	}

	public void setConverteTipoFornecedor(final ConverteTipoFornecedor converteTipoFornecedor) {
		this.converteTipoFornecedor = converteTipoFornecedor;
	}

	public ConverteContaCaixa getConverteContaCaixa() {
		if (this.converteContaCaixa == null) {
			this.converteContaCaixa = new ConverteContaCaixa(getApplicationContext(), getCaminhoBDDelphi(), "PCONTAS");
		}
		return this.converteContaCaixa;
	}

	public void setConverteContaCaixa(final ConverteContaCaixa converteContaCaixa) {
		this.converteContaCaixa = converteContaCaixa;
	}

	/**
	 * Has no lazy creation, unlike the converter getters. A missing bean is reported as
	 * ConfigurationException instead of surfacing later as a NullPointerException.
	 */
	public ContaContabilBO<ContaContabil> getContaContabilBO() {
		if (this.contaContabilBO == null) {
			throw new ConfigurationException("Bean contaContabilBO não encontrado.");
		}
		return this.contaContabilBO;
	}

	public void setContaContabilBO(final ContaContabilBO<ContaContabil> contaContabilBO) {
		this.contaContabilBO = contaContabilBO;
	}

}
