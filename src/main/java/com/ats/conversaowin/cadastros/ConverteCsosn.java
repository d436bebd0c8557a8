/*
 * Converts CSOSN rows read from a Delphi database table into CSOSN entities saved through the
 * "csosnBO" bean, and records each Java code against its Delphi code through getRepoGravaId. The
 * constructor loads two lookup maps before any row is read: existing CFOPs keyed by CFOP code, and
 * existing CSOSNs keyed by codigoCSOSN. A third map, csosnJavaIncluido, collects each CSOSN filled
 * during the run. For every row, converteCsosn checks these maps to decide whether to insert a new
 * CSOSN, alter a stored one, or only record the code mapping. When inserting, preencheDados links
 * the CSOSN to the CFOPs that the Delphi CSOSN_CFOP table lists for it.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.enumeration.IsentoOutras;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.LogUtil;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.awt.TextArea;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

public class ConverteCsosn extends ConverteGeneric {

	/**
	 * Created lazily by getConverteCFOP unless one is set through setConverteCFOP.
	 */
	private ConverteCFOP converteCFOP;
	/**
	 * Keyed by CSOSN code and filled by preencheDados on every call. A code repeated in the Delphi
	 * rows is therefore inserted once, and later rows with that code only record the code mapping.
	 */
	protected HashMap<String, CSOSN> csosnJavaIncluido;
	protected HashMap<String, CFOP> cfopJavaChaveCfop;
	protected HashMap<String, CSOSN> csosnJavaChaveCodigoCSOSN;

	public ConverteCsosn(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
		setNomeBeanBO("csosnBO");
		genericBO = (BO) getApplicationContext().getBean(getNomeBeanBO());
		csosnJavaIncluido = new HashMap<>();
		// Must be loaded before any row is read, because BuscaCFOPCSOSNDelphi resolves each Delphi
		// CFOP only through this map.
		cfopJavaChaveCfop = getConverteCFOP().buscaCFOPJavaChaveCfop();
		csosnJavaChaveCodigoCSOSN = buscaCSOSNJavaChaveCodigoCSOSN();
	}

	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {
			// Stores the Java codigoCSOSN against the Delphi CODCSOSN. An SQLException is only
			// logged at debug level and not rethrown, so the row still counts as converted.
			getRepoGravaId().GravaIdJava(getNomeTabelaDelphi(), ((CSOSN) pojo).getCodigoCSOSN(), rs.getString("CODCSOSN"));
		} catch (SQLException e) {
			getLogger().debug("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
		}
	}

	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {
		// Each row that throws ValidationException counts as one error, however many messages it
		// carries. Any other exception ends the loop, is logged and counts as one more error.
		ResultSet rs = buscaRegistrosDelphi();
		int totalErros = 0;
		barraProgresso.setValue(0);
		barraProgresso.setMaximum(totalRegistrosDelphi(getNomeTabelaDelphi()));
		try {
			while (rs.next()) {
				try {
					// Runs the same insert/alter path as converterDados, only with the Validacao
					// operation, so CSOSNs found to be new are written during validation too.
					converteCsosn(rs, memoHistorico, TOperacao.Validacao);
				} catch (ValidationException e) {
					// The Delphi code is joined into the pattern before MessageFormat parses it.
					// {0} becomes "Alerta" or "Erro" and {1} the message, for example "CSOSN 101 -
					// Erro: message".
					MessageFormat formatoErro = new MessageFormat("CSOSN " + rs.getString("CODCSOSN") + " - {0}: {1}\r\n");
					totalErros++;
					if (e.getMensagens().contemAlertas()) {
						for (String mensagem : e.getMensagens().getAlertas()) {
							LogUtil.addLog(formatoErro.format(new Object[] { "Alerta", mensagem }));
						}
					}
					if (e.getMensagens().contemErros()) {
						for (String mensagem : e.getMensagens().getErros()) {
							LogUtil.addLog(formatoErro.format(new Object[] { "Erro", mensagem }));
						}
					}
				}
				// Advances one step per row whether or not the row failed, so after a full read
				// the bar reaches the total from totalRegistrosDelphi.
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		} catch (Exception e) {
			totalErros++;
			getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi() + "\r\n Motivo: " + e.getMessage() + ".\r\n");
		} finally {
			try {
				fechaConexao(rs);
			} catch (Exception e) {
				getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");
			}
		}
		return totalErros;
	}

	/**
	 * Returns null, not an empty collection, when the query or reading fails. A CFOP code missing
	 * from cfopJavaChaveCfop is skipped.
	 */
	protected Collection<CFOP> BuscaCFOPCSOSNDelphi(String codCSOSN) {
		Collection<CFOP> arrayCFOPCST = new ArrayList<CFOP>();
		GenericRepository repoBusca;
		ResultSet rs = null;
		try {
			repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();
			// Escapa aspas simples para o literal SQL
			String codigoEscapado = codCSOSN == null ? null : codCSOSN.replace("'", "''");
			// The inner join with CFOP keeps only CSOSN_CFOP pairs whose CFOP also exists in the
			// Delphi CFOP table.
			rs = sql.executeQuery("Select CSOSN_CFOP.CSOSN, CSOSN_CFOP.CFOP From CSOSN_CFOP Inner Join CFOP ON CFOP.CFOP = CSOSN_CFOP.CFOP "
					+ "          Where CSOSN_CFOP.CSOSN = '" + codigoEscapado + "'");
			while (rs.next()) {
				CFOP cfop = null;
				// The lookup uses the raw column string, so a code that differs from the map key
				// in any character is skipped.
				if (cfopJavaChaveCfop.containsKey(rs.getString("CFOP"))) {
					cfop = cfopJavaChaveCfop.get(rs.getString("CFOP"));
				}
				if (cfop != null) {
					arrayCFOPCST.add(cfop);
				}
			}
		} catch (Exception ex) {
			getLogger().debug("Erro ao buscar dados na tabela \"CSOSN_CFOP\" do delphi: " + ex.getMessage());
			return null;
		} finally {
			try {
				fechaConexao(rs);
			} catch (Exception e) {
				getLogger().debug("Erro ao fechar ResultSet da tabela: " + getNomeTabelaDelphi() + ".\r\n");
			}
		}
		return arrayCFOPCST;
	}

	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception {
		switch (operacao) {
		case Validacao:
			getLogger().debug("Validando CSOSN: " + rs.getString("CODCSOSN"));
			break;
		case Inclusao:
			getLogger().debug("Incluindo CSOSN: " + rs.getString("CODCSOSN"));
			break;
		case Alteracao:
			getLogger().debug("Alterando CSOSN: " + rs.getString("CODCSOSN"));
			break;
		default:
			break;
		}

		CSOSN retorno = null;
		if (pojo == null) {
			retorno = new CSOSN();
		} else {
			retorno = (CSOSN) pojo;
		}

		// converteCsosn derives the code the same way, so both methods compute the same map key
		// for a row.
		String codCSOSN = getFuncoesUtil().copiaTexto(rs.getString("CODCSOSN"), 1, rs.getString("CODCSOSN").length());

		// On Alteracao the stored entity keeps all its fields. Only new entities get the defaults,
		// the code and the CFOP links.
		if (operacao != TOperacao.Alteracao) {
			retorno.setAtivo(true);
			retorno.setVersion(new Date());
			retorno.setCodigoCSOSN(codCSOSN);
			retorno.setCfops(new HashSet<CFOP>(BuscaCFOPCSOSNDelphi(codCSOSN)));
			retorno.setIsentoOutrasICMS(IsentoOutras.ISENTO);
			retorno.setIsentoOutrasIPI(IsentoOutras.ISENTO);
		}

		// Registering here, altered entities included, is what makes converteCsosn treat later
		// rows with the same code as already handled.
		csosnJavaIncluido.put(codCSOSN, retorno);

		return retorno;
	}

	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
		ResultSet r = buscaRegistrosDelphi();
		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
		try {
			// A row that throws ends the loop and propagates to the caller. The finally block
			// still closes the ResultSet.
			while (r.next()) {
				converteCsosn(r, memoHistorico, TOperacao.Inclusao);
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		} finally {
			try {
				fechaConexao(r);
			} catch (Exception e) {
				getLogger().debug("Erro ao fechar ResultSet da tabela: " + getNomeTabelaDelphi() + ".\r\n");
			}
		}
	}
	
	
	private void converteCsosn(ResultSet r, TextArea memoHistorico, TOperacao operacao) throws SQLException, Exception {
		String codCSOSN = getFuncoesUtil().copiaTexto(r.getString("CODCSOSN"), 1, r.getString("CODCSOSN").length());
		// Inclui apenas CSOSNs que ainda não existem no banco nem foram incluídos nesta conversão
		if (!csosnJavaChaveCodigoCSOSN.containsKey(codCSOSN) && !csosnJavaIncluido.containsKey(codCSOSN)) {
			CSOSN csosn = (CSOSN) preencheDados(r, memoHistorico, null, operacao);
			getGenericBO().inclui(csosn);
			gravarNovoCodigo(csosn, r);
		} else {
			CSOSN csosn = csosnJavaIncluido.get(codCSOSN);
			if (csosn == null) {
				getLogger().debug("Alterando CSOSN: " + r.getString("CODCSOSN"));
				csosn = csosnJavaChaveCodigoCSOSN.get(codCSOSN);
				if (csosn != null) {
					// Alterando CSOSNS antigos
					csosn = (CSOSN) preencheDados(r, memoHistorico, csosn, TOperacao.Alteracao);
					getGenericBO().altera(csosn);
				} else {
					getLogger().debug("CSOSN: " + r.getString("CODCSOSN") + "  não foi localizado no banco de dados.");
				}
			}
			gravarNovoCodigo(csosn, r);
		}
	}

	/**
	 * Later CSOSNs with the same codigoCSOSN replace earlier ones in the map.
	 */
	public HashMap<String, CSOSN> buscaCSOSNJavaChaveCodigoCSOSN() {
		Collection<Persistent> arrayCSOSN = new ArrayList<Persistent>();
		HashMap<String, CSOSN> csosns = new HashMap<>();
		arrayCSOSN = getGenericBO().buscaTodos();
		for (Persistent csosn : arrayCSOSN) {
			csosns.put(((CSOSN) csosn).getCodigoCSOSN(), (CSOSN) csosn);
		}
		return csosns;
	}

	public ConverteCFOP getConverteCFOP() {
		if (converteCFOP == null) {
			// Built with the same Delphi path and the table name "CFOP", and used here only for
			// buscaCFOPJavaChaveCfop.
			converteCFOP = new ConverteCFOP(getApplicationContext(), getCaminhoBDDelphi(), "CFOP");
		}
		return converteCFOP;
	}

	public void setConverteCFOP(ConverteCFOP converteCFOP) {
		this.converteCFOP = converteCFOP;
	}

}
