/*
 * Copies carrier records from the source table Transpt into the Java system as Transportadora
 * entities, and records which Java codigo each source CodTranspt maps to. The constructor loads
 * two lookup maps: Java cities by id, and existing carriers keyed by person type plus CPF/CNPJ
 * digits. Both valida and converterDados run the same query and apply the same per-row rule. A row
 * with no document, or with one not in the carrier map, is built by preencheDados and passed to
 * inclui; otherwise the existing carrier is reused. In both cases a code mapping is written. The
 * contemAlerta field carries the per-row alert flag from preencheDados back to valida.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.dao.PessoaDAO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.pojo.Transportadora;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.AlertUtil;
import com.ats.conversaowin.util.LogUtil;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.NullUtil;
import com.google.common.base.Function;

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

/**
 * Converts the source carrier table into Transportadora entities through the transportadoraBO
 * bean, and keeps each source code linked to its Java codigo.
 */
@SuppressWarnings("rawtypes")
public class ConverteTransportadora extends ConverteGeneric {

	/**
	 * Created lazily by getConverteCidade, which the constructor already calls, so it is always
	 * set once construction ends.
	 */
	private ConverteCidade converteCidade;

	private PessoaDAO<Transportadora> pessoaDAO;

	/**
	 * Java cities keyed by id, loaded once in the constructor. Replacing converteCidade later does
	 * not reload this map.
	 */
	protected HashMap<Long, Cidade> cidadesJavaChaveId;
	/**
	 * Snapshot of carriers that existed when the constructor ran. Carriers included during a run
	 * are not added to it.
	 */
	protected HashMap<String, Transportadora> transportadorasJavaChaveTipoPessoaCGC;

	/**
	 * Reset at the start of each row in valida and set by preencheDados whenever a value is
	 * blanked for being invalid or repeated. It causes at most one AlertUtil increment per row.
	 */
	private Boolean contemAlerta = false;

	public ConverteTransportadora(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {

		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
		setNomeBeanBO("transportadoraBO");
		// genericBO and the decorator factory must be set before
		// buscaTransportadorasJavaChaveTipoPessoaCGC runs, since it calls
		// getGenericBO().buscaTodos() and decora.
		genericBO = (BO) getApplicationContext().getBean(getNomeBeanBO());
		setDecoratorFactory((DecoratorFactory) applicationContext.getBean("smartDecoratorFactory"));

		setGeradorCodigoPessoa((GeradorNumerico) getApplicationContext().getBean("geradorCodigoPessoa"));

		cidadesJavaChaveId = getConverteCidade().buscaCidadesJavaChaveId();

		transportadorasJavaChaveTipoPessoaCGC = buscaTransportadorasJavaChaveTipoPessoaCGC();

		pessoaDAO = (PessoaDAO<Transportadora>) getApplicationContext().getBean("transportadoraDAO");
	}

	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {
			getRepoGravaId().GravaIdJava(getNomeTabelaDelphi(), ((Transportadora) pojo).getCodigo(), rs.getString("CodTranspt"));
		} catch (SQLException e) {
			getLogger().debug("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
		}
	}

	@Override
	public Integer valida(final JProgressBar barraProgresso, final TextArea memoHistorico) {

		final ResultSet rs = buscaRegistrosDelphi();
		int totalErros = 0;
		barraProgresso.setValue(0);
		barraProgresso.setMaximum(totalRegistrosDelphi(getNomeTabelaDelphi()));

		// Mappings for this table are deleted before the loop, so each run writes them again from
		// the rows it reads.
		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());

		try {
			while (rs.next()) {

				contemAlerta = false;
				try {

					PersistentImpl pojoGeneric = null;

					// Keeps only the digits, so "123.456.789-01" becomes "12345678901" (11 digits
					// → Física) and key "FÍSICA_12345678901". Any other length, including 14
					// digits or empty, gives "Jurídica". The type in the key comes from the digit
					// count, not from PESSOA_FJ.
					String cpfCnpj = getFuncoesUtil().retornaSomenteNumeros(rs.getString("CGCCPF")).trim();
					String tipoPessoa;

					if (cpfCnpj.length() == 11)
						tipoPessoa = "Física";
					else
						tipoPessoa = "Jurídica";

					// A row with an empty document never matches an existing carrier, so every
					// such row is built and included as new.
					if (getFuncoesUtil().Empty(cpfCnpj) || !transportadorasJavaChaveTipoPessoaCGC.containsKey(tipoPessoa.toUpperCase() + "_" + cpfCnpj)) {

						pojoGeneric = preencheDados(rs, memoHistorico, pojoGeneric, ConverteGeneric.TOperacao.Validacao);

						// Inclusion runs before gravarNovoCodigo, so the stored codigo is whatever
						// the pojo holds after inclui has run.
						this.genericBO.inclui(pojoGeneric);

						this.gravarNovoCodigo(pojoGeneric, rs);
					} else {

						pojoGeneric = transportadorasJavaChaveTipoPessoaCGC.get(tipoPessoa.toUpperCase() + "_" + cpfCnpj);

						if (pojoGeneric != null)
							this.gravarNovoCodigo(pojoGeneric, rs);

						LogUtil.addLog(getFuncoesUtil().retornaDataHoraAtual() + " | Validando transportadora: " + rs.getString("codTranspt") + "-" + rs.getString("nome") + "\r\n");
						getLogger().debug("Validando transportadora: " + rs.getString("codTranspt") + " - " + rs.getString("nome"));
					}

				} catch (final ValidationException e) {
					totalErros++;
					LogUtil.addLog(getFuncoesUtil().retornaDataHoraAtual() + " | Transportadora, erro no registro: " + rs.getString("codTranspt") + "-" + rs.getString("nome") + "\r\n");
					getLogger().debug("Transportadora, erro no registro: " + rs.getString("codTranspt") + " - " + rs.getString("nome"));

					// Writes each alert and error message carried by the exception to the history
					// log, then saves the log so nothing is lost if a later row fails.
					if (e.getMensagens().contemAlertas()) {
						for (final String mensagem : e.getMensagens().getAlertas()) {
							LogUtil.addLog("Alerta: " + mensagem + "\r\n");
						}
					}
					if (e.getMensagens().contemErros()) {
						for (final String mensagem : e.getMensagens().getErros()) {
							LogUtil.addLog("Erro: " + mensagem + "\r\n");
						}
					}
					LogUtil.addLog("\r\n");
					LogUtil.salvaTxtHistorico();
				}
				if (contemAlerta)
					AlertUtil.incTotalAlertas();
				// Advances once per row, including rows that raised a ValidationException, so the
				// bar tracks the row count set as its maximum.
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		} catch (final Exception e) {
			totalErros++;
			LogUtil.addLog("Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi() + "\r\n Motivo: " + e.getMessage() + ".\r\n");
			getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi() + "\r\n Motivo: " + e.getMessage() + ".\r\n");
			LogUtil.salvaTxtHistorico();
		} finally {
			try {
				fechaConexao(rs);
			} catch (Exception e) {
				getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
			}
		}

		LogUtil.salvaTxtHistorico();

		return totalErros;
	}

	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, ConverteGeneric.TOperacao operacao) throws Exception {

		switch (operacao) {

		default:

			Transportadora retorno;

			if (pojo == null)
				retorno = new Transportadora();
			else
				retorno = (Transportadora) pojo;

			String cpfCnpj = getFuncoesUtil().retornaSomenteNumeros(rs.getString("CGCCPF")).trim();

			retorno.setNome(rs.getString("nome"));
			retorno.setVersion(new Date());
			retorno.setAtivo(true);
			retorno.setBloqueado(false);

			Endereco endereco = new Endereco();

			// An empty address gets the placeholder "NÃO INFORMADO", so the later type and prefix
			// handling always has text to work on.
			if (!getFuncoesUtil().Empty(rs.getString("endereco")))
				endereco.setLogradouro(rs.getString("endereco"));
			else
				endereco.setLogradouro("NÃO INFORMADO");

			if (!getFuncoesUtil().Empty(rs.getString("bairro")))
				endereco.setBairro(rs.getString("bairro"));

			// codCidadeJava comes from the left join. When no mapping exists, JDBC getLong returns
			// 0 for SQL NULL, the map lookup misses and the row is only logged, leaving the
			// address with no city.
			if (!getFuncoesUtil().Empty(rs.getString("CodCidade"))) {

				long codCidadeJava = rs.getLong("codCidadeJava");

				if (cidadesJavaChaveId.containsKey(codCidadeJava)) {
					endereco.setCidade(cidadesJavaChaveId.get(codCidadeJava));
				} else {
					LogUtil.addLog("" + "Transportadora: " + rs.getString("codTranspt") + " - " + rs.getString("nome") + " | Cidade: " + rs.getString("codCidadeJava")
							+ " não localizado no sistema Java.\r\n");
					getLogger().debug("Transportadora: " + rs.getString("codTranspt") + " - " + rs.getString("nome") + " | Cidade: " + rs.getString("codCidadeJava")
							+ " não localizado no sistema Java.");
				}
			}

			endereco.setVersion(new Date());
			endereco.setNumero(NullUtil.stringNotNull(rs.getString("numero")).trim());
			// Order matters: the address type is taken from the full logradouro before the next
			// line strips that type from it.
			endereco.setTipo(getFuncoesUtil().retornaTipoEndereco(endereco.getLogradouro()));
			endereco.setLogradouro(getFuncoesUtil().retornaEnderecoSemTipo(endereco.getLogradouro()));

			if (!getFuncoesUtil().Empty(rs.getString("CEP"))) {
				Cep cep = new Cep();
				cep.setNumero(rs.getString("CEP"));
				cep.setVersion(new Date());
				endereco.setCep(cep);
			}
			retorno.setEndereco(endereco);

			if (!getFuncoesUtil().Empty(rs.getString("email"))) {

				final Matcher mat = Pattern.compile("^[\\w.%&'*+/=?^_-]+@([\\w%_-]+\\.)+[\\w%_-]+$").matcher(NullUtil.stringNotNull(rs.getString("email")));
				if (!mat.find()) {
					LogUtil.addLog("Alerta: E-mail inválido para a transportadora: " + rs.getString("codTranspt") + ". O e-mail será preenchido em branco.\r\n");
					getLogger().debug("Alerta: E-mail inválido para a transportadora: " + rs.getString("codTranspt") + ". O e-mail será preenchido em branco.\r\n");
					retorno.setEmail("");
					contemAlerta = true;
				} else
					retorno.setEmail(getFuncoesUtil().copy(getFuncoesUtil().retornaStringNotNull(rs.getString("email")), 1, 60).toLowerCase());
			}

			// PESSOA_FJ selects the person type. "F" gets CPF checks, "J" gets CNPJ, state and
			// municipal registration, and any other value gets an empty Fisica.
			if (getFuncoesUtil().retornaStringNotNull(rs.getString("PESSOA_FJ")).equals("F")) {

				Fisica fisica = new Fisica();

				if (!getFuncoesUtil().Empty(cpfCnpj)) {
					if (getValidacaoUtil().CPFValido(cpfCnpj)) {
						fisica.setCpf(cpfCnpj);
					} else {
						LogUtil.addLog("Alerta: CPF inválido para a transportadora: " + rs.getString("codTranspt") + ". O CPF será preenchido em branco.\r\n");
						getLogger().debug("Alerta: CPF inválido para a transportadora: " + rs.getString("codTranspt") + ". O CPF será preenchido em branco.\r\n");
						fisica.setCpf("");
						contemAlerta = true;
					}
				}

				fisica.setVersion(new Date());
				retorno.setTipoPessoa(fisica);

				// The DAO is called after setTipoPessoa because it reads the document from
				// retorno. The check runs even when the CPF is already blank.
				if (pessoaDAO.isCPFRepetido(retorno)) {
					LogUtil.addLog("Alerta: CPF repetido para a transportadora: " + rs.getString("codTranspt") + ". O CPF será preenchido em branco.\r\n");
					getLogger().debug("Alerta: CPF repetido para a transportadora: " + rs.getString("codTranspt") + ". O CPF será preenchido em branco.\r\n");
					fisica.setCpf("");
					contemAlerta = true;
				}

			} else if (getFuncoesUtil().retornaStringNotNull(rs.getString("PESSOA_FJ")).equals("J")) {

				Juridica juridica = new Juridica();

				if (!getFuncoesUtil().Empty(cpfCnpj)) {
					if (getValidacaoUtil().CNPJValido(cpfCnpj)) {
						// Keeps at most the first 14 digits, which is the CNPJ length.
						juridica.setCnpj(getFuncoesUtil().copy(cpfCnpj, 1, 14));
					} else {
						LogUtil.addLog("Alerta: CNPJ inválido para a transportadora: " + rs.getString("codTranspt") + ". O CNPJ será preenchido em branco.\r\n");
						getLogger().debug("Alerta: CNPJ inválido para a transportadora: " + rs.getString("codTranspt") + ". O CNPJ será preenchido em branco.\r\n");
						juridica.setCnpj("");
						contemAlerta = true;
					}
				}

				if (!getFuncoesUtil().Empty(rs.getString("homePage")))
					juridica.setHomePage(rs.getString("homePage"));

				// A failed state registration check blanks the field and raises the row alert; it
				// does not reject the record.
				if (getValidacaoUtil().inscricaoEstadualValida(rs.getString("inscEst"), retorno)) {
					juridica.setInscricaoEstadual(getFuncoesUtil().retornaStringNotNull(rs.getString("inscEst")).trim());
				} else {
					LogUtil.addLog("Alerta: Inscrição estadual inválida para a transportadora: " + rs.getString("codTranspt") + ". A inscrição estadual será preenchida em branco.\r\n");
					getLogger().debug("Alerta: Inscrição estadual inválida para a transportadora: " + rs.getString("codTranspt")
							+ ". A inscrição estadual será preenchida em branco.\r\n");
					juridica.setInscricaoEstadual("");
					contemAlerta = true;
				}

				if (!getFuncoesUtil().Empty(rs.getString("INSCMUNICIPAL")))
					juridica.setInscricaoMunicipal((rs.getString("INSCMUNICIPAL")).trim());

				juridica.setVersion(new Date());
				retorno.setTipoPessoa(juridica);

				// The repeat check is skipped for a blank CNPJ, so several carriers without a CNPJ
				// never flag one another.
				if (!getFuncoesUtil().Empty(juridica.getCnpj())) {
					if (pessoaDAO.isCNPJRepetido(retorno)) {
						LogUtil.addLog("Alerta: CNPJ repetido para a transportadora: " + rs.getString("codTranspt") + ". O CNPJ será preenchido em branco.\r\n");
						getLogger().debug("Alerta: CNPJ repetido para a transportadora: " + rs.getString("codTranspt") + ". O CNPJ será preenchido em branco.\r\n");
						juridica.setCnpj("");
						contemAlerta = true;
					}
				}

			} else {
				Fisica fisica = new Fisica();
				fisica.setVersion(new Date());
				retorno.setTipoPessoa(fisica);
			}

			if (!getFuncoesUtil().Empty(rs.getString("fone"))) {
				Telefone telefone = new Telefone();
				telefone.setDdi("55");

				// For "+55 (11) 3456-7890", the digits are "551134567890". The last 10 are
				// "1134567890", split into ddd "11" and fone "34567890". Fewer than 10 digits
				// gives only an 8-digit fone with no ddd.
				String telefoneFilial = getFuncoesUtil().retornaSomenteNumeros((rs.getString("fone")));

				telefoneFilial = getFuncoesUtil().retornaUltimosCaracteres(telefoneFilial, 10);

				if (telefoneFilial.length() == 10) {
					telefone.setDdd(getFuncoesUtil().copy(telefoneFilial, 1, 2));
					telefone.setFone(getFuncoesUtil().copy(telefoneFilial, 3, 8));
				} else {
					telefone.setFone(getFuncoesUtil().retornaUltimosCaracteres(telefoneFilial, 8));
				}
				retorno.setTelefone(telefone);
			}

			if (!getFuncoesUtil().Empty(rs.getString("fax"))) {
				Telefone fax = new Telefone();
				fax.setDdi("55");

				// Same 10-digit split as the phone, applied to the fax column.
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

			retorno.setObservacao(getFuncoesUtil().retornaStringNotNull(rs.getString("observacao")));

			return retorno;
		}
	}

	@Override
	protected void converterDados(final JProgressBar barraProgresso, final TextArea memoHistorico) throws Exception {

		ResultSet r = buscaRegistrosDelphi();

		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());

		try {
		while (r.next()) {

			String cpfCnpj = getFuncoesUtil().retornaSomenteNumeros(r.getString("CGCCPF")).trim();
			String tipoPessoa;

			if (cpfCnpj.length() == 11)
				tipoPessoa = "Física";
			else
				tipoPessoa = "Jurídica";

			if (getFuncoesUtil().Empty(cpfCnpj) || !transportadorasJavaChaveTipoPessoaCGC.containsKey(tipoPessoa.toUpperCase() + "_" + cpfCnpj)) {

				// For new rows it calls the two-argument preencheDados rather than passing an
				// operation.
				Transportadora transportadora = (Transportadora) preencheDados(r, memoHistorico);

				this.getGenericBO().inclui(transportadora);

				this.gravarNovoCodigo(transportadora, r);

			} else {
				LogUtil.addLog(getFuncoesUtil().retornaDataHoraAtual() + " | Transportadora: " + r.getString("CodTranspt") + " - " + r.getString("nome") + " já cadastrado.\r\n");
				getLogger().debug("Transportadora: " + r.getString("CodTranspt") + " - " + r.getString("nome") + " já cadastrado.");
				// An existing carrier gets its code mapping rewritten after the table was cleared,
				// so later lookups by CodTranspt still resolve.
				Transportadora transportadora = transportadorasJavaChaveTipoPessoaCGC.get(tipoPessoa.toUpperCase() + "_" + cpfCnpj);

				if (transportadora != null)
					this.gravarNovoCodigo(transportadora, r);
			}

			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}
		} finally {
		try {
			fechaConexao(r);
		} catch (Exception e) {
			getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
		}
		}
	}

	@Override
	protected ResultSet buscaRegistrosDelphi() {

		try {

			GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());

			Statement sql = repoBusca.createStatement();

			ResultSet rs = sql.executeQuery(""
					+ "Select\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Transpt.CodTranspt,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Transpt.Nome,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Transpt.Bairro,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Transpt.Endereco,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Transpt.Numero,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Transpt.Cep,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Transpt.CGCCPF,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Transpt.CodCidade,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  CidadeJava.ChaveJava01 As CodCidadeJava,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Transpt.Contato,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Transpt.Fone,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Transpt.Fax,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Transpt.InscEst,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Transpt.LocalAtuacao,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Transpt.Pessoa_FJ,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Transpt.Email,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Transpt.HomePage,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Transpt.Placa,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Transpt.InscMunicipal,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Transpt.Observacao\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "From Transpt\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "Left Outer Join ConversorJava CidadeJava   On CidadeJava.Tabela = 'CIDADES'\t\t\t\t\t\n"
					+ "                                          And CidadeJava.ChaveDelphi01 = Transpt.Codcidade\t\t\n"
			);

			return rs;

		} catch (Exception ex) {
			getLogger().debug("Erro ao buscar dados na tabela \"" + getNomeTabelaDelphi() + "\" do delphi: " + ex.getMessage());
			return null;
		}

	}

	public HashMap<String, Transportadora> buscaTransportadorasJavaChaveTipoPessoaCGC() {

		Collection<Persistent> arrayTransportadoras = new ArrayList<>();
		HashMap<String, Transportadora> transportadoras = new HashMap<String, Transportadora>();

		arrayTransportadoras = getGenericBO().buscaTodos();

		for (Persistent transportadora : arrayTransportadoras) {

			PessoaDecorator pessoaDec = (PessoaDecorator) this.decora((Transportadora) transportadora);

			// Chave no formato TIPOPESSOA_CPFCNPJ (somente números)
			transportadoras.put(pessoaDec.getTipoPessoa().toUpperCase() + "_" + getFuncoesUtil().retornaSomenteNumeros(pessoaDec.getCpfCnpj()), (Transportadora) transportadora);
		}

		return transportadoras;
	}

	public HashMap<String, Transportadora> buscaTransportadorasJavaChaveCodigo() {

		Collection<Persistent> arrayTransportadoras = new ArrayList<>();
		HashMap<String, Transportadora> transportadoras = new HashMap<String, Transportadora>();

		arrayTransportadoras = getGenericBO().buscaTodos();

		for (Persistent transportadora : arrayTransportadoras) {
			transportadoras.put(((Transportadora) transportadora).getCodigo(), (Transportadora) transportadora);
		}

		return transportadoras;
	}

	public Function<String, Transportadora> cacheTransportadorasJavaChaveCodigo() {
		// Assumes the configured BO is a PessoaBO, since the cast to PessoaBO<Transportadora>
		// fails otherwise. Lookups go through the function returned by cachePorCodigoPessoa.
		return getFuncoesUtil().cachePorCodigoPessoa((PessoaBO<Transportadora>) this.getGenericBO());
	}

	public ConverteCidade getConverteCidade() {
		// Built on first use with the same application context and database path, reading the
		// table "CIDADES".
		if (converteCidade == null) {
			converteCidade = new com.ats.conversaowin.cadastros.ConverteCidade(getApplicationContext(), getCaminhoBDDelphi(), "CIDADES");
		}
		return converteCidade;
	}

	/**
	 * Replacing the converter after construction does not refresh cidadesJavaChaveId, which was
	 * loaded from the earlier instance.
	 */
	public void setConverteCidade(ConverteCidade converteCidade) {
		this.converteCidade = converteCidade;
	}

}
