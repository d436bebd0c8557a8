/*
 * Migrates product tax profiles from a legacy Firebird database into the Java model. A fixed query
 * yields six synthetic profile rows, each left-joined to its CST mapping. Each row becomes an
 * ImpostoProduto saved through the "impostoProdutoBO" bean. Every legacy product whose tax columns
 * match that row is then recorded against the new profile id under "PERFIL IMPOSTO". valida and
 * converterDados run the same setup and loop. valida counts and logs failures row by row, while
 * converterDados lets the first exception propagate. Other helpers build per-product ICMS rows
 * from a stored procedure and index saved profiles by id.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.imposto.ICMS;
import com.ats.basico.model.pojo.itemestoque.CofinsProduto;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.MensagemTributaria;
import com.ats.basico.model.pojo.itemestoque.PisProduto;
import com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoST;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.LogUtil;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.awt.TextArea;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

/**
 * Converter for product tax profiles. Its CST and CSOSN lookup maps are loaded once, at
 * construction, and shared by every later row.
 */
public class ConverteImpostoProdutoRedOrange extends ConverteGeneric {

	private ConverteCST converteCST;
	private ConverteCsosn converteCsosn;
	private ConverteMensagemTributaria converteMensagemTributaria;
	private ConverteEstado converteEstado;
	/**
	 * CST objects keyed by their Java id. preencheDados looks them up with the chaveJava01 value
	 * returned by the legacy query.
	 */
	protected HashMap<Long, CST> cstJavaChaveIdCst;
	/**
	 * CSOSN objects keyed by CSOSN code, filled once by the constructor.
	 */
	protected HashMap<String, CSOSN> csosnJavaCodigoCSOSN;

	/**
	 * Order matters here. The bean name must be set before getBean reads it, and calling the two
	 * getters forces the CST and CSOSN helper converters to be created before their maps are read.
	 */
	public ConverteImpostoProdutoRedOrange(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);

		this.setNomeBeanBO("impostoProdutoBO");
		this.genericBO = (BO) this.getApplicationContext().getBean(this.getNomeBeanBO());

		this.cstJavaChaveIdCst = this.getConverteCST().buscaCSTJavaChaveID();
		this.csosnJavaCodigoCSOSN = this.getConverteCsosn().buscaCSOSNJavaChaveCodigoCSOSN();

	}

	/**
	 * Links the saved profile to every legacy product that has the same tax columns, writing one
	 * "PERFIL IMPOSTO" row per product code. A SQLException is only logged at debug level, so a
	 * failed lookup leaves the profile saved with no product links.
	 */
	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {

			// buscaProdutosDelphi returns null when its query fails. A null result makes next()
			// throw a NullPointerException, which this method does not catch.
			ResultSet rsProd = this.buscaProdutosDelphi(rs);
			try {
				while (rsProd.next()) {
					this.getRepoGravaId().GravaIdJava("PERFIL IMPOSTO", ((ImpostoProduto) pojo).getId(), rsProd.getString("codProd"));
				}
			} finally {
				fechaConexao(rsProd);
			}

		} catch (SQLException e) {
			this.getLogger().debug("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
		}

	}

	/**
	 * Validates by running the full conversion loop and returns the number of failed rows. For
	 * example, if buscaRegistrosDelphi returns null, rs.next() throws inside the outer try, the
	 * outer catch counts one error, and the method returns 1.
	 */
	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {
		Integer totalErros = 0;
		ResultSet rs = buscaRegistrosDelphi();
		barraProgresso.setValue(0);
		// The maximum comes from totalRegistrosDelphi, which returns a constant rather than
		// counting rows.
		barraProgresso.setMaximum(this.totalRegistrosDelphi(this.getNomeTabelaDelphi()));

		// These three calls prepare the mapping table and the CARREGAIMPOSTOPRODUTO procedure,
		// then clear earlier "PERFIL IMPOSTO" entries, so links written later in the loop come
		// only from this run.
		this.getRepoGravaId().CriaTabela();
		this.getRepoGravaId().CriaProcedureCARREGAIMPOSTOPRODUTO();
		this.getRepoGravaId().apagarRegistrosTabela("PERFIL IMPOSTO");

		try {
			while (rs.next()) {
				try {
					PersistentImpl pojoGeneric = null;
					// A null pojo makes preencheDados build a new ImpostoProduto for each row.
					pojoGeneric = this.preencheDados(rs, memoHistorico, pojoGeneric, TOperacao.Validacao);
					this.getGenericBO().inclui(pojoGeneric);
					this.gravarNovoCodigo(pojoGeneric, rs);
				} catch (ValidationException e) {
					totalErros++;
					if (e.getMensagens().contemAlertas()) {
						for (String mensagem : e.getMensagens().getAlertas()) {
							LogUtil.addLog("Alerta: " + mensagem + "\r\n");
						}
					}

					if (e.getMensagens().contemErros()) {
						for (String mensagem : e.getMensagens().getErros()) {
							LogUtil.addLog("Erro: " + mensagem + "\r\n");
						}
					}
					LogUtil.addLog("\r\n");
					LogUtil.salvaTxtHistorico();
				} catch (Exception e) {
					totalErros++;
					LogUtil.addLog("Erro fatal: " + e.getMessage() + "\r\n");
					this.getLogger().debug("Erro fatal: " + e);
					LogUtil.salvaTxtHistorico();
				}
				// The history file is saved after every row. On a failure it is saved twice, once
				// in the catch and once here.
				LogUtil.salvaTxtHistorico();
				// The progress bar advances for failed rows as well, so it always reaches the
				// number of rows read.
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		} catch (Exception e) {
			totalErros++;
			LogUtil.addLog(
					"Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi() + "\r\n"
							+ " Motivo: " + e.getMessage() + ".\r\n");
			this.getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi() + "\r\n"
					+ " Motivo: " + e.getMessage() + ".\r\n");
			LogUtil.salvaTxtHistorico();
		} finally {
			try {
				this.fechaConexao(rs);
			} catch (Exception e) {
				this.getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
			}
		}

		return totalErros;
	}

	/**
	 * Maps one legacy profile row onto an ImpostoProduto. The switch only picks the debug message;
	 * the mapping itself is the same for every operation.
	 */
	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception {

		switch (operacao) {
		case Validacao:
			this.getLogger().debug("Validando imposto do produto: " + rs.getString("nomePerfil"));
			break;
		case Inclusao:
			this.getLogger().debug("Incluindo imposto do produto: " + rs.getString("nomePerfil"));
			break;
		case Alteracao:
			this.getLogger().debug("Alterando imposto do produto: " + rs.getString("nomePerfil"));
		}

		ImpostoProduto retorno;
		// A non-null pojo is filled in place instead of creating a new object.
		if (pojo == null) {
			retorno = new ImpostoProduto();
		} else {
			retorno = (ImpostoProduto) pojo;
		}
		
		retorno.setDescricao(rs.getString("nomePerfil"));
		retorno.setAtivo(true);
		// Checks a two-character slice of the three-character tax code, so "60", "40" and "41"
		// select the special situations and any other slice falls through to TRIBUTADO.
		// retornaStringNotNull guards the slice against a null code.
		if (this.getFuncoesUtil().copy(this.getFuncoesUtil().retornaStringNotNull(rs.getString("CodTribut00")), 2, 2).equals("60")) {
			retorno.setSituacaoTributaria(SituacaoTributaria.SUBSTITUICAO_TRIBUTARIA);
		} else if (this.getFuncoesUtil().copy((this.getFuncoesUtil().retornaStringNotNull(rs.getString("CodTribut00"))), 2, 2).equals("40")) {
			retorno.setSituacaoTributaria(SituacaoTributaria.ISENTO);
		} else if (this.getFuncoesUtil().copy((this.getFuncoesUtil().retornaStringNotNull(rs.getString("CodTribut00"))), 2, 2).equals("41")) {
			retorno.setSituacaoTributaria(SituacaoTributaria.NAO_TRIBUTADO);
		} else {
			retorno.setSituacaoTributaria(SituacaoTributaria.TRIBUTADO);
		}
		// With JDBC, getLong returns 0 for SQL NULL. When the LEFT JOIN finds no CST mapping, the
		// lookup uses key 0L and normally sets a null CST.
		CST cst = this.cstJavaChaveIdCst.get(rs.getLong("chaveJava01"));
		retorno.setCst(cst);
		
		PisProduto pis = new PisProduto();
		// A leading zero is prefixed to each PIS and COFINS code, so the query's '01' becomes
		// "001" and '70' becomes "070".
		pis.setCst("0" + rs.getString("pis_Cst"));
		retorno.setPis(pis);
		
		PisProduto pisEntrada = new PisProduto();
		pisEntrada.setCst("0" + rs.getString("pisEnt_Cst"));
		retorno.setPisEntrada(pisEntrada);
		
		CofinsProduto cofins = new CofinsProduto();
		cofins.setCst("0" + rs.getString("cofins_Cst"));
		retorno.setCofins(cofins);
		
		CofinsProduto cofinsEntrada = new CofinsProduto();
		cofinsEntrada.setCst("0" + rs.getString("cofinsEnt_Cst"));
		retorno.setCofinsEntrada(cofinsEntrada);
		
		ICMS icms = new ICMS();
		// The rate comes straight from the query: 18.00 for the 000, 100 and 200 profiles, and
		// 0.00 for the 060, 160 and 260 ones.
		icms.setAliquota(rs.getBigDecimal("aliqIcmsPdv"));
		retorno.setAliqIcmsEcf(icms);
		// Substitution margin on entry is always set to zero for these profiles.
		retorno.setLucroSubstTribEntrada(0.0);
		

		return retorno;
	}

	/**
	 * Performs the real conversion. It has no per-row catch, so the first exception leaves the
	 * loop, closes the result set in finally, and propagates to the caller.
	 */
	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
		ResultSet r = buscaRegistrosDelphi();
		// A null result means buscaRegistrosDelphi already swallowed and logged a query error. The
		// exception raised here makes the failure visible to the caller.
		if (r == null) {
			throw new Exception("Erro ao buscar dados na tabela \"" + this.getNomeTabelaDelphi() + "\" do delphi.");
		}
		this.getRepoGravaId().CriaTabela();
		this.getRepoGravaId().CriaProcedureCARREGAIMPOSTOPRODUTO();
		this.getRepoGravaId().apagarRegistrosTabela("PERFIL IMPOSTO");

		try {
			while (r.next()) {
				// Calls the two-argument preencheDados overload, not the four-argument override in
				// this class.
				ImpostoProduto impostoProduto = (ImpostoProduto) this.preencheDados(r, memoHistorico);
				this.getGenericBO().inclui(impostoProduto);
				gravarNovoCodigo(impostoProduto, r);
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		} finally {
			try {
				this.fechaConexao(r);
			} catch (Exception e) {
				this.getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
			}
		}

	}

	/**
	 * The constant must match the number of UNION ALL branches in buscaRegistrosDelphi, which is
	 * six. Adding a profile branch requires raising it, or the progress bar maximum will be wrong.
	 */
	@Override
	protected int totalRegistrosDelphi(String nomeTabela) {
		return 6; // Tabela com poucos registros
	}

	/**
	 * Builds six constant profile rows. Each branch selects from RDB$DATABASE, the Firebird
	 * single-row system table, so it yields exactly one row. The LEFT JOIN keeps the row even when
	 * CONVERSORJAVA has no CST entry, leaving CHAVEJAVA01 null. Any exception is logged and turned
	 * into a null return.
	 */
	@Override
	protected ResultSet buscaRegistrosDelphi() {
		try {
			GenericRepository repoBusca = GenericRepository.getInstance(this.getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();
			// The aliases are unquoted, so Firebird returns them in upper case. JDBC column-label
			// lookups ignore case, so callers can read them with mixed-case names such as
			// "codTribut00".
			ResultSet rs = sql.executeQuery("SELECT                                                             \n"
					+ "   '000' AS CODTRIBUT00, '01' AS PIS_CST, '70' AS PISENT_CST,      \n"
					+ "   '01' AS COFINS_CST, '70' AS COFINSENT_CST, 18.00 AS ALIQICMSPDV,\n"
					+ "   'ICMS CST 000' AS NOMEPERFIL,                                   \n"
					+ "   CSTJAVA.CHAVEJAVA01                                             \n"
					+ "FROM                                                               \n"
					+ "    RDB$DATABASE                                                   \n"
					+ "    LEFT JOIN CONVERSORJAVA CSTJAVA                                \n"
					+ "      ON CSTJAVA.TABELA = 'CST'                                    \n"
					+ " AND CSTJAVA.CHAVEDELPHI01 = '000'                                 \n\t"
					+ "                                                                \n"
					+ "UNION ALL                                                          \n"
					+ "                                                                   \n"
					+ "SELECT                                                             \n"
					+ "   '100' AS CODTRIBUT00, '01' AS PIS_CST, '70' AS PISENT_CST,      \n"
					+ "   '01' AS COFINS_CST, '70' AS COFINSENT_CST, 18.00 AS ALIQICMSPDV,\n"
					+ "   'ICMS CST 100' AS NOMEPERFIL,                                   \n"
					+ "   CSTJAVA.CHAVEJAVA01                                             \n"
					+ "FROM                                                               \n"
					+ "    RDB$DATABASE                                                   \n"
					+ "    LEFT JOIN CONVERSORJAVA CSTJAVA                                \n"
					+ "      ON CSTJAVA.TABELA = 'CST'                                    \n"
					+ " AND CSTJAVA.CHAVEDELPHI01 = '100'                                 \n"
					+ "                                                                   \n"
					+ "UNION ALL                                                          \n"
					+ "                                                                   \n"
					+ "SELECT                                                             \n"
					+ "   '200' AS CODTRIBUT00, '01' AS PIS_CST, '70' AS PISENT_CST,      \n"
					+ "   '01' AS COFINS_CST, '70' AS COFINSENT_CST, 18.00 AS ALIQICMSPDV,\n"
					+ "   'ICMS CST 200' AS NOMEPERFIL,                                   \n"
					+ "   CSTJAVA.CHAVEJAVA01                                             \n"
					+ "FROM                                                               \n"
					+ "    RDB$DATABASE                                                   \n"
					+ "    LEFT JOIN CONVERSORJAVA CSTJAVA                                \n"
					+ "      ON CSTJAVA.TABELA = 'CST'                                    \n"
					+ " AND CSTJAVA.CHAVEDELPHI01 = '200'                                 \n\t"
					+ "                                                                \n"
					+ "UNION ALL                                                          \n"
					+ "                                                                   \n"
					+ "SELECT                                                             \n"
					+ "   '060' AS CODTRIBUT00, '01' AS PIS_CST, '70' AS PISENT_CST,      \n"
					+ "   '01' AS COFINS_CST, '70' AS COFINSENT_CST, 0.00 AS ALIQICMSPDV, \n"
					+ "   'S.T. CST 060' AS NOMEPERFIL,                                   \n"
					+ "   CSTJAVA.CHAVEJAVA01                                             \n"
					+ "FROM                                                               \n"
					+ "    RDB$DATABASE                                                   \n"
					+ "    LEFT JOIN CONVERSORJAVA CSTJAVA                                \n"
					+ "      ON CSTJAVA.TABELA = 'CST'                                    \n"
					+ " AND CSTJAVA.CHAVEDELPHI01 = '060'                                 \n\t"
					+ "                                                                \n"
					+ "UNION ALL                                                          \n"
					+ "                                                                   \n"
					+ "SELECT                                                             \n"
					+ "   '160' AS CODTRIBUT00, '01' AS PIS_CST, '70' AS PISENT_CST,      \n"
					+ "   '01' AS COFINS_CST, '70' AS COFINSENT_CST, 0.00 AS ALIQICMSPDV, \n"
					+ "   'S.T. CST 160' AS NOMEPERFIL,                                   \n"
					+ "   CSTJAVA.CHAVEJAVA01                                             \n"
					+ "FROM                                                               \n"
					+ "    RDB$DATABASE                                                   \n"
					+ "    LEFT JOIN CONVERSORJAVA CSTJAVA                                \n"
					+ "      ON CSTJAVA.TABELA = 'CST'                                    \n"
					+ " AND CSTJAVA.CHAVEDELPHI01 = '160'                                 \n\t"
					+ "                                                                \n"
					+ "UNION ALL                                                          \n"
					+ "                                                                   \n"
					+ "SELECT                                                             \n"
					+ "   '260' AS CODTRIBUT00, '01' AS PIS_CST, '70' AS PISENT_CST,      \n"
					+ "   '01' AS COFINS_CST, '70' AS COFINSENT_CST, 0.00 AS ALIQICMSPDV, \n"
					+ "   'S.T. CST 260' AS NOMEPERFIL,                                   \n"
					+ "   CSTJAVA.CHAVEJAVA01                                             \n"
					+ "FROM                                                               \n"
					+ "    RDB$DATABASE                                                   \n"
					+ "    LEFT JOIN CONVERSORJAVA CSTJAVA                                \n"
					+ "      ON CSTJAVA.TABELA = 'CST'                                    \n"
					+ " AND CSTJAVA.CHAVEDELPHI01 = '260'                                 \n");

			return rs;
		} catch (Exception ex) {
			this.getLogger().debug("Erro ao buscar dados na tabela \"" + this.getNomeTabelaDelphi() + "\" do delphi: " + ex.getMessage());
			return null;
		}
	}

	/**
	 * Finds the legacy products that match a profile row on all six columns: tax code, PDV ICMS
	 * rate, and the four PIS and COFINS codes. The INNER JOIN drops any product that has no
	 * PRODUTODETALHE row. Returns null after logging if the query fails.
	 */
	protected ResultSet buscaProdutosDelphi(ResultSet rsImposto) {
		try {
			GenericRepository repoBusca = GenericRepository.getInstance(this.getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();

			// The profile values are pasted into the SQL. The rate is left unquoted so it compares
			// as a number, for example ALIQICMSPDV = 18.00, while the CST codes are compared as
			// quoted strings.
			String asql = "SELECT                                                                           \n"
					+ "    PRODUTO.CODPROD                                                              \n"
					+ "FROM                                                                             \n"
					+ "    PRODUTO                                                                      \n"
					+ "    INNER JOIN PRODUTODETALHE                                                    \n"
					+ "       ON PRODUTODETALHE.CODPROD = PRODUTO.CODPROD                               \n"
					+ "WHERE                                                                            \n"
					+ "    PRODUTO.CODTRIBUT00 = '" + rsImposto.getString("codTribut00") + "'           \n"
					+ "AND PRODUTO.ALIQICMSPDV = " + rsImposto.getString("aliqIcmsPdv") + "             \n"
					+ "AND PRODUTODETALHE.PIS_CST = '" + rsImposto.getString("pis_Cst") + "'            \n"
					+ "AND PRODUTODETALHE.PISENT_CST = '" + rsImposto.getString("pisEnt_Cst") + "'      \n"
					+ "AND PRODUTODETALHE.COFINS_CST = '" + rsImposto.getString("cofins_Cst") + "'      \n"
					+ "AND PRODUTODETALHE.COFINSENT_CST = '" + rsImposto.getString("cofinsEnt_Cst") + "'\n";

			return sql.executeQuery(asql);
		} catch (Exception ex) {
			this.getLogger().debug("Erro ao buscar dados na tabela \"" + this.getNomeTabelaDelphi() + "\" do delphi: " + ex.getMessage());
			return null;
		}
	}

	/**
	 * Reads the per-state ICMS rows for one product from the CarregaImpostoProduto procedure. That
	 * procedure must already exist, which valida and converterDados ensure by creating it first.
	 * The outer join turns the legacy message code into its Java key, leaving it null when no
	 * mapping exists.
	 */
	protected ResultSet buscaImpostoProdutoDelphi(String codProd) {
		try {
			GenericRepository repoBusca = GenericRepository.getInstance(this.getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();
			// Aspas simples duplicadas para o literal SQL
			String codProdSql = codProd == null ? null : codProd.replace("'", "''");
			return sql.executeQuery("Select\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Imposto.EstadoOrigem,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Imposto.EstadoDestino,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Imposto.BaseIcms,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Imposto.AliqIcms,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Imposto.Cst,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Imposto.CodMensagem,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  MensagemJava.ChaveJava01 As CodMensagemJava\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "From\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "(SELECT * FROM  Carregaimpostoproduto('" + codProdSql + "')) As Imposto\t\t\t\t\t\t\t\t\t\n"
					+ "Left Outer Join ConversorJava MensagemJava On MensagemJava.Tabela = 'TABMENS'\t\t\t\t\t\t\n"
					+ "                                          And MensagemJava.ChaveDelphi01 = Imposto.CodMensagem\t\t\n");
		} catch (Exception ex) {
			this.getLogger().debug("Erro ao buscar dados na store procedure \"CarregaImpostoProduto\" do delphi: " + ex.getMessage());
			return null;
		}
	}

	/**
	 * Builds the IcmsGeral list for one product, one entry per kept procedure row, each tied to
	 * the given ImpostoProduto. The message and state maps are reloaded on every call. A null
	 * result set from buscaImpostoProdutoDelphi makes rs.next() throw.
	 */
	Collection<IcmsGeral> retornaRelacaoICMS(String codProd, ImpostoProduto impostoProduto) throws Exception {
		Collection<IcmsGeral> retornoRelacao = new ArrayList<IcmsGeral>();
		ResultSet rs = buscaImpostoProdutoDelphi(codProd);

		HashMap<Long, MensagemTributaria> mensagensTributaria = new HashMap<Long, MensagemTributaria>();
		mensagensTributaria = this.getConverteMensagemTributaria().buscaMensagensTributariaJavaChaveId();

		HashMap<String, Estado> estadosJavaChaveUf = new HashMap<String, Estado>();
		estadosJavaChaveUf = this.getConverteEstado().buscaEstadosJavaChaveUF();

		while (rs.next()) {
			BigDecimal aliqIcms = this.getFuncoesUtil().retornaBigDecimalNotNull(rs.getBigDecimal("AliqIcms"));
			BigDecimal BaseIcms = this.getFuncoesUtil().retornaBigDecimalNotNull(rs.getBigDecimal("BaseIcms"));
			String cst = this.getFuncoesUtil().retornaStringNotNull(rs.getString("Cst"));

			String ufOrigem = this.getFuncoesUtil().retornaStringNotNull(rs.getString("EstadoOrigem"));
			String ufDestino = this.getFuncoesUtil().retornaStringNotNull(rs.getString("EstadoDestino"));
			// getLong yields 0 when the join found no message, so a missing message becomes key
			// 0L.
			Long codMensagemJava = this.getFuncoesUtil().retornaLongNotNull(rs.getLong("CodMensagemJava"));

			// A row is kept when both UFs are known states, or the rate is above zero, or the base
			// is above zero, or the CST is non-empty. A row with unknown UFs, zero rate, zero base
			// and an empty CST is dropped. A row with an unknown origin but a rate of 12 is kept,
			// with a null origin.
			if ((estadosJavaChaveUf.containsKey(ufOrigem) && estadosJavaChaveUf.containsKey(ufDestino))
					|| (aliqIcms.doubleValue() > 0) || (BaseIcms.doubleValue() > 0) || !this.getFuncoesUtil().Empty(cst)) {
				IcmsGeral icmsGeral = new IcmsGeral();

				icmsGeral.setAliquota(aliqIcms);
				icmsGeral.setBase(BaseIcms);
				icmsGeral.setOrigem(estadosJavaChaveUf.get(ufOrigem));
				icmsGeral.setDestino(estadosJavaChaveUf.get(ufDestino));
				// MVA starts at zero, the version is a fixed parsed value, and every entry is
				// created without substitution (SEM_ST).
				icmsGeral.setMva(new BigDecimal(0));
				icmsGeral.setVersion(this.getFuncoesUtil().StrToDate("01/01/2014"));
				icmsGeral.setTipoST(TipoST.SEM_ST);
				icmsGeral.setImpostoProduto(impostoProduto);

				// The message is attached only when the Java key exists, so 0L or an unmapped code
				// leaves it unset.
				if (mensagensTributaria.containsKey(codMensagemJava)) {
					icmsGeral.setMensagemTributaria(mensagensTributaria.get(codMensagemJava));
				}

				retornoRelacao.add(icmsGeral);
			}
		}

		// The result set is closed only after the loop finishes normally. A failure while closing
		// is just logged.
		try {
			this.fechaConexao(rs);
		} catch (Exception e) {
			this.getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
		}

		return retornoRelacao;
	}

	/**
	 * Loads every saved ImpostoProduto through the BO and indexes it by id. If two entries share
	 * an id, the later one replaces the earlier.
	 */
	public HashMap<Long, ImpostoProduto> buscaImpostosProdutoJavaChaveId() {
		HashMap<Long, ImpostoProduto> impostosProduto = new HashMap<Long, ImpostoProduto>();
		Collection<Persistent> arrayImpostosProd = new ArrayList<Persistent>();

		arrayImpostosProd = this.getGenericBO().buscaTodos();

		for (Persistent impostoProduto : arrayImpostosProd) {
			impostosProduto.put(((ImpostoProduto) impostoProduto).getId(), (ImpostoProduto) impostoProduto);
		}

		return impostosProduto;
	}

	/*
	 * Getters and Setters
	 */
	public ConverteCST getConverteCST() {
		// Created lazily against the legacy "CST" table. The constructor always triggers this
		// getter, so a converter set later through the setter does not refresh cstJavaChaveIdCst.
		if (this.converteCST == null) {
			this.converteCST = new ConverteCST(this.getApplicationContext(), this.getCaminhoBDDelphi(), "CST");
		}
		return converteCST;
	}

	public void setConverteCST(ConverteCST converteCST) {
		this.converteCST = converteCST;
	}

	public ConverteCsosn getConverteCsosn() {
		// Created lazily against the "CSOSN" table. Like the CST converter, it is created during
		// construction, so a later setter call does not reload csosnJavaCodigoCSOSN.
		if (this.converteCsosn == null) {
			this.converteCsosn = new ConverteCsosn(this.getApplicationContext(), this.getCaminhoBDDelphi(), "CSOSN");
		}
		return converteCsosn;
	}

	public void setConverteCsosn(ConverteCsosn converteCsosn) {
		this.converteCsosn = converteCsosn;
	}

	public ConverteMensagemTributaria getConverteMensagemTributaria() {
		// Created on first use by retornaRelacaoICMS, against the "TABMENS" table. A converter set
		// beforehand through the setter is used instead.
		if (this.converteMensagemTributaria == null) {
			this.converteMensagemTributaria = new ConverteMensagemTributaria(this.getApplicationContext(), this.getCaminhoBDDelphi(),
					"TABMENS");
		}
		return converteMensagemTributaria;
	}

	public void setConverteMensagemTributaria(ConverteMensagemTributaria converteMensagemTributaria) {
		this.converteMensagemTributaria = converteMensagemTributaria;
	}

	public ConverteEstado getConverteEstado() {
		// Created on first use against the "ESTADOS" table. retornaRelacaoICMS uses it to key
		// states by UF.
		if (this.converteEstado == null) {
			this.converteEstado = new ConverteEstado(this.getApplicationContext(), this.getCaminhoBDDelphi(), "ESTADOS");
		}
		return converteEstado;
	}

	public void setConverteEstado(ConverteEstado converteEstado) {
		this.converteEstado = converteEstado;
	}

}
