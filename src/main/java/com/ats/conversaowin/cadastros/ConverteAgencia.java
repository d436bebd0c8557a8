/*
 * Converts bank branch rows from the Delphi Agencia table into AgenciaBancaria records saved
 * through the agenciaBancariaBO bean. The constructor loads bank and city lookups from lazily
 * created ConverteBanco and ConverteCidade helpers. preencheDados uses those lookups to attach a
 * Banco and, when it can, an Endereco with a Cidade. converterDados matches each Delphi row
 * against existing branches by bank code and branch code, and inserts unmatched rows whose code is
 * all digits. For both inserted and matched rows it calls gravarNovoCodigo to record the Java id
 * against the Delphi keys.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.enumeration.TipoLogradouro;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.StringUtil;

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

public class ConverteAgencia extends ConverteGeneric {
	private ConverteBanco converteBanco;
	private ConverteCidade converteCidade;
	/**
	 * Both maps are filled once in the constructor and read by preencheDados for every row, so
	 * banks or cities added after construction are not seen.
	 */
	protected HashMap<Long, Banco> bancosJavaChaveId;
	protected HashMap<Long, Cidade> cidadesJavaChaveCodigo;

	public ConverteAgencia(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
		setNomeBeanBO("agenciaBancariaBO");
		this.genericBO = (BO) getApplicationContext().getBean(this.getNomeBeanBO());
		// Calling the getters here creates the helper converters on first use, each bound to the
		// same Delphi path, with table names "BANCOS" and "CIDADES".
		bancosJavaChaveId = this.getConverteBanco().buscaBancosJavaChaveId();
		cidadesJavaChaveCodigo = this.getConverteCidade().buscaCidadesJavaChaveId();
	}

	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {
			// Stores the branch's Java id in the id-mapping repository under this table name,
			// keyed by the raw Delphi codBanco and codAgen; a SQLException from reading the row
			// becomes a ValidationException.
			this.getRepoGravaId().GravaIdJava(this.getNomeTabelaDelphi(), ((AgenciaBancaria) pojo).getId(), rs.getString("codBanco"),
					rs.getString("codAgen"));
		} catch (SQLException e) {
			throw new ValidationException("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
		}
	}

	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao)
			throws Exception {
		// Stays an empty new Banco when codBancoJava has no entry in bancosJavaChaveId, so the
		// branch is still built and gets that unmatched bank.
		Banco banco = new Banco();

		switch (operacao) {
		case Validacao:
			this.getLogger().debug("Validando agência: " + rs.getString("codAgen") + " - " + rs.getString("nomeAgen"));
			break;
		case Inclusao:
			this.getLogger().debug("Incluindo agência: " + rs.getString("codAgen") + " - " + rs.getString("nomeAgen"));
			break;
		case Alteracao:
			this.getLogger().debug("Alterando agência: " + rs.getString("codAgen") + " - " + rs.getString("nomeAgen"));
			break;
		}
		AgenciaBancaria retorno;
		// A null pojo means a fresh AgenciaBancaria is built; otherwise the given one is
		// overwritten in place.
		if (pojo == null) {
			retorno = new AgenciaBancaria();
		} else {
			retorno = (AgenciaBancaria) pojo;
		}
		// ResultSet.getLong returns 0 for SQL NULL, which is what the left join yields for a bank
		// without a ConversorJava row, so the lookup below then uses key 0.
		Long codBancoJava = this.getFuncoesUtil().retornaLongNotNull(rs.getLong("codBancoJava"));
		String codAgencia = StringUtil.somenteDigitos(rs.getString("codAgen"));
		// Strips the trailing check digit: "1234-5" becomes "12345" and then "1234". A codAgen with
		// no digits gives "".
		codAgencia = StringUtil.semOsUltimos(codAgencia, 1);
		if (bancosJavaChaveId.containsKey(codBancoJava)) {
			banco = bancosJavaChaveId.get(codBancoJava);
		}
		retorno.setCodigo(codAgencia);
		retorno.setNome(rs.getString("nomeAgen"));
		retorno.setVersion(new Date());
		retorno.setBanco(banco);

		// The address is only set when the Delphi row has a codCidade and its mapped id is in
		// cidadesJavaChaveCodigo; street and number stay blank and the type defaults to RUA.
		if (!this.getFuncoesUtil().Empty(rs.getString("codCidade"))) {
			Long codCidadeJava = this.getFuncoesUtil().retornaLongNotNull(rs.getLong("codCidadeJava"));
			if (cidadesJavaChaveCodigo.containsKey(codCidadeJava)) {
				Endereco endereco = new Endereco();

				endereco.setLogradouro("");
				endereco.setTipo(TipoLogradouro.RUA.toString());
				endereco.setNumero("");
				Cidade cidade = cidadesJavaChaveCodigo.get(codCidadeJava);
				endereco.setCidade(cidade);

				retorno.setEndereco(endereco);
			}
		}
		// O último caractere do código da agência é o dígito verificador
		retorno.setDv(StringUtil.ultimos(rs.getString("codAgen"), 1));
		return retorno;
	}

	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
		// Keys have the form bank code + "_" + branch code without its check digit, and the loop
		// builds the same form from each Delphi row.
		HashMap<String, AgenciaBancaria> agenciaBancariaJava = new HashMap<>();

		agenciaBancariaJava = buscaAgenciasJavaChaveBancoAgencia();

		ResultSet r = buscaRegistrosDelphi();

		// The id-mapping table is prepared for this table name before any row is read, since
		// gravarNovoCodigo writes into it inside the loop.
		this.getRepoGravaId().CriaTabela();
		this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());
		try {
		while (r.next()) {
			// Example: codBanco "0001" gives digits "0001" and last three "001"; codAgen "1234-5"
			// gives "1234"; the lookup key is then "001_1234".
			String codBanco = StringUtil.ultimos(StringUtil.somenteDigitos(r.getString("codBanco")), 3);
			String codAgencia = StringUtil.somenteDigitos(r.getString("codAgen"));
			codAgencia = StringUtil.semOsUltimos(codAgencia, 1);

			if (!agenciaBancariaJava.containsKey(codBanco + "_" + codAgencia)) {
				// Only a codAgen that passes the digits-only check is inserted; other rows are
				// logged and get no id mapping.
				if (this.getValidacaoUtil().StringSomenteNumeros(r.getString("codAgen"))) {
					AgenciaBancaria agenciaBancaria = (AgenciaBancaria) preencheDados(r, memoHistorico);
					this.getGenericBO().inclui(agenciaBancaria);
					gravarNovoCodigo(agenciaBancaria, r);
				} else {
					this.getLogger().debug("Erro ao gravar agencia " + r.getString("codAgen") + " ("
							+ r.getString("nomeAgen") + ")." + " O código da agência deve possuir apenas números.");
				}
			} else {
				this.getLogger().debug("Agência: " + r.getString("codAgen") + " - " + r.getString("nomeAgen")
						+ " já cadastrada.");
				AgenciaBancaria agenciaBancaria = agenciaBancariaJava.get(codBanco + "_" + codAgencia);
				// A branch that already exists still gets a mapping from this Delphi row to its
				// Java id.
				if (agenciaBancaria != null) {
					gravarNovoCodigo(agenciaBancaria, r);
				}
			}
			// Advances once per Delphi row, whether the row was inserted, skipped or matched.
			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}

		} finally {
		try {
			// Runs even when the loop throws; a failure closing the result set is only logged, so
			// the loop's own exception still propagates.
			fechaConexao(r);
		} catch (Exception e) {
			this.getLogger().debug("Erro ao fechar ResultSet da tabela: " + this.getNomeTabelaDelphi() + ".\r\n");
		}
		}
	}

	@Override
	protected ResultSet buscaRegistrosDelphi() {
		try {
			GenericRepository repoBusca = GenericRepository.getInstance(this.getCaminhoBDDelphi());
			Statement sql;

			sql = repoBusca.createStatement();
			// Left outer joins keep branches that have no bank or city mapping, returning null
			// CodBancoJava or CodCidadeJava; ConversorJava rows are matched by table name and the
			// Delphi key.
			return sql
					.executeQuery("Select" + "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t" + "\n"
							+ "  Agencia.CodBanco," + "\t\t\t\t\t\t\t\t\t\t\t\t\t\t" + "\n"
							+ "  BancosJava.ChaveJava01 As CodBancoJava," + "\t\t\t\t\t\t\t\t\t" + "\n"
							+ "  Agencia.CodCidade," + "\t\t\t\t\t\t\t\t\t\t\t\t\t\t" + "\n"
							+ "  CidadeJava.ChaveJava01 As CodCidadeJava," + "\t\t\t\t\t\t\t\t\t" + "\n"
							+ "  Agencia.CodAgen," + "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t" + "\n"
							+ "  Agencia.NomeAgen" + "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t" + "\n"
							+ "From" + "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t" + "\n"
							+ "  Agencia" + "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t" + "\n"
							+ "Left Outer Join" + "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t" + "\n"
							+ "  ConversorJava CidadeJava On CidadeJava.Tabela = 'CIDADES'" + "\t\t\t\t" + "\n"
							+ "                          And CidadeJava.ChaveDelphi01 = Agencia.CodCidade" + "\t" + "\n"
							+ "Left Outer Join" + "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t" + "\n"
							+ "  ConversorJava BancosJava On BancosJava.Tabela = 'BANCOS'" + "\t\t\t\t\t" + "\n"
							+ "                          And BancosJava.ChaveDelphi01 = Agencia.CodBanco" + "\t" + "\n");
		} catch (Exception ex) {
			// Any failure while querying is logged, and null is returned to the caller.
			this.getLogger()
					.debug("Erro ao buscar dados na tabela \"" + this.getNomeTabelaDelphi() + "\" do delphi: " + ex.getMessage());
			return null;
		}
	}

	public HashMap<String, AgenciaBancaria> buscaAgenciasJavaChaveBancoAgencia() {
		Collection<Persistent> agenciasBancarias = new ArrayList<Persistent>();
		HashMap<String, AgenciaBancaria> agencias = new HashMap<>();

		// Each stored branch is keyed by its bank's codigo and its own codigo; when two branches
		// share a key, the later one in the collection replaces the earlier.
		agenciasBancarias = this.getGenericBO().buscaTodos();

		for (Persistent agenciaBancaria : agenciasBancarias) {
			String codBanco = ((AgenciaBancaria) agenciaBancaria).getBanco().getCodigo();
			String codAgencia = ((AgenciaBancaria) agenciaBancaria).getCodigo();
			agencias.put(codBanco + "_" + codAgencia, (AgenciaBancaria) agenciaBancaria);
		}

		return agencias;
	}

	public ConverteBanco getConverteBanco() {
		// Created on first use with the Delphi path and table name "BANCOS"; a value given through
		// the setter is used instead.
		if (converteBanco == null) {
			converteBanco = new ConverteBanco(this.getApplicationContext(), this.getCaminhoBDDelphi(), "BANCOS");
		}
		return converteBanco;
	}

	public void setConverteBanco(ConverteBanco converteBanco) {
		this.converteBanco = converteBanco;
	}

	public ConverteCidade getConverteCidade() {
		if (converteCidade == null) {
			converteCidade = new ConverteCidade(this.getApplicationContext(), this.getCaminhoBDDelphi(), "CIDADES");
		}
		return converteCidade;
	}

	public void setConverteCidade(ConverteCidade converteCidade) {
		this.converteCidade = converteCidade;
	}
}
